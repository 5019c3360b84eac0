/*
 * A fragment that shows a pull-to-refresh list of TASK rows through TaskListAdapter, filled with
 * blank TASK placeholders rather than fetched data. onInitView reads salerid, currentdate and
 * state from the arguments, builds the adapter and calls refreshData. refreshData fills three, two
 * or one blank entries for states 0, 1 and 2. initSalerData can later replace the id, date and
 * state and refill the list.
 */
package com.brarolor.com.sale.task.fragment;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.fragment.BaseFragment;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.task.adapter.TaskListAdapter;
import com.brarolor.com.sale.task.entity.TASK;

import java.util.ArrayList;

public class SalerTaskFragment  extends BaseFragment{
	@ViewInject(viewId = R.id.rlv_task_list)
	private PullToRefreshListView mTaskRefreshListView;
	private TaskListAdapter mSalerTaskAdapter;
	private ArrayList<TASK> mSalerTaskList;
	private String mCurrentDate;
	/**
	 * Static, so every instance of this fragment shares one state value; the instance-style write
	 * in initSalerData still updates that shared field.
	 */
	private static int currentSatate = 0;
	private String salerId;

	@Override
	protected int setType() {
		return LAYOUT_TYPE_NORMAL;
	}

	@Override
	protected int provideLayoutId() {
		return R.layout.activity_task_salerchildlist;
	}

	@Override
	protected void onInitView(Bundle bundle) {
		initRefreshListView();
	}



	private void initRefreshListView() {
		// The arguments bundle must be present. A missing "state" key reads as 0 and yields three
		// placeholders. Values set earlier through initSalerData are overwritten here.
		Bundle bundle = getArguments();
		salerId = bundle.getString("salerid");
		mCurrentDate	= bundle.getString("currentdate");
		currentSatate 	= bundle.getInt("state");
		mSalerTaskList 		=	new ArrayList<TASK>();
		
		System.out.println("salertask init ------------->"+mCurrentDate);

	
		// The adapter and the fragment share this same list object, which refreshData mutates in
		// place.
		mSalerTaskAdapter 	= new TaskListAdapter(getActivity(), mSalerTaskList, 1);
		// Only pulling from the top is enabled, and both refresh callbacks below have empty
		// bodies.
		mTaskRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mTaskRefreshListView.setAdapter(mSalerTaskAdapter);
		mTaskRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});

		refreshData(mCurrentDate);
		
	}
	
	/**
	 * 写入销售人员和日期
	 */
	public void initSalerData(String salerId,String currentDate,int state){
		this.salerId = salerId;
		this.mCurrentDate = currentDate;
		this.currentSatate = state;
		refreshData(currentDate);

	}
	
	/**
	 * 刷新数据
	 */
	public void refreshData(String currentDate){
		this.mCurrentDate = currentDate;
		System.out.println("salertask currentDate ------------->"+currentDate);
		//初始化填充数据
		if (currentSatate == 0&&mSalerTaskAdapter != null) {
			TASK task = new TASK();
			TASK task2 = new TASK();
			TASK task3 = new TASK();
			// Clearing first keeps repeated calls from piling up placeholders; the same list is
			// handed back to the adapter through updateData.
			mSalerTaskList.clear();
			mSalerTaskList.add(task);
			mSalerTaskList.add(task2);
			mSalerTaskList.add(task3);
			mSalerTaskAdapter.updateData(mSalerTaskList, 1);
		}else if (currentSatate == 1&&mSalerTaskAdapter != null) {
			TASK task = new TASK();
			TASK task2 = new TASK();
			mSalerTaskList.clear();
			mSalerTaskList.add(task);
			mSalerTaskList.add(task2);
			mSalerTaskAdapter.updateData(mSalerTaskList, 1);
		}else if (currentSatate == 2&&mSalerTaskAdapter != null) {
			TASK task = new TASK();
			mSalerTaskList.clear();
			mSalerTaskList.add(task);
			mSalerTaskAdapter.updateData(mSalerTaskList, 1);
		}
		

	}
}
