/*
 * Shows one day's sales results, and what it shows depends on the role flag held by
 * SessionManager. A salesperson sees their own rank, amount, shop count and average, plus a paged
 * list of their orders. A sales leader sees area totals and a list of salespeople. On start it
 * asks the server for the current date and saves it in SessionManager, then loads that day's data.
 * Each download callback caches strings, fills the header views and posts a message so mHandler
 * hands the new list to the adapter. Picking a day in the calendar dialog posts REFRESHDATE, which
 * reloads everything for that day.
 */
package com.brarolor.com.sale.fragment.achievement;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.activity.OrderDetailActivity;
import com.brarolor.com.sale.achievement.activity.saleleader.AchievementAllSalerActivity;
import com.brarolor.com.sale.achievement.activity.saleleader.AchievementSaleLeaderMonth;
import com.brarolor.com.sale.achievement.activity.saler.AchievementSalerDay;
import com.brarolor.com.sale.achievement.activity.saler.AchievementSalerMonth;
import com.brarolor.com.sale.achievement.adapter.SalerLeaderAdapter;
import com.brarolor.com.sale.achievement.adapter.SalerShopOrderAdapter;
import com.brarolor.com.sale.achievement.callback.SelectionListener;
import com.brarolor.com.sale.achievement.entity.Order;
import com.brarolor.com.sale.achievement.entity.SALERORDER;
import com.brarolor.com.sale.achievement.response.CurrentDateResponse;
import com.brarolor.com.sale.achievement.response.SaleLeaderDayAchievementResponse;
import com.brarolor.com.sale.achievement.response.SalerDayAchievementResponse;
import com.brarolor.com.sale.achievement.response.SalerDayOrderListResponse;
import com.brarolor.com.sale.achievement.view.calendar.CalendarView;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.fragment.BaseFragment;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.ToastManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Everything shown is one pull-to-refresh list, with a header view carrying the date picker, the
 * summary table and navigation links. The role read in onInitView decides which table is visible,
 * which adapter backs the list and which requests getAchievementData sends.
 */
public class AchievementFragment extends BaseFragment implements View.OnClickListener {
    //保存职位
    private static int SALER = 0;
    /**
     * These role values are compared with SessionManager.getUserFlag(). Only flag 0 or 1 makes
     * initShowView and initAchievementListView change visibility or set an adapter.
     */
    private static int SALELEADER = 1;
    //刷新日历上显示的业绩数据
    private static int REFRESHDATE = 3;
    //刷新业务员列表数据
    private static int REFRESHSALERDATA = 4;
    /**
     * These are message codes for mHandler. REFRESHDATE reloads data for a newly picked day.
     * REFRESHSALERDATA and REFRESHSALELEADERDATA push a refreshed list into the matching adapter.
     */
    private static int REFRESHSALELEADERDATA = 5;
    /**
     * This injected list is the one list on screen for both roles. The header view is added to it,
     * and its refresh mode is switched between pull-down only and both directions by the download
     * callbacks.
     */
    @ViewInject(viewId = R.id.rlv_achievement)
    private PullToRefreshListView mAchievementRefreshListView;
    private PullToRefreshListView mSalerRefreshListView;
    private ListView mAchievementListView;
    private ListView mSalerLeaderListView;
    private ListView mSaleListView;
    //包含业务员所有显示的视图
    private LinearLayout mSalerTable;
    private LinearLayout mSalerContentLayout;
    //包含业务经理所含有的布局
    private LinearLayout mSalerLeaderTable;
    private LinearLayout mSalerLeaderContentLayout;
    private LinearLayout mSearchMonth;
    private LinearLayout mCalendarDay;
    private LinearLayout mSalerLeaderLevelMore;
    /**
     * Holds the role flag, read once in onInitView. Every branch in this class compares it with
     * SALER and SALELEADER.
     */
    private int currentlevel;
    /**
     * This single Intent is created in initShowView and reused by onClick for every navigation.
     * setClass retargets it before each startActivity.
     */
    private Intent intent;
    private PullToRefreshListView mSalerLeaderRefreshListView;
    /**
     * Filled in place by getSalerOrderList: cleared on a first page, appended on later pages. Its
     * size becomes the next paging offset.
     */
    private List<Order> mSalerOrderList = null;
    private List<SALERORDER> mSalerLeaderOrderList = null;

    private Calendar calendar;
    //获取到当前的日期
    private int YEAR;
    /**
     * MONTH is 1-based: initCurrentData adds 1 to Calendar.MONTH, and server or calendar strings
     * are parsed as they are.
     */
    private int MONTH;
    private int DAY;
    /**
     * Holds the selected day as "year-month-day". It is sent as the "date" parameter of every
     * request and passed to the screens opened from here. When built locally it has no zero
     * padding, so month 3, day 7 ends in "-3-7".
     */
    private String mCurrentDate;
    private Handler mHandler;
    //显示的日历
    private CalendarView mDatePicker;

    //获取今天的日期
    private int TODAYYEAR;
    private int TODAYMONTH;
    private int TODAYDAY;
    private String mTodayDate;
    //显示日期的view
    private TextView mCurrentDateTextview;
    private TextView mSalerDayRank;
    private TextView mSalerDayOrderAmount;
    private TextView mSalerDayOrderNum;
    private TextView mSalerLeaderDayOrderNum;
    private TextView mSalerDayAver;
    private TextView mSaleLeaderDayOrderAmount;
    private TextView mSalerLeaderDayAver;
    private String mSalerDayRankStr;
    private String mSalerDayOrderAmountStr;
    private String mSalerDayOrderNumStr;
    private String mSalerDayAverStr;
    private String mSaleLeaderDayOrderAmountStr;
    private String mSaleLeaderDayOrderNumStr;
    private SalerShopOrderAdapter mSalerListAdapter;
    private SalerLeaderAdapter mSalerLeaderListAdapter;
    private String mSaleLeaderAverStr;
    private View mHeadView;
    private AlertDialog mCalendarDialog;
    /**
     * Counts the salesperson orders already loaded and is sent as "offset". It is reset to 0
     * whenever the list must be replaced instead of extended.
     */
    private int currentSalerListOffset = 0;

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_achievement;
    }

    @Override
    protected int setType() {
        return LAYOUT_TYPE_HEADER_PROGRESS;
    }

    @Override
    protected void onInitView(Bundle inState) {
        // Order matters here. The header views must exist before initShowView and
        // initAchievementListView use them. The role must be read before both. The handler must
        // exist before any download result posts a message to it.
        setCenterTitle("每日业绩");
        initHeadView();
        currentlevel = SessionManager.getInstance().getUserFlag();
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // By the time this message arrives, the calendar listener has already stored the
                // picked date in mCurrentDate. This step parses it into YEAR/MONTH/DAY and the
                // header text. It then sets the offset to 0 so the order list is replaced rather
                // than appended.
                if (msg.what == REFRESHDATE) {
                    setCurrentDate(mCurrentDate);
                    //获取到当前的显示的订单的记录的数据
                    currentSalerListOffset = 0;
                    getAchievementData();
                }else if(msg.what == REFRESHSALELEADERDATA){
                    // The callback has already refilled mSalerLeaderOrderList; this step only
                    // hands it to the adapter so the rows redraw.
                    mSalerLeaderListAdapter.setSalers(mSalerLeaderOrderList);
                }else if(msg.what == REFRESHSALERDATA){
                    mSalerListAdapter.setOrders(mSalerOrderList);
                }
            }
        };
        //从服务端获取到当前时间
        getTodayDate();
        //显示特定的view
        initShowView();
        //刷新加载数据
        initAchievementListView();
        //点击事件设置
        initClickListener();
    }

    private void initHeadView() {
        // Inflated without a parent because the view is later added as a list header in
        // initAchievementListView. That way the tables and links scroll together with the rows.
        mHeadView = getActivity().getLayoutInflater().inflate(R.layout.fragment_achievement_headview,null);
        mSearchMonth = (LinearLayout) mHeadView.findViewById(R.id.ll_searchmonth);
        mSalerTable = (LinearLayout) mHeadView.findViewById(R.id.ll_salertable);
        mSalerLeaderTable = (LinearLayout) mHeadView.findViewById(R.id.ll_saleleadertable);
        mSalerContentLayout = (LinearLayout) mHeadView.findViewById(R.id.ll_salerlist);
        mSalerLeaderContentLayout = (LinearLayout) mHeadView.findViewById(R.id.ll_salerLeaderlist);
        mSalerLeaderLevelMore = (LinearLayout) mHeadView.findViewById(R.id.ll_salerLevelMore);
        mCalendarDay = (LinearLayout) mHeadView.findViewById(R.id.ll_calendarDay);
        //显示的今天的日期view
        mCurrentDateTextview = (TextView) mHeadView.findViewById(R.id.tv_currentDate);
        //初始化业务员和业务经理的显示view
        mSalerDayRank = (TextView) mHeadView.findViewById(R.id.tv_salerDayRank);
        mSalerDayAver = (TextView) mHeadView.findViewById(R.id.tv_salerAver);
        mSalerDayOrderAmount = (TextView) mHeadView.findViewById(R.id.tv_salerDayOrderAmount);
        mSalerDayOrderNum = (TextView) mHeadView.findViewById(R.id.tv_salerDayOrderNum);
        mSaleLeaderDayOrderAmount = (TextView) mHeadView.findViewById(R.id.tv_saleLeaderDayOrderAmount);
        mSalerLeaderDayOrderNum = (TextView) mHeadView.findViewById(R.id.tv_saleLeaderDayOrderNum);
        mSalerLeaderDayAver = (TextView) mHeadView.findViewById(R.id.tv_saleLeaderAver);
    }

    /**
     * Shows the salesperson table and content for SALER, or the leader versions for SALELEADER.
     * The header view holds both sets.
     */
    private void initShowView() {
        //显示特定的view
        if (currentlevel == SALER) {
            mSalerTable.setVisibility(View.VISIBLE);
            mSalerLeaderTable.setVisibility(View.GONE);
            mSalerContentLayout.setVisibility(View.VISIBLE);
            mSalerLeaderContentLayout.setVisibility(View.GONE);
        } else if (currentlevel == SALELEADER) {
            mSalerTable.setVisibility(View.GONE);
            mSalerContentLayout.setVisibility(View.GONE);
            mSalerLeaderTable.setVisibility(View.VISIBLE);
            mSalerLeaderContentLayout.setVisibility(View.VISIBLE);
        }
        //初始化intent,设置点击事件的跳转目的地
        intent = new Intent();

    }

    private void initCurrentData() {
        //先判断sessionmanage中是否有当前时间
        String currentDate = SessionManager.getInstance().getCurrentDate();
        //获取当前的日期
        calendar = Calendar.getInstance();
        //获取到当前的年月日
        if (currentDate != null) {
            String[] dates = currentDate.split("-");
            YEAR = Integer.parseInt(dates[0]);
            MONTH = Integer.parseInt(dates[1]);
            DAY = Integer.parseInt(dates[2]);

        } else {
            YEAR = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, so 1 is added to keep MONTH in the same 1-based form
            // as the server date.
            MONTH = calendar.get(Calendar.MONTH) + 1;
            DAY = calendar.get(Calendar.DAY_OF_MONTH);
        }
        mCurrentDate = YEAR + "-" + MONTH + "-" + DAY;

        mCurrentDateTextview.setText(MONTH + "月" + DAY + "日");

    }

    //获取传入月份的天数
    private static int getMaxDay(int year, int mouth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, mouth, 1);
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    private void initClickListener() {
        mSearchMonth.setOnClickListener(this);
        mSalerLeaderLevelMore.setOnClickListener(this);
        mCalendarDay.setOnClickListener(this);
    }

    private void initAchievementListView() {
        // The list starts as pull-down only. getSalerOrderList turns on pull-up only while the
        // server reports more orders than are loaded.
        mAchievementRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mAchievementListView = mAchievementRefreshListView.getRefreshableView();
        if (currentlevel == SALER) {
            //初始化mSalerOrderList
            mSalerOrderList = new ArrayList<>();
            mSalerListAdapter = new SalerShopOrderAdapter(getActivity(),mSalerOrderList);
            mAchievementRefreshListView.setAdapter(mSalerListAdapter);
            mSalerListAdapter.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter stores each row's Order as the clicked view's tag. The order's
                    // order_id is passed to the detail screen under "orderid".
                    Order order = (Order) v.getTag();
                    Intent intent = new Intent(getActivity(),OrderDetailActivity.class);
                    intent.putExtra("orderid",order.order_id);
                    startActivity(intent);
                }
            });
        } else if (currentlevel == SALELEADER) {
            //初始化业务员经理列表
            mSalerLeaderOrderList = new ArrayList<>();
            mSalerLeaderListAdapter = new SalerLeaderAdapter(getActivity(),mSalerLeaderOrderList);
            mAchievementRefreshListView.setAdapter(mSalerLeaderListAdapter);
            mSalerLeaderListAdapter.setItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's SALERORDER comes from the view tag. Its name and id go to the
                    // one-salesperson day screen, together with the day currently shown, so that
                    // screen opens on the same date.
                    SALERORDER saleorder = (SALERORDER) v.getTag();
                    Intent intent = new Intent(getActivity(),AchievementSalerDay.class);
                    intent.putExtra("saler_name",saleorder.sale_name);
                    intent.putExtra("currentDate", mCurrentDate);
                    intent.putExtra("saler_id", saleorder.sale_id);
                    startActivity(intent);
                }
            });
        }
        // Pulling down as a salesperson resets the offset so the first page replaces the list. A
        // leader's list has no paging, so pulling down simply reloads it.
        mAchievementRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if(currentlevel == SALER){
                    currentSalerListOffset = 0;
                    getAchievementData();
                }else if(currentlevel == SALELEADER){
                    getAchievementData();
                }

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up is only honoured for a salesperson: it requests the next page from the
                // current offset. It also refetches the summary table, since getAchievementData
                // sends both requests.
                if(currentlevel == SALER){
                    getAchievementData();
                }
            }
        });
        // Attaching the header here puts the date, the table and the links above the first row of
        // whichever adapter was set above.
        mAchievementListView.addHeaderView(mHeadView);

    }

    private void initSaler() {
        //初始化调用业务员业绩数据
        initSalerList();

    }

    private void initSaleLeader() {
        //初始化业务经理列表
        initSalerLeaderList();
    }

    private void setCurrentDate(String currentDate) {
        // mCurrentDate is overwritten even for null or blank input. In that case YEAR/MONTH/DAY
        // and the label keep their previous values.
        mCurrentDate = currentDate;
        if (currentDate != null && currentDate.trim().length() > 0) {
            String[] dates = currentDate.split("-");
            //获取到当前的年月日
            YEAR = Integer.parseInt(dates[0]);
            MONTH = Integer.parseInt(dates[1]);
            DAY = Integer.parseInt(dates[2]);

            // The label uses the raw string parts, so the text keeps whatever padding the incoming
            // date had. This differs from initCurrentData, which prints the parsed integers.
            mCurrentDateTextview.setText(dates[1] + "月" + dates[2] + "日");
        }
    }

    private void initSalerList() {
        //初始化mSalerOrderList
        mSalerOrderList = new ArrayList<>();
        mSalerRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mSaleListView = mSalerRefreshListView.getRefreshableView();
        mSalerListAdapter = new SalerShopOrderAdapter(getActivity(),mSalerOrderList);
        mSaleListView.setAdapter(mSalerListAdapter);
        mSaleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                intent.putExtra("orderid", mSalerOrderList.get(position - 1).id);
                startActivity(intent);
            }
        });
        mSalerRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                currentSalerListOffset = 0;
                getAchievementData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getAchievementData();
            }
        });
    }

    private void initSalerLeaderList() {
        //初始化业务经理列表
        mSalerLeaderOrderList = new ArrayList<>();
        mSalerLeaderRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mSalerLeaderListView = mSalerLeaderRefreshListView.getRefreshableView();
        mSalerLeaderListAdapter = new SalerLeaderAdapter(getActivity(),mSalerLeaderOrderList);
        mSalerLeaderListView.setAdapter(mSalerLeaderListAdapter);
        mSalerLeaderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到每个业务员的业绩数据中去
                Intent intent = new Intent(getActivity(), AchievementSalerDay.class);
                intent.putExtra("saler_name", mSalerLeaderOrderList.get(position - 1).sale_name);
                intent.putExtra("currentDate", mCurrentDate);
                intent.putExtra("saler_id", mSalerLeaderOrderList.get(position - 1).sale_id);
                startActivity(intent);
            }
        });
        mSalerLeaderRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getAchievementData();
            }
        });
    }


    private void initCalendarDialog() {
        // A new dialog is built only when none exists or the old one is no longer showing.
        // Repeated taps while the calendar is open therefore do not stack dialogs.
        if (mCalendarDialog == null ||
                mCalendarDialog != null && !mCalendarDialog.isShowing()) {
            mCalendarDialog = new AlertDialog.Builder(getActivity())
                    .create();
            // The dialog is shown before its window content is replaced. An AlertDialog installs
            // its own layout when first shown, which would overwrite a view set earlier.
            mCalendarDialog.show();
            //初始化显示的日历
            mDatePicker = new CalendarView(getActivity(), mCurrentDate);
            // Multi-select is enabled, but the listener below uses only the first selected date.
            // An empty selection leaves the dialog open and the date unchanged.
            mDatePicker.setMultiSelect(true);

            mDatePicker.setOnDateSelected(new SelectionListener() {
                @Override
                public void selected(List<String> dates) {
                    if (dates.size() > 0) {
                        //将当前日历选中的日期赋值给mCurrentDate
                        mCurrentDate = dates.get(0);
                        //通知主线程更新日期
                        Message message = new Message();
                        message.what = REFRESHDATE;
                        // The reload is posted through mHandler rather than run inside the
                        // calendar callback. The REFRESHDATE branch then updates the label and
                        // resets paging before fetching.
                        mHandler.sendMessage(message);
                        mCalendarDialog.dismiss();
                    }
                }
            });

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mCalendarDialog.getWindow().setContentView(mDatePicker, params);
            mCalendarDialog.getWindow().setGravity(Gravity.CENTER);
        }

    }

    @Override
    public void onClick(View v) {
        // Each link passes mCurrentDate as "monthdate", so the month and all-salespeople screens
        // open on the day being viewed here.
        switch (v.getId()) {
            case R.id.ll_calendarDay:
                //显示日历
                initCalendarDialog();
                break;
            case R.id.ll_searchmonth:
                if (currentlevel == SALER) {
                    //业务员查询月份
                    intent.setClass(getActivity(), AchievementSalerMonth.class);
                    intent.putExtra("monthdate", mCurrentDate);
                    startActivity(intent);

                } else if (currentlevel == SALELEADER) {
                    //业务经理查询月
                    intent.setClass(getActivity(), AchievementSaleLeaderMonth.class);
                    intent.putExtra("monthdate", mCurrentDate);
                    startActivity(intent);
                }
                break;
            case R.id.ll_salerLevelMore:
                //业务经理更多
                intent.setClass(getActivity(), AchievementAllSalerActivity.class);
                intent.putExtra("from", "AchievemnetFragment");
                intent.putExtra("monthdate", mCurrentDate);
                startActivity(intent);
                break;
        }
        // After handling its own three views, the fragment passes every click on to BaseFragment.
        super.onClick(v);
    }

    /**
     * Copies the strings cached by the last successful download into the table for the current
     * role. Null strings simply clear the text.
     */
    private void setSalerTableData() {
        if (currentlevel == SALER) {
            mSalerDayRank.setText(mSalerDayRankStr);
            mSalerDayOrderAmount.setText(mSalerDayOrderAmountStr);
            mSalerDayOrderNum.setText(mSalerDayOrderNumStr);
            mSalerDayAver.setText(mSalerDayAverStr);
        } else if (currentlevel == SALELEADER) {
            mSaleLeaderDayOrderAmount.setText(mSaleLeaderDayOrderAmountStr);
            mSalerLeaderDayOrderNum.setText(mSaleLeaderDayOrderNumStr);
            mSalerLeaderDayAver.setText(mSaleLeaderAverStr);
        }


    }

    //从服务端获取到当前时间
    private void getTodayDate() {
        HashMap<String, String> params = new HashMap<String, String>();
        //从sessoinmanage中获得accesstoken
        params.put("access_token", SessionManager.getInstance().getAccessToken());
        // On success, the server date is saved in SessionManager before initCurrentData reads it
        // back. Only then does the first achievement load start. A null response or non-zero errno
        // means no data is loaded until the user picks a day or pulls to refresh.
        downLoadData(params, new CurrentDateResponse(), HttpConstans.s_achievement_currentDate, new ResponseCallback() {
            @Override
            public void onResult(BaseResponse responseData) {
                if (responseData != null) {
                    if (responseData.errno == 0) {
                        CurrentDateResponse response = (CurrentDateResponse) responseData;
                        SessionManager.getInstance().setCurrentDate(response.data);
                        //从sessoinmanage中获得最近的一天
                        initCurrentData();
                        //获取今天的业绩
                        getAchievementData();

                    } else {
                        ToastManager.show(responseData.errmsg);
                    }
                }
            }
        }, 0);
    }

    /**
     * Every request sends the access token and the selected date. A salesperson's load is two
     * independent requests, summary and order list. A leader's load is one request that returns
     * the totals and the salesperson list together.
     */
    private void getAchievementData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("date", mCurrentDate);
        //从sessoinmanage中获得accesstoken
        if (currentlevel == SALER) {
            params.put("access_token", SessionManager.getInstance().getAccessToken());
            //当前业务员的id
            String id = SessionManager.getInstance().getUserId();
            params.put("sale_id", id);
            // The summary callback leaves the pull-to-refresh indicator alone; the order-list
            // callback started just after it completes the refresh.
            downLoadData(params, new SalerDayAchievementResponse(), HttpConstans.s_achievement_today, new ResponseCallback() {
                @Override
                public void onResult(BaseResponse responseData) {
                    if (responseData != null) {
                        if (responseData.errno == 0) {
                            SalerDayAchievementResponse response = (SalerDayAchievementResponse) responseData;
                            mSalerDayRankStr = response.data.todayRank;
                            mSalerDayOrderAmountStr = response.data.orderAmount;
                            mSalerDayOrderNumStr = response.data.shopNumber;
                            mSalerDayAverStr = response.data.averageAmount;
                            //将数据数据放在table表中
                            setSalerTableData();
                        } else {
                            ToastManager.show(responseData.errmsg);
                        }
                    }
                }
            }, 0);
            //获取当前的订单的列表数据
            getSalerOrderList();
        } else if (currentlevel == SALELEADER) {
            params.put("access_token", SessionManager.getInstance().getAccessToken());
            downLoadData(params, new SaleLeaderDayAchievementResponse(), HttpConstans.s_achievement_areaToday, new ResponseCallback() {
                @Override
                public void onResult(BaseResponse responseData) {
                    // The refresh is completed and the mode reset to pull-down only before errno
                    // is checked. The spinner stops on errors too, and the leader list never
                    // offers pull-up.
                    mAchievementRefreshListView.onRefreshComplete();
                    mAchievementRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    if (responseData != null) {
                        if (responseData.errno == 0) {

                            SaleLeaderDayAchievementResponse response = (SaleLeaderDayAchievementResponse) responseData;
                            mSaleLeaderDayOrderAmountStr = response.data.orderInfo.total_amount;
                            mSaleLeaderDayOrderNumStr = response.data.orderInfo.total_num;
                            mSaleLeaderAverStr = response.data.orderInfo.average_amount;
                            //设置显示的数据
                            setSalerTableData();
                            // The list instance given to the adapter is cleared and refilled in
                            // place instead of replaced. This keeps the adapter's reference valid
                            // before setSalers is called through the handler.
                            mSalerLeaderOrderList.clear();
                            mSalerLeaderOrderList.addAll(response.data.saleOrderList);
                            Message message = new Message();
                            message.what = REFRESHSALELEADERDATA;
                            mHandler.sendMessage(message);
                        } else {
                            ToastManager.show(responseData.errmsg);
                        }
                    }
                }
            }, 0);
        }
    }

    private void getSalerOrderList() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("date", mCurrentDate);
        // Pages are 10 orders. The offset is the count already held, so page two is requested with
        // offset 10.
        params.put("limit", "10");
        params.put("offset", String.valueOf(currentSalerListOffset));
        params.put("access_token", SessionManager.getInstance().getAccessToken());
        String id = SessionManager.getInstance().getUserId();
        params.put("sale_id", id);
        downLoadData(params, new SalerDayOrderListResponse(), HttpConstans.s_achievement_todayOrderList, new ResponseCallback() {
            @Override
            public void onResult(BaseResponse responseData) {
                // Completing the refresh first means the indicator stops even when the response is
                // null or carries an error.
                mAchievementRefreshListView.onRefreshComplete();

                if (responseData != null) {
                    if (responseData.errno == 0) {
                        SalerDayOrderListResponse response = (SalerDayOrderListResponse) responseData;
                        //获取到当前的正在显示的列表集合
                        if (currentSalerListOffset == 0) {
                            mSalerOrderList.clear();
                            mSalerOrderList.addAll(response.data.orderList);
                        } else {
                            mSalerOrderList.addAll(mSalerOrderList.size(), response.data.orderList);

                        }
                        // Worked example with num 25: loads give sizes 10, 20, 25. The mode is
                        // BOTH after the first two and pull-down only after the third, because 25
                        // is not less than 25.
                        currentSalerListOffset = mSalerOrderList.size();
                        if (mSalerOrderList.size() < response.data.num) {
                            mAchievementRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mAchievementRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        Message message = new Message();
                        message.what = REFRESHSALERDATA;
                        mHandler.sendMessage(message);
                    } else {
                        ToastManager.show(responseData.errmsg);
                    }
                }
            }
        }, 0);

    }

    private boolean isEqualDay(String currentDate) {
        String[] dates = currentDate.split("-");
        //TODAYYEAR,TODAYMONTH,TODAYDAY是获取到的今天的时间,判断当前显示的日期是否为其前一天
        TODAYYEAR = Integer.parseInt(dates[0]);
        TODAYMONTH = Integer.parseInt(dates[1]);
        TODAYDAY = Integer.parseInt(dates[2]);
        return (YEAR == TODAYYEAR && MONTH == TODAYMONTH && DAY == TODAYDAY - 1);
    }
}
