/*
 * Shows a searchable ranking of salespeople's achievement figures for either one day or one month,
 * and opens a per-salesperson detail screen when a row is tapped. The "current_view" extra chooses
 * between the two. onCreate builds the views, reads the launch extras, sets up the month header,
 * wires the clicks and then makes the first request. After that, every search, month change or
 * pull-down calls getSearchAchievementData again. That method picks the day or month endpoint from
 * currentShow, and its callback either replaces or extends the list shared with the adapter,
 * depending on mCurrentOffse. In month mode the right arrow stays enabled only while the shown
 * month is before today's.
 */
package com.brarolor.com.sale.achievement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.adapter.SalerLeaderAdapter;
import com.brarolor.com.sale.achievement.activity.saler.AchievementSalerDay;
import com.brarolor.com.sale.achievement.activity.saler.AchievementSalerMonth;
import com.brarolor.com.sale.achievement.entity.SALERORDER;
import com.brarolor.com.sale.achievement.response.DaySearchSalerResponse;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.ToastManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class SalerAchievementSearchActivity extends BaseActivity{
    //******************TOP-START*****************//

    @ViewInject(viewId = R.id.ll_searchSaler)
    private LinearLayout mSearchLayout;//搜索框布局

	@ViewInject(viewId = R.id.et_searchsalerid)
    private EditText mSearchEdittext;//搜索框

    @ViewInject(viewId = R.id.tv_searchbtn)
    private TextView mSearchBtn;//搜索按钮

    @ViewInject(viewId = R.id.ll_monthlayout)
    private LinearLayout mMonthLayout;//月份布局

    @ViewInject(viewId = R.id.ll_monthleft)
    private LinearLayout mMonthLeftLayout;//月份左边的按钮


    @ViewInject(viewId = R.id.tv_month)
    private TextView mCurrentMonthText;//当前月份显示

    @ViewInject(viewId = R.id.image_monthRight)
    private ImageView mMonthImageImg;//右按钮图片

    @ViewInject(viewId = R.id.ll_monthright)
    private LinearLayout mMonthRightLayout;//月份右边的按钮

    @ViewInject(viewId = R.id.rlv_salerOrder)
    private PullToRefreshListView mSalerLeaderRefreshListView;//销售员工业绩列表

    /**
     * ListView obtained from the pull-to-refresh wrapper in initRefreshListView.
     */
    private ListView mSalerLeaderListView;

    private SalerLeaderAdapter mSalerLeaderListAdapter;

    /**
     * Backing list handed to the adapter in initRefreshListView; the response callbacks clear or
     * extend this same object and then pass it back through setSalers.
     */
    private List<SALERORDER> mSalerLeaderOrderList = null;



    //******************TOP-END********************//


    private Intent mIntent;

    private String intentStr = null;

    private static final int MONTH = 0;     //代表跳转的是月

    private static final int DAY = 1;       //代表跳转的是日

    /**
     * Static, so the value is shared by every instance of this activity. It is set from the launch
     * extra, normalized by initShowView, and read by the row click handler and by
     * getSearchAchievementData to choose the endpoint.
     */
    public static int currentShow;          // 0代表现实的是月 1代表现实的是日

    private Calendar calendar;

    /**
     * Year and month being shown; set from the month extra in initMonth and moved by setMonth.
     */
    private int CURRENTYEAR;                //当前年份

    private int CURRENTMONTH;               //当前月份

    /**
     * -1 marks that no day has been chosen; isEqualDay cannot return true while it holds -1.
     */
    private int CURRENTDAY = -1;            //当前日

    /**
     * Today's date, from the session date when present, otherwise from the device calendar;
     * isEqualDay overwrites these whenever it parses a date.
     */
    private int TODAYYEAR;                  //今日年份

    private int TODAYMONTH;                 //今日月份

    private int TODAYDAY;                   //今日日

    private static int MONTHLEFT = 0;      //点击月向前

    private static int MONTHRIGHT = 1;     //点击月向后

    /**
     * Day sent as the date parameter in day mode, taken from the "current_date" extra.
     */
    private String mCurrentDate;

    /**
     * Shown month as year-MM text; it is sent as the date parameter in month mode and passed to
     * the month detail screen.
     */
    private String mCurretMonth;

    /**
     * 0 means the next successful response replaces the list; any other value means it is
     * appended. After each success it becomes the list size, and a search, a month change or a
     * pull-down resets it to 0.
     */
    private int mCurrentOffse = 0;          //分页

    private String salerStr;


    /**
     * 搜索内容词条
     */
    private String mSearchStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //控件初始化
        initView();
        //月份数据
        initMonth();
        //点击事件
        initClickListener();
        //获得数据
        getSearchAchievementData();

        // The row click handler reuses this one Intent for each launch, changing only its target
        // class and extras.
        mIntent = new Intent();

    }

    /**
     * 初始化数据
     */
    private void initView(){
        setView(R.layout.activity_achievement_allsaler, LAYOUT_TYPE_HEADER_PROGRESS);
        //意图数据
        initIntentData();
        //显示视图
        initShowView();
        //下方列表
        initRefreshListView();
    }

    private void initIntentData(){
        Intent intent = getIntent();
        // A missing extra falls back to day mode. Month mode needs "current_month" in year-month
        // form, because initMonth splits and parses it.
        currentShow = intent.getIntExtra("current_view", DAY);
        mCurrentDate = intent.getStringExtra("current_date");
        mCurretMonth = intent.getStringExtra("current_month");
        // Search text from the caller becomes the term for the first request.
        mSearchStr = intent.getStringExtra("search_content");
    }


    private void initShowView() {
        // Any value other than DAY is treated as month mode and stored as MONTH.
        if(currentShow == DAY){
            mMonthLayout.setVisibility(View.GONE);
            currentShow = DAY;
            setCenterTitleAndLeftImage(R.mipmap.img_back, "每日所有销售业绩");
        }else {
            mMonthLayout.setVisibility(View.VISIBLE);
            currentShow = MONTH;

            setCenterTitleAndLeftImage(R.mipmap.img_back, "销售全员业绩榜单");
        }
    }


    //********************************下方列表****************************************//

    private void initRefreshListView() {
        mSalerLeaderOrderList = new ArrayList<>();
        // Only pull-down from the top is enabled; each successful response sets this mode again.
        mSalerLeaderRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mSalerLeaderListView = mSalerLeaderRefreshListView.getRefreshableView();
        mSalerLeaderListAdapter = new SalerLeaderAdapter(this,mSalerLeaderOrderList);
        mSalerLeaderListView.setAdapter(mSalerLeaderListAdapter);
        mSalerLeaderListAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view passed by the adapter's listener carries the tapped SALERORDER row as
                // its tag.
                SALERORDER salerorder = (SALERORDER) v.getTag();
                // Day mode opens the day detail with name, day and id; month mode opens the month
                // detail with the shown month and id.
                if (currentShow == DAY) {
                    mIntent.setClass(SalerAchievementSearchActivity.this, AchievementSalerDay.class);
                    mIntent.putExtra("saler_name", salerorder.sale_name);
                    mIntent.putExtra("currentDate", mCurrentDate);
                    mIntent.putExtra("saler_id", salerorder.sale_id);
                    startActivity(mIntent);
                } else {
                    mIntent.setClass(SalerAchievementSearchActivity.this, AchievementSalerMonth.class);
                    mIntent.putExtra("monthdate", mCurretMonth);
                    mIntent.putExtra("saler_id", salerorder.sale_id);
                    startActivity(mIntent);
                }
            }
        });
        mSalerLeaderRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Resetting the offset makes the response replace the list instead of appending to
                // it.
                mCurrentOffse = 0;
                getSearchAchievementData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Keeps the offset, so the response is appended after the current rows.
                getSearchAchievementData();
            }
        });
    }

    private void initClickListener(){
        mSearchBtn.setOnClickListener(this);
        mMonthLeftLayout.setOnClickListener(this);
        mMonthRightLayout.setOnClickListener(this);
    }

    @Override
    protected void press_iv_right_first() {
        super.press_iv_right_first();
        mSearchLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //搜索按钮
            case R.id.tv_searchbtn:
                // An empty or whitespace-only entry only shows a toast and returns before
                // super.onClick, so the base class never sees that click.
                salerStr = mSearchEdittext.getText().toString().trim();
                if (TextUtils.isEmpty(salerStr)){
                    ToastManager.show("请输入您要搜索的销售员姓名");
                    return;
                }
                // The new term replaces the one from the launch extra, and the offset reset makes
                // the results replace the old list.
                mSearchStr = salerStr;
                mCurrentOffse = 0;
                getSearchAchievementData();
                break;
            case R.id.ll_monthleft:
                setMonth(MONTHLEFT);

                break;

            case R.id.ll_monthright:
                setMonth(MONTHRIGHT);
                break;
        }
        // Every click except an empty search is also passed on to BaseActivity.
        super.onClick(v);
    }

    /**
     * 获得月的标记
     */
    private void initMonth() {

        // Only month mode uses the month header; in day mode the year and month fields stay at 0.
        if (currentShow == MONTH) {
            String[] string = mCurretMonth.split("-");
            CURRENTYEAR = Integer.parseInt(string[0]);
            CURRENTMONTH = Integer.parseInt(string[1]);
            // Pads single-digit months, e.g. a month field of 3 becomes "03" after the year,
            // matching the text setMonth produces.
            if (CURRENTMONTH < 10) {
                mCurretMonth = CURRENTYEAR + "-" + "0" + CURRENTMONTH;
            } else {
                mCurretMonth = CURRENTYEAR + "-" + CURRENTMONTH;
            }
            mCurrentMonthText.setText(mCurretMonth);

            // The session date is split as year-month-day. Without it the device calendar is used,
            // where MONTH is zero-based and needs +1, and TODAYDAY is left unset.
            if (SessionManager.getInstance().getCurrentDate() != null) {
                String[] today = SessionManager.getInstance().getCurrentDate().split("-");
                TODAYYEAR = Integer.parseInt(today[0]);
                TODAYMONTH = Integer.parseInt(today[1]);
                TODAYDAY = Integer.parseInt(today[2]);
            } else {
                calendar = Calendar.getInstance();
                TODAYYEAR = calendar.get(Calendar.YEAR);
                TODAYMONTH = calendar.get(Calendar.MONTH) + 1;
            }

            // The right arrow is enabled only while the shown month is before today's month, so
            // the user cannot step past today's month.
            if (isCanPress(CURRENTYEAR, CURRENTMONTH)) {
                mMonthRightLayout.setEnabled(true);
                mMonthImageImg.setImageDrawable(getResources().getDrawable(R.mipmap.achievement_month_right_ico));
            } else {
                mMonthRightLayout.setEnabled(false);
                mMonthImageImg.setImageDrawable(getResources().getDrawable(R.mipmap.achievement_month_right_ico_n));
            }
        }
    }

    /**
     * 设置月份的数据显示
     */
    private void setMonth(int type) {

        // Left wraps January back to December of the previous year, and right wraps December
        // forward to January of the next year. E.g. month 12 stepped right gives month 1 and the
        // year plus 1.
        if (type == MONTHLEFT) {
            if (CURRENTMONTH == 1) {
                CURRENTYEAR = CURRENTYEAR - 1;
                CURRENTMONTH = 12;
            } else {
                CURRENTMONTH = CURRENTMONTH - 1;
            }
        } else if (type == MONTHRIGHT) {
            if (CURRENTMONTH == 12) {
                CURRENTYEAR = CURRENTYEAR + 1;
                CURRENTMONTH = 1;
            } else {
                CURRENTMONTH = CURRENTMONTH + 1;
            }
        }
        if (CURRENTMONTH < 10) {
            mCurretMonth = CURRENTYEAR + "-" + "0" + CURRENTMONTH;
        } else {
            mCurretMonth = CURRENTYEAR + "-" + CURRENTMONTH;
        }
        mCurrentMonthText.setText(mCurretMonth);
        // The offset reset makes the new month's results replace the list.
        mCurrentOffse = 0;
        getSearchAchievementData();

        // Rechecked after every step, so moving back from today's month enables the arrow and
        // returning to it disables it again.
        if (isCanPress(CURRENTYEAR, CURRENTMONTH)) {
            mMonthRightLayout.setEnabled(true);
            mMonthImageImg.setImageDrawable(getResources().getDrawable(R.mipmap.achievement_month_right_ico));
        } else {
            mMonthRightLayout.setEnabled(false);
            mMonthImageImg.setImageDrawable(getResources().getDrawable(R.mipmap.achievement_month_right_ico_n));
        }
    }

    /**
     * Returns true only when the given year and month are strictly before today's. E.g. with
     * today's month 6 of the same year, month 5 gives true and month 6 gives false, and any later
     * year gives false. The parameters shadow the fields with the same names.
     */
    private boolean isCanPress(int CURRENTYEAR, int CURRENTMONTH) {
        if (CURRENTYEAR > TODAYYEAR) {
            return false;
        } else if (CURRENTYEAR == TODAYYEAR && CURRENTMONTH >= TODAYMONTH) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获得搜索数据
     */
    private void getSearchAchievementData(){
        if(currentShow == DAY) {
            HashMap<String, String> requestParam = new HashMap<>();
            // When the session date matches the tracked day, an empty date is sent instead of
            // mCurrentDate; isEqualDay also overwrites the TODAY fields while parsing.
            if(SessionManager.getInstance().getCurrentDate() != null && isEqualDay(SessionManager.getInstance().getCurrentDate().trim())) {
                requestParam.put("date", "");
            }else {
                requestParam.put("date", mCurrentDate);
            }
            requestParam.put("access_token", SessionManager.getInstance().getAccessToken());
            // The term can still be null if there was no "search_content" extra and no search has
            // been made.
            requestParam.put("search", mSearchStr);
            setProgressType(PROGRESS_LOADING);
            downLoadData(requestParam, new DaySearchSalerResponse(), HttpConstans.s_achievement_todaySearch, new ResponseCallback() {
                @Override
                public void onResult(BaseResponse baseResponse) {
                    // Progress and the pull-to-refresh state are cleared first, so they also end
                    // when the response is null or an error.
                    setProgressType(PROGRESS_GONE);
                    mSalerLeaderRefreshListView.onRefreshComplete();
                    if (baseResponse != null) {
                        if (baseResponse.errno == 0) {
                            DaySearchSalerResponse salerOrderResponse = (DaySearchSalerResponse) baseResponse;
                            // A fresh load replaces the rows and a continued load appends to them;
                            // the offset then becomes the row count.
                            if(mCurrentOffse == 0){
                                mSalerLeaderOrderList.clear();
                                mSalerLeaderOrderList.addAll(salerOrderResponse.data.saleList);
                            }else {
                                mSalerLeaderOrderList.addAll(mSalerLeaderOrderList.size(), salerOrderResponse.data.saleList);
                            }
                            mCurrentOffse = mSalerLeaderOrderList.size();
                            mSalerLeaderRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            mSalerLeaderListAdapter.setSalers(mSalerLeaderOrderList);
                        } else {
                            // A nonzero errno leaves the list unchanged and shows the server's
                            // message.
                            ToastManager.show(baseResponse.errmsg);
                        }
                    }
                }
            }, 0);
        }else if(currentShow == MONTH){
            HashMap<String, String> requestParam = new HashMap<>();
            // Month mode always sends the shown year-MM month as the date, with no check against
            // today.
            requestParam.put("date", mCurretMonth);
            requestParam.put("access_token", SessionManager.getInstance().getAccessToken());
            requestParam.put("search", mSearchStr);
            setProgressType(PROGRESS_LOADING);
            downLoadData(requestParam, new DaySearchSalerResponse(), HttpConstans.s_achievement_monthSearch, new ResponseCallback() {
                @Override
                public void onResult(BaseResponse baseResponse) {
                    setProgressType(PROGRESS_GONE);
                    // Same handling as the day callback: stop progress and refresh first, then
                    // replace or append on errno 0, or toast the message.
                    mSalerLeaderRefreshListView.onRefreshComplete();
                    if (baseResponse != null) {
                        if (baseResponse.errno == 0) {
                            DaySearchSalerResponse daySearchSalerResponse = (DaySearchSalerResponse) baseResponse;
                            if(mCurrentOffse == 0){
                                mSalerLeaderOrderList.clear();
                                mSalerLeaderOrderList.addAll(daySearchSalerResponse.data.saleList);
                            }else {
                                mSalerLeaderOrderList.addAll(mSalerLeaderOrderList.size(), daySearchSalerResponse.data.saleList);
                            }
                            mCurrentOffse = mSalerLeaderOrderList.size();
                            mSalerLeaderRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            mSalerLeaderListAdapter.setSalers(mSalerLeaderOrderList);
                        } else {
                            ToastManager.show(baseResponse.errmsg);
                        }
                    }
                }
            }, 0);
        }
    }


    private boolean isEqualMonth(String today) {
        String[] date = today.split("-");
        TODAYYEAR = Integer.parseInt(date[0]);
        TODAYMONTH = Integer.parseInt(date[1]);
        if (CURRENTYEAR == TODAYYEAR && CURRENTMONTH == TODAYMONTH) {
            return true;
        }
        return false;
    }

    /**
     * Parses a year-month-day string into the TODAY fields. It returns true only when that date
     * matches CURRENTYEAR, CURRENTMONTH and a CURRENTDAY other than -1.
     */
    private boolean isEqualDay(String today) {
        String[] date = today.split("-");
        TODAYYEAR = Integer.parseInt(date[0]);
        TODAYMONTH = Integer.parseInt(date[1]);
        TODAYDAY = Integer.parseInt(date[2]);
        if (CURRENTYEAR == TODAYYEAR && CURRENTMONTH == TODAYMONTH && CURRENTDAY != -1 && CURRENTDAY == TODAYDAY) {
            return true;
        }
        return false;
    }


}
