/*
 * Shows one salesperson's results for a single month: rank, online sales total, order count, a
 * two-line daily chart and a paged list of shops with orders. The month comes from the "monthdate"
 * extra and is then moved one month at a time by the arrow buttons. Each load, month change or
 * pull gesture calls getMonthAchievementData, which fetches the summary and chart, then calls
 * getSalerMonthOrderList for the shop list. Both read the shared mCurretMonth, mSalerId and
 * mCurrentOffset. The list callback hands its result to mHandler, which pushes mOrderShopList into
 * the adapter.
 */
package com.brarolor.com.sale.achievement.activity.saler;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.adapter.SalerMonthOrderAdapter;
import com.brarolor.com.sale.achievement.activity.ShopMonthOrderActivity;
import com.brarolor.com.sale.achievement.entity.Chart;
import com.brarolor.com.sale.achievement.entity.ShopOrder;
import com.brarolor.com.sale.achievement.response.SalesMonthAchievementResponse;
import com.brarolor.com.sale.achievement.response.SalesMonthOrderListResponse;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.ToastManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 我的----每月业绩模块中每月业绩展示界面
 *
 */
public class AchievementSalerMonth extends BaseActivity implements View.OnClickListener{
    @ViewInject(viewId = R.id.rlv_saler_monthorder)
    private PullToRefreshListView mOrderShopRefreshListView;
    @ViewInject(viewId = R.id.ll_monthleft)
    private LinearLayout mMonthLeftLayout;//上个月左箭头
    @ViewInject(viewId = R.id.ll_monthright)
    private LinearLayout mMonthRightLayout;//下个月右箭头
    @ViewInject(viewId=R.id.image_monthRight)
    private ImageView mMonthImageImg;//下个月图标
    @ViewInject(viewId = R.id.tv_month)
    private TextView mCurrentMonthText;//当前月份显示文本
    /**
     * Year and month being displayed; they change only through initMonth and setMonth.
     */
    private int CURRENTYEAR;
    private int CURRENTMONTH;
    /**
     * Today's year and month, used as the upper bound for the right arrow. They are set in
     * initMonth and overwritten by every isEqualDay call.
     */
    private int TODAYYEAR;
    private int TODAYMONTH;
    /**
     * Displayed month as "yyyy-MM". It is sent as the request date and passed to the shop detail
     * screen.
     */
    private String mCurretMonth;
    private String mCurrentDate;
    private static  int MONTHLEFT=0;//上个月
    private static  int MONTHRIGHT=1;//下个月
    private static  int REFRESHDATE=3;
    @ViewInject(viewId = R.id.tv_salerMonthRank)
    private TextView mMonthRankText;//每月排名
    @ViewInject(viewId = R.id.tv_salerMonthOrderAmount)
    private TextView mMonthOrderAmountText;//每月线上销售合计
    @ViewInject(viewId = R.id.tv_salerMonthOrderNum)
    private TextView mMonthOrderNumText;//每月线上订单数合计
    private String mMonthRankStr;
    private String mMonthOrderAmountStr;
    private String mMonthOrderNumStr;
    private SalerMonthOrderAdapter mOrderAdapter;
    private List<ShopOrder> mOrderShopList;
    private ListView mOrderShopListView;
    /**
     * Number of list rows already loaded, sent as the paging offset. It is reset to 0 before any
     * request that should replace the list rather than extend it.
     */
    private int mCurrentOffset=0;
    // Sequence number of the latest order list request; only its response is applied.
    private int mOrderRequestSeq=0;
    @ViewInject(viewId = R.id.lc_saler_monthcharts)
    private LineChart mChart;
    private Calendar calendar;
    private  YAxis leftAxis;
    private  YAxis rightAxis;
    //营销经理
    private String mSalerId;
    private static  int REFRESHSALERDATA=4;
    private   Handler mHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // This is read after initView has run, so nothing inside initView may rely on mSalerId.
        mSalerId=getIntent().getStringExtra("saler_id");
        getMonthAchievementData();
        initOnClickListener();
         // Puts the adapter update in a message; the order list callback sends REFRESHSALERDATA
         // after it changes mOrderShopList.
         mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
               if(msg.what==REFRESHSALERDATA){
                   mOrderAdapter.setOrders(mOrderShopList);
               }
            }
        };
    }

    private void initView(){
        setView(R.layout.activity_saler_achievementmonth, LAYOUT_TYPE_HEADER_PROGRESS);
        setCenterTitleAndLeftImage(R.mipmap.img_back, "每月业绩");
        // initMonth must run before the first request because it sets mCurretMonth and the right
        // arrow state.
        initMonth();
        //初始化图形界面
        initMonthCharts();
        //初始化订单列表
        initMonthOrderListView();
    }

    /**
     * set点击事件
     *
     */
    private void initOnClickListener() {
        mMonthLeftLayout.setOnClickListener(this);
        mMonthRightLayout.setOnClickListener(this);
    }

    /**
     * 初始化月统计图信息
     */
    private void initMonthCharts() {
        initChartView();
    }
    private void initChartView(){
        mChart.setDescription("");
        mChart.setNoDataTextDescription("暂无数据");
        // 设置表格上的触摸
        mChart.setTouchEnabled(true);
        // regulate the interaction with touch
        mChart.setDragDecelerationFrictionCoef(0.9f);
        // Dragging and scaling are turned off, so the chart always shows every day at once.
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setDrawGridBackground(false);
        mChart.setHighlightPerDragEnabled(true);
        // 设置是否可以X，Y两轴上同时缩放
        mChart.setPinchZoom(true);
        // 设置绘图背景颜色
        mChart.setBackgroundColor(Color.WHITE);

        // get the legend
        Typeface tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        Legend l = mChart.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setTypeface(tf);
        l.setTextSize(11f);
        l.setTextColor(Color.LTGRAY);
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);

        //XAxis代表x轴的图表，保存x轴的一些属性
        XAxis xAxis = mChart.getXAxis();
        xAxis.setTypeface(tf);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.LTGRAY);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setSpaceBetweenLabels(1);
        //设置x轴显示的位置：底部
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // 获取左侧图形的Y轴
        leftAxis = mChart.getAxisLeft();
        leftAxis.setTypeface(tf);
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        leftAxis.setDrawGridLines(true);

        // 获取右侧图形的Y轴
        rightAxis = mChart.getAxisRight();
        rightAxis.setTypeface(tf);
        rightAxis.setTextColor(Color.RED);
        rightAxis.setDrawGridLines(false);
    }

    /**
     * 初始化每月订单店铺列表
     */
    private void initMonthOrderListView() {
        mOrderShopList = new ArrayList<ShopOrder>();
        // BOTH allows pull-down reloads and pull-up paging; the order list callback narrows this
        // when no further page is expected.
        mOrderShopRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mOrderShopRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads from the first row, so the callback clears the list instead of
                // appending.
                mCurrentOffset = 0;
                getMonthAchievementData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps the current offset, so the next page is appended to the rows
                // already shown.
                getMonthAchievementData();
            }
        });
        mOrderShopListView = mOrderShopRefreshListView.getRefreshableView();
        mOrderAdapter = new SalerMonthOrderAdapter(this, mOrderShopList);
        mOrderShopListView.setAdapter(mOrderAdapter);
        mOrderShopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(AchievementSalerMonth.this, ShopMonthOrderActivity.class);
                // The click position is one greater than the list index, so row position 1 opens
                // mOrderShopList.get(0).
                intent.putExtra("shop_id",mOrderShopList.get(position-1).shop_id);
                intent.putExtra("saler_id",mSalerId==null?SessionManager.getInstance().getUserId():mSalerId);
                intent.putExtra("date",mCurretMonth );
                startActivity(intent);
            }
        });
    }


    /**
     * 表格赋值
     */
    private void setTableData() {
        mMonthRankText.setText(mMonthRankStr);
        mMonthOrderAmountText.setText(mMonthOrderAmountStr);
        mMonthOrderNumText.setText(mMonthOrderNumStr);
    }


    /**
     * 折线图数据赋值
     */
    private void setData(Chart data) {
        // Clearing happens first, so if data is null, a field is null or the JSON fails to parse,
        // the chart is left empty.
        try {
            mChart.clear();
            if (data != null && data.date != null && data.shop_num != null && data.buy_amount != null) {
                // Each field is a JSON array string parsed in parallel: date gives x labels,
                // shop_num gives the left-axis line and buy_amount gives the right-axis line.
                // Values are matched to labels by array index i.
                JSONArray xVall = new JSONArray(data.date);
                JSONArray ySale_Number = new JSONArray(data.shop_num);
                JSONArray ySale_Price = new JSONArray(data.buy_amount);

                ArrayList<String> xVals = new ArrayList<String>();
                for (int i = 0; i < xVall.length(); i++) {
                    xVals.add(String.valueOf(xVall.get(i)));
                }

                ArrayList<Entry> yVals1 = new ArrayList<Entry>();
                List<Double> allNumber = new ArrayList<>();
                List<Double> allPrice = new ArrayList<>();
                //y1轴浮点值
                for (int i = 0; i < ySale_Number.length(); i++) {
                    yVals1.add(new Entry(Float.valueOf(String.valueOf(ySale_Number.get(i))), i));
                    allNumber.add(Double.valueOf(String.valueOf(ySale_Number.get(i))));
                }

                // Leaves 5 units above the highest count, e.g. max 12 gives 17. Skipped when there
                // is no value, because Collections.max throws on an empty list.
                if (!allNumber.isEmpty()) {
                    leftAxis.setAxisMaxValue(Float.valueOf(String.valueOf(Collections.max(allNumber))) + 5);
                }
                LineDataSet set1 = new LineDataSet(yVals1, "日订单数");
                set1.setAxisDependency(YAxis.AxisDependency.LEFT);
                set1.setColor(ColorTemplate.getHoloBlue());
                set1.setCircleColor(Color.WHITE);
                set1.setCircleColorHole(ColorTemplate.getHoloBlue());
                set1.setCircleRadius(2f);
                set1.setLineWidth(3f);
                set1.setDrawCubic(true);
                set1.setValueTextColor(ColorTemplate.getHoloBlue());
                set1.setValueTextColor(ColorTemplate.getHoloBlue());
                set1.setDrawValues(true);
                set1.setDrawFilled(true);
                set1.setFillAlpha(100);
                set1.setFillColor(Color.parseColor("#d7e8fa"));

                ArrayList<Entry> yVals2 = new ArrayList<Entry>();
                //y2轴浮点值
                for (int i = 0; i < ySale_Price.length(); i++) {
                    yVals2.add(new Entry(Float.valueOf(String.valueOf(ySale_Price.get(i))), i));
                    allPrice.add(Double.valueOf(String.valueOf(ySale_Price.get(i))));
                }
                // Leaves 100 units above the highest amount, e.g. a peak of 850 gives a right-axis
                // max of 950. It is skipped on an empty list for the same reason as the left axis.
                if (!allPrice.isEmpty()) {
                    rightAxis.setAxisMaxValue(Float.valueOf(String.valueOf(Collections.max(allPrice))) + 100);
                }
                LineDataSet set2 = new LineDataSet(yVals2, "日订单总金额(元)");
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
                dataSets.add(set1); // add the datasets
                dataSets.add(set2);
                LineData lineData = new LineData(xVals, dataSets);
                // This setting applies to every data set, so the numbers on the points stay hidden
                // despite setDrawValues(true) on each set.
                lineData.setDrawValues(false);
                // set data
                mChart.setData(lineData);
                mChart.animateX(1000);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setChartData() {
    }

    private void setMonthOrderNumData() {
    }

    private void setMonthOrderMoneyData() {
    }

    private void setMonthShopOrderListData() {
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_monthleft:
                // Resetting the offset makes the new month's list replace the old one rather than
                // append to it.
                mCurrentOffset = 0;
                setMonth(MONTHLEFT);
                break;
            case R.id.ll_monthright:
                mCurrentOffset = 0;
                setMonth(MONTHRIGHT);
                break;
        }
    }

    private void initMonth() {
        mCurrentDate = getIntent().getStringExtra("monthdate");
        // Expects the extra as year-month-…, split on "-". Only the first two parts are read, so a
        // missing extra or part makes this throw.
        final String[] current = mCurrentDate.split("-");
        CURRENTYEAR = Integer.parseInt(current[0]);
        CURRENTMONTH = Integer.parseInt(current[1]);
        // Pads the month to two digits, e.g. year Y with month 3 becomes "Y-03".
        if (CURRENTMONTH < 10) {
            mCurretMonth = CURRENTYEAR + "-0" + CURRENTMONTH;
        } else {
            mCurretMonth = CURRENTYEAR + "-" + CURRENTMONTH;
        }
        mCurrentMonthText.setText(mCurretMonth);
        //获得当前的日期
        if (SessionManager.getInstance().getCurrentDate() != null) {
            String[] mTodayDate = SessionManager.getInstance().getCurrentDate().split("-");
            TODAYYEAR = Integer.parseInt(mTodayDate[0]);
            TODAYMONTH = Integer.parseInt(mTodayDate[1]);
        } else {
            calendar = Calendar.getInstance();
            TODAYYEAR = calendar.get(Calendar.YEAR);
            TODAYMONTH = calendar.get(Calendar.MONTH) + 1;
        }
        // The right arrow is enabled only when the shown month is earlier than today's month;
        // otherwise it is disabled and greyed.
        if (isCanPress(CURRENTYEAR, CURRENTMONTH)) {
            mMonthRightLayout.setEnabled(true);
            mMonthImageImg.setImageDrawable(getResources().getDrawable(R.mipmap.achievement_month_right_ico));
        } else {
            mMonthRightLayout.setEnabled(false);
            mMonthImageImg.setImageDrawable(getResources().getDrawable(R.mipmap.achievement_month_right_ico_n));
        }
    }

    /**
     * 设置当前的月份增加或减少
     * lr 为MONTHLEFT时减1，为MONTHRIGHT时加1
     */
    private void setMonth(int lr) {
        if (lr == MONTHLEFT) {
            // Wraps across the year boundary: going left from month 1 gives month 12 of the
            // previous year, and going right from 12 gives month 1 of the next year.
            if (CURRENTMONTH == 1) {
                CURRENTYEAR--;
                CURRENTMONTH = 12;
            } else {
                CURRENTMONTH--;
            }
        } else if (lr == MONTHRIGHT) {
            if (CURRENTMONTH == 12) {
                CURRENTYEAR++;
                CURRENTMONTH = 1;
            } else {
                CURRENTMONTH++;
            }
        }
        if (CURRENTMONTH < 10) {
            mCurretMonth = CURRENTYEAR + "-0" + CURRENTMONTH;
        } else {
            mCurretMonth = CURRENTYEAR + "-" + CURRENTMONTH;
        }
        mCurrentMonthText.setText(mCurretMonth);
        // The data is reloaded for the new month before the right arrow state is recalculated.
        getMonthAchievementData();
        if (isCanPress(CURRENTYEAR, CURRENTMONTH)) {
            mMonthRightLayout.setEnabled(true);
            mMonthImageImg.setImageDrawable(getResources().getDrawable(R.mipmap.achievement_month_right_ico));
        } else {
            mMonthRightLayout.setEnabled(false);
            mMonthImageImg.setImageDrawable(getResources().getDrawable(R.mipmap.achievement_month_right_ico_n));
        }
    }

    private void refreshDate() {
        setMonthShopOrderListData();
    }

    /**
     * 判定右边的+1箭头
     */
    private boolean isCanPress(int CURRENTYEAR, int CURRENTMONTH) {
        if (CURRENTYEAR > TODAYYEAR) {
            return false;
        } else if (CURRENTYEAR == TODAYYEAR) {
            if (CURRENTMONTH >= TODAYMONTH) {
                return false;
            }
        }
        return true;
    }

    /**
     * 获得月度业绩总数据
     */
    private void getMonthAchievementData() {
        HashMap<String, String> params = new HashMap<String, String>();
        // When the shown month equals the session's current month, the summary request sends an
        // empty date instead of mCurretMonth. isEqualDay also overwrites TODAYYEAR and TODAYMONTH
        // from the session date here.
        if (SessionManager.getInstance().getCurrentDate() != null && isEqualDay(SessionManager.getInstance().getCurrentDate().trim())) {
            params.put("date", "");
        } else {
            params.put("date", mCurretMonth);
        }
        params.put("access_token", SessionManager.getInstance().getAccessToken());
        if (mSalerId == null) {
            params.put("sale_id", SessionManager.getInstance().getUserId());
        } else {
            params.put("sale_id", mSalerId);
        }
        setProgressType(PROGRESS_LOADING);
        downLoadData(params, new SalesMonthAchievementResponse(), HttpConstans.s_achievement_month, new ResponseCallback() {
            @Override
            public void onResult(BaseResponse result) {
                setProgressType(PROGRESS_GONE);
                if(result!=null){
                    if(result.errno==0){
                        SalesMonthAchievementResponse response = (SalesMonthAchievementResponse) result;
                        mMonthRankStr = response.data.monthRank;
                        mMonthOrderAmountStr = response.data.monthAmount;
                        mMonthOrderNumStr = response.data.monthOrderNum;
                        setData(response.data.statistics);
                        setTableData();
                    }else{
                        ToastManager.show(result.errmsg);
                    }
                }
            }
        }, 0);
        // The list request is sent right after the summary request, without waiting for it, so
        // every summary refresh also refreshes or pages the list.
        getSalerMonthOrderList();
    }

    /**
     * 获取每月店铺订单列表
     */
    private void getSalerMonthOrderList() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("date", mCurretMonth);
        // The page size is 10, and the callback compares the returned num against the same value.
        params.put("limit", "10");
        params.put("offset", String.valueOf(mCurrentOffset));
        // Each request takes a new sequence number; a callback whose number is no longer the
        // latest returns after hiding the progress. This keeps a slow reply for an earlier month
        // or page from changing the list.
        final int requestSeq = ++mOrderRequestSeq;
        params.put("access_token", SessionManager.getInstance().getAccessToken());
        if (mSalerId == null) {
            params.put("sale_id", SessionManager.getInstance().getUserId());
        } else {
            params.put("sale_id", mSalerId);
        }
        setProgressType(PROGRESS_LOADING);
        downLoadData(params, new SalesMonthOrderListResponse(), HttpConstans.s_achievement_monthOrderList, new ResponseCallback() {
            @Override
            public void onResult(BaseResponse result) {
                setProgressType(PROGRESS_GONE);
                if (requestSeq != mOrderRequestSeq) {
                    return;
                }
                mOrderShopRefreshListView.onRefreshComplete();
                if (result != null) {
                    if(result.errno==0){
                        SalesMonthOrderListResponse response = (SalesMonthOrderListResponse) result;
                        if (mCurrentOffset == 0) {
                            mOrderShopList.clear();
                            mOrderShopList.addAll(response.data.orderList);
                        } else {
                            // Appends at the end, e.g. 10 shown rows plus 10 received gives 20,
                            // and the offset moves from 10 to 20.
                            mOrderShopList.addAll(mOrderShopList.size(), response.data.orderList);
                        }
                        mCurrentOffset += response.data.orderList.size();
                        // A full page of 10 keeps pull-up paging on. Any other count leaves only
                        // pull-down, so no further page is requested.
                        if (response.data.num == 10) {
                            mOrderShopRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mOrderShopRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        Message msg = new Message();
                        msg.what=REFRESHSALERDATA;
                        mHandler.sendMessage(msg);
                    }else{
                        ToastManager.show(result.errmsg);
                    }
                }

            }
        }, 0);
    }

    /**
     * Parses the "year-month" part of the given date into TODAYYEAR and TODAYMONTH. It returns
     * true when it matches the displayed year and month.
     */
    private boolean isEqualDay(String CurrentDate) {
        String[] mTodayDate = CurrentDate.split("-");
        TODAYYEAR = Integer.parseInt(mTodayDate[0]);
        TODAYMONTH = Integer.parseInt(mTodayDate[1]);
        if (CURRENTYEAR == TODAYYEAR && CURRENTMONTH == TODAYMONTH) {
            return true;
        }
        return false;
    }

}
