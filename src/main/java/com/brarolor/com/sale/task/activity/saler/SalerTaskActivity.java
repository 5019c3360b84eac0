/*
 * Shows one salesperson's tasks for a single date in three status tabs (not begun, begun,
 * finished) and a daily-report tab, all sharing one pull-to-refresh list. Switching tabs swaps the
 * list's adapter between the task adapter and the report adapter, and adds or removes the report
 * header view. Tasks are fetched ten at a time into mTaskList, with the offset taken from the
 * number already loaded. EventBus messages from other screens can delete a task, drop a report
 * row, reset cached lists or switch tabs. When the user flag is 0, a draggable floating button
 * appears only on today's not-begun tab and opens task creation.
 */
package com.brarolor.com.sale.task.activity.saler;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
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
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.callback.SelectionListener;
import com.brarolor.com.sale.achievement.view.calendar.CalendarView;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.task.adapter.DayMessageAdapter;
import com.brarolor.com.sale.task.adapter.TaskStatusAdapter;
import com.brarolor.com.sale.task.entity.SalerDayMessageListItem;
import com.brarolor.com.sale.task.entity.TASK;
import com.brarolor.com.sale.task.response.SalerDayMessageListResponse;
import com.brarolor.com.sale.task.response.SalerTaskListResponse;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.ToastManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles clicks for the tab bar, header, search and submit controls through one switch on view
 * id.
 */
public class SalerTaskActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Tab ids held in currentShow; getTaskData sends currentShow + 1 as the server status, so
	 * NOTBEGIN 0 becomes status 1.
	 */
	public static int NOTBEGIN = 0;
	public static int BEGING = 1;
	public static int FINISH = 2;
	public static int DAYMESSAGE = 3;
	/**
	 * Values of Message.what that onEventMainThread reacts to; SHOW codes clear one tab's cache
	 * and then switch to that tab.
	 */
	public static int SHOWNOTBEGIN = 257;
	public static int SHOWBEGING = 258;
	public static int SHOWFINISH = 259;
	public static final int REMOVEDAYMESSAGE= 260;
	public static final int DELETETASK= 261;
	
	/**
	 * CLEAN codes only reset one tab's cached list and offset, without switching tab or reloading.
	 */
	public static int CLEANNOTBEGIN = 262;
	public static int CLEANBEGING = 263;
	public static int CLEANFINISH = 264;
	
	/**
	 * Set by getShowDate when the shown date matches the session's current date; onResume and
	 * showNotBegin read it to decide whether the floating button may appear. Being static, its
	 * value is shared by every instance of this activity.
	 */
	public static boolean isToday = false;
	
	/**
	 * Summary header of the report tab; it is inflated once and attached to the list only while
	 * that tab is shown.
	 */
	private View mDayMessageHeadView;
	/**
	 * Tracks whether the header is attached, so each header is added once and removed only if
	 * present.
	 */
	private boolean isAddHeadView = false;
	private TextView mDayMessageStatusText;
	private TextView mDayMessageAmountText;
	private TextView mDaymessageAllCustomerText;
	private TextView mDayMessageNewCustomerText;
	private TextView mDayMessageNotBeginNumText;
	private TextView mDayMessageBegingNumText;
	private TextView mDayMessageFinishNumText;
	
	/**
	 * Floating new-task button; created in onResume only when the user flag is 0, otherwise it
	 * stays null.
	 */
	private PopupWindow mNewaTaskPop;

	private AlertDialog mCalendarDialog;
	private CalendarView mDatePicker;
	
	private View mEmptyView;

	private Intent mIntent;

	@ViewInject(viewId = R.id.ll_head_return)
	private LinearLayout mHeadReturnLayout;

	@ViewInject(viewId = R.id.ll_head_date)
	private LinearLayout mHeadDateLayout;

	@ViewInject(viewId = R.id.tv_date)
	private TextView mDateText;

	@ViewInject(viewId=R.id.line_ribao)
	private View mLineRibao;

	@ViewInject(viewId = R.id.tv_salerName)
	private TextView mSalerNameText;

	/**
	 * Tasks are requested for this id: the session user when the flag is 0, otherwise the
	 * "salerId" extra.
	 */
	private String salerId;
	private String mSalerName;
	/**
	 * Expected as "year-month-day" numbers separated by '-', because getShowDate splits and parses
	 * it.
	 */
	private String mCurrentDate;
	private String mCurrentPhoneNumber;
	/**
	 * Popup position in screen pixels; it is saved to SessionManager on every drag step so it
	 * persists across screens.
	 */
	private int mCurrentX;
	private int mCurrentY;

	@ViewInject(viewId = R.id.ll_notbegin)
	private LinearLayout mNotBeginLayout;

	@ViewInject(viewId = R.id.tv_notbegin)
	private TextView mNotBeginText;
	
	@ViewInject(viewId = R.id.line_notbegin)
	private View mNotBeginLine;

	@ViewInject(viewId = R.id.ll_beging)
	private LinearLayout mBegingLayout;

	@ViewInject(viewId = R.id.tv_beging)
	private TextView mBegingText;

	@ViewInject(viewId = R.id.line_beging)
	private View mBegingLine;

	@ViewInject(viewId = R.id.ll_finish)
	private LinearLayout mFinishLayout;

	@ViewInject(viewId = R.id.tv_finish)
	private TextView mFinishText;

	@ViewInject(viewId = R.id.line_finish)
	private View mFinishLine;
	
	@ViewInject(viewId = R.id.tv_daymsg_text)
	private TextView mTvdmsgText;

	/**
	 * Decides which tab is active, which adapter the list shows, and which status getTaskData
	 * requests.
	 */
	private int currentShow = NOTBEGIN;

	/**
	 * Per-status caches that event and date handlers clear; the list on screen is built from
	 * mTaskList, not from these.
	 */
	private ArrayList<TASK> mNotBeginList = new ArrayList<TASK>();
	private ArrayList<TASK> mBegingList = new ArrayList<TASK>();
	private ArrayList<TASK> mFinishList = new ArrayList<TASK>();
	/**
	 * Backing list of mTaskAdapter; cleared on tab switch, refresh or date change, and appended
	 * page by page.
	 */
	private ArrayList<TASK> mTaskList = new ArrayList<TASK>();
	/**
	 * Offset for the next page; always set to mTaskList.size() after a successful load.
	 */
	private int mTaskListOffset = 0;
	private ArrayList<SalerDayMessageListItem> mDayMessageList = new ArrayList<SalerDayMessageListItem>();

	@ViewInject(viewId = R.id.rlv_task)
	private PullToRefreshListView mTaskRefreshListView;
	private TaskStatusAdapter mTaskAdapter;
	private DayMessageAdapter mDayMessageAdapter;

	/**
	 * Reset to 0 together with their lists by the event and date handlers.
	 */
	private int mNotBeginCurrentOffset = 0;
	private int mBegingCurentOffset = 0;
	private int mFinishCurrentOffset = 0;
	private int mDayMessageCurrentOffset = 0;
	
	/**
	 * Server flag from the report response; "0" hides the submit bar for flag-0 users and is also
	 * passed to the report adapter.
	 */
	private String isCanSubmit;
	/**
	 * Server flag from the report response; for users whose flag is not 0, "0" hides the report
	 * empty layout and any other value shows it.
	 */
	private String isDayMessageSubmit = "1";

	@ViewInject(viewId = R.id.ll_searchIco)
	private LinearLayout mSearchIcoLayout;

	@ViewInject(viewId = R.id.tv_searchbtn)
	private TextView mSearchText;

	@ViewInject(viewId = R.id.et_searchshop)
	private EditText mShopSearchEdit;

	@ViewInject(viewId = R.id.ll_searchShop)
	private LinearLayout mShopSearchLayout;
	
	@ViewInject(viewId = R.id.ll_daymessage)
	private LinearLayout mDayMessageLayout;
	
	@ViewInject(viewId=R.id.ll_submitDayMessage)
	private LinearLayout mSubmitDayMessageLayout;
	
	@ViewInject(viewId=R.id.ll_daymessageEmpty)
	private LinearLayout mDayMessageEmptyLayout;
	
	@ViewInject(viewId = R.id.tv_sumbitDayMessage)
	private TextView mSumbitDayMessageText;

	private ImageView mNewTaskBtn;
	
	/**
	 * Parsed parts of the last date given to getShowDate, used to build the displayed "year/MM/dd"
	 * text.
	 */
	private int YEAR, MONTH, DAY;
	/**
	 * Also used as a Message.what code: such a message carries the phone number to store in
	 * mCurrentPhoneNumber.
	 */
	private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 12;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The injected views must exist before the init calls below use them.
		setView(R.layout.activity_task_saler_list, LAYOUT_TYPE_PROGRESS);

		// initHead must run first: it sets mCurrentDate, which the task adapter receives in
		// initRefreshListView, and currentShow, which picks the first tab.
		initHead();
		initDayMessageView();
		initRefreshListView();

		// Registered here and unregistered in onDestroy, so events arrive only while this activity
		// exists.
		EventBus.getDefault().register(this);
		initClickListener();
		// Opens on the tab the "currentShow" extra names (the report for SaleInfoActivity).
		if (currentShow == DAYMESSAGE) showDayMessage(); else showNotBegin();
		
		
		// Placeholder that getTaskData sets as the list's empty view when no tasks come back.
		mEmptyView = getLayoutInflater().inflate(R.layout.not_date_tip, null);
		TextView textView = (TextView) mEmptyView.findViewById(R.id.tv_error);
		textView.setText("没有任务");
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The popup exists only for flag-0 users, so only they dismiss it; a showing PopupWindow
		// must be closed before its activity's window goes away.
		if (SessionManager.getInstance().getUserFlag() == 0) {
			if (mNewaTaskPop.isShowing()) {
				
				mNewaTaskPop.dismiss();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if (SessionManager.getInstance().getUserFlag() == 0) {
			if (mNewaTaskPop.isShowing()) {
				mNewaTaskPop.dismiss();
			}
		}
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (SessionManager.getInstance().getUserFlag() == 0) {
			if (mNewaTaskPop.isShowing()) {
				mNewaTaskPop.dismiss();
			}
		}
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The popup is built once, on the first resume; later resumes only show it again when the
		// date is today and the tab is not begun.
		if (SessionManager.getInstance().getUserFlag() == 0) {
			if (mNewaTaskPop == null) {
				mNewTaskBtn = new ImageView(this);
				mNewTaskBtn.setBackgroundResource(R.mipmap.task_list_newbtn);
				mNewaTaskPop = new PopupWindow(mNewTaskBtn, ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				
				// The last saved drag position is restored; an X of 0 means nothing was saved yet.
				mCurrentX = SessionManager.getInstance().getNewTaskX();
				mCurrentY = SessionManager.getInstance().getNewTaskY();
				// The default is the right edge at half height, e.g. on a 1080×1920 screen x =
				// 1080 and y = 960.
				if(mCurrentX == 0){
					DisplayMetrics metrics = new DisplayMetrics();  
					getWindowManager().getDefaultDisplay().getMetrics(metrics);
					int screenWidth = metrics.widthPixels;
					int screenHeight = metrics.heightPixels;
					mCurrentX = screenWidth;
					mCurrentY = screenHeight/2;
				}
				
				// Dragging moves the floating button; a tap without movement opens a new task
				View.OnTouchListener listener = new View.OnTouchListener() {
					// Position at ACTION_DOWN, compared at ACTION_UP to tell a tap from a drag.
					private int startX=0,startY=0;
					private float touchOffsetX;
					private float touchOffsetY;
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						int action = event.getAction();
						if (action == MotionEvent.ACTION_DOWN) {
							startX = mCurrentX;
							startY = mCurrentY;
							// Offset from the finger to the button origin, so the button does not
							// jump under the finger; e.g. button x 1000 and touch x 1020 give an
							// offset of −20.
							touchOffsetX = mCurrentX - event.getRawX();
							touchOffsetY = mCurrentY - event.getRawY();

						} else if (action == MotionEvent.ACTION_MOVE) {
							// New origin is the raw finger position plus the offset; with the
							// offset of −20, moving the finger to x 900 places the button at 880.
							mCurrentX = (int) (event.getRawX() + touchOffsetX);
							mCurrentY = (int) (event.getRawY() + touchOffsetY);
							// Saved on every move, so the next onResume restores the last position
							// even without ACTION_UP.
							SessionManager.getInstance().setNewTaskX(mCurrentX);
							SessionManager.getInstance().setNewTaskY(mCurrentY);
							// Width and height of −1 keep the popup's current size and only move
							// it.
							mNewaTaskPop.update(mCurrentX, mCurrentY, -1, -1);
						}else if (action == MotionEvent.ACTION_UP) {
							// A total movement of at most 10 px on both axes counts as a tap;
							// anything larger is treated as a drag and opens nothing.
							int x = startX - mCurrentX;
							int y = startY - mCurrentY;
							if ((Math.abs(x) <= 10) && (Math.abs(y) <= 10)) {
								Intent intent = new Intent();
								intent.setClass(SalerTaskActivity.this,NewTaskActivity.class );
								startActivity(intent);
							}
						}
						// Every event is consumed, so the button gets the whole DOWN–MOVE–UP
						// sequence.
						return true;
					}
				};

				mNewTaskBtn.setOnTouchListener(listener);
				
				// Showing is deferred to the message queue, so it runs after onResume returns;
				// gravity 0 places the popup at the raw x and y offsets.
				mNewTaskBtn.post(new Runnable() {
					@Override
					public void run() {
						if(isToday){
							if(currentShow == NOTBEGIN){
								mNewaTaskPop.showAtLocation(mNewTaskBtn, 0, mCurrentX, mCurrentY);
							}
						}
					}
				});
			}else{
				if (SessionManager.getInstance().getUserFlag() == 0) {
					if (mNewaTaskPop != null) {
						if(isToday){
							if(currentShow == NOTBEGIN){
								mNewaTaskPop.showAtLocation(mNewTaskBtn, 0, mCurrentX, mCurrentY);
							}
						}
					}
				}
			}
		}
	}

	@Subscribe
	public void onEventMainThread(Object obj) {
		// Only objects whose class is exactly android.os.Message are handled; any other posted
		// object is ignored.
		if (obj.getClass() == android.os.Message.class) {
			final android.os.Message message = (android.os.Message) obj;
			if (message.what == REMOVEDAYMESSAGE) {
				// Drops the report row the adapter marks as selectedItem, then redraws it with the
				// current submit flag.
				mDayMessageList.remove(mDayMessageAdapter.selectedItem);
				mDayMessageAdapter.refreshItems(mDayMessageList,isCanSubmit);

				// With no report rows left there is nothing to submit, so the submit bar is
				// hidden.
				if(mDayMessageList.size() == 0){
					mSubmitDayMessageLayout.setVisibility(View.GONE);
				}else{
					mSubmitDayMessageLayout.setVisibility(View.VISIBLE);
				}
			}else if (message.what == DELETETASK) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("access_token",SessionManager.getInstance().getAccessToken());
				// Deletes the task the message carries. On success the shown list and
				// offset are reset before the reload.
				params.put("id", message.obj);
				downLoadData(params, new BaseResponse(), HttpConstans.s_task_deleteTask, new ResponseCallback() {
					
					@Override
					public void onResult(BaseResponse result) {
						if(result!=null){
							if (result.getErrno()==0) {
								ToastManager.show("删除成功");
								
								// Only the active tab's cache is reset; mTaskList is then cleared
								// and reloaded from offset 0, so the deleted task disappears.
								if(currentShow==NOTBEGIN){
									mNotBeginCurrentOffset = 0;
									mNotBeginList.clear();
								}else if(currentShow==BEGING){
									mBegingCurentOffset = 0;
									mBegingList.clear();
								}else if(currentShow==FINISH){
									mFinishList.clear();
									mFinishCurrentOffset = 0;
								}
								mTaskList.clear();
								mTaskListOffset = 0;
								getTaskData();
							}else{
								ToastManager.show(result.getErrmsg());
							}
						}
						
					}
				}, 0);
				
			}else if (message.what == SHOWBEGING) {
				// The cache is cleared before switching, because the show method reloads from the
				// server.
				mBegingList.clear();
				mBegingCurentOffset = 0;
				showBeging();
			}else if (message.what == SHOWFINISH) {
				mFinishList.clear();
				mFinishCurrentOffset = 0;
				showFinish();
			}else if (message.what == SHOWNOTBEGIN) {
				mNotBeginList.clear();
				mNotBeginCurrentOffset = 0;
				showNotBegin();
			}else if (message.what == CLEANNOTBEGIN) {
				mNotBeginList.clear();
				mNotBeginCurrentOffset = 0;
			}else if (message.what == CLEANBEGING) {
				mBegingList.clear();
				mBegingCurentOffset = 0;
			}else if (message.what == CLEANFINISH) {
				mFinishList.clear();
				mFinishCurrentOffset = 0;
			}else if(message.what == MY_PERMISSIONS_REQUEST_CALL_PHONE){
				mCurrentPhoneNumber = (String) message.obj;
			}
		}
	}

	private void initView() {
		initFragmentView();
	}

	private void initFragmentView() {
	}

	private void initHead() {
		// Flag 0 means the user is viewing their own tasks, so the name label is hidden; otherwise
		// the salesperson id and name come from the intent.
		if(SessionManager.getInstance().getUserFlag()==0){
			salerId = SessionManager.getInstance().getUserId();
			mSalerNameText.setVisibility(View.GONE);
		}else{
			salerId = getIntent().getStringExtra("salerId");
			mSalerName = getIntent().getStringExtra("salerName");
			mSalerNameText.setVisibility(View.VISIBLE);
			mSalerNameText.setText(mSalerName);
		}
		// Read before the first show call in onCreate, which picks the opening tab from it.
		currentShow = getIntent().getIntExtra("currentShow", NOTBEGIN);
		mCurrentDate = getIntent().getStringExtra("date");
		// getShowDate also sets isToday; mNewaTaskPop is still null here, so no popup is shown at
		// this point.
		mDateText.setText(getShowDate(mCurrentDate));

		mHeadDateLayout.setOnClickListener(this);
		mHeadReturnLayout.setOnClickListener(this);
	}

	private void initDayMessageView(){
		mDayMessageAdapter = new DayMessageAdapter(this, mDayMessageList);
		
		// The summary fields are looked up once here, and getDaymessageData fills them on each
		// report load.
		mDayMessageHeadView = LayoutInflater.from(this)
				.inflate(R.layout.activity_task_daymessage_headview, null);
		
		mDayMessageStatusText = (TextView) mDayMessageHeadView.findViewById(R.id.tv_daymessageStatus);
		mDayMessageAmountText = (TextView) mDayMessageHeadView.findViewById(R.id.tv_daymessageAmount);
		mDayMessageNewCustomerText = (TextView) mDayMessageHeadView.findViewById(R.id.tv_daymessageNewCustomer);
		mDaymessageAllCustomerText = (TextView) mDayMessageHeadView.findViewById(R.id.tv_daymessageAllCustomer);
		mDayMessageNotBeginNumText = (TextView) mDayMessageHeadView.findViewById(R.id.tv_daymessageNotBeginNum);
		mDayMessageBegingNumText = (TextView) mDayMessageHeadView.findViewById(R.id.tv_daymessageBegingNum);
		mDayMessageFinishNumText = (TextView) mDayMessageHeadView.findViewById(R.id.tv_daymessageFinishNum);
	}
	
	private void initRefreshListView() {

		// The adapter wraps mTaskList itself, so changing that list and calling
		// notifyDataSetChanged updates the rows.
		mTaskAdapter = new TaskStatusAdapter(this, mTaskList, mCurrentDate);
		mTaskRefreshListView.setAdapter(mTaskAdapter);
		
		mTaskRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts from scratch: the report tab clears and refetches, and task
				// tabs clear mTaskList and load from offset 0.
				if(currentShow == DAYMESSAGE){
					mDayMessageCurrentOffset = 0;
					mDayMessageList.clear();
					getDaymessageData();
				}else{
					mTaskList.clear();
					mTaskListOffset = 0;
					getTaskData();
				}
				
			}
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pull-up loads the next task page from mTaskListOffset; the report request has no
				// offset, so on that tab it refetches the full report.
				if(currentShow == DAYMESSAGE){
					getDaymessageData();
				}else{
					getTaskData();
				}
			}
		});
	}

	private void initClickListener() {
		mNotBeginLayout.setOnClickListener(this);
		mBegingLayout.setOnClickListener(this);
		mFinishLayout.setOnClickListener(this);
		mDayMessageLayout.setOnClickListener(this);
		mSearchIcoLayout.setOnClickListener(this);
		mSearchText.setOnClickListener(this);
		mSumbitDayMessageText.setOnClickListener(this);
	}
	
	
	private void initCalendarDialog(){
		// The dialog is shown before its content is set, and setContentView then replaces the
		// default alert layout with the calendar.
		mCalendarDialog = new AlertDialog.Builder(this).create();
		mCalendarDialog.show();
		mDatePicker = new CalendarView(this, mCurrentDate);
		// Several days can be picked, but only the first date in the returned list is used.
		mDatePicker.setMultiSelect(true);
		mDatePicker.setOnDateSelected(new SelectionListener() {
			@Override
			public void selected(List<String> date) {
				// On an empty selection nothing reloads and the dialog just closes.
				if(date.size()>0){
					setCurrentDate(date.get(0));
					mFinishCurrentOffset = 0;
					mFinishList.clear();
					
					mNotBeginCurrentOffset= 0;
					mNotBeginList.clear();
					
					mBegingCurentOffset = 0;
					mBegingList.clear();
					
					mFinishCurrentOffset = 0;
					mFinishList.clear();
					
					// The report list is not cleared here because getDaymessageData clears it when
					// its response arrives.
					if(currentShow == DAYMESSAGE){
						getDaymessageData();
					}else{
						mTaskList.clear();
						mTaskListOffset = 0;
						getTaskData();
					}
				}
				// Dismissed whether or not a date was chosen.
				mCalendarDialog.dismiss();
			}
		});
		
	    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	    // Wrap-content sizing with centre gravity keeps the calendar at its own size in the middle
	    // of the screen.
	    mCalendarDialog.getWindow().setContentView(mDatePicker,params);
	    mCalendarDialog.getWindow().setGravity(Gravity.CENTER);
	}

	private void setCurrentDate(String date){
		this.mCurrentDate = date;
		// A blank date is still stored in mCurrentDate, but the date label is left unchanged.
		if (mCurrentDate != null && mCurrentDate.trim().length()>0) {
			mDateText.setText(getShowDate(mCurrentDate));
		}
	}

	private String getShowDate(String date) {
		// Throws if the date is null, has fewer than three '-' parts, or has non-numeric parts.
		String[] times = date.split("-");
		YEAR = Integer.parseInt(times[0]);
		MONTH = Integer.parseInt(times[1]);
		DAY = Integer.parseInt(times[2]);
		// The parts are compared as numbers, so zero-padded and unpadded forms of the same day
		// match.
		String[] todays = SessionManager.getInstance().getCurrentDate().split("-");
		if(YEAR == Integer.parseInt(todays[0])
				&& MONTH == Integer.parseInt(todays[1])
				&& DAY == Integer.parseInt(todays[2])){
			isToday = true;
			// Reaching today shows the floating button, but only on the not-begun tab; any other
			// day hides it.
			if(mNewaTaskPop!=null && currentShow == NOTBEGIN){
				mNewaTaskPop.showAtLocation(mNewTaskBtn, 0, mCurrentX, mCurrentY);
			}
		}else{
			isToday = false;
			if(mNewaTaskPop!=null&&mNewaTaskPop.isShowing()){
				mNewaTaskPop.dismiss();
			}
		}
		String monthStr;
		// Pads to two digits: month 7 becomes "07", while day 12 stays "12".
		if (MONTH < 10) {
			monthStr = "0" + MONTH;
		} else {
			monthStr = "" + MONTH;
		}
		String dayStr;
		if (DAY < 10) {
			dayStr = "0" + DAY;
		} else {
			dayStr = "" + DAY;
		}

		return YEAR + "/" + monthStr + "/" + dayStr;
	}
	
	@Override
	public void onClick(View v) {
		// BaseActivity's handler runs first for every click.
		super.onClick(v);
		switch (v.getId()) {
			case R.id.ll_head_return:
				finish();
				break;
			case R.id.ll_head_date:
				initCalendarDialog();
				break;
			case R.id.ll_daymessage:
				showDayMessage();
				break;
			case R.id.ll_searchIco:
				Intent intent = new Intent(this, TaskListSearchActivity.class);
				// The search screen gets the active tab, the date and the salesperson, so it
				// searches the same task set.
				intent.putExtra("type", currentShow);
				intent.putExtra("currentDate", mCurrentDate);
				intent.putExtra("salerid", salerId);
				startActivity(intent);
				// The inline search layout is hidden once the search screen opens.
				mShopSearchLayout.setVisibility(View.GONE);
				break;
			case R.id.ll_notbegin:
				showNotBegin();
				break;
			case R.id.ll_beging:
				showBeging();
				break;
			case R.id.ll_finish:
				showFinish();
				break;
			case R.id.tv_sumbitDayMessage:
				// Asks for confirmation first, because the dialog warns that a submitted report
				// can no longer be changed; submitDayMessage runs only after "确定".
				View dialogView = LayoutInflater.from(this).inflate(
						R.layout.dialog_tip, null);
				final Dialog dialog = new Dialog(this, R.style.dialog);
				dialog.setContentView(dialogView);
				
				TextView title = (TextView) dialogView.findViewById(R.id.tv_title);
				TextView content = (TextView) dialogView.findViewById(R.id.tv_content);
				TextView quitBtn = (TextView) dialogView.findViewById(R.id.tv_quit);
				TextView sureBtn = (TextView) dialogView.findViewById(R.id.tv_sure);

				title.setText("提示");
				content.setText("提交日报后日报将不可更改，是否确认提交？");
				quitBtn.setText("取消");
				sureBtn.setText("确定");

				quitBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				sureBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						submitDayMessage();
					}
				});
				dialog.show();
				
				break;
			default:
				break;
		}
	}

	public void showNotBegin() {
		currentShow = NOTBEGIN;
		mSearchIcoLayout.setVisibility(View.VISIBLE);

		mTvdmsgText.setTextColor(getResources().getColor(R.color.text_gray));
		
		mNotBeginText.setTextColor(getResources().getColor(R.color.text_red));
		mNotBeginLine.setVisibility(View.VISIBLE);
		
		mBegingText.setTextColor(getResources().getColor(R.color.text_gray));
		mBegingLine.setVisibility(View.GONE);
		
		mLineRibao.setVisibility(View.GONE);

		mFinishText.setTextColor(getResources().getColor(R.color.text_gray));
		mFinishLine.setVisibility(View.GONE);

		mSubmitDayMessageLayout.setVisibility(View.GONE);
		mDayMessageEmptyLayout.setVisibility(View.GONE);
		
		// The floating button shows on this tab only for flag-0 users and only when the date is
		// today.
		if (mNewaTaskPop != null) {
			if (SessionManager.getInstance().getUserFlag() == 0) {
				if(!mNewaTaskPop.isShowing()){
					if(isToday){
						mNewaTaskPop.showAtLocation(mNewTaskBtn, 0, mCurrentX, mCurrentY);
					}
					
				}
			}
		}
		
		// The report header must come off before the task adapter is reattached, or it would sit
		// above the task rows.
		if(isAddHeadView){
			((ListView)mTaskRefreshListView.getRefreshableView()).removeHeaderView(mDayMessageHeadView);
			isAddHeadView = false;
		}
		
		// Reattaching is needed because the report tab swaps in mDayMessageAdapter; reloadTasks
		// then requests status 1.
		mTaskRefreshListView.setAdapter(mTaskAdapter);
		reloadTasks();
	}

	public void showBeging() {
		currentShow = BEGING;
		mSearchIcoLayout.setVisibility(View.VISIBLE);

		mTvdmsgText.setTextColor(getResources().getColor(R.color.text_gray));
		mLineRibao.setVisibility(View.GONE);

		mNotBeginText.setTextColor(getResources().getColor(R.color.text_gray));
		mNotBeginLine.setVisibility(View.GONE);
		
		mBegingText.setTextColor(getResources().getColor(R.color.text_red));
		mBegingLine.setVisibility(View.VISIBLE);

		mFinishText.setTextColor(getResources().getColor(R.color.text_gray));
		mFinishLine.setVisibility(View.GONE);

		// The new-task button belongs only to the not-begun tab, so it is hidden here.
		if (mNewaTaskPop != null) {
			if (SessionManager.getInstance().getUserFlag() == 0) {
				if(mNewaTaskPop.isShowing()){
					mNewaTaskPop.dismiss();
				}
			}
		}
		mDayMessageEmptyLayout.setVisibility(View.GONE);
		mSubmitDayMessageLayout.setVisibility(View.GONE);

		if(isAddHeadView){
			((ListView)mTaskRefreshListView.getRefreshableView()).removeHeaderView(mDayMessageHeadView);
			isAddHeadView = false;
		}
		// Same swap-and-reload as showNotBegin; with currentShow BEGING (1), status 2 is
		// requested.
		mTaskRefreshListView.setAdapter(mTaskAdapter);
		reloadTasks();
	}

	public void showFinish() {
		currentShow = FINISH;
		mSearchIcoLayout.setVisibility(View.VISIBLE);

		mTvdmsgText.setTextColor(getResources().getColor(R.color.text_gray));
		mLineRibao.setVisibility(View.GONE);

		mNotBeginText.setTextColor(getResources().getColor(R.color.text_gray));
		mNotBeginLine.setVisibility(View.GONE);
		
		mBegingText.setTextColor(getResources().getColor(R.color.text_gray));
		mBegingLine.setVisibility(View.GONE);
		
		mFinishText.setTextColor(getResources().getColor(R.color.text_red));
		mFinishLine.setVisibility(View.VISIBLE);
		mDayMessageEmptyLayout.setVisibility(View.GONE);
		
		if (mNewaTaskPop != null) {
			if (SessionManager.getInstance().getUserFlag() == 0) {
				if(mNewaTaskPop.isShowing()){
					mNewaTaskPop.dismiss();
				}
			}
			
		}
		
		mSubmitDayMessageLayout.setVisibility(View.GONE);
		if(isAddHeadView){
			((ListView)mTaskRefreshListView.getRefreshableView()).removeHeaderView(mDayMessageHeadView);
			isAddHeadView = false;
		}
		
		mTaskRefreshListView.setAdapter(mTaskAdapter);
		reloadTasks();
	}

	public void showDayMessage() {
		currentShow = DAYMESSAGE;
		mSearchIcoLayout.setVisibility(View.GONE);
		
		mTvdmsgText.setTextColor(getResources().getColor(R.color.theme_red));

		mNotBeginText.setTextColor(getResources().getColor(R.color.text_gray));
		mNotBeginLine.setVisibility(View.GONE);
		
		mBegingText.setTextColor(getResources().getColor(R.color.text_gray));
		mBegingLine.setVisibility(View.GONE);
		
		mFinishText.setTextColor(getResources().getColor(R.color.text_gray));
		mFinishLine.setVisibility(View.GONE);
		
		mLineRibao.setVisibility(View.VISIBLE);

		if (mNewaTaskPop != null) {
			if (SessionManager.getInstance().getUserFlag() == 0) {
				if(mNewaTaskPop.isShowing()){
					mNewaTaskPop.dismiss();
				}
			}
		}

		// The header is added before setAdapter, the order ListView needs for header views on
		// older Android versions.
		if(!isAddHeadView){
			((ListView)mTaskRefreshListView.getRefreshableView()).addHeaderView(mDayMessageHeadView);
			isAddHeadView = true;
		}
		
		// The list now shows report rows, and pull events go to getDaymessageData because
		// currentShow is DAYMESSAGE.
		mTaskRefreshListView.setAdapter(mDayMessageAdapter);
		// Cached report rows are reused; the server is asked only when the cache is empty.
		if (mDayMessageList.size() == 0) {
			getDaymessageData();
		}else{
			// The cached path applies the same visibility rules as getDaymessageData, using the
			// stored flags isCanSubmit and isDayMessageSubmit.
			if (SessionManager.getInstance().getUserFlag() == 0) {
				mDayMessageEmptyLayout.setVisibility(View.GONE);
				
				if("0".equals(isCanSubmit)){
					mSubmitDayMessageLayout.setVisibility(View.GONE);
				}else{
					mSubmitDayMessageLayout.setVisibility(View.VISIBLE);
				}
			}else{
				mSubmitDayMessageLayout.setVisibility(View.GONE);
				
				if("0".equals(isDayMessageSubmit)){
					mDayMessageEmptyLayout.setVisibility(View.GONE);
				}else{
					mDayMessageEmptyLayout.setVisibility(View.VISIBLE);
				}
			}
			mDayMessageAdapter.refreshItems(mDayMessageList, isCanSubmit);
			
		}
	}

	
	/** The shown tab's tasks, from offset 0. */
	private void reloadTasks() {
		mTaskList.clear();
		mTaskListOffset = 0;
		// Notifying right away clears the old rows from the screen before the new page arrives.
		mTaskAdapter.notifyDataSetChanged();
		getTaskData();
	}

	/**
	 * Pages of 10 tasks of the shown tab's status (1 not begun, 2 begun, 3 finished). The next
	 * offset is the number of tasks already loaded.
	 */
	private void getTaskData() {
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("access_token", SessionManager.getInstance().getAccessToken());
		params.put("date", mCurrentDate);
		params.put("limit", 10 + "");
		params.put("sale_id", salerId);
		params.put("offset", mTaskListOffset + "");
		// Paging parameters: limit 10 and offset = rows already loaded, so the third page asks for
		// offset 20.
		params.put("status", (currentShow + 1) + "");
		showProgressDialog("正在加载，请稍后..");
		downLoadData(params, new SalerTaskListResponse(), HttpConstans.s_task_taskListNew,
				new ResponseCallback() {
					@Override
					public void onResult(BaseResponse result) {
						// The spinner and the pull indicator are stopped first, even when the
						// result is null.
						dismissProgressDialog();
						mTaskRefreshListView.onRefreshComplete();
						if (result != null) {
							SalerTaskListResponse taskListResponse = (SalerTaskListResponse) result;
							if (taskListResponse.getErrno() == 0) {
									// Pages are appended; callers that want a fresh list must
									// clear mTaskList and the offset first.
									mTaskList.addAll(taskListResponse.data.taskList);
									mTaskListOffset = mTaskList.size();
									mTaskAdapter.notifyDataSetChanged();
									// A short page means no more data: e.g. 7 rows turn pull-up
									// off (PULL_FROM_START). A full page of 10 keeps BOTH, and if
									// the next pull-up returns 0 rows, pull-up is then turned off.
									if (taskListResponse.data.taskList.size()<10) {
										mTaskRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
									}else{
										mTaskRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
									}
									// The placeholder is set only when nothing at all has loaded.
									if (mTaskList.size() == 0) {
										mTaskRefreshListView.setEmptyView(mEmptyView);
									}
								
							} else {
								// An error message containing this phrase is treated as an empty
								// list and not toasted.
								if(taskListResponse.getErrmsg().contains("没有创建")){
									mTaskRefreshListView.setEmptyView(mEmptyView);
								}else{
									ToastManager.show(taskListResponse.getErrmsg());
								}
							}
						}
					}
				}, 0);
	}

	
	private void getDaymessageData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("access_token",SessionManager.getInstance().getAccessToken());
		params.put("date", mCurrentDate);
		params.put("sale_id", salerId);
		showProgressDialog("正在加载，请稍后..");
		downLoadData(params, new SalerDayMessageListResponse(), HttpConstans.s_daily_saleDaily,new ResponseCallback() {
			@Override
			public void onResult(BaseResponse result) {
				// The whole report arrives in one response, with no limit or offset.
				mTaskRefreshListView.onRefreshComplete();
				dismissProgressDialog();
				// Cleared inside the callback, so a refresh replaces rows instead of appending;
				// this also happens when the request fails.
				mDayMessageList.clear();
				if (result != null) {
					if (result.getErrno() == 0) {
						SalerDayMessageListResponse dayMessageResponse = (SalerDayMessageListResponse) result;
						
						// Stored so showDayMessage can redo the empty-layout choice from cache
						// without a request.
						isDayMessageSubmit = dayMessageResponse.data.isSubmit;
						// "0" shows "已提交" and any other value "未提交"; the same "0" test drives the
						// empty layout below.
						if("0".equals(dayMessageResponse.data.isSubmit)){
							mDayMessageStatusText.setText("已提交");
						}else{
							mDayMessageStatusText.setText("未提交");
						}
						mDayMessageAmountText.setText(dayMessageResponse.data.amount);
						mDayMessageNewCustomerText.setText(dayMessageResponse.data.newCustomer);
						mDaymessageAllCustomerText.setText(dayMessageResponse.data.allTask);
						mDayMessageNotBeginNumText.setText(dayMessageResponse.data.notStartTask);
						mDayMessageBegingNumText.setText(dayMessageResponse.data.startedTask);
						mDayMessageFinishNumText.setText(dayMessageResponse.data.finishTask);
						
						
						// Rows are added before the adapter refresh that receives isCanSubmit, so
						// both reflect this response.
						mDayMessageList.addAll(dayMessageResponse.data.taskList);
						isCanSubmit = dayMessageResponse.data.isCanSubmit;
						mDayMessageAdapter.refreshItems(mDayMessageList,isCanSubmit);
						
						// Flag-0 users see the submit bar unless isCanSubmit is "0"; other users
						// never see it and get the empty layout unless isSubmit is "0".
						if(SessionManager.getInstance().getUserFlag() == 0){
							mDayMessageEmptyLayout.setVisibility(View.GONE);
							
							if("0".equals(dayMessageResponse.data.isCanSubmit)){
								mSubmitDayMessageLayout.setVisibility(View.GONE);
							}else{
								mSubmitDayMessageLayout.setVisibility(View.VISIBLE);
							}
						}else{
							mSubmitDayMessageLayout.setVisibility(View.GONE);
							if("0".equals(dayMessageResponse.data.isSubmit)){
								mDayMessageEmptyLayout.setVisibility(View.GONE);
							}else{
								mDayMessageEmptyLayout.setVisibility(View.VISIBLE);
							}
						}
						
					} else {
						ToastManager.show(result.getErrmsg());
					}
				}
			}
		}, 0);
	}
	
	private void submitDayMessage(){
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		StringBuffer remarks = new StringBuffer();
		StringBuffer ids = new StringBuffer();
		// Remarks come from the adapter's map keyed by row id; an empty map sends an empty
		// "remarks" string.
		int size = mDayMessageAdapter.remarks.keySet().size();
		int index = 0;
		// remarks are sent as "id#remark" pairs separated by commas
		if(size>0){
			// Pairs follow the map's key iteration order.
			for (String id : mDayMessageAdapter.remarks.keySet()) {
				String message = mDayMessageAdapter.remarks.get(id);
				remarks.append(id);
				remarks.append("#");
				remarks.append(message);
				index ++;
				// A comma goes between pairs but not after the last one: ids a and b give
				// "a#x,b#y".
				if(index<size){
					remarks.append(",");
				}
			}
		}
		
		// Task ids come from the adapter's displayed rows, not from the remark map, so rows
		// without a remark are still sent.
		int remarkNum = mDayMessageAdapter.displayItems.size();
		for (index=0;index<remarkNum;index++) {
			ids.append(mDayMessageAdapter.displayItems.get(index).id);
			// Same separator rule: three rows give "id1,id2,id3".
			if(index<(remarkNum -1)){
				ids.append(",");
			}
		}
		
		params.put("access_token",SessionManager.getInstance().getAccessToken());
		params.put("remarks", remarks.toString());
		params.put("task_ids", ids.toString());
		downLoadData(params, new BaseResponse(), HttpConstans.s_daily_createDaily,new ResponseCallback() {
			@Override
			public void onResult(BaseResponse result) {
				if (result != null) {
					// After a successful upload, the report is refetched so the header status and
					// submit bar reflect the submitted state.
					if (result.getErrno() == 0) {
						ToastManager.show("上传成功");
						// The list is cleared right away, and getDaymessageData refills it from
						// the response.
						mDayMessageCurrentOffset = 0;
						mDayMessageList.clear();
						getDaymessageData();
					} else {
						ToastManager.show(result.getErrmsg());
					}
				}
			}
		}, 1);

	
	}


}
