/*
 * A fragment that lists the salesperson's tasks for one date in pages of ten fetched from the
 * server. It supports pull-down to reload, pull-up for the next page, a long-press delete dialog
 * and a button to create a task. mTaskList is shared by the adapter and the fetch callbacks, while
 * mTaskListOffset counts the loaded rows. Every full reload clears the list and zeroes the offset
 * before calling initDate. The date comes from the arguments or the session, and under
 * MainActivity checkData always substitutes the session's current date. The fragment listens on
 * EventBus while its view exists and reloads fully on a SHOWNOTBEGIN message.
 */
package com.brarolor.com.sale.task.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.MainActivity;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.fragment.BaseFragment;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.task.activity.Task4HistoryActivity;
import com.brarolor.com.sale.task.activity.saler.NewTaskActivity;
import com.brarolor.com.sale.task.adapter.TaskStatusAdapter;
import com.brarolor.com.sale.task.entity.TASK;
import com.brarolor.com.sale.task.response.SalerTaskListResponse;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.ToastManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import rx.functions.Action1;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class TaskFrag_task extends BaseFragment {
	private boolean mHide;
	private PopupWindow	mNewaTaskPop;
	private ImageView mNewTaskBtn;
	private int mCurrentY;
	private int mCurrentX;
	/**
	 * The Message.what value that makes onEventMainThread reload the list from its first page.
	 */
	public static int SHOWNOTBEGIN 	= 257;
	public	static int DiSSMISSPOP 		=	android.R.attr.allowClearUserData;
	public	static int SHOWPOP 				=	android.R.attr.permission;
	@ViewInject(viewId=R.id.ib_create_task)
	private	ImageButton mIbCreate;
	@ViewInject(viewId=R.id.rlv_task)
	PullToRefreshListView mTaskListView;
	@ViewInject(viewId=R.id.net_error)
	RelativeLayout mNetError;
	@ViewInject(viewId=R.id.tv_noTask_tip)
	TextView	mTipNotTask;
	private	TaskStatusAdapter mTaskAdapter;
	/**
	 * Handed to the adapter by reference; callbacks append to or clear it and then notify the
	 * adapter.
	 */
	private ArrayList<TASK>	mTaskList	=	new ArrayList<TASK>();
	boolean isAddFoot = false;
	
	
	String mCurrentDate;
	/**
	 * Set to the list size after each successful page and sent as the request's offset; reset to 0
	 * before full reloads.
	 */
	private int mTaskListOffset;
	/**
	 * True inside the history screen, where the create button stays hidden and the empty-tip text
	 * differs.
	 */
	private boolean isHistory;
	public static final int REMOVEDAYMESSAGE = 260;
	public static final int DELETETASK 			 = 261;
	private LinearLayout footNotDate;
	
	@Override
	protected int setType() {
		return LAYOUT_TYPE_NORMAL;
	}

	@Override
	protected int provideLayoutId() {
		return R.layout.fragment_task_task;
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		EventBus.getDefault().register(this);
		// The arguments bundle must exist; a missing or empty date falls back to the session's
		// current date.
		mCurrentDate	=	getArguments().getString("currentDate");
		if (TextUtils.isEmpty(mCurrentDate)) {
			mCurrentDate = SessionManager.getInstance().getCurrentDate();
		}
		// Assumes a parent fragment, since its activity decides whether this is the history
		// screen.
		isHistory = getParentFragment().getActivity() instanceof Task4HistoryActivity;//是否是历史界面
		initView();
		initDate(false);
		mIbCreate.setVisibility(isHistory?View.GONE:View.VISIBLE);
	
		
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Registered in onInitView, which runs with each new view.
		EventBus.getDefault().unregister(this);
	}

	private void initView(){
		// The adapter receives the date normalized by checkData, which under MainActivity also
		// rewrites mCurrentDate.
		mTaskAdapter	=	new TaskStatusAdapter(getActivity(),mTaskList,checkData(mCurrentDate), new TaskStatusAdapter.OnTaskLongClickListener() {
			@Override
			public void onItemLongClick() {
				 LayoutInflater inflater 	  = LayoutInflater.from(getActivity());
		        View dialogView  =  inflater.inflate(R.layout.dialog_tip, null);  
		        final Dialog dialog = new Dialog(getActivity(),R.style.dialog);  
		        dialog.setCancelable(false);
		        dialog.setContentView(dialogView);  
		        TextView title 			= (TextView)dialogView.findViewById(R.id.tv_title);
		        TextView mContent 	= (TextView)dialogView.findViewById(R.id.tv_content);
		        TextView mSure 			= (TextView)dialogView.findViewById(R.id.tv_sure);
		        TextView mQuit 			= (TextView)dialogView.findViewById(R.id.tv_quit);
		        title.setText("提示");
		        mContent.setText("确认删除任务？");
		        mSure.setText("确认");
		        mQuit.setText("取消");
		        dialog.show();
		        mQuit.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
		        
		        mSure.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								HashMap<String, String> uploadParam = new HashMap<String, String>();
								uploadParam.put("access_token", SessionManager.getInstance().getAccessToken());
								// Sends whatever id the adapter holds in selectedTaskId when the
								// user confirms.
								uploadParam.put("id", mTaskAdapter.selectedTaskId);
								downLoadData(uploadParam, new BaseResponse(), HttpConstans.s_task_deleteTask, new ResponseCallback() {
									@Override
									public void onResult(BaseResponse response) {
										// A null response is ignored silently; only errno 0 counts
										// as a successful delete.
										if (response!=null) {
											if (response.getErrno() == 0) {   
												ToastManager.show("删除成功");
												// Clearing and zeroing the offset makes the reload
												// replace the list instead of appending to it;
												// afterwards an event announces the deletion.
												mTaskList.clear();
												mTaskListOffset = 0;
												initDate(false);
												notfDayMsg();
											}else {
												ToastManager.show(response.getErrmsg());
											}
										}
									}
								}, 0);
							}
						});
			}
		});
		mTaskListView.setAdapter(mTaskAdapter);
		mTaskListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down performs a full reload from the first page.
				mTaskList.clear();
				mTaskListOffset = 0;
				initDate(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up keeps the list and offset, so the next page is appended; with 10 rows
				// loaded, the request asks for offset 10.
				initDate(false);
				
			}
		});
		// The "no more" footer is inflated once and reused across loads.
		footNotDate = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.item_nomore_foot, null);
		mIbCreate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
			  	intent.setClass(getActivity(), NewTaskActivity.class);
				startActivity(intent);
			}
		});
	}

	
	
	
	private	void	initDate(final boolean isDelayDismiss){
		// Every request shows the progress dialog, and the callback dismisses it whatever the
		// response is.
		showProgressDialog("正在加载中，请稍后...");
		HashMap<String, String> uploadParams = new HashMap<String, String>();
		uploadParams.put("access_token", SessionManager
				.getInstance().getAccessToken());
		// checkData runs again here, so under MainActivity each request uses the session's current
		// date.
		uploadParams.put("date", checkData(mCurrentDate));
		// The page size of 10 must match the < 10 test that detects the last page.
		uploadParams.put("limit", "10");
		uploadParams.put("offset", mTaskListOffset+"");
		uploadParams.put("sale_id", SessionManager.getInstance().getUserId());
		mTipNotTask.setText(isHistory?"当日无任务":"今日暂无任务,快去创建吧");
		downLoadData(uploadParams, new SalerTaskListResponse(),HttpConstans.s_task_taskListNew, new ResponseCallback() {
			@Override
			public void onResult(BaseResponse response) {
				mTaskListView.onRefreshComplete();
				// Only the net-error retry passes true, which postpones dismissal by 500 ms
				// through an Rx timer.
				if (isDelayDismiss) {
					rx.Observable.just("").delay(500L, TimeUnit.MILLISECONDS).subscribe(new Action1<String>() {
								@Override
								public void call(String s) {
									dismissProgressDialog();
								}
							});
				}else {
					dismissProgressDialog();
				}
				if (response != null) {
					SalerTaskListResponse taskResponse = (SalerTaskListResponse)response;
					if (taskResponse.getErrno() == 0) {
						mNetError.setVisibility(View.GONE);
						mIbCreate.setVisibility(isHistory?View.GONE:View.VISIBLE);
						// Appends the page and sets the offset to the new total, which assumes
						// data and taskList are non-null on success.
						mTaskList.addAll(taskResponse.data.taskList);
						mTaskListOffset = mTaskList.size();
						((ListView)mTaskListView.getRefreshableView()).removeFooterView(footNotDate);
						// A short page marks the end: 7 rows disable pull-up and show the footer.
						// A full page of 10 enables both directions, and if the next pull returns
						// 0 rows, the footer appears then.
						if (taskResponse.data.taskList.size()<10) {
							mTaskListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							((ListView)mTaskListView.getRefreshableView()).addFooterView(footNotDate);
						}else{
							mTaskListView.setMode(PullToRefreshBase.Mode.BOTH);
						}
						moveTaskBt();
						mTipNotTask.setVisibility((mTaskList==null||mTaskList.size()==0)?View.VISIBLE:View.GONE);
						mTaskAdapter.notifyDataSetChanged();
					}else {
						// An error message containing this phrase is treated as an empty day
						// rather than a failure, so no net-error view is shown.
						if (taskResponse.getErrmsg().contains("没有创建")) {
							mNetError.setVisibility(View.GONE);
							mIbCreate.setVisibility(isHistory?View.GONE:View.VISIBLE);
							mTipNotTask.setVisibility((mTaskList==null||mTaskList.size()==0)?View.VISIBLE:View.GONE);
						}else {
							// Any other error shows a toast, hides the create button and shows the
							// net-error view, which retries with delayed dismissal when tapped.
							ToastManager.show(taskResponse.getErrmsg());
							mNetError.setVisibility(View.VISIBLE);
							mIbCreate.setVisibility(View.GONE);
							mNetError.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									initDate(true);
								}
							});
						}
						// On any error the displayed list is cleared.
						if (mTaskAdapter!=null) {
							mTaskList.clear();
							mTaskAdapter.notifyDataSetChanged();
						}
						
					}
				}
			}
		}, 0);
		
	}
	
	//改变任务新建按钮的位置
	private void moveTaskBt(){
		// With tasks present the create button sits bottom-right, otherwise it is centered. The
		// cast requires the button's parent to be a FrameLayout.
		if (mTaskList.size()>0) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIbCreate.getLayoutParams();
			layoutParams.gravity 	=	Gravity.BOTTOM|Gravity.RIGHT;
			mIbCreate.setLayoutParams(layoutParams);
			mIbCreate.invalidate();
			mIbCreate.requestLayout();
		}else{
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mIbCreate.getLayoutParams();
			layoutParams.gravity =	Gravity.CENTER;
			mIbCreate.setLayoutParams(layoutParams);
			mIbCreate.invalidate();
			mIbCreate.requestLayout();
		}
	}
	
	/**
	 * Only android.os.Message events act here, and of those only SHOWNOTBEGIN triggers a full
	 * reload from offset 0.
	 */
	@Subscribe
	public	void	onEventMainThread(Object event){
		if (event.getClass() == Message.class) {
			int eventTag = ((Message)event).what;
			if (eventTag == REMOVEDAYMESSAGE) {//删除每日任务消息
			}else if (eventTag == DELETETASK) {//删除任务
			}else if(eventTag == SHOWNOTBEGIN){
				mTaskListOffset = 0;
				mTaskList.clear();
				initDate(false);
			}
		}
	}
	
	
	/**
	 * Posts a Message whose what is android.R.attr.readPermission to the default EventBus after a
	 * successful delete, for other subscribers.
	 */
	private	void	notfDayMsg(){
		 Message event	= new Message();
		 event.what 	= android.R.attr.readPermission;
		 EventBus.getDefault().post(event);
	}
	
	/**
	 * Under MainActivity this returns the session's current date and also stores it in
	 * mCurrentDate. Elsewhere it returns the given date, replacing a null or empty one with the
	 * session's date.
	 */
	public	String checkData(String date){
		if ((getParentFragment().getActivity() instanceof MainActivity)) {
			mCurrentDate = SessionManager.getInstance().getCurrentDate();
			date	=	SessionManager.getInstance().getCurrentDate();
		}else {
			if (TextUtils.isEmpty(date)) {
				date =	SessionManager.getInstance().getCurrentDate();
			}
		}
		return date;
	}

}
