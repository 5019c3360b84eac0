/*
 * Shows a paged ranking of every salesperson's achievement, either for one day or for one month,
 * chosen by the "from" extra of the launching intent. onCreate runs its steps in a fixed order:
 * view setup sets currentShow, initMonth then parses the passed "monthdate" (reading its day part
 * only in day mode), and only after both is the first page requested, because the request reads
 * them. Each request sends the displayed period, a limit of 10 and the current offset. Its
 * callback replaces or appends rows in the list shared with the adapter, moves the offset to the
 * list size and allows pull-up loading while rows remain. Month arrows reload the list, the search
 * box opens a search screen, and tapping a row opens a detail screen.
 */
package com.brarolor.com.sale.achievement.activity.saleleader;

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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.adapter.SalerLeaderAdapter;
import com.brarolor.com.sale.achievement.activity.SalerAchievementSearchActivity;
import com.brarolor.com.sale.achievement.activity.saler.AchievementSalerDay;
import com.brarolor.com.sale.achievement.activity.saler.AchievementSalerMonth;
import com.brarolor.com.sale.achievement.entity.SALERORDER;
import com.brarolor.com.sale.achievement.response.DayAllSalerResponse;
import com.brarolor.com.sale.achievement.response.MonthAllSalerResponse;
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

/**
 * 销售全员业绩榜单，按日或按月展示
 */
public class AchievementAllSalerActivity extends BaseActivity implements View.OnClickListener
{
    private static int MONTHLEFT = 0, MONTHRIGHT = 1;
    private static final int MONTH = 0, DAY = 1;
    /**
     * Display mode, DAY or MONTH, held in a static field, so it is shared by every instance of
     * this activity; initShowView sets it again each time one is created.
     */
    public static int currentShow;
    @ViewInject(viewId = R.id.ll_monthlayout)
    private LinearLayout mMonthLayout;
    @ViewInject(viewId = R.id.rlv_salerOrder)
    private PullToRefreshListView mSalerLeaderRefreshListView;
    private ListView mSalerLeaderListView;
    private SalerLeaderAdapter mSalerLeaderListAdapter;
    /**
     * Owned here and handed to the adapter; the response callbacks either clear and refill it or
     * append to it, then pass it back to the adapter.
     */
    private List<SALERORDER> mSalerLeaderOrderList = null;
    @ViewInject(viewId = R.id.ll_monthleft)
    private LinearLayout mMonthLeftLayout;
    @ViewInject(viewId = R.id.ll_monthright)
    private LinearLayout mMonthRightLayout;
    @ViewInject(viewId = R.id.tv_month)
    private TextView mCurrentMonthText;
    @ViewInject(viewId = R.id.image_monthRight)
    private ImageView mMonthImageImg;
    @ViewInject(viewId = R.id.ll_searchSaler)
    private LinearLayout mSearchLayout;
    @ViewInject(viewId = R.id.et_searchsalerid)
    private EditText mSearchEdittext;
    @ViewInject(viewId = R.id.tv_searchbtn)
    private TextView mSearchBtn;
    private String salerStr;
    /**
     * TODAY* fields hold today's date, from SessionManager when it has a date, else from the
     * device Calendar. CURRENT* fields hold the period on screen, and the month arrows move them.
     */
    private int TODAYMONTH; // 当前月
    private int CURRENTMONTH; // 当前月
    private int TODAYYEAR; // 当前年
    private int CURRENTYEAR; // 当前年
    private int TODAYDAY;
    /**
     * -1 means no day is selected. Only day mode sets a real value, and isEqualDay never matches
     * while it is -1.
     */
    private int CURRENTDAY = -1;
    /**
     * Offset of the next page. It is reset to 0 to reload from the start, and set to the loaded
     * row count after each successful response.
     */
    private int mCurrentOffse = 0;
    /**
     * Displayed month as year plus two-digit month, sent as the month request date and passed to
     * the detail and search screens; mCurrentDate keeps the raw "monthdate" string.
     */
    private String mCurretMonth;
    private String mCurrentDate;
    private Calendar calendar;
    private String intentStr = null;//传递过来的值
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // initView must come before initMonth, because initMonth reads currentShow to decide
        // whether to parse a day.
        initView();

        initMonth();

        initClickListener();

        getSalerAchievementData();

        // It is read only in the row click handler, which reuses this one instance for every
        // detail screen it opens.
        mIntent = new Intent();
    }

    private void initView()
    {
        setView(R.layout.activity_achievement_allsaler, LAYOUT_TYPE_HEADER_PROGRESS);

        initShowView();

        initRefreshListView();
    }

    private void initShowView()
    {
        // Each of the three matched values chooses a mode; any other value leaves currentShow and
        // the month bar as they were.
        intentStr = getIntent().getStringExtra("from");
        if (intentStr.equals("AchievemnetFragment"))//每日的
        {
            currentShow = DAY;
            // Day mode hides the month bar, because its arrows step whole months.
            mMonthLayout.setVisibility(View.GONE);
            setCenterTitleAndButton(R.mipmap.img_back, "每日所有销售业绩", R.mipmap.icon_search);
        }
        else if (intentStr.equals("AchievementSaleLeaderMonth") || intentStr.equals("mineFragment"))//排行榜单
        {
            mMonthLayout.setVisibility(View.VISIBLE);
            currentShow = MONTH;
            setCenterTitleAndButton(R.mipmap.img_back, "销售全员业绩榜单", R.mipmap.icon_search);
        }
    }

    /**
     * 初始化PullToRefreshListView
     */
    private void initRefreshListView()
    {
        mSalerLeaderOrderList = new ArrayList<SALERORDER>();
        // Starts with pull-down only; a response switches to BOTH while the server reports more
        // rows than are loaded.
        mSalerLeaderRefreshListView.setMode(Mode.PULL_FROM_START); // 只能下拉刷新
        mSalerLeaderListView = mSalerLeaderRefreshListView.getRefreshableView();

        mSalerLeaderListAdapter = new SalerLeaderAdapter(this, mSalerLeaderOrderList);
        mSalerLeaderListView.setAdapter(mSalerLeaderListAdapter);
        mSalerLeaderListAdapter.setItemClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The clicked view's tag is expected to be the row's SALERORDER. Day mode opens
                // the day detail with name, id and the displayed date; month mode opens the month
                // detail with id and the formatted month.
                SALERORDER mSalerOrder = (SALERORDER) view.getTag();
                if (currentShow == DAY)
                {
                    mIntent.setClass(AchievementAllSalerActivity.this, AchievementSalerDay.class);
                    mIntent.putExtra("saler_name", mSalerOrder.sale_name);
                    mIntent.putExtra("saler_id", mSalerOrder.sale_id);
                    mIntent.putExtra("currentDate", mCurrentDate);
                    startActivity(mIntent);
                }
                else
                {
                    mIntent.setClass(AchievementAllSalerActivity.this, AchievementSalerMonth.class);
                    mIntent.putExtra("saler_id", mSalerOrder.sale_id);
                    mIntent.putExtra("monthdate", mCurretMonth);
                    startActivity(mIntent);
                }
            }
        });

        mSalerLeaderRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listView)
            {
                // Resetting the offset makes the callback replace the list with page one instead
                // of appending.
                mCurrentOffse = 0;
                getSalerAchievementData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listView)
            {
                // The offset is kept, so the next page of 10 starts after the rows already shown
                // and is appended.
                getSalerAchievementData();
            }
        });
    }

    private void initClickListener()
    {
        mSearchBtn.setOnClickListener(this);
        mMonthLeftLayout.setOnClickListener(this);
        mMonthRightLayout.setOnClickListener(this);
    }

    @Override
    protected void press_iv_right_first()
    {
        super.press_iv_right_first();
        // The header's right icon, set to the search icon in initShowView, reveals the search bar;
        // a successful search hides it again.
        mSearchLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_searchbtn:
                // Trimmed text; if nothing is left, a toast is shown and no screen is opened.
                salerStr = mSearchEdittext.getText().toString().trim();
                if (TextUtils.isEmpty(salerStr))
                {
                    ToastManager.show("请输入您要搜索的销售员姓名");
                    return;
                }
                mSearchLayout.setVisibility(View.GONE);
                // The search screen gets the date, the month and the display mode, so both of its
                // possible queries can use the period shown here.
                Intent intent = new Intent(AchievementAllSalerActivity.this, SalerAchievementSearchActivity.class);
                intent.putExtra("current_date", mCurrentDate);
                intent.putExtra("current_month", mCurretMonth);
                intent.putExtra("current_view", currentShow);
                intent.putExtra("search_content", salerStr);
                startActivity(intent);
                break;
            case R.id.ll_monthleft:
                setMonth(MONTHLEFT);
                break;
            case R.id.ll_monthright:
                setMonth(MONTHRIGHT);
                break;
        }
        // Every click, including those handled above, is also passed on to BaseActivity.onClick.
        super.onClick(view);
    }

    /**
     * （排行榜单）初始化月份
     */
    private void initMonth()
    {
        // "monthdate" is split on "-" into year, month and optionally day. The day part is parsed
        // only in day mode, so month callers may pass just year and month.
        mCurrentDate = getIntent().getStringExtra("monthdate");
        String[] strs = mCurrentDate.split("-");
        CURRENTYEAR = Integer.parseInt(strs[0]);
        CURRENTMONTH = Integer.parseInt(strs[1]);
        if (currentShow == DAY)
        {
            CURRENTDAY = Integer.parseInt(strs[2]);
        }
        // Zero-pads the month: month 3 gives "-03", month 11 gives "-11".
        if (CURRENTMONTH < 10)
        {
            mCurretMonth = CURRENTYEAR + "-" + "0" + CURRENTMONTH;
        }
        else
        {
            mCurretMonth = CURRENTYEAR + "-" + CURRENTMONTH;
        }

        mCurrentMonthText.setText(mCurretMonth);

        // The session date is parsed with its day. The Calendar fallback adds 1 because
        // Calendar.MONTH counts from 0, and it leaves TODAYDAY unset.
        if (SessionManager.getInstance().getCurrentDate() != null)
        {
            String[] strs2 = SessionManager.getInstance().getCurrentDate().split("-");
            TODAYYEAR = Integer.parseInt(strs2[0]);
            TODAYMONTH = Integer.parseInt(strs2[1]);
            TODAYDAY = Integer.parseInt(strs2[2]);
        }
        else
        {
            calendar = Calendar.getInstance();
            TODAYYEAR = calendar.get(Calendar.YEAR);
            TODAYMONTH = calendar.get(Calendar.MONTH) + 1;
        }

        // A disabled right arrow also gets a different drawable, so the user can see that no later
        // month is available.
        if (isCanPress(CURRENTYEAR, CURRENTMONTH))
        {
            mMonthRightLayout.setEnabled(true);
            mMonthImageImg.setImageDrawable(getResources().getDrawable(R.mipmap.achievement_month_right_ico));
        }
        else
        {
            mMonthRightLayout.setEnabled(false);
            mMonthImageImg.setImageDrawable(getResources().getDrawable(R.mipmap.achievement_month_right_ico_n));
        }
    }

    /**
     * 设置展示月份
     *
     * @param direction MONTHLEFT=左MONTHRIGHT=右
     */
    private void setMonth(int direction)
    {
        // Steps wrap across years: left from month 1 gives month 12 of the year before, right from
        // month 12 gives month 1 of the next year.
        if (direction == MONTHLEFT)
        {
            if (CURRENTMONTH == 1)
            {
                CURRENTYEAR--;
                CURRENTMONTH = 12;
            }
            else
            {
                CURRENTMONTH--;
            }
        }
        else if (direction == MONTHRIGHT)
        {
            if (CURRENTMONTH == 12)
            {
                CURRENTYEAR++;
                CURRENTMONTH = 1;
            }
            else
            {
                CURRENTMONTH++;
            }
        }
        if (CURRENTMONTH < 10)
        {
            mCurretMonth = CURRENTYEAR + "-" + "0" + CURRENTMONTH;
        }
        else
        {
            mCurretMonth = CURRENTYEAR + "-" + CURRENTMONTH;
        }
        mCurrentMonthText.setText(mCurretMonth);
        // Reset before requesting, so the callback replaces the list for the new month rather than
        // appending to it.
        mCurrentOffse = 0;//当前月份切换，清空
        getSalerAchievementData();

        // Checked again after every step; stepping right onto the current month disables the right
        // arrow.
        if (isCanPress(CURRENTYEAR, CURRENTMONTH))
        {
            mMonthRightLayout.setEnabled(true);
            mMonthImageImg.setImageDrawable(getResources().getDrawable(R.mipmap.achievement_month_right_ico));
        }
        else
        {
            mMonthRightLayout.setEnabled(false);
            mMonthImageImg.setImageDrawable(getResources().getDrawable(R.mipmap.achievement_month_right_ico_n));
        }
    }

    /**
     * 判断右侧按钮是否可以点击（所选月份早于本月才可点击）
     */
    private boolean isCanPress(int currentYear, int currentMonth)
    {
        // Allows moving right only while the shown month is before today's. With today in month 5
        // of year Y: (Y,4) gives true, (Y,5) gives false, (Y+1,1) gives false and (Y-1,12) gives
        // true.
        if (currentYear > TODAYYEAR || (currentYear == TODAYYEAR && currentMonth >= TODAYMONTH))
        {
            return false;
        }
        return true;
    }

    /**
     * 获取员工业绩数据
     */
    private void getSalerAchievementData()
    {
        if (currentShow == DAY)
        {
            HashMap<String, String> parms = new HashMap<String, String>();
            // If the displayed day equals the session date, an empty date is sent; otherwise the
            // raw mCurrentDate is sent. isEqualDay also overwrites the TODAY* fields with the
            // session date as a side effect.
            if (SessionManager.getInstance().getCurrentDate() != null && isEqualDay(SessionManager.getInstance().getCurrentDate().trim()))
            {
                parms.put("date", "");
            }
            else
            {
                parms.put("date", mCurrentDate);
            }
            // Page size 10, matching the step the offset advances by for a full page.
            parms.put("limit", "10");
            parms.put("offset", String.valueOf(mCurrentOffse));
            parms.put("access_token", SessionManager.getInstance().getAccessToken());
            parms.put("sale_id", SessionManager.getInstance().getUserId());
            // The loading indicator is hidden first thing in the callback, whatever the outcome.
            setProgressType(PROGRESS_LOADING);
            downLoadData(parms, new DayAllSalerResponse(), HttpConstans.s_achievement_todayAllSale, new ResponseCallback()
            {
                @Override
                public void onResult(BaseResponse basresResponse)
                {
                    setProgressType(PROGRESS_GONE);
                    // Ends the pull gesture for every result, including null and error responses.
                    mSalerLeaderRefreshListView.onRefreshComplete();
                    // A null response changes nothing; only errno 0 updates the list, and any
                    // other errno shows the server's errmsg.
                    if (null != basresResponse)
                    {
                        if (basresResponse.errno == 0)
                        {
                            DayAllSalerResponse response = (DayAllSalerResponse) basresResponse;
                            // Reads the offset as it is when the response arrives, not as it was
                            // when the request was sent.
                            if (mCurrentOffse == 0)
                            {
                                mSalerLeaderOrderList.clear();
                                mSalerLeaderOrderList.addAll(response.data.saleOrderList);
                            }
                            else
                            {
                                mSalerLeaderOrderList.addAll(mSalerLeaderOrderList.size(), response.data.saleOrderList);
                            }
                            // Example: with num 25, pages of 10 give offsets 10, 20 and then 25.
                            // The mode stays BOTH until the third page, then returns to
                            // PULL_FROM_START.
                            mCurrentOffse = mSalerLeaderOrderList.size();
                            if (mSalerLeaderOrderList.size() < response.data.num)
                            {
                                mSalerLeaderRefreshListView.setMode(Mode.BOTH);
                            }
                            else
                            {
                                mSalerLeaderRefreshListView.setMode(Mode.PULL_FROM_START);
                            }
                            mSalerLeaderListAdapter.setSalers(mSalerLeaderOrderList);
                        }
                        else
                        {
                            ToastManager.show(basresResponse.errmsg);
                        }
                    }
                }
            }, 0);
        }
        else if (currentShow == MONTH)
        {
            HashMap<String, String> parms = new HashMap<String, String>();
            parms.put("date", mCurretMonth);
            // Month and offset are captured per request. If the user steps to another month before
            // this response arrives, the response is dropped rather than mixed into the new
            // month's list.
            final String requestMonth = mCurretMonth;
            final int requestOffset = mCurrentOffse;
            parms.put("limit", "10");
            parms.put("offset", String.valueOf(mCurrentOffse));
            parms.put("access_token", SessionManager.getInstance().getAccessToken());
            parms.put("sale_id", SessionManager.getInstance().getUserId());
            setProgressType(PROGRESS_LOADING);
            downLoadData(parms, new MonthAllSalerResponse(), HttpConstans.s_achievement_monthAllSale, new ResponseCallback()
            {
                @Override
                public void onResult(BaseResponse basresResponse)
                {
                    setProgressType(PROGRESS_GONE);
                    mSalerLeaderRefreshListView.onRefreshComplete();

                    if (null != basresResponse)
                    {
                        if (basresResponse.errno == 0)
                        {
                            MonthAllSalerResponse response = (MonthAllSalerResponse) basresResponse;
                            // Checked only after errno is 0, so a late error from an earlier month
                            // still shows its toast.
                            if (!requestMonth.equals(mCurretMonth))
                            {
                                return;
                            }
                            // Uses the captured offset, so the choice between replacing and
                            // appending follows the request that produced these rows.
                            if (requestOffset == 0)
                            {
                                mSalerLeaderOrderList.clear();
                                mSalerLeaderOrderList.addAll(response.data.monthAllSale);
                            }
                            else
                            {
                                mSalerLeaderOrderList.addAll(mSalerLeaderOrderList.size(), response.data.monthAllSale);
                            }
                            mCurrentOffse = mSalerLeaderOrderList.size();
                            if (mSalerLeaderOrderList.size() < response.data.num)
                            {
                                mSalerLeaderRefreshListView.setMode(Mode.BOTH);
                            }
                            else
                            {
                                mSalerLeaderRefreshListView.setMode(Mode.PULL_FROM_START);
                            }
                            mSalerLeaderListAdapter.setSalers(mSalerLeaderOrderList);
                        }
                        else
                        {
                            ToastManager.show(basresResponse.errmsg);
                        }
                    }
                }
            }, 0);
        }

    }

    /**
     * 判断是否跟今天同一个月
     */
    private boolean isEqualMonth(String todayDay)
    {
        // 获取今天的日期
        String[] strs = todayDay.split("-");
        // Overwrites TODAYYEAR and TODAYMONTH from the given string as a side effect and compares
        // year and month only; TODAYDAY is not touched.
        TODAYYEAR = Integer.parseInt(strs[0]);
        TODAYMONTH = Integer.parseInt(strs[1]);
        if ((CURRENTYEAR == TODAYYEAR) && (CURRENTMONTH == TODAYMONTH))
        {
            return true;
        }
        return false;
    }

    /**
     * 判断是否跟今天同一天
     */
    private boolean isEqualDay(String todayDay)
    {
        // 获取今天的日期
        String[] strs = todayDay.split("-");
        TODAYYEAR = Integer.parseInt(strs[0]);
        TODAYMONTH = Integer.parseInt(strs[1]);
        TODAYDAY = Integer.parseInt(strs[2]);
        // The CURRENTDAY check makes a month-mode screen never count as the same day, even when
        // year and month match.
        if ((CURRENTYEAR == TODAYYEAR) && (CURRENTMONTH == TODAYMONTH) && CURRENTDAY != -1 && CURRENTDAY == TODAYDAY)
        {
            return true;
        }
        return false;
    }
}
