/*
 * Shows a daily sales ranking screen: a date label with its weekday, and a tab host holding
 * SelfSupportRanking and AmountMoneyRanking. Both tabs get dateType 0 and the starting date in one
 * shared bundle. Tapping the label or the calendar area opens a year-month-day picker bounded by
 * 2016-1-1 and the session's current date. A picked date updates the label and is posted on
 * EventBus as a Message with what 0, which the day-type ranking tabs use to reload.
 */
package com.brarolor.com.sale.achievement.fragment;

import android.os.Bundle;
import android.os.Message;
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

public class DayRankingFragment extends BaseFragment implements TabHost.OnTabChangeListener {
	private static final String SELF = "self";
	private static final String TOTAL = "total";
	private FrameLayout mCalendarDay;
	private RankingFragmentTabHost mFragmentTabHost;
	private Calendar calendar;

	private TextView mTvDate;
	/**
	 * Parts of the shown date, with MONTH counted from 1.
	 */
	private int YEAR, MONTH, DAY;
	private TextView mTitle1;
	private TextView mTitle2;
	/**
	 * Built from ints in initCurrentDate, so it has no zero padding, e.g. YEAR 2016, MONTH 3, DAY
	 * 5 gives "2016-3-5".
	 */
	private String mCurrentDate;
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
		mTvDate = (TextView) mContentView.findViewById(R.id.tv_month);
		mCalendarDay = (FrameLayout) mContentView.findViewById(R.id.ll_calendarDay);
		mTvDate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setDataPick();
			}
		});
		mCalendarDay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setDataPick();
			}
		});
		// Must run before the bundle is built, because the bundle carries mCurrentDate, and after
		// mTvDate is found, because it sets its text.
		initCurrentDate();
		mFragmentTabHost = (RankingFragmentTabHost) mContentView.findViewById(android.R.id.tabhost);
		mFragmentTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
		// 自营排名
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.ranking_tab_layout, null);
		mTitle1 = (TextView) view.findViewById(R.id.title);
		mTitle1.setText("自营排名");
		mTitle1.setTextColor(getActivity().getResources().getColor(R.color.theme_red));
		// One bundle serves both tabs; dateType 0 selects the day endpoint and the what 0 messages
		// in the ranking fragments.
		Bundle bundle = new Bundle();
		bundle.putInt("dateType", 0);
		bundle.putString("currentDate", mCurrentDate);
		mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(SELF).setIndicator(view), SelfSupportRanking.class, bundle);
		// 总金额
		View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.ranking_tab_layout, null);
		mTitle2 = (TextView) view1.findViewById(R.id.title);
		mTitle2.setText("总金额排名");
		mFragmentTabHost.addTab(mFragmentTabHost.newTabSpec(TOTAL).setIndicator(view1), AmountMoneyRanking.class, bundle);
		mFragmentTabHost.setOnTabChangedListener(this);
		mFragmentTabHost.setCurrentTabByTag(SELF);
		// 0 is LinearLayout's "show no dividers" value, so no dividers appear between tabs.
		mFragmentTabHost.getTabWidget().setShowDividers(0);
	}

	@Override
	public void onTabChanged(String tabId) {
		// tabId is the SELF or TOTAL tag; the selected title turns red and the other gray.
		if (tabId.equals(SELF)) {
			mTitle1.setTextColor(getActivity().getResources().getColor(R.color.theme_red));
			mTitle2.setTextColor(getActivity().getResources().getColor(R.color.gray_9));
		} else {
			mTitle2.setTextColor(getActivity().getResources().getColor(R.color.theme_red));
			mTitle1.setTextColor(getActivity().getResources().getColor(R.color.gray_9));
		}
	}

	public void setDataPick() {
		// The picker opens only when the session date is non-empty, because that date sets the
		// upper bound; it and mCurrentDate must split on "-" into three numeric parts, or parsing
		// throws.
		if (!CommonUtils.isAnyEmpty(new String[]{SessionManager.getInstance().getCurrentDate()})) {
			String max = SessionManager.getInstance().getCurrentDate();
			String[] maxDate = max.split("-");
			String date = mCurrentDate;
			String[] cuurentData = date.split("-");
			// Mode 0 here, with the three-part range and the day listener; the month screen uses 1
			// with the year-month setters.
			DatePicker mWheel = new DatePicker(getActivity(), 0);
			mWheel.setRangeStart(2016, 1, 1);
			mWheel.setRangeEnd(Integer.valueOf(maxDate[0]), Integer.valueOf(maxDate[1]), Integer.valueOf(maxDate[2]));
			mWheel.setSelectedItem(Integer.valueOf(cuurentData[0]), Integer.valueOf(cuurentData[1]), Integer.valueOf(cuurentData[2]));
			int mWidth = ScreenUtils.displayMetrics(getActivity()).widthPixels;
			mWheel.setTextColor(getResources().getColor(R.color.dkgray));
			mWheel.setGravity(Gravity.CENTER);
			// Dialog width is the screen width minus 150 pixels.
			mWheel.setWidth(mWidth - 150);
			mWheel.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
				@Override
				public void onDatePicked(String myYear, String myMonth, String mDay) {
					// The picked parts are joined with "-", then shown and broadcast by
					// setCurrentDate.
					mCurrentDate = myYear + "-" + myMonth + "-" + mDay;
					setCurrentDate(mCurrentDate);
				}
			});
			mWheel.show();
		}
	}

	private void initCurrentDate() {
		String currentDate =SessionManager.getInstance().getCurrentDate();
		calendar = Calendar.getInstance();
		// Without a session date the device's today is used; Calendar.MONTH counts from 0, hence
		// the +1.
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
		mCurrentDate = YEAR + "-" + MONTH + "-" + DAY;
		mCurretMonth = YEAR + "-" + MONTH;

		String mWeek = CommonUtils.getWeekday(mCurrentDate);
		// Label reads month, day and weekday, e.g. "3月5日    星期" followed by
		// CommonUtils.getWeekday's result.
		mTvDate.setText(MONTH + "月" + DAY + "日    星期" + mWeek);
	}

	// 刷新时间
	private void setCurrentDate(String currentDate) {
		mCurrentDate = currentDate;
		// A null or blank date leaves the label unchanged, but the message below is still posted.
		if (mCurrentDate != null && mCurrentDate.trim().length() > 0) {
			String[] date = mCurrentDate.split("-");
			YEAR = Integer.parseInt(date[0]);
			MONTH = Integer.parseInt(date[1]);
			DAY = Integer.parseInt(date[2]);
			String mWeek = CommonUtils.getWeekday(mCurrentDate);
			mTvDate.setText(date[1] + "月" + date[2] + "日    星期" + mWeek);
		}
		Message message = Message.obtain();
		// what 0 addresses the day-type ranking tabs; obj carries the new date string.
		message.what = 0;
		message.obj = mCurrentDate;
		EventBus.getDefault().post(message);
	}
}
