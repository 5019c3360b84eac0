/*
 * Shows a monthly sales ranking screen built like the daily one: a "year年month月" label and a tab
 * host holding SelfSupportRanking and AmountMoneyRanking. Both tabs get dateType 1 and a
 * "year-month" string. Tapping the label or the calendar area opens a year-month picker bounded by
 * 2016-1 and the session date's month. A pick updates the label and is posted on EventBus as a
 * Message with what 1, which the month-type ranking tabs use to reload.
 */
package com.brarolor.com.sale.achievement.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.util.ScreenUtils;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.fragment.BaseFragment;
import com.brarolor.com.sale.utils.CommonUtils;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

public class MonthRankingFragment extends BaseFragment implements TabHost.OnTabChangeListener {
	private static final String SELF = "self";
	private static final String TOTAL = "total";
	private TextView mTvMonth;
	private FrameLayout mCalendarDay;
	private RankingFragmentTabHost mFragmentTabHost;
	private TextView mTitle1;
	private TextView mTitle2;
	private TextView mTvDate;
	/**
	 * DAY is parsed but only YEAR and MONTH reach the label and mCurretMonth.
	 */
	private int YEAR, MONTH, DAY;
	private Calendar calendar;
	/**
	 * Month in "year-month" form without padding, e.g. "2016-3"; it is the date handed to the tabs
	 * and messages.
	 */
	private String mCurretMonth;

	@Override
	protected int setType() {
		return LAYOUT_TYPE_NORMAL;
	}

	@Override
	protected int provideLayoutId() {
		return R.layout.day_ranking_fragment_layout;
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		mCalendarDay = (FrameLayout) mContentView.findViewById(R.id.ll_calendarDay);
		mTvMonth = (TextView) mContentView.findViewById(R.id.tv_month);
		mTvMonth.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setDataPick();
			}
		});
		mCalendarDay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setDataPick();
			}
		});
		initCurrentDate();
		mFragmentTabHost = (RankingFragmentTabHost) mContentView.findViewById(android.R.id.tabhost);
		mFragmentTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
		// 自营排名
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.ranking_tab_layout, null);
		mTitle1 = (TextView) view.findViewById(R.id.title);
		mTitle1.setText("自营排名");

		Bundle bundle = new Bundle();
		// dateType 1 makes the tabs use the month endpoint and listen for what 1; their date is
		// "year-month", not a full date.
		bundle.putInt("dateType", 1);
		bundle.putString("currentDate", mCurretMonth);
		mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(SELF).setIndicator(view), SelfSupportRanking.class, bundle);
		mTitle1.setTextColor(getActivity().getResources().getColor(R.color.theme_red));
		// 总金额
		View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.ranking_tab_layout, null);
		mTitle2 = (TextView) view1.findViewById(R.id.title);
		mTitle2.setText("总金额排名");
		mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(TOTAL).setIndicator(view1), AmountMoneyRanking.class, bundle);
		mFragmentTabHost.setOnTabChangedListener(this);
		mFragmentTabHost.setCurrentTabByTag(SELF);
		mFragmentTabHost.getTabWidget().setShowDividers(0);
	}

	@Override
	public void onTabChanged(String tabId) {
		if (tabId.equals(SELF)) {
			mTitle1.setTextColor(getActivity().getResources().getColor(R.color.theme_red));
			mTitle2.setTextColor(getActivity().getResources().getColor(R.color.gray_9));
		} else {
			mTitle2.setTextColor(getActivity().getResources().getColor(R.color.theme_red));
			mTitle1.setTextColor(getActivity().getResources().getColor(R.color.gray_9));
		}
	}

	public void setDataPick() {
		// Same guard as the day screen: the session date gives the upper bound, and its first two
		// "-" parts must be numeric.
		if (!CommonUtils.isAnyEmpty(new String[]{SessionManager.getInstance().getCurrentDate()})) {
			String max = SessionManager.getInstance().getCurrentDate();
			String[] maxDate = max.split("-");
			// mCurretMonth supplies the preselected year and month from its two "-" parts.
			String[] cuurentData = mCurretMonth.split("-");
			// Mode 1 pairs with the two-argument range and selection setters and the year-month
			// listener.
			DatePicker mWheel = new DatePicker(getActivity(), 1);
			mWheel.setRangeStart(2016, 1);
			mWheel.setRangeEnd(Integer.valueOf(maxDate[0]), Integer.valueOf(maxDate[1]));
			mWheel.setSelectedItem(Integer.valueOf(cuurentData[0]), Integer.valueOf(cuurentData[1]));

			int mWidth = ScreenUtils.displayMetrics(getActivity()).widthPixels;
			mWheel.setTextColor(getResources().getColor(R.color.dkgray));
			mWheel.setGravity(Gravity.CENTER);
			mWheel.setWidth(mWidth - 150);
			mWheel.setOnDatePickListener(new DatePicker.OnYearMonthPickListener() {
				@Override
				public void onDatePicked(String myYear, String myMonth) {
					mCurretMonth = myYear + "-" + myMonth;
					setCurrentDate(mCurretMonth);
				}
			});
			mWheel.show();
		}
	}

	private void initCurrentDate() {
		String currentDate = SessionManager.getInstance().getCurrentDate();
		calendar = Calendar.getInstance();
		// Without a session date the device's current month is used, with Calendar.MONTH shifted
		// from 0-based.
		if (currentDate != null) {
			String[] selectedDate = currentDate.split("-");
			YEAR = Integer.parseInt(selectedDate[0]);
			MONTH = Integer.parseInt(selectedDate[1]);
			DAY = Integer.parseInt(selectedDate[2]);
		} else {
			YEAR = calendar.get(Calendar.YEAR);
			MONTH = calendar.get(Calendar.MONTH) + 1;
			DAY = calendar.get(Calendar.DAY_OF_MONTH);
		}
		mCurretMonth = YEAR + "-" + MONTH;
		mTvMonth.setText(YEAR + "年" + MONTH + "月");
	}

	// 刷新时间
	private void setCurrentDate(String currentDate) {
		mCurretMonth = currentDate;
		// TextUtils.isEmpty catches null and "" only, so unlike the day screen a blank string is
		// split and shown.
		if (!TextUtils.isEmpty(mCurretMonth)) {
			String[] date = mCurretMonth.split("-");
			mTvMonth.setText(date[0] + "年" + date[1] + "月");
		}
		Message message = Message.obtain();
		// what 1 addresses the month-type ranking tabs; obj carries the "year-month" string.
		message.what = 1;

		message.obj = mCurretMonth;
		EventBus.getDefault().post(message);
	}

}
