/*
 * Supplies the four pages of a saler's task pager: three SalerTaskFragment instances and one
 * SalerDayMessageFragment, all created with the adapter. getItem attaches a Bundle to the fragment
 * the base class returns for a position. The Bundle carries the saler id, the current date and
 * that position as "state", so the three task pages differ only by state. refreshData stores a new
 * date for later getItem calls and pushes it to all four pages.
 */
package com.brarolor.com.sale.task.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.adapter.MainPagerAdapter;
import com.brarolor.com.sale.task.fragment.SalerDayMessageFragment;
import com.brarolor.com.sale.task.fragment.SalerTaskFragment;
import com.brarolor.com.sale.utils.DensityUtil;

public class SalerTaskPagerAdapter extends MainPagerAdapter {

	private SalerTaskFragment mNotBeginFragment=new SalerTaskFragment();
	private SalerTaskFragment mBeginingFragment=new SalerTaskFragment();
	private SalerTaskFragment mFinishFragment=new SalerTaskFragment();
	private SalerDayMessageFragment mDayMessageFragment=new SalerDayMessageFragment();
	
	private String salerId;
	private String currentDate;

	public SalerTaskPagerAdapter(FragmentManager fm,String id,String date) {
		super(fm);
		salerId=id;
		currentDate=date;
		
	}

	@Override
	public Fragment[] setFragments(Fragment... args) {
		// The array order fixes the page positions 0 to 3, which getItem passes on as the state
		// value.
		Fragment[] fragments = new Fragment[4];
		fragments[0] = mNotBeginFragment;
		fragments[1] = mBeginingFragment;
		fragments[2] = mFinishFragment;
		fragments[3] = mDayMessageFragment;
		return fragments;
	}

	@Override
	public String[] setTabArrays(String... args) {
		// Tab titles come from the tab_names resource array, one per page.
		return DensityUtil.getStringArray(R.array.tab_names);
	}
	
	@Override
	public Fragment getItem(int position) {
		System.out.println("salertask getItem position ---------->"+position);
		// A new Bundle is built on each call, so it always carries the latest date set by
		// refreshData.
		Bundle args=new Bundle();
		args.putString("salerid", salerId);
		args.putString("currentdate", currentDate);
		args.putInt("state", position);
		super.getItem(position).setArguments(args);
		return super.getItem(position);
	}

	public void refreshData(String date){
		// The date is stored first so pages fetched later receive it through getItem, and it is
		// also pushed to pages that already exist.
		currentDate=date;
		if(mNotBeginFragment!=null)
			mNotBeginFragment.refreshData(date);
		if(mBeginingFragment!=null)
			mBeginingFragment.refreshData(date);
		if(mFinishFragment!=null)
			mFinishFragment.refreshData(date);
		if(mDayMessageFragment!=null)
			mDayMessageFragment.refreshDate(date);
	}
}
