/*
 * Binds the header row of the monthly list: the month label with a date picker, the monthly
 * totals, a two-line chart of daily shop counts and order amounts, and three sort buttons. The
 * constructor looks up the views and styles the chart once. setData then fills the texts and the
 * chart on each bind, and shows the list column titles only when the order list is non-empty. A
 * picked month or a chosen sort is not applied here but passed back through OnDateSelectHandler
 * and OnOrderSortHandler, and the fragment answers by refetching.
 */
package com.brarolor.com.sale.fragment.achievement;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.util.ScreenUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.activity.saler.RankingActivity;
import com.brarolor.com.sale.achievement.entity.Chart;
import com.brarolor.com.sale.achievement.entity.SalesMonthAchievement;
import com.brarolor.com.sale.user.SessionManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MonthCountHeaderViewHolder extends BaseHolder implements View.OnClickListener{
    private LineChart mChart;
    /**
     * Kept as fields so setChartData can set each axis maximum from the data.
     */
    private YAxis leftAxis;
    private YAxis rightAxis;
    private FrameLayout mMoCalendarBt;
    private TextView  mMonthRank,mMonthRankOfSelfSupport,mSelfSupportOfMonth,mMonthOrderNum,mTvCurrentMonth,mMonthOrderAmount,mMonthShopNum;
    private TextView mSortByNum, mSortBySelfSupport,mSortByAllAmount;
    /**
     * One scale animation shared by the three sort buttons; only the button that shows the up
     * arrow runs it.
     */
    private Animation animation;
    private LinearLayout mListHeader;
    private Context mContext;
    private OnDateSelectHandler mOnDateSelectHandler;
    private OnOrderSortHandler mSortHandler;
    /**
     * mNowMonth is recomputed in setDataPick as the picker's upper bound; mCurrentMonth is the
     * month that is shown and preselected.
     */
    private String mNowMonth,
            mCurrentMonth;

    private int mSrotType; //1.按自营总金额，2.按订单总金额，3可根据订单数
    /**
     * Drawn below whichever sort button is active.
     */
    private Drawable mArrowUp;


    public MonthCountHeaderViewHolder(View itemView, Context context, String currentMonth, OnDateSelectHandler onDateSelectHandler, OnOrderSortHandler sortHandler) {
        super(itemView);
        this.mContext=context;
        this.mCurrentMonth = currentMonth;

        // initChartView styles mChart, so init must look it up first.
        init(itemView);
        initChartView();
        mOnDateSelectHandler = onDateSelectHandler;
        mSortHandler = sortHandler;
    }

    private void init(View view){

        mListHeader = (LinearLayout) view.findViewById(R.id.biaoti);

        mSelfSupportOfMonth = (TextView) view.findViewById(R.id.tv_monthAmount186);
        mTvCurrentMonth= (TextView) view.findViewById(R.id.tv_month);
        mMonthRank = (TextView) view.findViewById(R.id.tv_salerMonthRank);
        mMonthRankOfSelfSupport= (TextView) view.findViewById(R.id.tv_pm_zy);
        mMonthOrderAmount = (TextView) view.findViewById(R.id.tv_salerMonthOrderAmount);
        mMonthShopNum= (TextView) view.findViewById(R.id.tv_salerMonthOrderNum);

        mMonthOrderNum = (TextView) view.findViewById(R.id.tv_order_num);

        //排序的文本
        mSortByNum= (TextView) view.findViewById(R.id.bt_sortByOrderNum);
        mSortBySelfSupport= (TextView)view.findViewById(R.id.bt_sortByZy);
        mSortByAllAmount= (TextView)view.findViewById(R.id.bt_sortByAll);

        mChart = (LineChart) view.findViewById(R.id.lc_saler_monthcharts);

        mMoCalendarBt = (FrameLayout) view.findViewById(R.id.ll_calendarDay);

        // The calendar box and the month label each get their own listener that opens the picker.
        mMoCalendarBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDataPick();
            }
        });

        mTvCurrentMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDataPick();
            }
        });


        // The rank row and the three sort buttons share onClick, which dispatches by view id.
        view.findViewById(R.id.rank_layout).setOnClickListener(this);
        mSortBySelfSupport.setOnClickListener(this);
        mSortByAllAmount.setOnClickListener(this);
        mSortByNum.setOnClickListener(this);

        mArrowUp = ContextCompat.getDrawable(mContext,R.mipmap.arrow_up);

        // The initial state marks the self-supported sort, matching the fragment's default sort
        // type 1.
        mSortBySelfSupport.setCompoundDrawablesWithIntrinsicBounds(null,null,null,mArrowUp);
        mSortByAllAmount.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        mSortByNum.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);

        // Enlarges the view to 110% about its centre; fillAfter keeps the active button enlarged
        // after the animation ends.
        animation=new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
                Animation.RELATIVE_TO_SELF, (float)0.5,
                Animation.RELATIVE_TO_SELF, (float)0.5);
        animation.setDuration(300);
        animation.setFillAfter(true);
        mSortBySelfSupport.startAnimation(animation);



    }

    /***
     *  初始化图表数据设置
     */
    private void initChartView(){
        // The empty description hides the default chart description, and the no-data text is shown
        // together with the no-data message.
        mChart.setDescription("");
        mChart.setNoDataTextDescription("暂无数据");

        // enable touch gestures
        mChart.setTouchEnabled(true);

        mChart.setDragDecelerationFrictionCoef(0.9f);

        // disable scaling and dragging
        mChart.setDragEnabled(false);
        mChart.setScaleEnabled(false);
        mChart.setDrawGridBackground(false);
        mChart.setHighlightPerDragEnabled(true);

        // if disabled, scaling can be done on x- and y-axis separately
        mChart.setPinchZoom(true);

        // set an alternative background color
        mChart.setBackgroundColor(Color.WHITE);

        // The font is loaded from assets each time a header holder is built; the legend and all
        // three axes use it.
        Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "OpenSans-Regular.ttf");

        Legend l = mChart.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setTypeface(tf);
        l.setTextSize(11f);
        l.setTextColor(Color.LTGRAY);
        l.setPosition(Legend.LegendPosition.ABOVE_CHART_RIGHT);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setTypeface(tf);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.LTGRAY);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setSpaceBetweenLabels(1);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // The left axis carries the daily count line and the right axis the amount line, and
        // setChartData sets a separate maximum for each.
        leftAxis = mChart.getAxisLeft();
        leftAxis.setTypeface(tf);
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        leftAxis.setDrawGridLines(true);

        rightAxis = mChart.getAxisRight();
        rightAxis.setTypeface(tf);
        rightAxis.setTextColor(Color.RED);
        rightAxis.setDrawGridLines(false);
    }

    /***
     *  设置图表数据
     */
    private void setChartData(Chart chart){
        try {

            // Clearing first means that a null chart or a missing array leaves the chart empty
            // instead of showing the previous data.
            mChart.clear();

            if (chart!=null){
                if (chart.date!=null&&chart.shop_num!=null&&chart.buy_amount!=null){
                    // The three fields are JSON array strings parsed here; element i of each array
                    // belongs to x index i, and its label comes from date.
                    JSONArray dateLabelArray=new JSONArray(chart.date);
                    JSONArray dateArray=new JSONArray(chart.shop_num);
                    JSONArray timeArray=new JSONArray(chart.buy_amount);

                    //1.获取x轴的显示的数据
                    ArrayList<String> xVals = new ArrayList<String>();
                    for (int i = 0; i < dateLabelArray.length(); i++) {
                        xVals.add(String.valueOf(dateLabelArray.get(i)));
                    }

                    ArrayList<Entry> yVals1 = new ArrayList<Entry>();
                    //2.取出y轴的第一条数据
                    List<Double> orderNums=new ArrayList<>();
                    List<Double> orderAmount=new ArrayList<>();
                    for (int i=0;i<dateArray.length();i++){
                        // Elements go through their string form, so both JSON numbers and numeric
                        // strings parse. Entry takes the value first and the x index second, so
                        // point i sits under label i.
                        yVals1.add(new Entry(Float.valueOf(String.valueOf(dateArray.get(i))), i));
                        orderNums.add(Double.valueOf(String.valueOf(dateArray.get(i))));

                    }

                    // Hands the largest daily count plus 5 to the left axis, e.g. 12 becomes 17.
                    // Skipped for an empty shop_num array, on which Collections.max throws.
                    if (!orderNums.isEmpty()) {
                        leftAxis.setAxisMaxValue(Float.valueOf(String.valueOf(Collections.max(orderNums)))+5);
                    }

                    LineDataSet set1 = new LineDataSet(yVals1, "日订单数");

                    // Bound to the left axis, whose maximum was just set from these same counts.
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


                    //3.取出y轴的第二条数据
                    ArrayList<Entry> yVals2 = new ArrayList<Entry>();
                    for (int i=0;i<timeArray.length();i++){
                        yVals2.add(new Entry(Float.valueOf(String.valueOf(timeArray.get(i))), i));
                        orderAmount.add(Double.valueOf(String.valueOf(timeArray.get(i))));
                    }
                    // Same for amounts with a margin of 100, e.g. 850.5 becomes 950.5, and skipped
                    // for an empty buy_amount array.
                    if (!orderAmount.isEmpty()) {
                        rightAxis.setAxisMaxValue(Float.valueOf(String.valueOf(Collections.max(orderAmount)))+100);
                    }

                    LineDataSet set2 = new LineDataSet(yVals2, "日订单总金额(元)");

                    // Bound to the right axis, whose maximum was set from the amounts just above.
                    set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
                    set2.setColor(ContextCompat.getColor(mContext,R.color.text_red));
                    set2.setCircleColor(Color.WHITE);
                    set2.setCircleColorHole(ContextCompat.getColor(mContext,R.color.text_red));
                    set2.setCircleRadius(2f);
                    set2.setLineWidth(3f);
                    set2.setValueTextColor(ContextCompat.getColor(mContext,R.color.text_red));
                    set2.setValueTextColor(ContextCompat.getColor(mContext,R.color.text_red));
                    set2.setDrawCubic(true);
                    set2.setDrawValues(true);
                    set2.setDrawFilled(true);
                    set2.setFillColor(Color.parseColor("#fbd1d1"));
                    set2.setFillAlpha(100);

                    ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
                    dataSets.add(set1); // add the datasets
                    dataSets.add(set2); // add the datasets

                    // LineData pairs the labels with both sets, and its setDrawValues(false)
                    // applies to every set, so no point values are drawn despite the per-set true.
                    LineData data = new LineData(xVals, dataSets);
                    data.setDrawValues(false);
                    mChart.setData(data);
                    // Runs each time data is set, so every header bind replays the animation.
                    mChart.animateX(1000);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置数据
     * @param head 头部数据
     * @param items 店铺列表数据
     */
    @Override
    public void setData(Object head,Object items) {


        // Refreshes the month label from the holder's own copy, which the picker may have changed
        // since the last bind.
        setCurrentDate(mCurrentMonth);
        // head must be a SalesMonthAchievement for the texts and chart to update; any other value
        // leaves them as they were.
        if(head instanceof SalesMonthAchievement){

            SalesMonthAchievement data= (SalesMonthAchievement) head;
            mMonthRank.setText(data.monthRank);
            mMonthOrderNum.setText(data.monthOrderNum);
            mMonthRankOfSelfSupport.setText(data.monthR186);
            mSelfSupportOfMonth.setText(data.monthAmount186);
            mMonthOrderAmount.setText(data.monthAmount);
            mMonthShopNum.setText(data.shop_num);

            setChartData(data.statistics);
        }

        // The column titles show only for a non-empty list; an empty list or a non-list value
        // hides them.
        if(items instanceof List){
            if(((List)items).size()==0){
                mListHeader.setVisibility(View.GONE);
            }else{

                mListHeader.setVisibility(View.VISIBLE);
            }
        }else{
            mListHeader.setVisibility(View.GONE);
        }
    }


    /**
     * Opens a year-month picker that ends at the current system month and preselects the shown
     * month. Both month strings must be yyyy-MM, since each is split on '-' and parsed as two
     * integers.
     */
    public void setDataPick(){
        String[] split = mCurrentMonth.split("-");

        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        mNowMonth = dateFormat.format(date);

        String[] split1 = mNowMonth.split("-");

        // 通过日期选择器弹出选择日期
        final cn.qqtheme.framework.picker.DatePicker picker = new cn.qqtheme.framework.picker.DatePicker((AppCompatActivity) mContext, 1);
        picker.setRangeStart(2016, 1);// 将选择器的最小日期设置为2016
        picker.setRangeEnd(Integer.valueOf(split1[0]),Integer.valueOf(split1[1]));// 将选择器的最大日期设置为系统日期
        picker.setSelectedItem(Integer.valueOf(split[0]), Integer.valueOf(split[1]));// 设置初始显示
        DisplayMetrics displayMetrics = ScreenUtils.displayMetrics(mContext);
        int screenWidthPx = displayMetrics.widthPixels;
        picker.setTextColor(ContextCompat.getColor(mContext,R.color.dkgray));
        picker.setGravity(17);
        picker.setWidth(screenWidthPx-150);
        picker.setOnDatePickListener(new cn.qqtheme.framework.picker.DatePicker.OnYearMonthPickListener() {

            @Override
            public void onDatePicked(String year, String month) {
                // The holder's month is updated before the handler runs, so the next bind already
                // shows the picked month.
                mCurrentMonth = year + "-" + month;
                mOnDateSelectHandler.onDateClickSelect(mCurrentMonth);

            }
        });
        picker.show();
    }

    /**
     * 各种点击事件
     * @param v 被点击的控件
     */
    @Override
    public void onClick(View v) {
        // Each sort case calls the handler before changing the arrows and the animation, then
        // moves the arrow to the chosen button, clears it from the others and restarts the shared
        // animation on it.
        switch (v.getId()) {
            case R.id.tv_month:
                setDataPick();
                break;
            case R.id.ll_calendarDay:
                setDataPick();
                break;
            case R.id.rank_layout:
                // Opens the ranking screen only when both the holder's month and the session's
                // current date are set; it passes isMonth true and no month.
                if (mCurrentMonth!=null&& SessionManager.getInstance().getCurrentDate()!=null){
                    Intent intent =new Intent(mContext,RankingActivity.class);
                    intent.putExtra("isMonth",true);
                    mContext.startActivity(intent);
                }
                break;
            case R.id.bt_sortByZy :

                if(mSrotType !=1) {
                    mSortHandler.onSortChange(1);  //1.根据自营
                    mSortBySelfSupport.setCompoundDrawablesWithIntrinsicBounds(null, null, null, mArrowUp);
                    mSortByAllAmount.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    mSortByNum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                    // Cancelling the shared animation and clearing it from the other buttons drops
                    // their enlarged state before it starts on the chosen one.
                    animation.cancel();

                    mSortByAllAmount.setAnimation(null);
                    mSortByNum.setAnimation(null);

                    //放大
                    mSortBySelfSupport.startAnimation(animation);
                }
                break;
            case R.id.bt_sortByAll:
                if(mSrotType !=2) {
                    mSortHandler.onSortChange(2);  //2.根据订单总额

                    mSortBySelfSupport.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    mSortByAllAmount.setCompoundDrawablesWithIntrinsicBounds(null, null, null, mArrowUp);
                    mSortByNum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                    animation.cancel();

                    mSortBySelfSupport.setAnimation(null);
                    mSortByNum.setAnimation(null);

                    //放大
                    mSortByAllAmount.startAnimation(animation);
                }
                break;
            case R.id.bt_sortByOrderNum:
                if(mSrotType !=3) {
                    mSortHandler.onSortChange(3);  //3.根据订单数

                    mSortBySelfSupport.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    mSortByAllAmount.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    mSortByNum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, mArrowUp);

                    animation.cancel();
                    mSortBySelfSupport.setAnimation(null);
                    mSortByAllAmount.setAnimation(null);

                    //放大
                    mSortByNum.startAnimation(animation);
                }
                break;

        }

    }

    /**
     * Stores the month and, for a non-blank value, shows it as yyyy年MM月 by splitting on '-'; a
     * null or blank value leaves the label unchanged.
     */
    private void setCurrentDate(String date) {
        mCurrentMonth = date;

        //显示当前月份
        if (date != null && date.trim().length() > 0) {
            String[] split = date.split("-");
            mTvCurrentMonth.setText(split[0] + "年" + split[1] + "月");
        }
    }

}
