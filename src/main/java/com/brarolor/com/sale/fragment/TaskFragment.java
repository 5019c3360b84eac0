/*
 * Shows the current user's task and daily-report screens, choosing a salesperson or a sales-leader
 * layout from the SessionManager user flag, where flag 0 means salesperson. Setup builds a two-tab
 * host whose tab fragments receive one Bundle holding the current day and the remark map, then
 * wires list refresh and click handlers and, inside MainActivity, loads the server's current date
 * to fix the shown day. Remarks keyed by task id live in mRemarkMap; they are written to
 * ConfigPrefs under "RIB_REMARK" on hide and destroy, and read back only when the stored day
 * matches. Leaders pick a day in a calendar dialog, and the choice travels as a REFRESHDATE
 * message through mHandler, which reloads the subordinate list. The daily report is fetched into
 * header counters and a task list, and that list's ids are sent together with the remarks when the
 * user confirms submission.
 */
package com.brarolor.com.sale.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.callback.SelectionListener;
import com.brarolor.com.sale.achievement.fragment.RankingFragmentTabHost;
import com.brarolor.com.sale.achievement.response.CurrentDateResponse;
import com.brarolor.com.sale.achievement.view.calendar.CalendarView;
import com.brarolor.com.sale.activity.MainActivity;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.task.activity.Task4HistoryActivity;
import com.brarolor.com.sale.task.activity.saleleader.SalerTaskSearch;
import com.brarolor.com.sale.task.activity.saler.SalerTaskActivity;
import com.brarolor.com.sale.task.activity.saler.TaskHistoryActivity;
import com.brarolor.com.sale.task.adapter.DayMessageAdapter;
import com.brarolor.com.sale.task.adapter.SalerDayAdapter;
import com.brarolor.com.sale.task.adapter.TaskStatusAdapter;
import com.brarolor.com.sale.task.entity.SalerDayMessage;
import com.brarolor.com.sale.task.entity.SalerDayMessageListItem;
import com.brarolor.com.sale.task.entity.TASK;
import com.brarolor.com.sale.task.fragment.TaskFrag_daymsg;
import com.brarolor.com.sale.task.fragment.TaskFrag_task;
import com.brarolor.com.sale.task.response.SalerDayMessageListResponse;
import com.brarolor.com.sale.task.response.SalerTaskListResponse;
import com.brarolor.com.sale.task.response.SalerTaskResponse;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.CommonUtils;
import com.brarolor.com.sale.utils.ConfigPrefs;
import com.brarolor.com.sale.utils.ToastManager;
import com.brarolor.com.sale.view.ScrollViewSS;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens for clicks on the leader calendar and search views through onClick, and recolors the two
 * tab titles through onTabChanged.
 */
public class TaskFragment extends BaseFragment implements View.OnClickListener,
        TabHost.OnTabChangeListener {
    /**
     * Compared with mCurrentLevel, which holds the SessionManager user flag read in onInitView;
     * for any flag other than these two, the branches keyed on them take neither path.
     */
    private static int SALER = 0;
    private static int SALELEADER = 1;
    private static int MONTHLEFT = 3;
    private static int MONTHRIGHT = 4;
    /**
     * The what value that a calendar selection posts to mHandler; handleMessage ignores every
     * other value.
     */
    private static int REFRESHDATE = 5;
    private static int INITTASKCONTENT = 6;
    public static final int DELETETASK = 261;
    public static final int REMOVEDAYMESSAGE = 260;
    public static int SHOWNOTBEGIN = 257;

    /**
     * Filled by injection, then reassigned in initTaskContent from mContentView with the same id.
     */
    @ViewInject(viewId = android.R.id.tabhost)
    public RankingFragmentTabHost mTabhost;
    /**
     * Held as "yyyy-MM-dd" and static, so it is shared by every instance of this class: a day set
     * from Task4HistoryActivity, from setCurrentData or from the calendar replaces it for all of
     * them. It feeds request maps, the tab Bundle and the intents that open other screens.
     */
    public static String mCurrentDay;
    /**
     * Tags of the two tabs; onTabChanged treats any tag other than tab1 as the second tab.
     */
    public final static String tab1 = "task";
    public final static String tab2 = "daymsg";

    @ViewInject(viewId = R.id.sale_title_layout)
    private LinearLayout mSaleTitleLayout;
    @ViewInject(viewId = R.id.now_task_layout)
    private LinearLayout mNowTaskLayout;
    @ViewInject(viewId = R.id.content_datmessage)
    LinearLayout mDayMsgLayout;

    @ViewInject(viewId = R.id.sale_leader_layout)
    LinearLayout mSaleLeadertitleLayout;

    private View mSaleLeaderHeadView;
    @ViewInject(viewId = R.id.tv_taskTitle)
    private TextView mTitle;
    private Handler mHandler;


    @ViewInject(viewId = R.id.ll_taskSaleLeaderCalander)
    private LinearLayout mSaleLeaderCalander;
    @ViewInject(viewId = R.id.tv_calanderDate)
    private TextView mSalerLeaderCalanderText;
    private CalendarView mDatePicker;
    private AlertDialog mCalendarDialog;
    @ViewInject(viewId = R.id.tv_date)
    TextView mDateNowText;
    @ViewInject(viewId = R.id.ll_taskSaleLeaderSearch)
    private LinearLayout mSaleLeaderSearch;

    private Intent mIntent;
    private int mCurrentLevel;

    /**
     * Parts of mCurrentDay split on "-" by mHandler; index 2 is the day of month shown on the
     * leader calendar button.
     */
    private String[] currentDays;

    /**
     * Paging offset for task loading; a pull-down resets it to 0 before reloading.
     */
    private int mTaskListOffset;
    @ViewInject(viewId = R.id.task_historyBt)
    TextView mHistoryBt;
    @ViewInject(viewId = R.id.ll_head_return)
    LinearLayout mReturnBt;

    private SimpleDateFormat mSimpleMonthFormat;
    private SimpleDateFormat mSimpleDayFormat;
    /**
     * setCurrentData makes the CURRENT fields equal to the TODAY fields below, taking them from
     * the server date when it is known and from the device clock otherwise; both month fields run
     * from 1 to 12.
     */
    private int CURRENTYEAR;
    private int CURRENTMONTH;
    private int TODAYYEAR;
    private int CURRENTDAY;
    private LinearLayout footNotDate;
    private int TODAYMONTH;
    private int TODAYDAY;

    private PopupWindow mNewaTaskPop;
    private ImageView mNewTaskBtn;
    private int mCurrentX;
    private int mCurrentY;

    private TextView mCurrentMonthText;
    private ImageView mMonthImageImg;
    private LinearLayout mMonthLeftLayout;
    private LinearLayout mMonthRightLayout;
    private String mTodayDay;
    private String mCurrentMonth;
    private Date date;
    private Calendar cal;

    /**
     * Last value passed to onHiddenChanged; false until the fragment is first hidden.
     */
    private boolean mHidden;
    /**
     * Report tasks from the latest getDaymessageData result, cleared before each result is read;
     * their ids become the task_ids of a submission.
     */
    private ArrayList<SalerDayMessageListItem> mDayMessageList = new ArrayList<SalerDayMessageListItem>();

    /**
     * Backing list of mSalerAdapter for leaders; a pull-down clears it and getSaleLeaderData
     * refills it.
     */
    private List<SalerDayMessage> mSalerList = new ArrayList<SalerDayMessage>();
    private ArrayList<TASK> mTaskList = new ArrayList<TASK>();
    private TaskStatusAdapter mTaskAdapter;
    @ViewInject(viewId = R.id.rlv_task)
    private PullToRefreshListView mSalerTaskRefreshListView;
    private SalerDayAdapter mSalerAdapter;
    private View mSalerHeadView;
    @ViewInject(viewId = R.id.psv_scrollview)
    ScrollViewSS mScrollview;
    @ViewInject(viewId = R.id.ll_daymessage)
    LinearLayout mDayMsgBt;
    /**
     * Task id to remark text, read by saveRemark and submitDayMessage; null until initRemark first
     * runs in onInitView, and after that cleared rather than replaced.
     */
    public HashMap<String, String> mRemarkMap;
    /**
     * The day the entries in mRemarkMap belong to; initRemark compares it with mCurrentDay to
     * decide whether to clear them.
     */
    private String mRemarkDay;

    /**
     * Receives focus whenever the report content is touched or scrolled.
     */
    @ViewInject(viewId = R.id.toy)
    EditText mToy;
    private TextView mDayMessageStatusText;
    private TextView mDayMessageAmountText;
    private TextView mDayMessageNewCustomerText;
    private TextView mDaymessageAllCustomerText;
    private TextView mDayMessageNotBeginNumText;
    private TextView mDayMessageBegingNumText;
    private TextView mDayMessageFinishNumText;
    private TextView mDayMessageAmount186;
    private DayMessageAdapter mDayMessageAdapter;
    @ViewInject(viewId = R.id.ll_daymessageEmpty)
    LinearLayout mdaymsgEmptyLayout;
    @ViewInject(viewId = R.id.tv_noTask_tip)
    TextView mTipNotTask;
    /**
     * Last isCanSubmit string from the report response; "0" marks a report that cannot be
     * submitted.
     */
    public String isCanSubmit;
    /**
     * Set to true on the first idle pass of the main message queue after onResume; the shown code
     * never sets it back to false.
     */
    private boolean act_isruning = false;
    @ViewInject(viewId = R.id.line_ribao)
    View mLineRibao;
    @ViewInject(viewId = R.id.line_task)
    View mLineTask;
    @ViewInject(viewId = R.id.tv_ribao)
    TextView mRibaoText;
    @ViewInject(viewId = R.id.tv_sumbit_tip)
    TextView mSubMitTip;
    @ViewInject(viewId = R.id.rlv_day_msg)
    PullToRefreshListView mLvDayMsg;
    private View mDayMsgFoot;
    private View mDayMsgHead;
    @ViewInject(viewId = R.id.ll_task)
    LinearLayout mTaskBt;
    private TextView mTitle1;
    private TextView mTitle2;
    @ViewInject(viewId = R.id.ll_submitDayMessage)
    LinearLayout mSubmitDayMsgLayout;
    @ViewInject(viewId = R.id.tv_task)
    TextView mTaskTv;
    @ViewInject(viewId = R.id.ic_rb_nosubmit)
    ImageView mNotSubmitIc;
    @ViewInject(viewId = R.id.tv_sumbitDayMessage)
    TextView mSubmitBt;
    /**
     * Red-dot view inside the report tab indicator, taken from tabView2 in initTaskContent.
     */
    public View mTopSubmitIc;
    @ViewInject(viewId = R.id.tv_taskHandle)
    TextView mTaskTip;
    @ViewInject(viewId = R.id.ribao_content)
    LinearLayout mRIbaoContent;
    @ViewInject(viewId = R.id.net_error)
    RelativeLayout mNetError;

    /**
     * Flag 0 gives the salesperson layout and any other flag gives the leader layout, the same
     * test that onInitView branches on.
     */
    @Override
    protected int provideLayoutId() {
        return SessionManager.getInstance().getUserFlag() == 0 ? R.layout.fragment_task
                : R.layout.fragment_task_leader;
    }

    @Override
    protected int setType() {
        return LAYOUT_TYPE_PROGRESS;
    }

    /**
     * Order matters here. The history-day block must run before initRemark and initTaskContent so
     * that the Bundle and the remark filter see that day. mCurrentLevel must be read before
     * initRefreshListView, which branches on it. The date formats must exist before initData,
     * because its setCurrentData uses them.
     */
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        if (SessionManager.getInstance().getUserFlag() == 0) {
            mTabhost.setVisibility(View.VISIBLE);
            mSaleLeadertitleLayout.setVisibility(View.GONE);
            mSaleLeaderCalander.setVisibility(View.GONE);
            mSaleLeaderSearch.setVisibility(View.GONE);
            mTitle.setText("我的任务");

            // Inside Task4HistoryActivity the day comes from the activity instead of the server,
            // and the history button gives way to a return button that finishes the activity.
            if (getActivity() instanceof Task4HistoryActivity) {
                String date = ((Task4HistoryActivity) getActivity()).date;
                if (date != null) {
                    mCurrentDay = date;
                    // The date must have three "-" parts. Month and day are shown as given, so
                    // parts "05" and "07" produce "05月07日 周" followed by whatever
                    // CommonUtils.getWeekday returns.
                    String[] strDate = mCurrentDay.split("-");
                    String date2 = strDate[1] + "月" + strDate[2] + "日" + " 周"
                            + CommonUtils.getWeekday(date);
                    mDateNowText.setText(date2);

                    mHistoryBt.setVisibility(View.GONE);
                    mReturnBt.setVisibility(View.VISIBLE);
                    mReturnBt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            getActivity().finish();
                        }
                    });
                }
            }
            // After the history day is set; on the main screen setCurrentData restores them once
            // the day is known.
            initRemark();
            initTaskContent();

        } else {
            // The report tab reads the remark map for leaders too.
            initRemark();
            initTaskContent();

            mTabhost.setVisibility(View.GONE);
            mSalerTaskRefreshListView.setVisibility(View.VISIBLE);
            mSaleTitleLayout.setVisibility(View.GONE);
            mNowTaskLayout.setVisibility(View.GONE);
            mSaleLeaderCalander.setVisibility(View.VISIBLE);
            mSaleLeaderSearch.setVisibility(View.VISIBLE);
            mTitle.setText("任务/日报");
        }
        // 判断当前用户是业务员还是业务领导的flag值
        mCurrentLevel = SessionManager.getInstance().getUserFlag();
        mSimpleMonthFormat = new SimpleDateFormat("yyyy-MM");
        mSimpleDayFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Created on the thread running onInitView and bound to its looper, so messages posted
        // from the calendar callback run later on that thread instead of inside the dialog
        // listener.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // For a calendar choice, the new day of month is shown on the leader button and
                // the subordinate list is then reloaded for mCurrentDay.
                if (msg.what == REFRESHDATE) {
                    currentDays = mCurrentDay.split("-");
                    if (currentDays[2] != null) {
                        mSalerLeaderCalanderText.setText(currentDays[2]);
                    }
                    getSaleLeaderData();
                }

            }
        };

        // Leaders get their adapter and header view here; both roles get the pull-to-refresh
        // listener.
        initRefreshListView();
        setOnClickListener();
        // Only the main screen loads the server date, because setCurrentData would otherwise
        // overwrite the history day set above.
        if (getActivity() instanceof MainActivity) {
            initData();
        }
        // Footer that notifyRiBaoContentView shows when the report has no tasks; it must exist
        // before that method adds it.
        footNotDate = (LinearLayout) getActivity().getLayoutInflater()
                .inflate(R.layout.not_date_tip, null);
        TextView error = (TextView) footNotDate.findViewById(R.id.tv_error);
        error.setText("没有待提交日报");
        dismisPop();
    }

    /**
     * Both tabs get the same Bundle, built once with the value mCurrentDay has at this moment; a
     * later change to the static day is not written into it.
     */
    private void initTaskContent() {
        mTabhost = (RankingFragmentTabHost) mContentView
                .findViewById(android.R.id.tabhost);
        mTabhost.setup(getActivity(),
                getChildFragmentManager(), R.id.realtabcontent);
        View tabView = LayoutInflater.from(getActivity()).inflate(
                R.layout.ranking_tab_layout, null);
        mTitle1 = (TextView) tabView.findViewById(R.id.title);
        mTitle1.setText("任务");
        // Title 1 starts red to match tab1 as the first selected tab; title 2 keeps its layout
        // color until onTabChanged runs.
        mTitle1.setTextColor(getActivity().getResources().getColor(
                R.color.theme_red));

        // The tab fragments receive the day under "currentDate" and mRemarkMap under "remark".
        Bundle bundle = new Bundle();
        bundle.putString("currentDate", mCurrentDay);
        bundle.putSerializable("remark", mRemarkMap);

        mTabhost.addTab(mTabhost.newTabSpec(tab1).setIndicator(tabView),
                TaskFrag_task.class, bundle);

        View tabView2 = LayoutInflater.from(getActivity()).inflate(
                R.layout.ranking_tab_dmsg_layout, null);

        mTopSubmitIc = tabView2.findViewById(R.id.ic_rb_nosubmit);

        mTitle2 = (TextView) tabView2.findViewById(R.id.title);
        mTitle2.setText("日报");

        mTabhost.addTab(mTabhost.newTabSpec(tab2).setIndicator(tabView2),
                TaskFrag_daymsg.class, bundle);
        // The listener is attached before any tab is selected, so the switch to tab2 for leaders
        // recolors both titles through onTabChanged. setShowDividers(0) is the value of
        // SHOW_DIVIDER_NONE.
        mTabhost.setOnTabChangedListener(this);
        mTabhost.setCurrentTabByTag(tab1);
        mTabhost.getTabWidget().setShowDividers(0);
        if (SessionManager.getInstance().getUserFlag() != 0) {
            mTabhost.setCurrentTabByTag(tab2);
        }
    }

    // 点击当前选择的tab设置明暗
    @Override
    public void onTabChanged(String tabId) {
        // The tab just selected is highlighted in theme red and the other is dimmed to gray_9.
        if (tabId.equals(tab1)) {
            // 如果是点击了第一项 将第一项设置高亮 第二项设为暗灰
            mTitle1.setTextColor(getActivity().getResources().getColor(
                    R.color.theme_red));
            mTitle2.setTextColor(getActivity().getResources().getColor(
                    R.color.gray_9));

        } else {
            // 同上
            mTitle2.setTextColor(getActivity().getResources().getColor(
                    R.color.theme_red));
            mTitle1.setTextColor(getActivity().getResources().getColor(
                    R.color.gray_9));
        }
    }

    // 日报备注初始化
    private void initRemark() {
        // Stored format is "<day>@TIME@<id>@ID@<remark>@MAP@<id>@ID@<remark>@MAP@...", as written
        // by saveRemark. Remarks are restored only when the stored day equals mCurrentDay, so
        // notes from another day are dropped. Each entry must hold "@ID@" followed by non-empty
        // text, and no id or remark may contain any of the separators.
        // The map is kept once made: the tabs hold the same map.
        // When the day changes, the entries of the earlier day are cleared from that map.
        if (mRemarkMap == null) mRemarkMap = new HashMap<String, String>();
        else if (!TextUtils.equals(mRemarkDay, mCurrentDay)) mRemarkMap.clear();
        mRemarkDay = mCurrentDay;
        // The default "" covers a missing key, so an empty string means no remarks were saved.
        String Rremark = ConfigPrefs.getConfig("RIB_REMARK", "", getActivity());
        if (!TextUtils.isEmpty(Rremark)) {// sp存有数据
            String[] remapStr = Rremark.split("@TIME@");
            if (remapStr[0].equals(mCurrentDay)) {// 备注的日期跟当前日期一致 备注有效
                // Example: with mCurrentDay "D", the stored "D@TIME@a@ID@x@MAP@b@ID@y@MAP@" splits
                // into "D" and "a@ID@x@MAP@b@ID@y@MAP@". Splitting that part on "@MAP@" drops the
                // trailing empty piece and leaves "a@ID@x" and "b@ID@y", which put a→x and b→y.
                // Any entry already in the map with the same id is overwritten.
                String[] cc = remapStr[1].split("@MAP@");
                for (int i = 0; i < cc.length; i++) {
                    String[] mapStr = cc[i].split("@ID@");
                    mRemarkMap.put(mapStr[0], mapStr[1]);
                }
            }
        }
    }

    /**
     * On becoming visible, the fragment fetches the server date again and setCurrentData resets
     * the day to that date, replacing a day chosen earlier. A non-zero errno or a null response
     * leaves everything as it was. The remarks are saved on every call, whether the fragment is
     * being hidden or shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mHidden = hidden;
        if (!mHidden) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("access_token", SessionManager.getInstance().getAccessToken());

            downLoadData(map, new CurrentDateResponse(),
                    HttpConstans.s_achievement_currentDate,
                    new ResponseCallback() {
                        @Override
                        public void onResult(BaseResponse response) {
                            setProgressType(PROGRESS_GONE);
                            if (response != null) {
                                if (response.errno == 0) {
                                    CurrentDateResponse mResponse = (CurrentDateResponse) response;
                                    SessionManager.getInstance().setCurrentDate(
                                            mResponse.data);
                                    mTodayDay = SessionManager.getInstance()
                                            .getCurrentDate();
                                    setCurrentData();
                                    if (mCurrentLevel == SALER) {
                                        initSalerHeadData();
                                    } else if (mCurrentLevel == SALELEADER) {
                                        initSaleLeaderHeadData();
                                    }
                                }
                            }

                        }
                    }, 0);
        }
        saveRemark();
    }

    @Override
    public void onPause() {
        super.onPause();
        dismisPop();
    }

    /**
     * Saving here keeps remarks across a recreation of the fragment; the next initRemark restores
     * them if the day still matches.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismisPop();
        saveRemark();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registered in onInitView, which runs with each new view.
        EventBus.getDefault().unregister(this);
    }

    private void saveRemark() {
        if (mRemarkMap != null && mRemarkMap.size() > 0) {
            StringBuffer mRemark = new StringBuffer();
            mRemark.append(mCurrentDay + "@TIME@");
            for (Map.Entry<String, String> entry : mRemarkMap.entrySet()) {
                String tempId = entry.getKey();
                String tempRemark = entry.getValue();
                mRemark.append(tempId + "@ID@");
                mRemark.append(tempRemark);
                mRemark.append("@MAP@");
            }
            ConfigPrefs.saveConfig("RIB_REMARK", mRemark.toString(), getActivity());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        dismisPop();
    }

    /**
     * The null check lets this run from pause, stop, destroy and setup before any popup exists.
     */
    private void dismisPop() {
        if (mNewaTaskPop != null) {
            mNewaTaskPop.dismiss();
        }
    }

    /**
     * For salespeople, the popup is created on the first resume, and on later resumes it is shown
     * again when the task list is visible and the fragment is not hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (SessionManager.getInstance().getUserFlag() == 0 && mNewaTaskPop == null) {
            initTaskPop();
        } else if (SessionManager.getInstance().getUserFlag() == 0) {
            if (mNewaTaskPop != null) {
                if (mSalerTaskRefreshListView.getVisibility() == View.VISIBLE) {
                    if (!isHidden()) {
                        showPop();
                    }
                }
            }

        }
        // Returning false removes the idle handler after its first run, so act_isruning is set
        // once per resume, as soon as the main queue has nothing pending.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                act_isruning = true;
                return false;
            }
        });
    }

    private void initTaskPop() {
    }

    private void showPop() {
    }

    private void initTaskView() {

        mTaskAdapter = new TaskStatusAdapter(getActivity(), mTaskList,
                mCurrentDay);
        mSalerTaskRefreshListView.setAdapter(mTaskAdapter);
    }

    /**
     * 日报删除任务
     */
    private void delDaymsg(String id) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("access_token", SessionManager.getInstance().getAccessToken());
        map.put("d_id", id);

        downLoadData(map, new SalerDayMessageListResponse(),
                HttpConstans.s_daily_saleDailyDel, new ResponseCallback() {
                    @Override
                    public void onResult(BaseResponse response) {
                        if (response != null) {
                            if (response.getErrno() == 0) {
                                ToastManager.show("删除成功");
                            } else {
                                ToastManager.show(response.getErrmsg());
                            }

                        }
                    }
                }, 0);

    }

    private void initDayMsgHead() {
        mDayMsgHead = LayoutInflater.from(getActivity()).inflate(
                R.layout.activity_task_daymessage_headview, null);
        mDayMsgFoot = LayoutInflater.from(getActivity()).inflate(
                R.layout.item_nomore_foot, null);
        mDayMessageStatusText = (TextView) mDayMsgHead
                .findViewById(R.id.tv_daymessageStatus);
        mDayMessageAmountText = (TextView) mDayMsgHead
                .findViewById(R.id.tv_daymessageAmount);
        mDayMessageNewCustomerText = (TextView) mDayMsgHead
                .findViewById(R.id.tv_daymessageNewCustomer);
        mDaymessageAllCustomerText = (TextView) mDayMsgHead
                .findViewById(R.id.tv_daymessageAllCustomer);
        mDayMessageNotBeginNumText = (TextView) mDayMsgHead
                .findViewById(R.id.tv_daymessageNotBeginNum);
        mDayMessageBegingNumText = (TextView) mDayMsgHead
                .findViewById(R.id.tv_daymessageBegingNum);
        mDayMessageFinishNumText = (TextView) mDayMsgHead
                .findViewById(R.id.tv_daymessageFinishNum);
        mDayMessageAmount186 = (TextView) mDayMsgHead
                .findViewById(R.id.tv_ziyinAmount);
        mScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                getDaymessageData();
            }
        });
    }

    /**
     * 下拉日报信息
     */
    private void getDaymessageData() {
        // Requests the salesperson's daily report for mCurrentDay and rebuilds the report view
        // from it. The list is cleared before the response is checked, so a null or failed
        // response leaves it empty. The pull spinner is stopped on every result.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("access_token", SessionManager.getInstance().getAccessToken());
        map.put("date", mCurrentDay);
        map.put("sale_id", SessionManager.getInstance().getUserId());
        downLoadData(map, new SalerDayMessageListResponse(),
                HttpConstans.s_daily_saleDaily, new ResponseCallback() {
                    @Override
                    public void onResult(BaseResponse response) {

                        mScrollview.onRefreshComplete();
                        mDayMessageList.clear();
                        if (response != null) {
                            if (response.getErrno() == 0) {
                                mNetError.setVisibility(View.GONE);
                                SalerDayMessageListResponse mResponse = (SalerDayMessageListResponse) response;
                                String submitDate = mResponse.data.isSubmit;
                                // Any value other than "0", including null, counts as not
                                // submitted. When the viewed day is not the server's current day,
                                // the status then reads "已失效" in gray.
                                if ("0".equals(mResponse.data.isSubmit)) {// 已提交
                                    mSubMitTip.setText("已提交");
                                    mNotSubmitIc.setVisibility(View.INVISIBLE);
                                } else {
                                    mSubMitTip.setText("未提交");
                                    String currentDay = SessionManager
                                            .getInstance().getCurrentDate();
                                    if (!currentDay.equals(mCurrentDay)) {
                                        mSubMitTip.setText("已失效");
                                        mSubMitTip
                                                .setTextColor(getResources()
                                                        .getColor(R.color.gray_9));
                                    }
                                    mNotSubmitIc.setVisibility(View.VISIBLE);// 未提交有小红点
                                }
                                mDayMessageAmount186
                                        .setText(mResponse.data.amount186);
                                mDayMessageAmountText
                                        .setText(mResponse.data.amount);

                                mDayMessageNewCustomerText
                                        .setText(mResponse.data.newCustomer);
                                mDaymessageAllCustomerText
                                        .setText(mResponse.data.allTask);
                                mDayMessageNotBeginNumText
                                        .setText(mResponse.data.notStartTask);
                                mDayMessageBegingNumText
                                        .setText(mResponse.data.startedTask);
                                mDayMessageFinishNumText
                                        .setText(mResponse.data.finishTask);

                                mDayMessageList
                                        .addAll(mResponse.data.taskList);
                                // An empty task list hides the red dot even when the report is
                                // unsubmitted; a non-empty list makes the submit row visible.
                                if (mDayMessageList.size() == 0) {
                                    mNotSubmitIc.setVisibility(View.GONE);// 没有任务无小红点
                                } else {
                                    mSubmitDayMsgLayout
                                            .setVisibility(View.VISIBLE);// 提交按钮可见
                                }
                                isCanSubmit = mResponse.data.isCanSubmit;
                                if (SessionManager.getInstance().getUserFlag() == 0) {// 等于0为业务员
                                    notifyRiBaoContentView();
                                    mdaymsgEmptyLayout.setVisibility(View.GONE);// 无日报布局不再显示
                                    // With isCanSubmit "0" the button is disabled and gray, except
                                    // when the task list is empty, where it is enabled again in
                                    // theme red. Any other value enables it.
                                    if ("0".equals(mResponse.data.isCanSubmit)) {//不可提交---》不可点击
                                        mSubmitDayMsgLayout
                                                .setVisibility(View.VISIBLE);
                                        mSubmitBt.setEnabled(false);
                                        mSubmitBt.setBackgroundColor(getResources().getColor(R.color.gray_9));

                                        if (mDayMessageList.size() == 0) {
                                            mSubmitDayMsgLayout.setVisibility(View.VISIBLE);
                                            mSubmitBt.setEnabled(true);
                                            mSubmitBt.setBackgroundColor(getResources().getColor(R.color.theme_red));
                                        }
                                    } else {//可提交---》可点击
                                        mSubmitDayMsgLayout
                                                .setVisibility(View.VISIBLE);// 提交按钮可见
                                        mSubmitBt.setEnabled(true);
                                        mSubmitBt.setBackgroundColor(getResources().getColor(R.color.theme_red));
                                    }
                                } else {
                                    // Leaders never see the submit row, and the empty-report
                                    // layout appears only while the report is unsubmitted.
                                    mSubmitDayMsgLayout.setVisibility(View.GONE);// 不显示提交按钮
                                    if ("0".equals(mResponse.data.isSubmit)) {
                                        mdaymsgEmptyLayout.setVisibility(View.GONE);// 无日报布局不显示
                                    } else {
                                        mdaymsgEmptyLayout
                                                .setVisibility(View.VISIBLE);// 无提交显示提示！
                                    }
                                }
                            } else {
                                ToastManager.show(response.getErrmsg());
                                mNetError.setVisibility(View.VISIBLE);
                                if (mNewaTaskPop != null) {
                                    mNewaTaskPop.dismiss();// 错误者隐藏
                                }
                                // The retry listener is replaced on each failure, and one tap
                                // reloads the date, the task data and the report.
                                mNetError
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View arg0) {
                                                initData();
                                                getTaskData();
                                                getDaymessageData();
                                            }
                                        });
                            }
                        }

                    }
                }, 0);

    }

    /**
     * Rebuilds mRIbaoContent from scratch on each result. removeAllViews runs first so that
     * repeated refreshes do not stack a second header or footer. The header is then followed by
     * the "no more" footer when there are tasks, or by footNotDate when there are none.
     */
    private void notifyRiBaoContentView() {
        mScrollview.setScrollListener(new ScrollViewSS.ScrollListener() {
            @Override
            public void onScrollChanged(ScrollViewSS scrollView, int scrollX,
                                        int scrollY, int oldx, int oldy) {
            mToy.requestFocus();
            }
        });
        mRIbaoContent.removeAllViews();
        mRIbaoContent.addView(mDayMsgHead);
        // Returning false leaves the touch unconsumed, so the content and its children still
        // receive it after focus moves to mToy.
        mRIbaoContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mToy.requestFocus();
                return false;
            }
        });
        if (mDayMessageList.size() > 0) {
            for (int i = 0; i < mDayMessageList.size(); i++) {
            }

            mRIbaoContent.addView(mDayMsgFoot);
        } else {
            mRIbaoContent.addView(footNotDate);
        }

        if (mDayMessageList.size() == 0) {
            mTaskTip.setVisibility(View.GONE);
        } else {
            mTaskTip.setVisibility(View.VISIBLE);
        }
        // Tapping the empty footer starts the refresh indicator and fetches the report again, and
        // the submit button opens the confirmation dialog.
        footNotDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mScrollview.setRefreshing();
                getDaymessageData();
            }
        });
        mSubmitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                submitDia();
            }
        });

        // On the server's current day the tip shows the submission deadline. On any other day its
        // text changes but the tip is hidden. A null day leaves the visibility chosen just above.
        if (mCurrentDay != null) {
            if (mCurrentDay.equals(mTodayDay)) {
                mTaskTip
                        .setText("当天24:00前提交日报，否则无法再提交。");
            } else {
                mTaskTip
                        .setText("仅支持在任务当天23点59分59秒前对任务进行操作。");
                mTaskTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The leader calendar and search views go through this class's onClick, while the history
     * button and the tip use their own listeners.
     */
    private void setOnClickListener() {
        mSaleLeaderCalander.setOnClickListener(this);
        mSaleLeaderSearch.setOnClickListener(this);
        mHistoryBt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Opens the history list with request code 291 and passes the "yyyy-MM" month
                // string under the key "CurrentDay"; onActivityResult reloads on return.
                Intent intent = new Intent(getActivity(),
                        TaskHistoryActivity.class);
                intent.putExtra("CurrentDay", mCurrentMonth);
                startActivityForResult(intent, 291);
            }
        });
        mTaskTip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mTaskTip.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Any return, including a cancelled one and any request code, re-reads the session date and
     * reloads through initData, which resets the day to the server date.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mTodayDay = SessionManager.getInstance().getCurrentDate();
        initData();
    }

    // 我的下属列表初始化
    private void initRefreshListView() {
        if (mCurrentLevel == SALER) {
        } else if (mCurrentLevel == SALELEADER) {
            initSaleLeaderHeadView();
            // 如果当前用户是业务员领导
            // 给业务领导的刷新listview添加适配器，添置headview
            mSalerAdapter = new SalerDayAdapter(getActivity(), mSalerList,
                    new View.OnClickListener() {

                        // Each row's click view must carry its SalerDayMessage as its tag; the
                        // opened screen gets that salesperson's id and name and the current day.
                        @Override
                        public void onClick(View arg0) {
                            SalerDayMessage salerDayMessage = (SalerDayMessage) arg0
                                    .getTag();
                            mIntent = new Intent(getActivity(),
                                    SalerTaskActivity.class);
                            mIntent.putExtra("salerId",
                                    salerDayMessage.sale_id);
                            mIntent.putExtra("salerName",
                                    salerDayMessage.sale_name);
                            mIntent.putExtra("date", mCurrentDay);
                            startActivity(mIntent);
                        }
                    }, mCurrentLevel);
            mSalerTaskRefreshListView.setAdapter(mSalerAdapter);
            // 并添加headview
            ((ListView) mSalerTaskRefreshListView.getRefreshableView())
                    .addHeaderView(mSaleLeaderHeadView);
        }

        // 设置下拉刷新和上拉加载的监听
        mSalerTaskRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // A pull-down clears both lists and the offset before reloading, while a
                        // pull-up keeps them and asks for more. For leaders, getSaleLeaderData
                        // replaces the whole list either way.
                        mSalerList.clear();
                        mTaskList.clear();
                        mTaskListOffset = 0;
                        getTaskData();
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        getTaskData();
                    }
                });
    }

    // 头布局初始化
    private void initSalerHeadView() {
        mSalerHeadView = getActivity().getLayoutInflater().inflate(
                R.layout.fragment_task_saler_head, null);
        mMonthLeftLayout = (LinearLayout) mSalerHeadView.findViewById(R.id.ll_monthleft);
        mMonthRightLayout = (LinearLayout) mSalerHeadView.findViewById(R.id.ll_monthright);
        mCurrentMonthText = (TextView) mSalerHeadView.findViewById(R.id.tv_month);
        mMonthImageImg = (ImageView) mSalerHeadView.findViewById(R.id.image_monthRight);
        mMonthRightLayout.setEnabled(false);
        mMonthLeftLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                setMonth(MONTHLEFT);
            }
        });
        mMonthRightLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                setMonth(MONTHRIGHT);
            }
        });

    }

    private void initSalerHeadData() {
        // Expects mCurrentDay in "yyyy-MM-dd" form and throws if it is null or has fewer than
        // three parts.
        String[] strDate = mCurrentDay.split("-");
        String date = strDate[1] + "月" + strDate[2] + "日" + " 周"
                + CommonUtils.getWeekday(mCurrentDay);
        mDateNowText.setText(date);
    }

    // 业务领导上拉刷新的头布局初始化
    private void initSaleLeaderHeadView() {
        mSaleLeaderHeadView = getActivity().getLayoutInflater().inflate(
                R.layout.fragment_task_saleleader_head, null);
    }

    private void initSaleLeaderHeadData() {
    }

    /**
     * super.onClick runs first, then the two leader views are handled; other ids fall through.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ll_taskSaleLeaderCalander:
                initCalendarDialog();
                break;
            case R.id.ll_taskSaleLeaderSearch: {
                Intent intent = new Intent(getActivity(), SalerTaskSearch.class);
                // The search screen receives the current day under the key "data".
                intent.putExtra("data", mCurrentDay);
                startActivity(intent);
                break;
            }
            default:
                break;
        }
    }

    // 初始化当月的任务日期
    private void initData() {
        // A non-empty cached session date is used at once. Otherwise the date is fetched with a
        // loading indicator, and a failure shows a toast and changes nothing else. Both paths then
        // set the day, load task data and fill the header, in that order.
        mTodayDay = SessionManager.getInstance().getCurrentDate();
        if (mTodayDay != null && mTodayDay.length() != 0) {
            setCurrentData();
            getTaskData();
            if (mCurrentLevel == SALER) {
                initSalerHeadData();
            } else if (mCurrentLevel == SALELEADER) {
                initSaleLeaderHeadData();
            }
        } else {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("access_token", SessionManager.getInstance().getAccessToken());

            setProgressType(PROGRESS_LOADING);
            downLoadData(map, new CurrentDateResponse(),
                    HttpConstans.s_achievement_currentDate,
                    new ResponseCallback() {
                        @Override
                        public void onResult(BaseResponse response) {
                            setProgressType(PROGRESS_GONE);
                            if (response != null) {
                                if (response.errno == 0) {
                                    CurrentDateResponse mResponse = (CurrentDateResponse) response;
                                    SessionManager.getInstance().setCurrentDate(
                                            mResponse.data);
                                    mTodayDay = SessionManager.getInstance()
                                            .getCurrentDate();
                                    setCurrentData();
                                    getTaskData();
                                    if (mCurrentLevel == SALER) {
                                        initSalerHeadData();
                                    } else if (mCurrentLevel == SALELEADER) {
                                        initSaleLeaderHeadData();
                                    }
                                } else {
                                    ToastManager.show(response.errmsg);
                                }

                            }
                        }
                    }, 0);
        }
    }

    /**
     * Derives today's year, month and day and sets the browsed date equal to them, then rebuilds
     * mCurrentMonth and mCurrentDay as zero-padded strings.
     */
    private void setCurrentData() {
        cal = Calendar.getInstance();
        if (mTodayDay != null) {
            // Each part must be numeric; a non-numeric part throws NumberFormatException, which is
            // not caught here.
            String[] mTimesOfToday = mTodayDay.split("-");
            TODAYYEAR = Integer.parseInt(mTimesOfToday[0]);
            TODAYMONTH = Integer.parseInt(mTimesOfToday[1]);
            TODAYDAY = Integer.parseInt(mTimesOfToday[2]);
        } else {
            // Calendar.MONTH counts from 0, so the +1 matches the 1-based server month.
            TODAYYEAR = cal.get(Calendar.YEAR);
            TODAYMONTH = cal.get(Calendar.MONTH) + 1;
            TODAYDAY = cal.get(Calendar.DAY_OF_MONTH);
        }
        CURRENTYEAR = TODAYYEAR;
        CURRENTMONTH = TODAYMONTH;
        CURRENTDAY = TODAYDAY;
        mSalerLeaderCalanderText.setText(CURRENTDAY + "");
        // The parse-then-format round trip adds zero padding: a year with month 5 and day 7 gives
        // "<year>-5-7", which the pattern parses and then formats as "<year>-05-07". On a
        // ParseException both strings keep their previous values.
        try {
            mCurrentMonth = mSimpleMonthFormat
                    .format(mSimpleMonthFormat.parse(TODAYYEAR + "-"
                            + TODAYMONTH));
            mCurrentDay = mSimpleDayFormat.format(mSimpleDayFormat
                    .parse(TODAYYEAR + "-" + TODAYMONTH + "-" + TODAYDAY));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The map is null only before onInitView's initRemark has run. Once the map exists, a day
        // change clears the old entries and loads any stored remarks for the new day.
        if (mRemarkMap != null) {
            initRemark();
        }

    }

    // 设置月份
    private void setMonth(int i) {
        if (i == MONTHLEFT) {
            if (CURRENTMONTH == 1) {
                CURRENTYEAR--;
                CURRENTMONTH = 12;
            } else {
                CURRENTMONTH--;
            }
        } else if (i == MONTHRIGHT) {
            if (CURRENTMONTH == 12) {
                CURRENTYEAR++;
                CURRENTMONTH = 1;
            } else {
                CURRENTMONTH++;
            }
        }
        if (CURRENTMONTH < 10) {
            mCurrentMonth = CURRENTYEAR + "-0" + CURRENTMONTH;
        } else {
            mCurrentMonth = CURRENTYEAR + "-" + CURRENTMONTH;
        }
        mCurrentMonthText.setText(mCurrentMonth);
        if (isCanPress(CURRENTYEAR, CURRENTMONTH)) {
            mMonthRightLayout.setEnabled(true);
            mMonthImageImg.setImageDrawable(getResources().getDrawable(
                    R.mipmap.achievement_month_right_ico));
        } else {
            mMonthRightLayout.setEnabled(false);
            mMonthImageImg.setImageDrawable(getResources().getDrawable(
                    R.mipmap.achievement_month_right_ico_n));
        }
    }

    // 判断当前按钮是否可以按
    private boolean isCanPress(int Year, int Month) {
        return !(Year > TODAYYEAR || (Year == TODAYYEAR && Month >= TODAYMONTH));
    }

    // 获取任务列表
    private void getTaskData() {
        // For leaders, the subordinate list is loaded through getSaleLeaderData.
        if (mCurrentLevel == SALER) {
        } else if (mCurrentLevel == SALELEADER) {
            getSaleLeaderData();
        }
    }

    private void getSalerTaskData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("access_token", SessionManager.getInstance().getAccessToken());
        map.put("date", mCurrentDay);
        map.put("limit", "10");
        map.put("sale_id", SessionManager.getInstance().getUserId());
        map.put("offset", "" + mTaskListOffset);
        downLoadData(map, new SalerTaskListResponse(),
                HttpConstans.s_task_taskListNew, new ResponseCallback() {
                    @Override
                    public void onResult(BaseResponse response) {
                        mSalerTaskRefreshListView.onRefreshComplete();
                        if (response != null) {
                            SalerTaskListResponse mResponse = (SalerTaskListResponse) response;
                            if (mResponse.getErrno() == 0) {
                                mTaskList.addAll(mResponse.data.taskList);
                                mTaskListOffset = mTaskList.size();
                                if (mResponse.data.taskList.size() < 10) {
                                    mSalerTaskRefreshListView
                                            .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                } else {
                                    mSalerTaskRefreshListView
                                            .setMode(PullToRefreshBase.Mode.BOTH);
                                }
                                mTaskAdapter.notifyDataSetChanged();
                                if (mTaskList.size() > 0 && !mHidden) {
                                    showPop();
                                }
                            } else {
                                if (!mResponse.getErrmsg().contains("您这一天没有创建")) {
                                    ToastManager.show(mResponse.getErrmsg());
                                } else {
                                    showPop();
                                    if (mCurrentDay != null
                                            && !mCurrentDay.equals(SessionManager
                                            .getInstance().getCurrentDate())) {
                                        mTipNotTask.setVisibility(View.VISIBLE);
                                    }
                                }
                                if (mTaskAdapter != null) {
                                    mTaskList.clear();
                                    mTaskAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }, 0);
    }

    /**
     * 日期解析，取日期部分并格式化
     */
    private String getSendDate(String data) {
        String da = null;

        try {
            da = mSimpleDayFormat.format(mSimpleDayFormat.parse(data
                    .split(" ")[0]));

        } catch (NullPointerException e1) {
            e1.printStackTrace();
        } catch (ParseException e2) {
            e2.printStackTrace();
        }

        return da;
    }

    private void initCalendarDialog() {

        // A new dialog is built unless the current one is showing, so taps while it is open do
        // nothing. Each new dialog gets a fresh CalendarView that starts at mCurrentDay.
        if (mCalendarDialog == null
                || (!mCalendarDialog.isShowing() && mCalendarDialog != null)) {
            mCalendarDialog = new AlertDialog.Builder(getActivity()).create();
            mCalendarDialog.show();
            mDatePicker = new CalendarView(getActivity(), mCurrentDay);
            mDatePicker.setMultiSelect(true);
            mDatePicker.setOnDateSelected(new SelectionListener() {
                @Override
                public void selected(List<String> time) {
                    // Multi-select is on, but only the first selected day is used; an empty
                    // selection leaves the dialog open and the day unchanged. The reload is passed
                    // to mHandler as a REFRESHDATE message.
                    if (time.size() > 0) {
                        mCurrentDay = time.get(0);
                        Message m = new Message();
                        m.what = REFRESHDATE;
                        mHandler.sendMessage(m);
                        mCalendarDialog.dismiss();
                    }
                }
            });
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mCalendarDialog.getWindow().setContentView(mDatePicker,
                    layoutParams);
            mCalendarDialog.getWindow().setGravity(Gravity.CENTER);
        }
    }

    /**
     * Fetches the leader's subordinate summaries for mCurrentDay from s_task_dirTask.
     */
    private void getSaleLeaderData() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("access_token", SessionManager.getInstance().getAccessToken());
        map.put("date", mCurrentDay);

        downLoadData(map, new SalerTaskResponse(),
                HttpConstans.s_task_dirTask, new ResponseCallback() {
                    @Override
                    public void onResult(BaseResponse response) {
                        // The refresh indicator stops first, so it ends on every outcome,
                        // including a null response.
                        mSalerTaskRefreshListView.onRefreshComplete();
                        if (response != null) {

                            SalerTaskResponse mResponse = (SalerTaskResponse) response;
                            if (response.getErrno() == 0) {
                                // The list is replaced, not appended to, and a null taskList
                                // leaves it empty. The mode is then set to pull-from-start, which
                                // turns off pull-up loading for leaders. An error keeps the old
                                // list and shows the server message.
                                mSalerList.clear();
                                if (mResponse.data.taskList != null) {
                                    mSalerList.addAll(mResponse.data.taskList);
                                }
                                mSalerAdapter.setMessages(mSalerList);
                                mSalerTaskRefreshListView
                                        .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                ToastManager.show(response.getErrmsg());
                            }
                        }
                    }
                }, 0);

    }

    // 提交日报确认对话框
    public void submitDia() {
        // Builds a custom confirm dialog from dialog_tip. Cancel only dismisses it, while confirm
        // dismisses it and then submits.
        final View dia = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_tip, null);
        final Dialog diaog = new Dialog(getActivity(), R.style.dialog);
        diaog.setContentView(dia);
        TextView mTitleTv = (TextView) dia.findViewById(R.id.tv_title);
        TextView mContentTv = (TextView) dia.findViewById(R.id.tv_content);
        TextView mCancelTv = (TextView) dia.findViewById(R.id.tv_quit);
        TextView mSureTv = (TextView) dia.findViewById(R.id.tv_sure);
        mTitleTv.setText("提示");
        mContentTv.setText("提交日报后日报将不可更改，是否确认提交？");
        mCancelTv.setText("取消");
        mSureTv.setText("确定");
        mCancelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                diaog.dismiss();
            }
        });
        mSureTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                diaog.dismiss();
                submitDayMessage();
            }
        });
        diaog.show();
    }

    // 提交日报
    private void submitDayMessage() {
        // Requires mRemarkMap to be non-null, which holds once onInitView has run initRemark.
        HashMap<String, String> map = new HashMap<String, String>();
        StringBuffer buffer = new StringBuffer();// 备注
        StringBuffer buffer2 = new StringBuffer();// 任务
        int index = 1;
        // Remarks become "id#remark" pairs joined by commas, in HashMap iteration order. A map
        // {a=x, b=y} yields "a#x,b#y" with no trailing comma, because index reaches mapSize only
        // on the last entry. An empty map sends "". Every stored remark is sent, whether or not
        // its id is in the report list.
        int mapSize = mRemarkMap.keySet().size();
        if (mapSize > 0) {
            for (String str : mRemarkMap.keySet()) {
                String remark = mRemarkMap.get(str);
                buffer.append(str);
                buffer.append("#");
                buffer.append(remark);
                if (index < mapSize) {
                    buffer.append(",");
                }
                index++;
            }
        }
        // Task ids are joined by commas: ids 3 and 5 give "3,5", and an empty list gives "".
        for (int i = 0; i < mDayMessageList.size(); i++) {
            buffer2.append(mDayMessageList.get(i).id);
            if (i < mDayMessageList.size() - 1) {
                buffer2.append(",");
            }
        }
        map.put("access_token", SessionManager.getInstance().getAccessToken());
        map.put("remarks", buffer.toString());
        map.put("task_ids", buffer2.toString());
        downLoadData(map, new BaseResponse(), HttpConstans.s_daily_createDaily,
                new ResponseCallback() {
                    @Override
                    public void onResult(BaseResponse response) {
                        // On success the old report list is cleared and the report is fetched
                        // again, so the view shows the submitted state. An error shows the server
                        // message and leaves the view as it is.
                        if (response != null) {
                            if (response.errno == 0) {
                                ToastManager.show("上传成功");
                                mDayMessageList.clear();// 清空原日报信息
                                getDaymessageData();// 获取数据
                            } else {
                                ToastManager.show(response.getErrmsg());
                            }
                        }
                    }
                }, 1);
    }

    @Subscribe
    public void onEventMainThread(Object event) {
        if (event.getClass() == Message.class) {
            Message message = (Message) event;
            if (message.what == REMOVEDAYMESSAGE || message.what == DELETETASK
                    || message.what != SHOWNOTBEGIN) {
            }
        }
    }
}
