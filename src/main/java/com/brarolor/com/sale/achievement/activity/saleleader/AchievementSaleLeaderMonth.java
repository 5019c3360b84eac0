/*
 * Shows one month of a sales team's results: a two-line chart of daily ordering shops and daily
 * order totals, three summary figures, and a pull-to-refresh list of the salespeople below the
 * leader. onCreate reads the starting month from the launching Intent, builds the views, then
 * requests data for that month. Each request sends the zero-padded month string mCurretMonth with
 * the access token, and the callback copies the summary strings, redraws the chart through setData
 * and refills mSalerLeaderOrderList for the adapter. The month arrows step CURRENTYEAR and
 * CURRENTMONTH, rebuild mCurretMonth and fetch again, and the right arrow is disabled once the
 * shown month reaches today's month.
 */
package com.brarolor.com.sale.achievement.activity.saleleader;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.adapter.SalerLeaderAdapter;
import com.brarolor.com.sale.achievement.activity.saler.AchievementSalerMonth;
import com.brarolor.com.sale.achievement.entity.Chart;
import com.brarolor.com.sale.achievement.entity.SALERORDER;
import com.brarolor.com.sale.achievement.response.SaleLeaderMonthAchievementResponse;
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
 * 销售公司销售月业绩
 */

public class AchievementSaleLeaderMonth extends BaseActivity implements View.OnClickListener{
    /**
     * initView also assigns this field and the other annotated views with findViewById.
     */
    @ViewInject(viewId = R.id.lc_salerleader_monthcharts)
    private LineChart mChart;//折线图
    @ViewInject(viewId = R.id.rlv_salerleader_monthorder)
    private PullToRefreshListView mSalerRefreshListView;//下方的下级销售员列表
    @ViewInject(viewId = R.id.ll_leadersearchmonth)
    private LinearLayout  mSearchMore;//查看更多
    /**
     * These two layouts have no annotation, so initView is the only place they are assigned;
     * initClickListener and initMonth need them set first.
     */
    private LinearLayout mMonthLeftLayout,mMonthRightLayout;//切换日期布局
    @ViewInject(viewId = R.id.image_monthRight)
    private ImageView mMonthImageImg;
    private TextView mCurrentMonthText,mSaleLeaderOrderNumText,mSaleLeaderOrderAmountText,mSaleLeaderShopNumText;//总体情况的下单数，下单总额，下单店铺数
    private Intent intent;//一个意图
    private Calendar calendar; //一个日期
    /**
     * MONTHLEFT and MONTHRIGHT are the only codes setMonth acts on; any other value leaves the
     * month unchanged but still refetches.
     */
    private static int MONTHLEFT = 0;//往左
    private static int MONTHRIGHT = 1;//往右
    /**
     * CURRENTMONTH stays within 1 to 12 because setMonth wraps at both ends and moves the year
     * instead.
     */
    private int CURRENTMONTH;//当前月
    private int CURRENTYEAR;//当前年
    /**
     * TODAYYEAR and TODAYMONTH are the upper bound that isCanPress compares against to decide
     * whether the right arrow may move forward.
     */
    private int TODAYMONTH;//今天月
    private int TODAYYEAR;//今天年
    /**
     * mCurretMonth is the "year-MM" string with a two-digit month; it is sent as the "date"
     * request parameter and passed as the "monthdate" extra to both child screens.
     */
    private String mCurretMonth,mCurrentDate,mSaleLeaderOrderNumStr,
            mSaleLeaderOrderAmountStr,mSaleLeaderShopNumStr;
    private Chart mChartData;
    /**
     * Created in initSalerLeaderList, then cleared and refilled on each successful response rather
     * than replaced.
     */
    private List<SALERORDER> mSalerLeaderOrderList = null;//下级下单列表
    private ListView mSalerListView;//刷新的ListView
    private SalerLeaderAdapter mSalerLeaderListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before getAchievementData, because the request reads mCurretMonth,
        // which initMonth sets, and the callback uses the list view and the list built in
        // initSalerLeaderList.
        initView();
        getAchievementData();
        initClickListener();
        // This shared Intent is only used by the "more" branch of onClick, so creating it after
        // the first request is enough.
        intent = new Intent();
    }
    /**
     * 初始化view
     */
    private void initView() {
        // The layout has to be set before any findViewById call below, or those lookups find
        // nothing.
        setView(R.layout.activity_saleleader_achievementmonth,LAYOUT_TYPE_HEADER_PROGRESS);
        setCenterTitleAndLeftImage(R.mipmap.img_back, "销售全员每月业绩");
        mChart = (LineChart) findViewById(R.id.lc_salerleader_monthcharts);
        mSalerRefreshListView = (PullToRefreshListView) findViewById(R.id.rlv_salerleader_monthorder);
        mSearchMore = (LinearLayout) findViewById(R.id.ll_leadersearchmonth);
        mMonthLeftLayout = (LinearLayout) findViewById(R.id.ll_monthleft);
        mMonthRightLayout = (LinearLayout) findViewById(R.id.ll_monthright);
        mCurrentMonthText = (TextView) findViewById(R.id.tv_currentMonth);
        mMonthImageImg = (ImageView) findViewById(R.id.image_monthRight);

        mSaleLeaderOrderNumText = (TextView) findViewById(R.id.tv_saleLeaderOrderNum);
        mSaleLeaderOrderAmountText = (TextView) findViewById(R.id.tv_saleLeaderOrderAmount);
        mSaleLeaderShopNumText = (TextView) findViewById(R.id.tv_saleLeaderShopNum);
        // initMonth sets mCurrentMonthText and enables or disables mMonthRightLayout, so it must
        // follow the lookups above.
        initMonth();
        initMonthCharts();
        initSalerLeaderList();
    }

    /**
     * 设置监听事件
     */
    private void initClickListener() {
        mSearchMore.setOnClickListener(this);
        mMonthLeftLayout.setOnClickListener(this);//左边上个月
        mMonthRightLayout.setOnClickListener(this);//右边下个月
    }
    /**
     * Both axes are kept as fields so that setData can raise their maximum on every response; they
     * are assigned in initChartView, which runs before any data arrives.
     */
    private YAxis leftAxis;
    private YAxis rightAxis;
    /**
     * 初始化折线图布局
     */
    private void initMonthCharts() {
       //初始化折线图
        initChartView();
    }
    /**
         * 初始化折线图布局
         */
        private void initChartView(){
            // An empty description removes the chart's corner label text.
            mChart.setDescription("");
            mChart.setNoDataTextDescription("暂无数据");
            //能否触摸
            mChart.setTouchEnabled(true);
            mChart.setDragDecelerationFrictionCoef(0.9f);
            //能否拖动
            mChart.setDragEnabled(false);

            //能否缩放（如果禁止，x y轴都不能缩放，设置为true，那么x周和y周能同时缩放，如果要只放大x轴，
            //或者y轴，那么可以通过mChart.setScaleXEnabled(false)和mChart.setScaleYEnabled(true)方法进行设置
            mChart.setScaleEnabled(false);
            //是否显示表格颜色
            mChart.setDrawGridBackground(false);
            //拖动时是否高亮
            mChart.setHighlightPerDragEnabled(true);
            //双指缩放
            mChart.setPinchZoom(true);
            //设置背景颜色
            mChart.setBackgroundColor(Color.WHITE);
            //设置字体
            Typeface tf = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
            //设置图例
            Legend l = mChart.getLegend();
            //圆形
            l.setForm(Legend.LegendForm.CIRCLE );
            // The one typeface loaded from the assets folder is shared by the legend and all three
            // axes.
            l.setTypeface(tf);
            l.setTextSize(11f);
            l.setTextColor(Color.LTGRAY);
            l.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);
            //X轴设置显示位置在底部
            XAxis xAxis = mChart.getXAxis();
            xAxis.setTypeface(tf);
            xAxis.setTextSize(12f);
            xAxis.setTextColor(Color.LTGRAY);
            //设置竖线
            xAxis.setDrawGridLines(false);
            xAxis.setDrawAxisLine(false);
            // A spacing of one label lets the X axis skip labels when the dates would otherwise
            // overlap.
            xAxis.setSpaceBetweenLabels(1);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            //设置Y轴显示
            leftAxis = mChart.getAxisLeft();
            leftAxis.setTypeface(tf);
            leftAxis.setTextColor(ColorTemplate.getHoloBlue());
            leftAxis.setDrawGridLines(true);
            rightAxis = mChart.getAxisRight();
            rightAxis.setTypeface(tf);
            rightAxis.setTextColor(Color.RED);
            rightAxis.setDrawGridLines(false);
            }

    /**
     * 设置表格数据
     */
    private void setTableData(){
        // Each figure is only written when the response supplied it, so a missing value keeps
        // whatever the view showed before.
        if (mSaleLeaderOrderNumStr != null){
            mSaleLeaderOrderNumText.setText(mSaleLeaderOrderNumStr);
        }
        if (mSaleLeaderOrderAmountStr != null){
            mSaleLeaderOrderAmountText.setText(mSaleLeaderOrderAmountStr);
        }
        if (mSaleLeaderShopNumStr != null){
            mSaleLeaderShopNumText.setText(mSaleLeaderShopNumStr);
        }
    }
    /**
     * 初始化销售员列表数据
     */
    private void initSalerLeaderList() {
        // This list is given to the adapter below and later refilled in place by the request
        // callback.
        mSalerLeaderOrderList = new ArrayList<SALERORDER>();
        //设置成下拉刷新
        mSalerRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
      //获取真实列表
        mSalerListView = mSalerRefreshListView.getRefreshableView();
        mSalerLeaderListAdapter = new SalerLeaderAdapter(AchievementSaleLeaderMonth.this, mSalerLeaderOrderList);
        mSalerListView.setAdapter(mSalerLeaderListAdapter);
        mSalerLeaderListAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter to tag each clickable row view with its
                // SALERORDER; the salesperson's sale_id and the shown month open that person's
                // monthly screen.
                SALERORDER saler = (SALERORDER) v.getTag();
                Intent intent = new Intent(AchievementSaleLeaderMonth.this,AchievementSalerMonth.class);
                intent.putExtra("monthdate",mCurretMonth);
                intent.putExtra("saler_id",saler.sale_id);
                startActivity(intent);
            }
        });
        mSalerRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull reloads the month currently shown, not the month the screen opened with.
                getAchievementData();
            }
        });
    }

    /**
     * 设置折线图数据
     */
    private void setData(Chart chart) {

        // Only JSONException from building or reading the arrays is caught; other exceptions
        // raised below propagate to the caller.
        try {
            //清空轴之前的数据，防止添加多个集合
            mChart.clear();

            // If the chart object or any of its three series is null, the chart stays cleared and
            // shows its no-data text.
            if (chart != null){
                if (chart.date != null && chart.shop_num != null && chart.buy_amount != null){
                    JSONArray dateArray = new JSONArray(chart.date);
                    JSONArray shopNumArray = new JSONArray(chart.shop_num);//日下单店铺数
                    JSONArray buyAmountArray = new JSONArray(chart.buy_amount);//日订单总金额

                    //设置X轴日期的数据
                    ArrayList<String> xValues = new ArrayList<String>();
                    // Each date element becomes an X label through String.valueOf, so label i
                    // lines up with entry index i in both series.
                    for (int i = 0; i < dateArray.length(); i++) {
                        xValues.add(String.valueOf(dateArray.get(i)));
                    }
                    // y轴的数据 日下单店铺数
                    ArrayList<Entry> yValues1 = new ArrayList<Entry>();
                    List<Double> leftValues = new ArrayList<Double>();
                    List<Double> rightValues = new ArrayList<Double>();
                    for (int i = 0; i < shopNumArray.length(); i++) {
                        // Each value goes through a string and back, so an element 3 becomes "3"
                        // and then 3.0f; a non-numeric element raises NumberFormatException, which
                        // the catch below does not handle.
                        yValues1.add(new Entry(Float.valueOf(String.valueOf(shopNumArray.get(i))),i));
                        leftValues.add(Double.valueOf(String.valueOf(shopNumArray.get(i))));
                    }
                    // The left axis top is the largest shop count plus 5, so a maximum of 12 gives
                    // 17; with no values the previous maximum stays.
                    if (!leftValues.isEmpty()) {
                        leftAxis.setAxisMaxValue(Float.valueOf(String.valueOf(Collections.max(leftValues))) + 5);
                    }
                    // y轴的数据 日订单总金额
                    ArrayList<Entry> yValues2 = new ArrayList<Entry>();
                    for (int i = 0; i < buyAmountArray.length(); i++) {
                        yValues2.add(new Entry(Float.valueOf(String.valueOf(buyAmountArray.get(i))),i));
                        rightValues.add(Double.valueOf(String.valueOf(buyAmountArray.get(i))));
                    }
                    if (!rightValues.isEmpty()) {
                        // The right axis top is the largest daily amount plus 100, so 2350.5 gives
                        // 2450.5, which leaves room above the red line's highest point.
                        rightAxis.setAxisMaxValue(Float.valueOf(String.valueOf(Collections.max(rightValues))) + 100);
                    }
                    //y轴数据集
                    LineDataSet set1 = new LineDataSet(yValues1, "日下单店铺数");
                    set1.setAxisDependency(YAxis.AxisDependency.LEFT);
                    set1.setColor(ColorTemplate.getHoloBlue());
                    set1.setCircleColor(Color.WHITE);
                    set1.setCircleColorHole(ColorTemplate.getHoloBlue()); //圆心颜色
                    set1.setCircleRadius(2f);
                    //线的粗细
                    set1.setLineWidth(3f);
                    //曲线是否填充
                    set1.setDrawCubic(true);
                    set1.setValueTextColor(ColorTemplate.getHoloBlue());
                    set1.setValueTextColor(ColorTemplate.getHoloBlue());
                    //是否画数字在折线
                    set1.setDrawValues(true);
                    //是否填充
                    set1.setDrawFilled(true);
                    set1.setFillAlpha(100);
                    set1.setFillColor(Color.parseColor("#d7e8fa"));
                   //y轴数据集
                    LineDataSet set2 = new LineDataSet(yValues2, "日订单总金额(元)");
                    set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
                    set2.setColor(getResources().getColor(R.color.text_red));
                    set2.setCircleColor(Color.WHITE);
                    set2.setCircleColorHole(getResources().getColor(R.color.text_red)); //圆心颜色
                    set2.setCircleRadius(2f);
                    //线的粗细
                    set2.setLineWidth(3f);
                    set2.setValueTextColor(getResources().getColor(R.color.text_red));
                    set2.setValueTextColor(getResources().getColor(R.color.text_red));
                    //曲线是否填充
                    set2.setDrawCubic(true);
                    //是否画数字在折线
                    set2.setDrawValues(true);
                    //是否填充
                    set2.setDrawFilled(true);
                    set2.setFillColor(Color.parseColor("#fbd1d1"));
                    set2.setFillAlpha(100);

                    // The shop series is added first and the amount series second, and the legend
                    // lists them in that order.
                    ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
                    dataSets.add(set1);
                    dataSets.add(set2);

                    //构建一个LineData  用做最终的图表数据源
                    LineData data = new LineData(xValues,dataSets);
                    // Setting this on the LineData applies it to every data set, so no point
                    // values are drawn despite the per-set setDrawValues(true) calls above.
                    data.setDrawValues(false);
                    //为图表设置数据
                    mChart.setData(data);
                    //设置动画
                    mChart.animateX(1000);

                }
            }
        } catch (JSONException e) {
            // On a parse failure the chart has already been cleared, so it is left empty.
            e.printStackTrace();
        }
       }

    @Override
    public void onClick(View v) {
        // Each click is handled by view id, and every click is also passed to BaseActivity.onClick
        // after the switch.
        switch (v.getId()) {
            //监听切换日期的箭头
            case R.id.ll_monthleft://前一个月
              setMonth(MONTHLEFT);
                break;
            case R.id.ll_monthright://后一个月
                setMonth(MONTHRIGHT);
                break;
            case R.id.ll_leadersearchmonth://查看更多
                // The shared Intent is reused on each click; putExtra overwrites the previous
                // "from" and "monthdate" values, so the month sent is always the one currently
                // shown.
                this.intent.setClass(this,AchievementAllSalerActivity.class);
                this.intent.putExtra("from","AchievementSaleLeaderMonth");
                this.intent.putExtra("monthdate",mCurretMonth);
                startActivity(this.intent);
                break;
            default:
                break;
        }
        super.onClick(v);
        }

    /**
     * 初始化日期
     */
    private void initMonth() {
        //首先获取从前一个activity传递过来的月份信息
        mCurrentDate = getIntent().getStringExtra("monthdate");
        // The extra must contain at least a year and a month separated by dashes; a missing extra
        // or a non-numeric part makes the parse throw during onCreate.
        String[] currentDateStr = mCurrentDate.split("-");
        CURRENTYEAR = Integer.parseInt(currentDateStr[0]);
        CURRENTMONTH = Integer.parseInt(currentDateStr[1]);
        // Months below 10 get a leading zero, so month 3 in year Y becomes "Y-03" and month 11
        // becomes "Y-11".
        if(CURRENTMONTH < 10){
            mCurretMonth = CURRENTYEAR + "-0" + CURRENTMONTH;
        }else{
            mCurretMonth = CURRENTYEAR + "-" + CURRENTMONTH;
        }

        mCurrentMonthText.setText(mCurretMonth);
        // Today's year and month come from the session's date when it has one, otherwise from the
        // device clock.
        if (SessionManager.getInstance().getCurrentDate() != null) {
            String currentDate = SessionManager.getInstance().getCurrentDate();
            String todayDateStr[] = currentDate.split("-");
            TODAYYEAR = Integer.parseInt(todayDateStr[0]);
            TODAYMONTH = Integer.parseInt(todayDateStr[1]);
        } else {
            calendar = Calendar.getInstance();
            TODAYYEAR= calendar.get(Calendar.YEAR);
            //这里+1,跟普通的月计算有差异
            TODAYMONTH = calendar.get(Calendar.MONTH) + 1;
        }

        // 如果没有到当前月份，显示下个月按键为可点击，否则为不可点击
        if (isCanPress(CURRENTYEAR, CURRENTMONTH)) {
            // The right arrow is only usable while the shown month is earlier than today's month;
            // otherwise its icon switches to the disabled image.
            mMonthRightLayout.setEnabled(true);
            mMonthImageImg.setImageDrawable(getResources().getDrawable(R.mipmap.achievement_month_right_ico));
        } else {
            mMonthRightLayout.setEnabled(false);
            mMonthImageImg.setImageDrawable(getResources().getDrawable(R.mipmap.achievement_month_right_ico_n));
        }
    }

    /**
     * 计算月份
     * @param monthType 0是上个月 1是下个月
     */
    private void setMonth(int monthType) {
        // Going left from month 1 moves to month 12 of the previous year, and going right from
        // month 12 moves to month 1 of the next year.
        if (monthType == MONTHLEFT) {
            // 切换为上一个月
            if (CURRENTMONTH == 1) {
                CURRENTYEAR -= 1;
                CURRENTMONTH = 12;
            } else {
                CURRENTMONTH -= 1;
            }
        } else if (monthType == MONTHRIGHT) {
            // 切换为下一个月
            if (CURRENTMONTH == 12) {
                CURRENTYEAR += 1;
                CURRENTMONTH = 1;
            } else {
                CURRENTMONTH += 1;
            }
        }
        // The same zero-padding rule as initMonth keeps the request string in one format.
        if (CURRENTMONTH < 10) {
            mCurretMonth = CURRENTYEAR + "-0" + CURRENTMONTH;
        } else {
            mCurretMonth = CURRENTYEAR + "-" + CURRENTMONTH;
        }
        mCurrentMonthText.setText(mCurretMonth);
        // The new month is fetched before the arrow state is updated; both use the already-changed
        // CURRENTYEAR and CURRENTMONTH.
        getAchievementData();
        // 设置是否可点击
        if (isCanPress(CURRENTYEAR, CURRENTMONTH)) {
            mMonthRightLayout.setEnabled(true);
            mMonthImageImg.setImageDrawable(getResources().getDrawable(R.mipmap.achievement_month_right_ico));
        } else {
            mMonthRightLayout.setEnabled(false);
            mMonthImageImg.setImageDrawable(getResources().getDrawable(R.mipmap.achievement_month_right_ico_n));
        }
    }

    /**
     * 当选择的月份不早于今天所在月份时按钮不可响应
     * @param currentYear 当前年
     * @param currentMonth 当前月
     * @return 判断不能超过今天的年月
     */
    private boolean isCanPress(int currentYear, int currentMonth) {
        // Returns true only for a year before today's, or for today's year with an earlier month;
        // with today's month 5 in year Y, (Y, 4) and (Y-1, 12) give true while (Y, 5) and (Y+1, 1)
        // give false.
        if (currentYear <= TODAYYEAR) {
            if (currentYear == TODAYYEAR) {
                if (currentMonth < TODAYMONTH) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return  true;
            }
        } else {
            return false;
        }
    }

    /**
     * 判断查询时间与当前时间是否相同
     * @param dateStr 当前年月
     * @return 返回是否相等
     */
    private boolean isEqualMonth(String dateStr) {
        // Parsing into TODAYYEAR and TODAYMONTH replaces the stored today month, which isCanPress
        // then uses as its bound.
        String todayDateStr[] = dateStr.split("-");
        TODAYYEAR = Integer.parseInt(todayDateStr[0]);
        TODAYMONTH = Integer.parseInt(todayDateStr[1]);
        return CURRENTYEAR == TODAYYEAR && CURRENTMONTH == TODAYMONTH;
       }
    /**
     * 获取服务器数据
     */
    private void getAchievementData() {
        // 从服务器获取当前月数据
        HashMap<String, String> paramMap = new HashMap<String, String>();
        // The server is asked for the month in mCurretMonth, so each arrow or pull fetch follows
        // the month shown in mCurrentMonthText.
        paramMap.put("date", mCurretMonth);
        paramMap.put("access_token", SessionManager.getInstance().getAccessToken());
        // 将参数放到请求中
        setProgressType(PROGRESS_LOADING);
        BaseResponse response = new SaleLeaderMonthAchievementResponse();
        downLoadData(paramMap, response, HttpConstans.s_achievement_areaMonth, new ResponseCallback() {
            @Override
            public void onResult(BaseResponse response) {
                setProgressType(PROGRESS_GONE);
                // 停止刷新
                mSalerRefreshListView.onRefreshComplete();
                mSalerRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                // A null response only hides the progress and stops refreshing, so the previous
                // chart, figures and list stay on screen.
                if (response != null){
                    // 实现更新逻辑
                    if (response.errno == 0){
                        //将数据设置到界面上
                        SaleLeaderMonthAchievementResponse mResponse = (SaleLeaderMonthAchievementResponse) response;
                        //保存返回的数据
                        mSaleLeaderOrderAmountStr = mResponse.data.orderAmount;
                        mSaleLeaderOrderNumStr = mResponse.data.orderNum;
                        mSaleLeaderShopNumStr = mResponse.data.shopNum;
                        mChartData = mResponse.data.statistics;
                        // The chart is redrawn from the response's statistics; setData clears the
                        // old lines first, so each month's data does not stack on the last.
                        setData(mResponse.data.statistics);
                        // Clearing before addAll replaces the previous month's salespeople instead
                        // of appending; a null monthAllSaleOrder would make addAll throw.
                        mSalerLeaderOrderList.clear();
                        mSalerLeaderOrderList.addAll(mResponse.data.monthAllSaleOrder);
                        // The summary views are updated only after all three strings have been
                        // stored above.
                        setTableData();
                        mSalerLeaderListAdapter.setSalers(mSalerLeaderOrderList);
                    } else {
                        // A non-zero errno shows the server's message and leaves the earlier data
                        // displayed.
                        ToastManager.show(response.errmsg);
                    }
                }
            }
        }, 0);
    }
}
