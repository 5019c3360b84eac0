/*
 * Shows a salesperson's daily report for one date. It requests the report over HTTP, fills a
 * cached header with totals, and builds one row per task into a LinearLayout inside a
 * pull-to-refresh scroll view, where the user can edit remarks, drop rows and submit. initDate is
 * the single load path: its callback stores isSubmit and isCanSubmit, refills mDayMessageList,
 * then calls notifyRiBaoContentView, which builds rows through initDayMsgView, so those flags must
 * be set before rows exist. Remarks typed into rows collect in mRemerkMap, which saveRemark writes
 * to preferences on visibility changes and submitDayMessage sends with the remaining task ids.
 * Reloads come from pull-to-refresh, the retry and empty views, a successful submission,
 * history-page reshows and an EventBus message.
 */
package com.brarolor.com.sale.task.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.activity.MainActivity;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.fragment.BaseFragment;
import com.brarolor.com.sale.fragment.TaskFragment;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.task.activity.Task4HistoryActivity;
import com.brarolor.com.sale.task.entity.SalerDayMessageListItem;
import com.brarolor.com.sale.task.entity.TASK;
import com.brarolor.com.sale.task.response.SalerDayMessageListResponse;
import com.brarolor.com.sale.task.view.ExtendedEditText;
import com.brarolor.com.sale.utils.ConfigPrefs;
import com.brarolor.com.sale.utils.ToastManager;
import com.brarolor.com.sale.utils.DensityUtils;
import com.brarolor.com.sale.view.ScrollViewSS;

import rx.Observable;
import rx.functions.Action1;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 任务日报页
 */
public class TaskFrag_daymsg extends BaseFragment {
    /**
     * Compared against Message.what in onEventMainThread; posting an android.os.Message with this
     * what on the default EventBus makes a live instance reload its report.
     */
    public static final int NOTIFY_DAYMSG = android.R.attr.readPermission;  // 通知页面刷新日报
    private TextView
            mDayMessageStatusText;                                    //  日报状态
    private TextView
            mDayMessageAmountText;                                    //  销售额
    private TextView
            mDayMessageNewCustomerText;                               //  新客户数量
    private TextView
            mDaymessageAllCustomerText;                               //  全部任务数量
    private TextView
            mDayMessageNotBeginNumText;                               //  未开始数量
    private TextView
            mDayMessageBegingNumText;                                 // 进行中数量
    private TextView
            mDayMessageFinishNumText;                                 // 已完成数量
    /**
     * Filled from the response field amount186; the view is looked up as tv_ziyinAmount in the
     * header layout.
     */
    private TextView
            mDayMessageAmount186;
    @ViewInject(viewId = R.id.ll_submitDayMessage)
    LinearLayout
            mSubmitDayMsgLayout;                          //  提交日报布局
    @ViewInject(viewId = R.id.tv_sumbitDayMessage)
    TextView
            mSubmitBt;                                    //  提交日报BT

    /**
     * Owned by the parent TaskFragment and shared with it. This fragment only toggles its
     * visibility: GONE on history pages, INVISIBLE once submitted, VISIBLE for an unsubmitted
     * report, and GONE when the report has expired or the task list is empty.
     */
    private View
            mTopSubmitIc;                                    //  头部悬浮 提交Bt
    @ViewInject(viewId = R.id.tv_taskHandle)
    TextView
            mTaskTip;                                         //  任务时间提示
    @ViewInject(viewId = R.id.ribao_content)
    LinearLayout
            mRIbaoContent;                                 //  日报 内容
    @ViewInject(viewId = R.id.psv_scrollview)
    ScrollViewSS mScrollview;                                 //  日报 scollview
    @ViewInject(viewId = R.id.net_error)
    RelativeLayout mNetError;                                          // 网络错误提示
    /**
     * Focus sink: scrolling or touching the content moves focus here, so any open remark editor
     * loses focus and runs its save-and-collapse branch in initDayMsgView.
     */
    @ViewInject(viewId = R.id.toy)
    EditText mToy;                                          // 顶出focus 的toy

    /**
     * Both flags hold the raw server strings and stay null until the first successful load;
     * initDayMsgView reads them, so rows are only built after they are assigned.
     */
    private String isSubmit;    // 是否提交：0 是，1 否
    private String isCanSubmit; // 是否可以提交日报：0 不能提交，1 可以提交

    private LinearLayout footNotDate;                               //  没有任务时显示
    /**
     * Inflated once in initDayMsgHead and re-added on every rebuild of mRIbaoContent, so the
     * header TextViews stay bound across reloads.
     */
    private View mDayMsgHead, mDayMsgFoot;                                         // 日报头部和底部

    /**
     * Cleared at the start of each load response, refilled from the server and trimmed when a row
     * is deleted; at submit time its ids in order become task_ids.
     */
    private ArrayList<SalerDayMessageListItem> mDayMessageList = new ArrayList<>();  // 日报列表
    /**
     * Maps task id to remark text. It is seeded from the "remark" argument, updated when an editor
     * loses focus with non-empty text, read first when a row is built, and serialized by
     * saveRemark and submitDayMessage. initDayMsgView and submitDayMessage dereference it, so the
     * argument must be supplied.
     */
    private HashMap<String, String> mRemerkMap;
    /**
     * Falls back to the session's current date when the argument is empty; checkData overwrites it
     * with the session date whenever the host activity is MainActivity.
     */
    private String mCurrentDate;                                                     // fragment的 时间

    @ViewInject(viewId = R.id.tv_sumbit_tip)
    TextView mSubMitTip;                                    // 是否提交tip
    /**
     * Set only when the parent's activity is Task4HistoryActivity; it then forces the submit
     * button to disabled gray after every load and suppresses the remark placeholder.
     */
    private boolean isDayMsgEnable;                                 //  历史日报，不可提交

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_task_daymsg;
    }

    @Override
    protected int setType() {
        return LAYOUT_TYPE_NORMAL;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // Pairs with the unregister in onDestroyView, so onEventMainThread only runs while this
        // view exists.
        EventBus.getDefault().register(this);
        // The fragment expects arguments carrying "currentDate" and "remark"; a fragment created
        // without a Bundle fails on the next line.
        Bundle bd = getArguments();
        mCurrentDate = bd.getString("currentDate");                          // 获取fragment date
        if (TextUtils.isEmpty(mCurrentDate)) {
            mCurrentDate = SessionManager.getInstance().getCurrentDate();
        }
        mRemerkMap = (HashMap<String, String>) bd.getSerializable("remark"); // 获取备注
        // Assumes the parent fragment is a TaskFragment; any other parent makes this cast throw.
        TaskFragment page = (TaskFragment) getParentFragment();
        mTopSubmitIc = page.mTopSubmitIc;
        if (getParentFragment().getActivity() instanceof Task4HistoryActivity) {  // 历史日报
            isDayMsgEnable = true;
            mTopSubmitIc.setVisibility(View.GONE);
        }
        // initView must run before initDate, because the load callback writes into the header
        // TextViews and into footNotDate, which initView creates.
        initView();
        initDate(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Registered in onInitView, which runs with each new view.
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        initDayMsgHead();
        // Inflated without a parent, so LinearLayout params are set by hand: full width, 300dp
        // tall, 60dp bottom margin, each converted to pixels by DensityUtils.
        footNotDate = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.not_date_tip, null);
        footNotDate.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(getActivity(), 300.0F));
        params.bottomMargin = DensityUtils.dp2px(getActivity(), 60.0F);
        footNotDate.setLayoutParams(params);
        TextView tipText = (TextView) footNotDate.findViewById(R.id.tv_error);
        tipText.setText("没有创建任务");
        // Tapping the tip hides it only until the next rebuild, where notifyRiBaoContentView sets
        // its visibility again.
        mTaskTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTaskTip.setVisibility(View.GONE);
            }
        });
    }

    // 初始化数据
    private void initDate(final boolean delay) {
        // Loads the report for checkData(mCurrentDate) and rebuilds the page in the callback.
        // delay is true only for the retry tap on mNetError; in that case the progress dialog is
        // dismissed 500 ms after the response instead of immediately.
        HashMap<String, String> params = new HashMap<>();
        params.put("access_token", SessionManager.getInstance().getAccessToken());
        params.put("date", checkData(mCurrentDate));
        params.put("sale_id", SessionManager.getInstance().getUserId());
        showProgressDialog("正在加载中，请稍后...");
        downLoadData(params, new SalerDayMessageListResponse(), HttpConstans.s_daily_saleDaily, new ResponseCallback() {
            @Override
            public void onResult(BaseResponse response) {
                // Ends the pull-to-refresh spinner on every response, including null and error
                // responses.
                mScrollview.onRefreshComplete();
                if (delay) {
                    Observable.just("").delay(500L, TimeUnit.MILLISECONDS).subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            dismissDialog((String) o);
                        }

                        private void dismissDialog(String o1) {
                            dismissProgressDialog();
                        }
                    });
                } else {
                    dismissProgressDialog();
                }
                // Cleared before the response is checked, so a null response leaves the list empty
                // without rebuilding the views.
                mDayMessageList.clear();
                if (response != null) {
                    if (response.getErrno() == 0) {
                        mNetError.setVisibility(View.GONE);
                        SalerDayMessageListResponse mResponse = (SalerDayMessageListResponse) response;

                        isSubmit = mResponse.data.isSubmit;
                        // "0" means already submitted: the status reads 已提交 and the floating
                        // button and tip are hidden. Otherwise the report is unsubmitted, and when
                        // its date differs from the session's today it is shown as 已失效 in gray
                        // with the floating button gone.
                        if ("0".equals(mResponse.data.isSubmit)) {
                            mSubMitTip.setText("已提交");
                            mTopSubmitIc.setVisibility(View.INVISIBLE);
                            mTaskTip.setVisibility(View.GONE);  // 已提交 不显示
                        } else {
                            mSubMitTip.setText("未提交");
                            mTopSubmitIc.setVisibility(View.VISIBLE);
                            if (!SessionManager.getInstance().getCurrentDate().equals(checkData(mCurrentDate))) {
                                mSubMitTip.setText("已失效");
                                mSubMitTip.setTextColor(getResources().getColor(R.color.gray_9));
                                mTopSubmitIc.setVisibility(View.GONE);
                            }
                        }

                        mDayMessageAmount186.setText(mResponse.data.amount186);
                        mDayMessageAmountText.setText(mResponse.data.amount);
                        mDayMessageNewCustomerText.setText(mResponse.data.newCustomer);
                        mDaymessageAllCustomerText.setText(mResponse.data.allTask);
                        mDayMessageNotBeginNumText.setText(mResponse.data.notStartTask);
                        mDayMessageBegingNumText.setText(mResponse.data.startedTask);
                        mDayMessageFinishNumText.setText(mResponse.data.finishTask);
                        mDayMessageList.addAll(mResponse.data.taskList);
                        // Must be stored before notifyRiBaoContentView, because initDayMsgView
                        // reads it to decide whether rows get the delete option and an editable
                        // remark.
                        isCanSubmit = mResponse.data.isCanSubmit;  // 是否可提交日报   0 不可提交日报  1 可以提交
                        // An empty task list hides the floating button; otherwise the bottom
                        // submit bar is shown.
                        if (mDayMessageList.size() == 0) {
                            mTopSubmitIc.setVisibility(View.GONE);
                        } else {
                            mSubmitDayMsgLayout.setVisibility(View.VISIBLE);
                        }
                        notifyRiBaoContentView();
                        // Button state, traced by case: isCanSubmit "0" with tasks gives a
                        // disabled gray button; "0" with no tasks gives an enabled red one; "0"
                        // together with isSubmit "0" hides the button. Any other isCanSubmit gives
                        // an enabled red button. The history check below then overrides all of
                        // these with disabled gray.
                        if ("0".equals(mResponse.data.isCanSubmit)) {
                            mSubmitDayMsgLayout.setVisibility(View.VISIBLE);
                            mSubmitBt.setEnabled(false);
                            mSubmitBt.setBackgroundColor(getResources().getColor(R.color.gray_9));
                            if (mDayMessageList.size() == 0) {
                                mSubmitDayMsgLayout.setVisibility(View.VISIBLE);
                                mSubmitBt.setEnabled(true);
                                mSubmitBt.setBackgroundColor(getResources().getColor(R.color.theme_red));
                            }

                            if ("0".equals(isSubmit)) { // 0 是
                                mSubmitBt.setVisibility(View.GONE);
                            }
                        } else {
                            mSubmitDayMsgLayout.setVisibility(View.VISIBLE);
                            mSubmitBt.setEnabled(true);
                            mSubmitBt.setBackgroundColor(getResources().getColor(R.color.theme_red));
                        }

                        if (isDayMsgEnable) {
                            mSubmitBt.setEnabled(false);
                            mSubmitBt.setBackgroundColor(getResources().getColor(R.color.gray_9));
                        }
                    } else {
                        // On an error code the message is toasted and the error view becomes a
                        // retry target that reloads with the delayed dialog dismissal.
                        ToastManager.show(response.getErrmsg());
                        mNetError.setVisibility(View.VISIBLE);
                        mNetError.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initDate(true);
                            }
                        });
                    }
                }
            }
        }, 0);
    }
    private void initDayMsgHead() {
        // Header and footer are inflated once here; the header's TextViews are cached in fields
        // and filled by every later load.
        mDayMsgHead = LayoutInflater.from(getActivity()).inflate(R.layout.activity_task_daymessage_headview, null);
        mDayMsgFoot = LayoutInflater.from(getActivity()).inflate(R.layout.item_nomore_foot, null);
        mDayMessageStatusText = (TextView) mDayMsgHead.findViewById(R.id.tv_daymessageStatus);
        mDayMessageAmountText = (TextView) mDayMsgHead.findViewById(R.id.tv_daymessageAmount);
        mDayMessageNewCustomerText = (TextView) mDayMsgHead.findViewById(R.id.tv_daymessageNewCustomer);
        mDaymessageAllCustomerText = (TextView) mDayMsgHead.findViewById(R.id.tv_daymessageAllCustomer);
        mDayMessageNotBeginNumText = (TextView) mDayMsgHead.findViewById(R.id.tv_daymessageNotBeginNum);
        mDayMessageBegingNumText = (TextView) mDayMsgHead.findViewById(R.id.tv_daymessageBegingNum);
        mDayMessageFinishNumText = (TextView) mDayMsgHead.findViewById(R.id.tv_daymessageFinishNum);
        mDayMessageAmount186 = (TextView) mDayMsgHead.findViewById(R.id.tv_ziyinAmount);
        // Pull-to-refresh reloads without the delayed dismissal.
        mScrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                initDate(false);
            }
        });
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs on both hide and show. Remarks are saved each time, but the report reloads only
        // when shown inside Task4HistoryActivity.
        super.onHiddenChanged(hidden);
        saveRemark();  // 切换时 保存 备注
        if (!hidden&&getParentFragment().getActivity() instanceof Task4HistoryActivity) {
            initDate(false);
        }
    }
    /**
     * 校验日期，主页或日期为空时取当前日期
     */
    private String checkData(String date) {
        // In MainActivity the argument is ignored, and both the result and mCurrentDate become the
        // session's current date; elsewhere only an empty date is replaced. Callers therefore get
        // a side effect on mCurrentDate.
        if (getParentFragment().getActivity() instanceof MainActivity) {
            mCurrentDate = SessionManager.getInstance().getCurrentDate();
            date = SessionManager.getInstance().getCurrentDate();
        } else {
            if (TextUtils.isEmpty(date)) {
                date = SessionManager.getInstance().getCurrentDate();
            }
        }
        return date;
    }
    /**
     * 将时间和备注保存起来  还原备注使用
     */
    private void saveRemark() {
        // Nothing is written when the map is empty, which leaves any earlier saved value in place.
        // The format is the date, "@TIME@", then for each entry the id, "@ID@", the text and
        // "@MAP@"; for date D and map {7=hi} this gives "D@TIME@7@ID@hi@MAP@". Each call
        // overwrites the RIB_REMARK entry, and entry order follows HashMap iteration.
        if (mRemerkMap != null && mRemerkMap.size() > 0) {
            StringBuffer sb = new StringBuffer();
            sb.append(checkData(mCurrentDate) + "@TIME@");
            Iterator iterator = mRemerkMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String k = (String) entry.getKey();
                String v = (String) entry.getValue();
                sb.append(k + "@ID@");
                sb.append(v);
                sb.append("@MAP@");
            }
            ConfigPrefs.saveConfig("RIB_REMARK", sb.toString(), getActivity());
        }
    }
    private void notifyRiBaoContentView() {
        // Scrolling pulls focus to mToy, so an open remark editor closes and stores its text.
        mScrollview.setScrollListener(new ScrollViewSS.ScrollListener() {
            @Override
            public void onScrollChanged(ScrollViewSS scrollView, int x, int y, int oldx, int oldy) {
                mToy.requestFocus();
            }
        });
        // Detaches the reused header and footers first; adding a view that still has a parent
        // throws IllegalStateException.
        mRIbaoContent.removeAllViews();
        mRIbaoContent.addView(mDayMsgHead);
        mRIbaoContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mToy.requestFocus();
                // Returning false leaves the touch unconsumed, so rows and their buttons still
                // receive it.
                return false;
            }
        });
        if (mDayMessageList.size() > 0) {
            for (int i = 0; i < mDayMessageList.size(); i++) {
                View item = initDayMsgView(mDayMessageList.get(i));
                mRIbaoContent.addView(item);
            }
        }
        // An empty list ends with footNotDate, which refreshes on tap; otherwise the no-more
        // footer is appended.
        mRIbaoContent.addView(mDayMessageList.size() == 0 ? footNotDate : mDayMsgFoot);
        mTaskTip.setVisibility(mDayMessageList.size() == 0 ? View.GONE : View.VISIBLE);
        // A submitted report never shows the tip, whatever the list size.
        if (isSubmit.equals("0")) {
            mTaskTip.setVisibility(View.GONE);
        }
        footNotDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mScrollview.setRefreshing();
                initDate(false);
            }
        });

        mSubmitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitDia();
            }
        });

        // Today's report gets the deadline text and keeps the visibility set above; any other date
        // gets the other text, but the tip is hidden anyway.
        if (null != mCurrentDate) {
            if (mCurrentDate.equals(SessionManager.getInstance().getCurrentDate())) {
                // 如果是当天的时间
                mTaskTip.setText("当天24:00前提交日报，否则无法再提交。");
            } else {
                mTaskTip.setText("仅支持在任务当天23点59分59秒前对任务进行操作。");
                mTaskTip.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Builds one task row. The remark display is a TextView (editText) swapped with an
     * ExtendedEditText editor, and text typed in the editor reaches mRemerkMap only when focus
     * leaves it.
     */
    private View initDayMsgView(final SalerDayMessageListItem data) {
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_task_daymessagelist, null);
        TextView shopName = (TextView) view.findViewById(R.id.tv_shopName); // 客户店名
        final LinearLayout taskCancle = (LinearLayout) view.findViewById(R.id.ll_taskCancle); // 删除选项
        final TextView taskType = (TextView) view.findViewById(R.id.tv_taskType);             // 任务类型
        TextView taskTime = (TextView) view.findViewById(R.id.tv_taskTime);                   // 任务时间
        final TextView taskIsBegin = (TextView) view.findViewById(R.id.tv_taskIsBegin);       // 任务状态
        final TextView customerType = (TextView) view.findViewById(R.id.tv_customerType);     // 分类
        final TextView taskBeginTime = (TextView) view.findViewById(R.id.tv_taskBeginTime);   // 开始时间
        final TextView taskFinishTime = (TextView) view.findViewById(R.id.tv_taskFinishTime); // 结束时间
        final TextView taskState = (TextView) view.findViewById(R.id.tv_taskState);          // 任务结果
        final TextView taskContent = (TextView) view.findViewById(R.id.tv_taskContent);        // 任务结果内容 提示
        final ExtendedEditText contentEdit = (ExtendedEditText) view.findViewById(R.id.et_TaskContent);      // 任务结果内容 内容
        final TextView tvContentWords = (TextView) view.findViewById(R.id.tv_contentWords);      // 字数提示

        final LinearLayout beginLayout = (LinearLayout) view.findViewById(R.id.ll_beginTime);   // 开始布局
        final LinearLayout finishLayout = (LinearLayout) view.findViewById(R.id.ll_finishTime); // 结束布局
        final LinearLayout finishStatusLayout = (LinearLayout) view.findViewById(R.id.ll_finishStatus); // 结果布局
        final RelativeLayout contentLayout = (RelativeLayout) view.findViewById(R.id.fl_contentEdit);
        final TextView editText = (TextView) view.findViewById(R.id.bt_edit_remark);
        Bitmap b = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.ic_edit);
        final ImageSpan icSpan = new ImageSpan(getActivity(), b);
        // Priority is a remark saved in mRemerkMap, then the server's data.remark, then a
        // placeholder. Three spaces are appended and the middle one, at length+1 to length+2, is
        // replaced by the edit icon; for "abc" the string is "abc   " and the icon covers index 4.
        String remark = mRemerkMap.get(data.id); // 以前保存的备注信息
        if (!TextUtils.isEmpty(remark)) { // 如果有保存的信息
            SpannableString ss = new SpannableString(remark + "   ");
            ss.setSpan(icSpan, remark.length() + 1, remark.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            editText.setText(ss);
            contentEdit.setText(remark);
        } else { // 如果没有保存的就取服务器的
            if (!TextUtils.isEmpty(data.remark)) { // 判断服务器信息备注是不是为空
                SpannableString ss = new SpannableString(data.remark + "   ");
                ss.setSpan(icSpan, data.remark.length() + 1, data.remark.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A submitted or non-submittable report shows the server remark as plain text,
                // without the edit icon.
                editText.setText("0".equals(isSubmit) || "0".equals(isCanSubmit) ? data.remark : ss);
                contentEdit.setText(data.remark);
            } else {

                // The placeholder appears only for a current, unsubmitted report; "备注说明:" is five
                // characters, so span 6 to 7 again falls on the middle appended space.
                if (!isDayMsgEnable && !"0".equals(isSubmit)) {
                    SpannableString ss = new SpannableString("备注说明:   ");
                    ss.setSpan(icSpan, 6, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    editText.setText(ss);
                }
            }
        }

        // Only "1" allows delete and remark editing; null or any other value hides the delete
        // option and disables the remark TextView.
        if (isCanSubmit != null && "1".equals(isCanSubmit)) { // 1  可以提交日报
            taskCancle.setVisibility(View.VISIBLE);
        } else { // 0   不可以提交日报，
            taskCancle.setVisibility(View.GONE);
            editText.setEnabled(false); // 这种情况下 不能够再点击备注
        }

        // 任务删除选项
        taskCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TASK task = (TASK) v.getTag();
                View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tip, null);
                final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
                // Not cancelable, so only the two buttons close this dialog.
                dialog.setCancelable(false);
                dialog.setContentView(dialogView);
                TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
                TextView tvContent = (TextView) dialogView.findViewById(R.id.tv_content);
                TextView tvSure = (TextView) dialogView.findViewById(R.id.tv_sure);
                TextView tvQuit = (TextView) dialogView.findViewById(R.id.tv_quit);
                tvTitle.setText("提示");
                tvContent.setText("确认从日报删除这条任务记录？");
                tvSure.setText("确认");
                tvQuit.setText("取消");
                dialog.show();

                tvQuit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                tvSure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Deletion is local: the row and its item are dropped from the view and
                        // from mDayMessageList, so the task is left out of task_ids at submit. No
                        // request is sent here.
                        mRIbaoContent.removeView(view);
                        mDayMessageList.remove(data);
                        if (mDayMessageList.size() == 0) {
                        }
                    }
                });
            }
        });

        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the display for the editor, focuses the editor and toggles the soft
                // keyboard.
                contentEdit.setVisibility(View.VISIBLE);
                editText.setVisibility(View.GONE);
                contentEdit.requestFocus();
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the editor gets the rounded background and the counter, the submit bar
                // is hidden, and the cursor moves to the end.
                if (hasFocus) {
                    contentLayout.setBackgroundResource(R.drawable.bg_round_lightdark);
                    tvContentWords.setVisibility(View.VISIBLE);
                    mSubmitDayMsgLayout.setVisibility(View.GONE);
                    contentEdit.setSelection(contentEdit.length());

                } else {

                    // On losing focus the views swap back. Non-empty text is stored under data.id
                    // and redrawn with the icon; emptied text leaves both the map entry and the
                    // displayed text unchanged.
                    mSubmitDayMsgLayout.setVisibility(View.VISIBLE);
                    contentLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    tvContentWords.setVisibility(View.INVISIBLE);
                    contentEdit.setVisibility(View.GONE);
                    editText.setVisibility(View.VISIBLE);
                    final String content = contentEdit.getText().toString();
                    if (!TextUtils.isEmpty(content)) {
                        mRemerkMap.put(data.id, content);
                        SpannableString ss = new SpannableString(content + "   ");
                        ss.setSpan(icSpan, content.length() + 1, content.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        editText.setText(ss);
                    }
                }
            }
        });
        // Status "1" shows no times or result, and "2" shows the begin time. Any other value,
        // including null, is treated as finished and shows all three sections.
        if ("1".equals(data.status)) {           // 未开始
            taskIsBegin.setText("未开始");
            beginLayout.setVisibility(View.GONE);
            finishLayout.setVisibility(View.GONE);
            finishStatusLayout.setVisibility(View.GONE);
        } else if ("2".equals(data.status)) {      // 进行中
            taskIsBegin.setText("进行中");
            beginLayout.setVisibility(View.VISIBLE);
            finishLayout.setVisibility(View.GONE);
            finishStatusLayout.setVisibility(View.GONE);
        } else {                                 // 已结束
            taskIsBegin.setText("已结束");
            beginLayout.setVisibility(View.VISIBLE);
            finishLayout.setVisibility(View.VISIBLE);
            finishStatusLayout.setVisibility(View.VISIBLE);
        }
        // The literal string "null" from the server is shown as empty.
        shopName.setText("null".equals(data.shop_name) ? "" : data.shop_name);
        // Only target_type "1" counts as a new-customer visit; every other value is labelled as an
        // existing customer.
        if ("1".equals(data.target_type)) {
            taskType.setText("新客户拜访");
            customerType.setText("新客户");
        } else {
            taskType.setText("维系客户");
            customerType.setText("已注册");
        }
        taskTime.setText("null".equals(data.time_quantum) ? "" : data.time_quantum);
        taskBeginTime.setText(data.begin_time);
        taskFinishTime.setText(data.end_time);
        if ("1".equals(data.result_status)) {

        }
        // Result codes "1" to "10" map to labels; any other code leaves the layout's default text
        // in taskState.
        if ("1".equals(data.result_status)) {
            taskState.setText("待拓展");
        } else if ("2".equals(data.result_status)) {
            taskState.setText("不考虑");
        } else if ("3".equals(data.result_status)) {
            taskState.setText("有意向");
        } else if ("4".equals(data.result_status)) {
            taskState.setText("意向较强");
        } else if ("5".equals(data.result_status)) {
            taskState.setText("预约下次");
        } else if ("6".equals(data.result_status)) {
            taskState.setText("准备合作");
        } else if ("7".equals(data.result_status)) {
            taskState.setText("达成合作");
        } else if ("8".equals(data.result_status)) {
            taskState.setText("不再下单");
        } else if ("9".equals(data.result_status)) {
            taskState.setText("继续下单");
        } else if ("10".equals(data.result_status)) {
            taskState.setText("取消合作");
        }
        // The counter starts from whatever remark was pre-filled into the editor above.
        tvContentWords.setText(contentEdit.getText().toString().length() + "/300");
        taskContent.setText(data.remark);

        contentEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence lastStr;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastStr = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Updates the n/300 counter on each edit. Past 300 characters it deletes the
                // character just before the cursor, rewrites the text and puts the cursor at the
                // end. Typing a 301st character at the end, with the cursor at 301, deletes range
                // 300 to 301 and leaves 300 characters.
                String strcon = s.toString();
                tvContentWords.setText(strcon.length() + "/300");
                selectionStart = contentEdit.getSelectionStart();
                selectionEnd = contentEdit.getSelectionEnd();
                if (lastStr.length() > 300) {
                    s.delete(selectionStart - 1, selectionEnd);
                    contentEdit.setText(s);
                    contentEdit.setSelection(contentEdit.getText().toString().length());
                    ToastManager.show("最多可以输入300个字");
                }
            }
        });
        // Tags the row view with its item.
        view.setTag(data);
        return view;
    }
    /**
     * Shown from the submit button. Only the confirm button proceeds to submitDayMessage; unlike
     * the delete dialog, this one can also be dismissed with back.
     */
    public void submitDia() {
        // 提交日报前的确认对话框
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_tip, null);
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);

        dialog.setContentView(dialogView);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        TextView tvContent = (TextView) dialogView.findViewById(R.id.tv_content);
        TextView tvQuit = (TextView) dialogView.findViewById(R.id.tv_quit);
        TextView tvSure = (TextView) dialogView.findViewById(R.id.tv_sure);
        tvTitle.setText("提示");
        tvContent.setText("提交日报后日报将不可更改，是否确认提交？");
        tvQuit.setText("取消");
        tvSure.setText("确定");

        tvQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                submitDayMessage(); // 提交数据
            }
        });
        dialog.show();

    }
    /**
     * Builds remarks as "id#text" joined by commas from every map entry, and task_ids from the
     * current list in order. The map {7=a, 9=b} gives "7#a,9#b" in HashMap order, and list ids 7
     * and 9 give "7,9". Remarks are taken from the map independently of which tasks remain in the
     * list.
     */
    private void submitDayMessage() { // 提交日报


        final HashMap<String, String> params = new HashMap<>();
        StringBuffer contentSb = new StringBuffer();
        StringBuffer taskIdsSb = new StringBuffer();
        int size = mRemerkMap.keySet().size();
        if (size > 0) {
            // i counts the entries already written, so commas go only between entries, never after
            // the last.
            int i = 0;
            for (String key : mRemerkMap.keySet()) {
                String content = mRemerkMap.get(key);
                contentSb.append(key);
                contentSb.append("#");
                contentSb.append(content);
                i++;
                if (i < size) {
                    contentSb.append(",");
                }
            }
        }
        for (int i = 0; i < mDayMessageList.size(); i++) {
            taskIdsSb.append(mDayMessageList.get(i).id);
            if (i < mDayMessageList.size() - 1) {
                taskIdsSb.append(",");
            }
        }
        params.put("access_token", SessionManager.getInstance().getAccessToken());
        params.put("remarks", contentSb.toString());
        params.put("task_ids", taskIdsSb.toString());
        downLoadData(params, new BaseResponse(), HttpConstans.s_daily_createDaily, new ResponseCallback() {
            @Override
            public void onResult(BaseResponse response) {

                if (response != null) {
                    // On success the list is cleared and the page reloaded, so the flags and
                    // buttons reflect the server's new state.
                    if (response.errno == 0) {
                        ToastManager.show("日报已提交");
                        mDayMessageList.clear();
                        initDate(false);
                    } else {
                        ToastManager.show(response.getErrmsg());
                    }
                }
            }
        }, 1);
    }
    @Subscribe
    public void onEventMainThread(Object event) {
        // Receives every event posted to the default bus; only an object whose class is exactly
        // android.os.Message, with what equal to NOTIFY_DAYMSG, triggers a reload.
        if (event.getClass() == Message.class) {
            if (((Message) event).what == NOTIFY_DAYMSG) { // 收到消息后执行更新
                initDate(false);
            }
        }
    }
}
