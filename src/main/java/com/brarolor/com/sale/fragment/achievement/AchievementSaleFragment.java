/*
 * Shows a salesperson's daily and monthly sales results in two pull-to-refresh lists, and the
 * radio group switches between them. The day list has a header of daily stats above the orders for
 * a chosen date. The month list has a header with monthly stats and a two-line chart above its
 * shops. Startup fetches the server's current date and stores it in SessionManager, derives the
 * selected day and month strings from it, and then loads both views. Sort clicks, pulls and date
 * picks only update shared fields (date, offset, sort type, order flag) and emit on a debounced
 * PublishSubject, whose subscriber builds the list request from those fields. After each page,
 * setFoot rebuilds both lists' footers and title bars from their sizes and refresh modes.
 */
package com.brarolor.com.sale.fragment.achievement;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.achievement.adapter.SalerMonthOrderAdapter;
import com.brarolor.com.sale.achievement.adapter.SalerShopOrderAdapter;
import com.brarolor.com.sale.achievement.activity.OrderDetailActivity;
import com.brarolor.com.sale.achievement.activity.ShopMonthOrderActivity;
import com.brarolor.com.sale.achievement.activity.saler.RankingActivity;
import com.brarolor.com.sale.achievement.entity.Chart;
import com.brarolor.com.sale.achievement.entity.Order;
import com.brarolor.com.sale.achievement.entity.ShopOrder;
import com.brarolor.com.sale.achievement.response.CurrentDateResponse;
import com.brarolor.com.sale.achievement.response.SalerDayAchievementResponse;
import com.brarolor.com.sale.achievement.response.SalerDayOrderListResponse;
import com.brarolor.com.sale.achievement.response.SalesMonthAchievementResponse;
import com.brarolor.com.sale.achievement.response.SalesMonthOrderListResponse;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.fragment.BaseFragment;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.utils.CommonUtils;
import com.brarolor.com.sale.utils.ToastManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

public class AchievementSaleFragment extends BaseFragment {
    /**
     * Level constants compared against currentlevel. onInitView sets the level to SALER and
     * nothing in this class changes it afterwards, so only the SALER branches below ever run.
     */
    private static int SALER = 0;
    private static int SALELEADER = 1;
    private static int REFRESHDATE = 3;
    private static int REFRESHSALERDATA = 4;
    private static int REFRESHSALELEADERDATA = 5;
    private View mHeadView;
    private View mMoHead;
    @ViewInject(viewId = R.id.radio_group)
    RadioGroup mRadioGroup;
    private TextView mSalerDayOrderNum;
    private TextView mSalerDayOrderAmount;
    private TextView mSalerDayAver;
    private TextView mSalerDayRank;
    private LinearLayout mCalendarDay;
    private FrameLayout mMoCalendarBt;
    private YAxis leftAxis;
    private YAxis rightAxis;
    private AlertDialog mCalendarDialog;
    private TextView mCurrentDateTextview;
    private LineChart mChart;
    private TextView mAmountZy;
    private TextView mMonthAmount186Text;
    @ViewInject(viewId = R.id.rlv_achievement)
    PullToRefreshListView mDayAchieve;
    @ViewInject(viewId = R.id.rlv_saler_monthorder)
    private PullToRefreshListView mMoAchieve;

    @ViewInject(viewId = R.id.net_error)
    RelativeLayout mNetError;
    private int currentlevel;
    private View foot;
    /**
     * Selected day in hyphen-separated form. It is rebuilt unpadded by initCurrentData, or set to
     * whatever the day picker returns, and is sent as the date of both day requests.
     */
    private String mCurrentDate;
    /**
     * Selected month as year-month. It is the date of both month requests and is split again by
     * setDataPick and setCurrentDate, so it must keep the hyphen form.
     */
    private String mCurretMonth;
    private cn.qqtheme.framework.picker.DatePicker mDatePicker;
    private ScaleAnimation animation;
    private TextView mMonthOrderNumText;
    private LinearLayout mDayListBiaoti;
    private LinearLayout mMoBiaoTiLayout;
    private String mMonthShopNum;
    /**
     * Numeric parts of the selected day, parsed by initCurrentData and setCurrentDate from the
     * date strings.
     */
    private int DAY;
    private int MONTH;
    private int YEAR;
    private Calendar calendar;
    /**
     * Day sort type copied from mSortType when a day list request is built. The response compares
     * the server's type against it to decide whether an appended page must replace the held rows.
     */
    private int sortTypeFlag;
    /**
     * Number of shop rows already loaded in the month list, not counting the placeholder at index
     * 0. It is sent as the paging offset and reset to 0 by pull-down, sort clicks and month picks.
     */
    private int mCurrentOffset = 0;
    private ListView mOrderShopListView;

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_sale_achieve;
    }

    @Override
    protected int setType() {
        return LAYOUT_TYPE_PROGRESS;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {

        // Call order matters here. initHeadView runs sortClick, which creates the shared scale
        // animation that sortClickMonth (reached through initMoAchievement) starts. Both list
        // initialisers must also create their lists before setFoot reads their sizes.
        currentlevel = SALER;
        initTitleBt();
        initHeadView();
        // Requests the server date. The success callback derives mCurrentDate and mCurretMonth and
        // then loads the day and month data.
        getTodayDate(false);

        initPublish();
        initAchievementListView();
        // Month data loads here only if a month is already set; otherwise the date callback loads
        // it.
        initMoAchievement();
        // Two shared footers: foot marks the end of paging, and footNotData shows an empty-list
        // tip that also works as a retry button (see setFoot).
        foot = getActivity().getLayoutInflater().inflate(R.layout.item_nomore_foot, null);
        footNotData = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.not_date_tip, null);
        // Chooses the tip wording. The today-specific message is used only when the selected day
        // equals the server's current date as a string; any other day gets the generic message.
        if (TextUtils.equals(SessionManager.getInstance().getCurrentDate(), mCurrentDate)) {
            ((TextView) footNotData.findViewById(R.id.tv_error)).setText("今日暂时没有订单");
        } else {
            ((TextView) footNotData.findViewById(R.id.tv_error)).setText("没有订单");
        }
        // Trace at this point: the day list is empty, so it gets the empty tip and its title bar
        // hides. The month list has no placeholder yet, so size - 1 is -1 and it gets the end
        // footer. setFoot removes that footer again because the month mode is BOTH, and the month
        // title bar stays visible.
        setFoot();
    }

    /**
     * 月份店分排序列表item
     */
    private List<ShopOrder> mOrderShopList;
    /**
     * 月份店分排序数据适配器
     */
    private SalerMonthOrderAdapter mOrderAdapter;
    private LinearLayout footNotData;
    private TextView mMonthRankText;
    private TextView mMonthOrderAmountText;
    private TextView mMonthOrderAllOrder;
    private String mMonthRankStr;
    private String mMonthOrderNumStr;
    private String mMonthOrderAmountStr;
    private String mMonthOrderRank186;
    private String mMonthOrderAmount186;
    private TextView mMonthRankTextZy;
    /**
     * Trigger for day order list requests. Each emission carries an empty string and only
     * schedules a request through the subscriber set up in initPublish.
     */
    private PublishSubject mPush = PublishSubject.create();
    /**
     * Trigger for month shop list requests, handled the same way as mPush.
     */
    private PublishSubject mPushMo = PublishSubject.create();

    /**
     * 日报表列表的排序状态，0 为升序
     */
    private int flag=2;

    /**
     * 日报表订单列表的排序类型，对应三个排序按钮
     */
    private int mSortType=1;
    /**
     * 月报表列表的排序状态，0 为升序
     */
    private int flagM=2;
    /**
     * 月报表门店列表的排序类型，对应三个排序按钮
     */
    private int mSortTypeM=1;

    /**
     * Subscribes both request subjects. This must happen before anything emits, because a
     * PublishSubject does not replay earlier items to a later subscriber.
     */
    private void initPublish() {
        // debounce on the main thread turns a burst of emissions within 650 ms, such as a sort
        // click followed at once by a pull, into one request. That request is built from the
        // fields as they stand when the quiet period ends.
        mPush.asObservable()
                .debounce(650L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Records the sort type this request asks for, so the response handler can
                        // compare the server's type with it.
                        sortTypeFlag = mSortType;
                        HashMap<String, String> httpParams = new HashMap<>();
                        httpParams.put("date", mCurrentDate);
                        // Pages hold 10 rows, and the end-of-list check in the response uses the
                        // same 10.
                        httpParams.put("limit", "10");
                        httpParams.put("offset", String.valueOf(currentSalerListOffset));
                        httpParams.put("access_token",SessionManager.getInstance().getAccessToken());
                        // A flag of 0 means ascending and is sent as "1"; every other flag value
                        // is sent as "0".
                        httpParams.put("order", flag == 0 ? "1" : "0");
                        httpParams.put("type", ""+mSortType);
                        httpParams.put("sale_id", SessionManager.getInstance().getUserId());
                        downLoadData(httpParams, new SalerDayOrderListResponse(), HttpConstans.s_achievement_todayOrderListnew, new ResponseCallback() {
                            @Override
                            public void onResult(BaseResponse data) {

                                // Stops the refresh indicator before any checks, so it also stops
                                // on a null or failed reply.
                                mDayAchieve.onRefreshComplete();
                                if (data != null) {
                                    if (data.errno == 0) {
                                        SalerDayOrderListResponse resp = (SalerDayOrderListResponse) data;
                                        // Offset 0 means a fresh load (pull-down, sort change or
                                        // day pick), so the page replaces the list instead of
                                        // extending it.
                                        if (currentSalerListOffset == 0) {
                                            //刷新
                                            mSalerOrderList.clear();
                                            mSalerOrderList.addAll(resp.data.orderList);
                                        } else {
                                            //加载更多
                                            //排序方式已经改变，数据重新加载
                                            if (sortTypeFlag != ((SalerDayOrderListResponse) data).data.type) {
                                                mSalerOrderList.clear();
                                            }
                                            mSalerOrderList.addAll(mSalerOrderList.size(), resp.data.orderList);
                                        }
                                        // The next offset is the number of rows now held, e.g. 10
                                        // after one full page and 20 after two.
                                        currentSalerListOffset = mSalerOrderList.size();
                                        ((ListView) mDayAchieve.getRefreshableView()).removeFooterView(foot);
                                        // Paging ends on a partial page of 1 to 9 rows, or when
                                        // the list already holds the server's total num. For
                                        // example, with num 23, pages of 10, 10 and 3 end on the
                                        // third. An empty page ends paging only if the list size
                                        // equals num.
                                        if ((resp.data.orderList.size()>0&&resp.data.orderList.size() < 10)||mSalerOrderList.size() == resp.data.num) {
                                            // PULL_FROM_START turns pull-up loading off and BOTH
                                            // keeps it on. setFoot reads this mode to decide
                                            // whether the end footer stays.
                                            mDayAchieve.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                            ((ListView) mDayAchieve.getRefreshableView()).addFooterView(mSalerOrderList.size() == 0 ? footNotData : foot, null, false);
                                        } else {
                                            mDayAchieve.setMode(PullToRefreshBase.Mode.BOTH);
                                        }
                                        // setFoot removes every footer and adds its own pick, so
                                        // the footer added just above is replaced by the one
                                        // setFoot chooses.
                                        setFoot();
                                        mSalerListAdapter.notifyDataSetChanged();
                                        // The tip wording is refreshed because the selected day
                                        // may have changed since the request was made.
                                        if (TextUtils.equals(SessionManager.getInstance().getCurrentDate(), mCurrentDate)) {
                                            ((TextView) footNotData.findViewById(R.id.tv_error)).setText("今日暂时没有订单");
                                        } else {
                                            ((TextView) footNotData.findViewById(R.id.tv_error)).setText("没有订单");

                                        }
                                    } else {
                                        // A server error only shows a toast; the held rows and
                                        // offset stay as they were. A null reply changes nothing
                                        // beyond the stopped indicator.
                                        ToastManager.show(data.errmsg);
                                    }
                                }
                            }
                        }, 0);
                    }
                });

        // Month counterpart of the day subscriber, with the same 650 ms debounce. Parameters come
        // from mCurretMonth, mCurrentOffset, flagM and mSortTypeM at the moment it fires.
        mPushMo.asObservable()
                .debounce(650L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new rx.functions.Action1<String>() {
                    @Override
                    public void call(String s) {
                        HashMap<String, String> httpParams = new HashMap<>();
                        httpParams.put("date", mCurretMonth);
                        httpParams.put("limit", "10");
                        httpParams.put("offset", String.valueOf(mCurrentOffset));
                        httpParams.put("order", flagM == 0 ? "1" : "0");
                        httpParams.put("type", ""+mSortTypeM);
                        httpParams.put("access_token", SessionManager.getInstance().getAccessToken());
                        httpParams.put("sale_id", SessionManager.getInstance().getUserId());
                        downLoadData(httpParams, new SalesMonthOrderListResponse(), HttpConstans.s_achievement_monthOrderListnew, new ResponseCallback() {
                            @Override
                            public void onResult(BaseResponse data) {
                                //刷新/加载完毕
                                mMoAchieve.onRefreshComplete();
                                if (data != null) {
                                    if (data.errno == 0) {
                                        SalesMonthOrderListResponse resp = ((SalesMonthOrderListResponse) data);
                                        // A fresh load puts an empty ShopOrder at index 0 ahead of
                                        // the shops. Row counts below subtract one for it, and the
                                        // item click handler skips the row that maps to it.
                                        if (mCurrentOffset == 0) {
                                            mOrderShopList.clear();
                                            mOrderShopList.add(new ShopOrder());
                                            mOrderShopList.addAll(resp.data.orderList);
                                        } else {
                                            //加载更多
                                            if (mSortTypeM != resp.data.type) {
                                                mOrderShopList.clear();
                                            }
                                            mOrderShopList.addAll(mOrderShopList.size(), resp.data.orderList);
                                        }
                                        // The offset grows by the page size, so it counts shops
                                        // only: after pages of 10 and 4 it is 14 while the list
                                        // holds 15 rows.
                                        mCurrentOffset = mCurrentOffset + resp.data.orderList.size();
                                        // Same end rule as the day list, comparing num with size -
                                        // 1 so the placeholder is not counted.
                                        if ((resp.data.orderList.size()>0&&resp.data.orderList.size() < 10)||resp.data.num == mOrderShopList.size() - 1) {
                                            mMoAchieve.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                        } else {
                                            mMoAchieve.setMode(PullToRefreshBase.Mode.BOTH);
                                        }
                                        // Passes the updated list to the month adapter, which is
                                        // how the month list redraws here.
                                        mOrderAdapter.setOrders(mOrderShopList);
                                        setFoot();
                                    } else {
                                        ToastManager.show(data.errmsg);
                                    }
                                }
                            }
                        }, 0);
                    }
                });
    }

    /**
     * Rebuilds the footers of both lists in three steps. It removes every footer, adds the empty
     * tip or the end footer based on list size, and then removes the end footer again from any
     * list whose mode is not PULL_FROM_START. As a result the end footer appears only after paging
     * has ended, while the empty tip stays regardless of mode.
     */
    private void setFoot() {
        ((ListView) mDayAchieve.getRefreshableView()).removeFooterView(foot);
        ((ListView) mMoAchieve.getRefreshableView()).removeFooterView(foot);
        ((ListView) mDayAchieve.getRefreshableView()).removeFooterView(footNotData);
        ((ListView) mMoAchieve.getRefreshableView()).removeFooterView(footNotData);
        // Modes are read before any footer changes. The response handlers set them before calling
        // here, so they reflect the page just received.
        boolean dayFoot = (mDayAchieve.getMode().equals(PullToRefreshBase.Mode.PULL_FROM_START));
        boolean monthFoot = (mMoAchieve.getMode().equals(PullToRefreshBase.Mode.PULL_FROM_START));
        ((ListView) mDayAchieve.getRefreshableView()).addFooterView((mSalerOrderList.size() == 0) ? footNotData : foot, null, false);
        ((ListView) mMoAchieve.getRefreshableView()).addFooterView(((mOrderShopList.size() - 1 == 0) ? footNotData : foot), null, false);
        // Each list now has one footer. The day list gets the empty tip when it has no rows. The
        // month list gets the tip when it holds only the placeholder (size - 1 == 0), and the end
        // footer otherwise, including when it has no rows at all.
        if (!dayFoot) {
            ((ListView) mDayAchieve.getRefreshableView()).removeFooterView(foot);
        }
        if (!monthFoot) {
            ((ListView) mMoAchieve.getRefreshableView()).removeFooterView(foot);
        }
        // Column title bars are hidden while their list has no rows, counting the month list's
        // placeholder as no row.
        mDayListBiaoti.setVisibility(mSalerOrderList.size() == 0 ? View.GONE : View.VISIBLE);
        mMoBiaoTiLayout.setVisibility(mOrderShopList.size() - 1 == 0 ? View.GONE : View.VISIBLE);
        // The same tip view serves both lists. Tapping it shows the day list's refresh indicator
        // and asks for both order lists again at their current offsets.
        footNotData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDayAchieve.setRefreshing();
                getSalerOrderList();
                getSalerMonthOrderList();
            }
        });
    }

    private  void initTitleBt() {

        // Switching tabs only swaps which list is visible; neither list is reloaded or cleared by
        // the switch.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.customer_registed:
                        mDayAchieve.setVisibility(View.VISIBLE);
                        mMoAchieve.setVisibility(View.GONE);
                        // On the day tab the tip wording depends on whether the selected day is
                        // today.
                        if (TextUtils.equals(SessionManager.getInstance().getCurrentDate(), mCurrentDate)) {
                            ((TextView) footNotData.findViewById(R.id.tv_error)).setText("今日暂时没有订单");
                        } else {
                            ((TextView) footNotData.findViewById(R.id.tv_error)).setText("没有订单");
                        }
                        break;
                    case R.id.customer_qz:
                        mDayAchieve.setVisibility(View.GONE);
                        mMoAchieve.setVisibility(View.VISIBLE);
                        // On the month tab both branches set the same generic wording, so the date
                        // comparison has no effect here.
                        if (TextUtils.equals(SessionManager.getInstance().getCurrentDate(), mCurrentDate)) {
                            ((TextView) footNotData.findViewById(R.id.tv_error)).setText("没有订单");
                        } else {
                            ((TextView) footNotData.findViewById(R.id.tv_error)).setText("没有订单");
                        }
                        break;
                }
            }
        });
    }

    /**
     * Builds the month header first, because initChartView configures the chart found in it and
     * initMonthOrderListView passes that header to the adapter.
     */
    private  void initMoAchievement() {
        initListHead();
        initChartView();
        initMonthOrderListView();
        if (mCurretMonth != null)
            getMonthAchievementData(false);
    }

    private  void initListHead() {
        // Inflates the month header and binds its stat, sort and calendar views. The sort
        // listeners are attached at the end through sortClickMonth.
        mMoHead = getActivity().getLayoutInflater().inflate(R.layout.item_achieve_mohead, null);
        mMoHead.findViewById(R.id.rank_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dates stay null until the server date arrives, so taps before then are
                // ignored.
                if (mCurrentDate == null || SessionManager.getInstance().getCurrentDate() == null)
                    return;
                Intent intent = new Intent(getActivity(), RankingActivity.class);
                // The isMonth extra tells RankingActivity to show the month view; the day header's
                // rank area starts it without this extra.
                intent.putExtra("isMonth", true);
                startActivity(intent);
            }
        });
        mMoBiaoTiLayout = (LinearLayout) mMoHead.findViewById(R.id.biaoti);
        mMonthAmount186Text = (TextView) mMoHead.findViewById(R.id.tv_monthAmount186);
        mCurrentMonthText = (TextView) mMoHead.findViewById(R.id.tv_month);
        mMonthRankText = (TextView) mMoHead.findViewById(R.id.tv_salerMonthRank);
        mMonthRankTextZy = (TextView) mMoHead.findViewById(R.id.tv_pm_zy);
        mMonthOrderAmountText = (TextView) mMoHead.findViewById(R.id.tv_salerMonthOrderAmount);
        mMonthOrderNumText = (TextView) mMoHead.findViewById(R.id.tv_salerMonthOrderNum);
        mMonthOrderAllOrder = (TextView) mMoHead.findViewById(R.id.tv_order_num);
        mMonthSrotByNum = (TextView) mMoHead.findViewById(R.id.bt_sortByOrderNum);
        mMonthSrotByZy = (TextView) mMoHead.findViewById(R.id.bt_sortByZy);
        mMonthSrotByAll = (TextView) mMoHead.findViewById(R.id.bt_sortByAll);
        mChart = (LineChart) mMoHead.findViewById(R.id.lc_saler_monthcharts);
        mMoCalendarBt = (FrameLayout) mMoHead.findViewById(R.id.ll_calendarDay);
        mMoCalendarBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 2 opens the year-month picker in setDataPick.
                setDataPick(2);
            }
        });
        // Needs the animation created by sortClick, which initHeadView has already run.
        sortClickMonth();
    }

    /**
     * Configures the chart once. Touch stays on so values can be highlighted, but dragging and
     * scaling are off. A left axis serves order counts and a right axis amounts, with colours
     * matching the two data sets that setData creates.
     */
    private  void initChartView() {
        mChart.setDescription("");
        mChart.setNoDataTextDescription("暂无数据");
        mChart.setTouchEnabled(true);
        mChart.setDragDecelerationFrictionCoef(0.9f);
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setDrawGridBackground(false);
        mChart.setHighlightPerDragEnabled(true);
        mChart.setPinchZoom(true);
        mChart.setBackgroundColor(Color.WHITE);
        // Loads the font from the app's assets and shares it between the legend and the axes.
        // Typeface.createFromAsset throws if the asset cannot be loaded.
        Typeface tfLight = Typeface.createFromAsset(getActivity().getAssets(), "OpenSans-Regular.ttf");
        Legend l = mChart.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setTypeface(tfLight);
        l.setTextSize(11f);
        l.setTextColor(Color.LTGRAY);
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);
        XAxis xAxis = mChart.getXAxis();
        xAxis.setTypeface(tfLight);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.LTGRAY);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setSpaceBetweenLabels(1);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Both axes are kept in fields so setData can raise their maximums to fit each new data
        // set.
        leftAxis = mChart.getAxisLeft();
        leftAxis.setTypeface(tfLight);
        leftAxis.setTextColor(com.github.mikephil.charting.utils.ColorTemplate.getHoloBlue());
        leftAxis.setDrawGridLines(true);
        rightAxis = mChart.getAxisRight();
        rightAxis.setTypeface(tfLight);
        rightAxis.setTextColor(0xFFff0000);
        rightAxis.setDrawGridLines(false);
    }

    private  void initMonthOrderListView() {
        mOrderShopList = new ArrayList<>();
        // The month list starts with pull-up enabled. The first reply then sets its mode from the
        // end-of-list rule.
        mMoAchieve.setMode(PullToRefreshBase.Mode.BOTH);
        mMoAchieve.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts paging at 0. Both pull directions reload the month stats and
                // chart before the shop list request.
                mCurrentOffset = 0;
                getMonthAchievementData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps mCurrentOffset, so the next page is appended after the rows
                // already held.
                getMonthAchievementData(false);
            }
        });
        mOrderShopListView = mMoAchieve.getRefreshableView();
        // The adapter receives the same list object that the response handler fills, plus the
        // month header view.
        mOrderAdapter = new SalerMonthOrderAdapter(getActivity(), mOrderShopList,mMoHead);
        mOrderShopListView.setAdapter(mOrderAdapter);

        mOrderShopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 maps to index 0, the placeholder ShopOrder, so it opens nothing. Any
                // other position opens that shop's orders for the selected month, looked up at
                // position - 1.
                if (position != 1) {
                    Intent intent = new Intent(getActivity(), ShopMonthOrderActivity.class);
                    intent.putExtra("shop_id", mOrderShopList.get(position-1).shop_id);
                    intent.putExtra("saler_id", SessionManager.getInstance().getUserId());
                    intent.putExtra("date", mCurretMonth);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Loads the month stats and chart for mCurretMonth, then emits a month list request from
     * outside the reply callback. The retry argument only delays hiding the progress dialog.
     */
    private void getMonthAchievementData(final boolean retry) {
        HashMap<String, String> httpParams = new HashMap<>();
        httpParams.put("date",mCurretMonth);
        httpParams.put("access_token", SessionManager.getInstance().getAccessToken());
        httpParams.put("sale_id", SessionManager.getInstance().getUserId());
        showProgressDialog("正在加载中，请稍后...");
        downLoadData(httpParams, new SalesMonthAchievementResponse(), HttpConstans.s_achievement_monthnew, new ResponseCallback() {
            @Override
            public void onResult(BaseResponse data) {
                // The dialog closes on every reply, including null or failed ones.
                delayDismissProgss(retry);
                if (data != null) {
                    if (data.errno == 0) {
                        SalesMonthAchievementResponse resp = (SalesMonthAchievementResponse) data;
                        mMonthRankStr = resp.data.monthRank;
                        mMonthOrderAmountStr = resp.data.monthAmount;
                        mMonthOrderNumStr = resp.data.monthOrderNum;
                        mMonthOrderRank186 = resp.data.monthR186;
                        mMonthOrderAmount186 = resp.data.monthAmount186;
                        mMonthShopNum = resp.data.shop_num;
                        // The chart is rebuilt from the statistics before the header texts are
                        // filled from the fields stored above.
                        setData(resp.data.statistics);
                        setTableData();
                    } else {
                        ToastManager.show(data.errmsg);
                    }
                }
            }
        }, 0);
        getSalerMonthOrderList();
    }

    /**
     * Only emits a trigger; the debounced subscriber in initPublish builds and sends the request.
     */
    private  void getSalerMonthOrderList() {
        mPushMo.onNext("");
    }

    /**
     * Copies the month strings kept from the last successful reply into the header.
     * mMonthOrderNumText shows the shop count and mMonthOrderAllOrder shows the order count.
     */
    private  void setTableData() {
        mMonthRankText.setText(mMonthRankStr);
        mMonthOrderAmountText.setText(mMonthOrderAmountStr);
        mMonthOrderNumText.setText(mMonthShopNum);
        mMonthRankTextZy.setText(mMonthOrderRank186);
        mMonthOrderAllOrder.setText(mMonthOrderNumStr);
        mMonthAmount186Text.setText(mMonthOrderAmount186);
    }

    /**
     * Asks the server for today's date. That date bounds both pickers and decides the tip wording,
     * and once it is stored the day and month data are loaded.
     */
    private  void getTodayDate(final boolean retry) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", SessionManager.getInstance().getAccessToken());
        showProgressDialog("正在加载中，请稍后...");
        downLoadData(params, new CurrentDateResponse(), HttpConstans.s_achievement_currentDate, new ResponseCallback() {
            @Override
            public void onResult(BaseResponse data) {
                delayDismissProgss(retry);
                if (data != null) {
                    if (data.errno == 0) {
                        CurrentDateResponse resp = (CurrentDateResponse) data;
                        // Stored in SessionManager before initCurrentData reads it back.
                        SessionManager.getInstance().setCurrentDate(resp.data);
                        initCurrentData();
                        getAchievementData(false);
                        getMonthAchievementData(false);
                    } else {
                        ToastManager.show(data.errmsg);
                        // On a server error, the net error view takes over the screen. Tapping it
                        // re-requests the date and both stat loads with retry set, showing a
                        // reconnect message meanwhile.
                        mNetError.setVisibility(View.VISIBLE);
                        mNetError.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showProgressDialog("正在链接，请稍后..");
                                getTodayDate(true);
                                getAchievementData(true);
                                getMonthAchievementData(true);
                            }
                        });
                    }
                }
            }
        }, 0);
    }
    /**
     * With retry set, the dialog is hidden 500 ms after the reply instead of at once, which keeps
     * the reconnect message on screen for that time. Without retry it is hidden immediately.
     */
    private  void delayDismissProgss(boolean retry){
        if(retry){
            rx.Observable.just("").delay(500, TimeUnit.MILLISECONDS).subscribe(new rx.functions.Action1<String>() {
                @Override
                public void call(String s) {
                    dismissProgressDialog();
                }
            });
        }else{
            dismissProgressDialog();
        }
    }
    /**
     * Derives the selected day and month from the server date, falling back to the device clock
     * when that date is empty.
     */
    private  void initCurrentData() {
        String currentDate = SessionManager.getInstance().getCurrentDate();
        calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(currentDate)) {
            // Expects hyphen-separated year, month and day. parseInt drops leading zeros, so parts
            // 03 and 05 become 3 and 5 and mCurrentDate is rebuilt without padding. A string with
            // fewer than three parts throws.
            String tmp[] = currentDate.split("-");
            YEAR = Integer.parseInt(tmp[0]);
            MONTH = Integer.parseInt(tmp[1]);
            DAY = Integer.parseInt(tmp[2]);
        } else {
            // Calendar counts months from 0, which is why MONTH adds 1.
            YEAR = calendar.get(Calendar.YEAR);
            MONTH = calendar.get(Calendar.MONTH) + 1;
            DAY = calendar.get(Calendar.DAY_OF_MONTH);
        }
        mCurrentDate = YEAR + "-" + MONTH + "-" + DAY;
        mCurretMonth = YEAR + "-" + MONTH;

        String weekday = CommonUtils.getWeekday(mCurrentDate);
        // The leading + is unary plus on MONTH. The expression becomes a string once it meets the
        // first literal.
        mCurrentDateTextview.setText(+MONTH + "月" + DAY + "日"+"    星期"+weekday);
        mCurrentMonthText.setText(+YEAR + "年" + MONTH + "月");
        // This compares the stored server date string with the rebuilt day, so the wording is
        // chosen as in onInitView.
        if (TextUtils.equals(SessionManager.getInstance().getCurrentDate(), mCurrentDate)) {
            ((TextView) footNotData.findViewById(R.id.tv_error)).setText("今日暂时没有订单");
        } else {
            ((TextView) footNotData.findViewById(R.id.tv_error)).setText("没有订单");
        }
    }

    /**
     * Inflates the day header that initAchievementListView adds to the day list and binds its stat
     * views. Both the calendar area and the date label open the day picker.
     */
    private  void initHeadView() {
        mHeadView = getActivity()
                .getLayoutInflater()
                .inflate(R.layout.item_achieve_dayhead, null);

        mCalendarDay = (LinearLayout) mHeadView.findViewById(R.id.ll_calendarDay);

        mDayListBiaoti = (LinearLayout) mHeadView.findViewById(R.id.biaoti);
        mCurrentDateTextview = (TextView) mHeadView.findViewById(R.id.tv_month);
        mHeadView.findViewById(R.id.rank_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentDate == null || SessionManager.getInstance().getCurrentDate() == null)
                    return;
                Intent intent = new Intent(getActivity(), RankingActivity.class);
                startActivity(intent);
            }
        });
        mSalerZyRank = (TextView) mHeadView.findViewById(R.id.tv_pm_zy);
        mSalerDayRank = (TextView) mHeadView.findViewById(R.id.tv_salerDayRank);
        mAmountZy = (TextView) mHeadView.findViewById(R.id.tv_amount_zy);
        mSalerDayOrderAmount = (TextView) mHeadView.findViewById(R.id.tv_salerDayOrderAmount);
        mSalerDayOrderNum = (TextView) mHeadView.findViewById(R.id.tv_salerDayOrderNum);
        mSalerDayAver = (TextView) mHeadView.findViewById(R.id.tv_salerAver);
        mBtSort_time = (TextView) mHeadView.findViewById(R.id.bt_sortByTime);
        mBtSort_zy = (TextView) mHeadView.findViewById(R.id.bt_sortByZy);
        mBtSort_all = (TextView) mHeadView.findViewById(R.id.bt_sortByAll);
        // Type 1 opens the full year-month-day picker in setDataPick.
        mCalendarDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDataPick(1);
            }
        });
        mCurrentDateTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDataPick(1);
            }
        });
        // sortClick also creates the shared animation, so this must run before initMoAchievement.
        sortClick();
    }

    /**
     * Opens a day picker for type 1 and a year-month picker for any other type. Both pickers are
     * bounded from a fixed start year to the server's current date and preset to the current
     * selection.
     */
    public void setDataPick(int type){
        // Returns before any split when the server date or the selected day is missing, since both
        // are parsed below; mCurretMonth is set together with mCurrentDate by initCurrentData.
        if(CommonUtils.isAnyEmpty(new String[]{SessionManager.getInstance().getCurrentDate()}))return;
        if(mCurrentDate==null)return;
        String dateStr[] = mCurrentDate.split("-");
        String dateStrMonth[] = mCurretMonth.split("-");
        String toDayStr[] = SessionManager.getInstance().getCurrentDate().split("-");
        cn.qqtheme.framework.picker.DatePicker datePicker;
        if(type==1){
            datePicker = new cn.qqtheme.framework.picker.DatePicker(getActivity(), 0);
            datePicker.setRangeStart(2016, 1, 1);
            // The upper bound is the server's date, so later days cannot be chosen.
            datePicker.setRangeEnd(Integer.valueOf(toDayStr[0]),Integer.valueOf(toDayStr[1]),Integer.valueOf(toDayStr[2]));
            datePicker.setSelectedItem(Integer.valueOf(dateStr[0]),Integer.valueOf(dateStr[1]),Integer.valueOf(dateStr[2]));
        }else{
            datePicker = new cn.qqtheme.framework.picker.DatePicker(getActivity(), 1);
            datePicker.setRangeStart(2016, 1);
            datePicker.setRangeEnd(Integer.valueOf(toDayStr[0]),Integer.valueOf(toDayStr[1]));
            datePicker.setSelectedItem(Integer.valueOf(dateStrMonth[0]),Integer.valueOf(dateStrMonth[1]));
        }

        // The picker is as wide as the screen in pixels minus 150.
        int width = (int) (cn.qqtheme.framework.util.ScreenUtils.displayMetrics(getActivity()).widthPixels);

        datePicker.setTextColor(getResources().getColor(R.color.dkgray));
        datePicker.setGravity(Gravity.CENTER);
        datePicker.setWidth(width-150);
        if(type==1){
            datePicker.setOnDatePickListener(new cn.qqtheme.framework.picker.DatePicker.OnYearMonthDayPickListener() {
                @Override
                public void onDatePicked(String year, String month, String day) {
                    // A picked day replaces mCurrentDate and updates the labels. Day paging
                    // restarts at offset 0 before the stats and orders reload.
                    mCurrentDate =  year + "-" + month + "-" + day;
                    setCurrentDate(mCurrentDate);
                    currentSalerListOffset = 0;
                    getAchievementData(false);
                    if(TextUtils.equals(SessionManager.getInstance().getCurrentDate(), mCurrentDate)){
                        ((TextView)footNotData.findViewById(R.id.tv_error)).setText("今日暂时没有订单");
                    }else{
                        ((TextView)footNotData.findViewById(R.id.tv_error)).setText("没有订单");
                    }
                }
            });
        }else{
            datePicker.setOnDatePickListener(new cn.qqtheme.framework.picker.DatePicker.OnYearMonthPickListener() {
                @Override
                public void onDatePicked(String year, String month) {
                    // A picked month replaces mCurretMonth. setCurrentDate receives the unchanged
                    // day only to refresh both labels, and month paging restarts at 0 before the
                    // month reload.
                    mCurretMonth = year + "-" + month;
                    setCurrentDate(mCurrentDate);
                    mCurrentOffset = 0;
                    getMonthAchievementData(false);
                    if(TextUtils.equals(SessionManager.getInstance().getCurrentDate(), mCurrentDate)){
                        ((TextView)footNotData.findViewById(R.id.tv_error)).setText("没有订单");
                    }else{
                        ((TextView)footNotData.findViewById(R.id.tv_error)).setText("没有订单");
                    }
                }
            });
        }

        datePicker.show();
    }
    /**
     * 请求接口获取业绩信息
     *
     * @param retry
     */
    private  void getAchievementData(final boolean retry) {
        // For SALER, loads the day stats for mCurrentDate and then, outside the reply callback,
        // emits a day list request at currentSalerListOffset. Callers reset the offset first when
        // they want a fresh list.
        HashMap<String, String> httpParams = new HashMap<>();
        httpParams.put("date", mCurrentDate);
        if (currentlevel == SALER) {
            httpParams.put("access_token", SessionManager.getInstance().getAccessToken());
            httpParams.put("sale_id", SessionManager.getInstance().getUserId());
            showProgressDialog("正在加载中，请稍后...");
            downLoadData(httpParams, new SalerDayAchievementResponse(), HttpConstans.s_achievement_todaynew, new ResponseCallback() {
                @Override
                public void onResult(BaseResponse data) {
                    delayDismissProgss(retry);
                    if (data != null) {
                        if (data.errno == 0) {
                            // A successful reply hides the net error view that an earlier failure
                            // may have shown.
                            mNetError.setVisibility(View.GONE);
                            SalerDayAchievementResponse resp = (SalerDayAchievementResponse) data;
                            mSalerDayRankStr = resp.data.todayRank;
                            mSalerDayOrderAmountStr = resp.data.orderAmount;
                            mSalerDayOrderNumStr = resp.data.shopNumber;
                            mSalerDayAverStr = resp.data.averageAmount;
                            todayRank186=resp.data.todayRank186;
                            orderAmount186=resp.data.orderAmount186;
                            setSalerTableData();
                        } else {
                            ToastManager.show(data.errmsg);
                            // Both a server error and a null reply show the retry view.
                            showNetError();
                        }
                    } else {
                        showNetError();
                    }
                }
            }, 0);

            getSalerOrderList();
        } else if (currentlevel == SALELEADER) {

        }

    }

    /**
     * Shows the net error view; tapping it loads the date and both day and month data again.
     */
    private void showNetError() {
        mNetError.setVisibility(View.VISIBLE);
        mNetError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each retry call passes true, so every progress dialog they open is hidden 500 ms
                // after its reply.
                getTodayDate(true);
                getAchievementData(true);
                getMonthAchievementData(true);
            }
        });
    }

    /**
     * Copies the day strings from the last successful reply into the header. todayRank186 and
     * orderAmount186 go to mSalerZyRank and mAmountZy.
     */
    private  void setSalerTableData() {
        if (currentlevel == SALER) {
            mSalerDayRank.setText(mSalerDayRankStr);
            mSalerDayOrderAmount.setText(mSalerDayOrderAmountStr);
            mSalerDayOrderNum.setText(mSalerDayOrderNumStr);
            mSalerDayAver.setText(mSalerDayAverStr);
            mSalerZyRank.setText(todayRank186);
            mAmountZy.setText(orderAmount186);
        } else if (currentlevel == SALELEADER) {

        }

    }

    private  String mSalerDayOrderNumStr;
    private  String mSalerDayOrderAmountStr;
    private  String todayRank186;
    private  String orderAmount186;
    private  String mSalerDayRankStr;
    private TextView mSalerZyRank;
    private  String mSalerDayAverStr;
    /**
     * Rows already loaded in the day list. It is sent as the offset and reset to 0 by pull-down,
     * sort clicks and day picks.
     */
    private  int currentSalerListOffset = 0;

    private  SalerShopOrderAdapter mSalerListAdapter;
    /**
     * Stays null until initAchievementListView creates it; the sort click handlers check for that.
     */
    private  List<Order> mSalerOrderList = null;
    /**
     * 设置店分-日报表当前时间
     *
     * @param mCurrentDate
     */
    private void setCurrentDate(String mCurrentDate) {
        // The parameter shadows the field, so this line stores it. Blank input only skips the day
        // label, and the month label is refreshed from mCurretMonth whenever that is set.
        this.mCurrentDate = mCurrentDate;
        if (mCurrentDate != null && mCurrentDate.trim().length() > 0) {
            String tmp[] = mCurrentDate.split("-");
            YEAR = Integer.parseInt(tmp[0]);
            MONTH = Integer.parseInt(tmp[1]);
            DAY = Integer.parseInt(tmp[2]);
            String weekday = CommonUtils.getWeekday(this.mCurrentDate);
            // The label uses the split strings as given, so any zero padding in the day string
            // stays in the label.
            mCurrentDateTextview.setText(tmp[1] + "月" + tmp[2] + "日"+"    星期"+weekday);
        }
        if (!TextUtils.isEmpty(mCurretMonth)) {
            String tmp[] = mCurretMonth.split("-");
            mCurrentMonthText.setText(tmp[0] + "年" + tmp[1] + "月");
        }
    }

    /**
     * 请求日报表订单列表
     */
    private void getSalerOrderList() {
        mPush.onNext("");
    }


    private  void initAchievementListView() {
        // The day list starts with pull-up off, and the day header is added before the adapter is
        // set, which ListView required on older platform versions.
        mDayAchieve.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ((ListView) mDayAchieve.getRefreshableView()).addHeaderView(mHeadView, null, false);
        if (currentlevel == SALER) {
            mSalerOrderList = new ArrayList<>();
            mSalerListAdapter = new SalerShopOrderAdapter(getActivity(), mSalerOrderList);
            mDayAchieve.setAdapter(mSalerListAdapter);
            // Order rows carry their Order in the view tag, and a click opens that order's detail
            // by order_id.
            mSalerListAdapter.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Order order = (Order) v.getTag();
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("orderid", order.order_id);
                    startActivity(intent);
                }
            });
        } else if (currentlevel == SALELEADER) {
        }

        // Both pull directions go through getAchievementData, so the day stats reload together
        // with the order list.
        mDayAchieve.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (currentlevel == SALER) {
                    // Pull-down restarts day paging, so the next reply replaces the list.
                    currentSalerListOffset = 0;
                    getAchievementData(false);
                } else if (currentlevel == SALELEADER) {
                    getAchievementData(false);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (currentlevel == SALER) {
                    // Pull-up keeps the offset, so the next page is appended.
                    getAchievementData(false);
                }
            }
        });
    }
    /**
     * Rebuilds the month chart from the three JSON array strings in Chart. Dates become the x
     * labels, shop counts go on the left axis and buy amounts on the right, and entry i pairs with
     * label i.
     */
    private  void setData(Chart chart) {
        try {
            // The chart is cleared first, so a missing field leaves it empty rather than showing
            // stale data.
            mChart.clear();
            if (chart == null || chart.date == null || chart.shop_num == null || chart.buy_amount == null) {
                return;
            }
            // Each field is a JSON array held as a string; text that is not a valid array throws
            // JSONException, which is caught below and leaves the chart cleared.
            JSONArray dateJson = new JSONArray(chart.date);
            JSONArray shopNumJson = new JSONArray(chart.shop_num);
            JSONArray buyAmountJson = new JSONArray(chart.buy_amount);
            ArrayList<String> xVals = new ArrayList<String>();
            for (int i = 0; i < dateJson.length(); i++) {
                xVals.add(String.valueOf(dateJson.get(i)));
            }
            ArrayList<Entry> yshopnum = new ArrayList<Entry>();
            List<Double> tmp = new ArrayList<>();
            List<Double> tmpBuy = new ArrayList<>();
            for (int i = 0; i < shopNumJson.length(); i++) {
                // Each value passes through String.valueOf before parsing, so JSON numbers and
                // numeric strings are read the same way.
                Entry en = new Entry((float) Float.valueOf(String.valueOf(shopNumJson.get(i))), i);
                yshopnum.add(en);
                tmp.add(Double.valueOf(String.valueOf(shopNumJson.get(i))));
            }
            // The left axis top is the largest count plus 5; for example counts 3, 7 and 4 give
            // 12. It is skipped for an empty array.
            if (!tmp.isEmpty())
                leftAxis.setAxisMaxValue(Float.valueOf(String.valueOf(Collections.max(tmp)))+5);

            LineDataSet set1 = new LineDataSet(yshopnum, "日订单数");
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setColor(com.github.mikephil.charting.utils.ColorTemplate.getHoloBlue());
            set1.setCircleColor(Color.WHITE);
            set1.setCircleColorHole(com.github.mikephil.charting.utils.ColorTemplate.getHoloBlue());
            set1.setCircleRadius(2f);
            set1.setLineWidth(3f);
            set1.setDrawCubic(true);
            set1.setValueTextColor(com.github.mikephil.charting.utils.ColorTemplate.getHoloBlue());
            set1.setValueTextColor(com.github.mikephil.charting.utils.ColorTemplate.getHoloBlue());
            set1.setDrawValues(true);
            set1.setDrawFilled(true);
            set1.setFillAlpha(100);
            set1.setFillColor(Color.parseColor("#d7e8fa"));

            ArrayList<Entry> ybuyamount = new ArrayList<Entry>();
            for (int i = 0; i < buyAmountJson.length(); i++) {
                Entry en = new Entry((float) Float.valueOf(String.valueOf(buyAmountJson.get(i))), i);
                ybuyamount.add(en);
                tmpBuy.add(Double.valueOf(String.valueOf(buyAmountJson.get(i))));
            }
            // The right axis top is the largest amount plus 100; for example amounts 80 and 250.5
            // give 350.5.
            if (!tmpBuy.isEmpty())
                rightAxis.setAxisMaxValue(Float.valueOf(String.valueOf(Collections.max(tmpBuy)))+100);

            LineDataSet set2 = new LineDataSet(ybuyamount, "日订单总金额(元)");
            set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
            set2.setColor(getResources().getColor(R.color.text_red));
            set2.setCircleColor(Color.WHITE);
            set2.setCircleColorHole(getResources().getColor(R.color.text_red));
            set2.setCircleRadius(2f);
            set2.setLineWidth(3f);
            set2.setValueTextColor(getResources().getColor(R.color.text_red));
            set2.setValueTextColor(getResources().getColor(R.color.text_red));
            set2.setDrawCubic(true);
            set2.setDrawValues(true);
            set2.setDrawFilled(true);
            set2.setFillColor(Color.parseColor("#fbd1d1"));
            set2.setFillAlpha(100);

            ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
            dataSets.add(set1);
            dataSets.add(set2);
            // Both sets share the date labels, so the arrays are expected to have matching
            // lengths.
            LineData data = new LineData(xVals, dataSets);
            // Turns value labels off for every set in the data, overriding the per-set
            // setDrawValues(true) calls.
            data.setDrawValues(false);
            mChart.setData(data);
            mChart.animateX(1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private TextView mMonthSrotByZy;
    private TextView mMonthSrotByAll;
    private TextView mCurrentMonthText;
    private TextView mMonthSrotByNum;

    /**
     * 排序按钮点击事件
     */
    private void sortClickMonth() {
        // Starts with mMonthSrotByZy marked with a down arrow, matching the initial mSortTypeM of
        // 1 and flagM of 2.
        final Drawable arrowDown = getResources().getDrawable(R.mipmap.arrow_down);
        final Drawable arrowUp = getResources().getDrawable(R.mipmap.arrow_up);
        mMonthSrotByZy.setCompoundDrawablesWithIntrinsicBounds(null, null, null, arrowDown);
        mMonthSrotByAll.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mMonthSrotByNum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // animation is created in sortClick, so this method depends on initHeadView having run
        // first.
        animation.setFillAfter(true);
        mMonthSrotByZy.startAnimation(animation);
        // throttleFirst lets the first click in any 300 ms window through and drops the rest. The
        // subject's debounce then merges whatever gets through.
        com.jakewharton.rxbinding.view.RxView.clicks(mMonthSrotByZy).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mOrderShopList != null) {
                    mSortTypeM = 1;
                    // Each button toggles between its own descending value and 0, and from another
                    // button's state its first press gives descending. For mMonthSrotByZy, flagM 2
                    // becomes 0 (ascending, up arrow), and the next press sets 2 again
                    // (descending, down arrow).
                    if (flagM == 2) {
                        mMonthSrotByZy.setCompoundDrawablesWithIntrinsicBounds(null, null, null, arrowUp);
                        flagM = 0;
                    } else {
                        flagM = 2;
                        mMonthSrotByZy.setCompoundDrawablesWithIntrinsicBounds(null, null, null, arrowDown);

                    }
                    mMonthSrotByAll.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    mMonthSrotByNum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    // Resetting the offset makes the next reply replace the list rather than
                    // append to it.
                    mCurrentOffset = 0;
                    getSalerMonthOrderList();
                    // The single shared animation moves to the pressed button, and the other two
                    // have their animation cleared.
                    mMonthSrotByZy.startAnimation(animation);
                    mMonthSrotByAll.setAnimation(null);
                    mMonthSrotByNum.setAnimation(null);
                }
            }
        });

        com.jakewharton.rxbinding.view.RxView.clicks(mMonthSrotByAll).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mOrderShopList != null) {
                    mSortTypeM = 2;
                    // Uses the same toggle with 1 as the descending value. For example, flagM 2
                    // left by mMonthSrotByZy becomes 1 on the first press here.
                    if (flagM == 1) {
                        mMonthSrotByAll.setCompoundDrawablesWithIntrinsicBounds(null, null, null, arrowUp);
                        flagM = 0;
                    } else {
                        flagM = 1;
                        mMonthSrotByAll.setCompoundDrawablesWithIntrinsicBounds(null, null, null, arrowDown);

                    }
                    mMonthSrotByNum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    mMonthSrotByZy.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    mCurrentOffset = 0;
                    getSalerMonthOrderList();
                    mMonthSrotByAll.startAnimation(animation);
                    mMonthSrotByNum.setAnimation(null);
                    mMonthSrotByZy.setAnimation(null);
                }
            }
        });

        com.jakewharton.rxbinding.view.RxView.clicks(mMonthSrotByNum).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mOrderShopList != null) {
                    mSortTypeM = 3;
                    // Uses the same toggle with 3 as the descending value.
                    if (flagM == 3) {
                        mMonthSrotByNum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, arrowUp);
                        flagM = 0;
                    } else {
                        flagM = 3;
                        mMonthSrotByNum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, arrowDown);

                    }
                    mMonthSrotByAll.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    mMonthSrotByZy.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    mCurrentOffset = 0;
                    getSalerMonthOrderList();
                    mMonthSrotByNum.startAnimation(animation);
                    mMonthSrotByAll.setAnimation(null);
                    mMonthSrotByZy.setAnimation(null);
                }
            }
        });
    }
    private TextView mBtSort_time;
    private TextView mBtSort_zy;
    private TextView mBtSort_all;
    /**
     * Sets up the three day sort buttons, mirroring sortClickMonth but working on mSortType, flag
     * and currentSalerListOffset. It also creates the scale animation shared by all six sort
     * buttons.
     */
    private void sortClick() {
        final Drawable arrowDown = getResources().getDrawable(R.mipmap.arrow_down);
        final Drawable arrowUp = getResources().getDrawable(R.mipmap.arrow_up);
        mBtSort_time.setCompoundDrawablesWithIntrinsicBounds(null, null, null, arrowDown);
        mBtSort_zy.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mBtSort_all.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // Scales from 1.0 to 1.1 around the view centre over 300 ms, and fillAfter keeps the
        // pressed button enlarged after the animation ends.
        animation = new ScaleAnimation(1.0f,1.1f,1.0f,1.1f,ScaleAnimation.RELATIVE_TO_SELF,0.5f,ScaleAnimation.RELATIVE_TO_SELF,0.5f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        mBtSort_time.startAnimation(animation);
        com.jakewharton.rxbinding.view.RxView.clicks(mBtSort_time).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mSalerOrderList != null) {
                    mSortType = 1;
                    // A flag of 2 (descending by time) becomes 0 (ascending); any other value
                    // becomes 2.
                    if (flag == 2) {
                        mBtSort_time.setCompoundDrawablesWithIntrinsicBounds(null, null, null, arrowUp);
                        flag = 0;
                    } else {
                        flag = 2;
                        mBtSort_time.setCompoundDrawablesWithIntrinsicBounds(null, null, null, arrowDown);

                    }
                    mBtSort_zy.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    mBtSort_all.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    // Offset 0 makes the next reply replace the day list.
                    currentSalerListOffset = 0;
                    getSalerOrderList();
                    mBtSort_time.startAnimation(animation);
                    mBtSort_zy.setAnimation(null);
                    mBtSort_all.setAnimation(null);
                }
            }
        });

        com.jakewharton.rxbinding.view.RxView.clicks(mBtSort_zy).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mSalerOrderList != null) {
                    mSortType = 2;
                    // Descending value for this button is 1; the initial flag of 2 therefore
                    // becomes 1 on the first press.
                    if (flag == 1) {
                        mBtSort_zy.setCompoundDrawablesWithIntrinsicBounds(null, null, null, arrowUp);
                        flag = 0;
                    } else {
                        flag = 1;
                        mBtSort_zy.setCompoundDrawablesWithIntrinsicBounds(null, null, null, arrowDown);

                    }
                    mBtSort_all.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    mBtSort_time.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    currentSalerListOffset = 0;
                    getSalerOrderList();
                    // Cancels the running animation before restarting it on this button.
                    animation.cancel();
                    mBtSort_zy.startAnimation(animation);
                    mBtSort_time.setAnimation(null);
                    mBtSort_all.setAnimation(null);
                }
            }
        });

        com.jakewharton.rxbinding.view.RxView.clicks(mBtSort_all).throttleFirst(300, TimeUnit.MILLISECONDS).subscribe(new rx.functions.Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                if (mSalerOrderList != null) {
                    mSortType = 3;
                    // Descending value for this button is 3.
                    if (flag == 3) {
                        mBtSort_all.setCompoundDrawablesWithIntrinsicBounds(null, null, null, arrowUp);
                        flag = 0;
                    } else {
                        flag = 3;
                        mBtSort_all.setCompoundDrawablesWithIntrinsicBounds(null, null, null, arrowDown);

                    }
                    mBtSort_zy.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    mBtSort_time.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    currentSalerListOffset = 0;
                    getSalerOrderList();
                    animation.cancel();
                    mBtSort_all.startAnimation(animation);
                    mBtSort_time.setAnimation(null);
                    mBtSort_zy.setAnimation(null);
                }
            }
        });
    }

}
