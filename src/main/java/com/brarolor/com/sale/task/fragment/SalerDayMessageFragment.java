/*
 * A fragment using the activity_task_daymessage_list layout in normal layout mode that stores a
 * salesperson id and a date. initSalerData records both and passes the date to refreshDate, which
 * only stores it again. onInitView does nothing.
 */
package com.brarolor.com.sale.task.fragment;

import android.os.Bundle;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.fragment.BaseFragment;

public class SalerDayMessageFragment extends BaseFragment {
	private String salerID;
	private String currentDate;

	@Override
	protected int setType() {
		return LAYOUT_TYPE_NORMAL;
	}

	@Override
	protected int provideLayoutId() {
		return R.layout.activity_task_daymessage_list;
	}

	public void initSalerData(String salerId, String currentDate) {
		this.salerID = salerId;
		this.currentDate = currentDate;
		refreshDate(currentDate);
	}

	public void refreshDate(String currentDate) {
		this.currentDate = currentDate;
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {

	}

}
