/*
 * Binds the daily sales header of an achievement list: it fills rank and amount figures from a
 * SalesDayAchievement, shows the chosen date with its weekday, and hosts a date picker and three
 * sort buttons. Tapping the date opens a DatePicker whose choice updates mCurrentDate, redraws the
 * date label and is passed to OnDateSelectHandler. Sort taps switch mSortType among 1, 2 and 3 and
 * report it through OnOrderSortHandler. One shared scale animation and one arrow drawable mark the
 * active sort button, so only one button carries them at a time.
 */
package com.brarolor.com.sale.fragment.achievement;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.util.ScreenUtils;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.achievement.activity.saler.RankingActivity;
import com.brarolor.com.sale.achievement.entity.SalesDayAchievement;
import com.brarolor.com.sale.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DayCountHeaderViewHolder extends BaseHolder implements View.OnClickListener {
	
	
	private LinearLayout mCalendarDay ; 
	private LinearLayout mOrderTabLabel ;
	private TextView mTvCurrentDate ; 
	
	private TextView mSelfSupportRank ; 
	private TextView mDayRank ;
	private TextView mSelfSupportAmount ; 
	private TextView mDayOrderAmount ;
	private TextView mDayOrderNum ;
	private TextView mOrderAverage ;
	
	private TextView mTvOrderShopName ;
	
	private TextView mSortTime ;
	private TextView mSortSelfSupport ;
	private TextView mSortAllAmount ;
	
	/**
	 * Dash-separated year-month-day string; setCurrentDate and setDataPick split it on '-' and
	 * read its second and third parts, so it needs at least three parts whenever the picker opens.
	 */
	private String mCurrentDate ; 
	private Context mContext ;
	
	/**
	 * Told the new date string each time a day is picked in the DatePicker.
	 */
	private OnDateSelectHandler mOnDateSelectHandler ;
	/**
	 * Told the new sort type, 1, 2 or 3, only when a sort button changes the active type.
	 */
	private OnOrderSortHandler mOrderSortHandler ;
	
	private SalesDayAchievement mSalesDayAchievement ; 
	
	
	/**
	 * Active sort: 1 by time, 2 by the self-support amount, 3 by the total amount; it starts at 1
	 * to match the arrow and animation that init puts on the time button.
	 */
	private int mSortType = 1 ;
	
	/**
	 * Single drawable shared by the sort buttons; it is moved to the bottom slot of whichever
	 * button is active.
	 */
	private Drawable mArrowUp ;
	
	/**
	 * One ScaleAnimation instance reused by all three sort buttons, so starting it on one button
	 * requires detaching it from the others.
	 */
	private Animation animation;
	
	public DayCountHeaderViewHolder(Context context, View headerView,
			String currentDate , OnDateSelectHandler onDateSelectHandler , OnOrderSortHandler onOrderSortHandler) {
		super(headerView);
		mContext = context ;
		mCurrentDate = currentDate ; 
		mOnDateSelectHandler = onDateSelectHandler ; 
		mOrderSortHandler = onOrderSortHandler ; 
		init(headerView);
	}

	
	/**
	 * Looks up the header views and wires the click listeners; the starting state, arrow plus
	 * enlarged scale on the time button, mirrors mSortType = 1.
	 */
	private void init(View view){
		
		mCalendarDay = (LinearLayout)view.findViewById(R.id.ll_calendarDay);
		mCalendarDay.setOnClickListener(this);
		
		mOrderTabLabel = (LinearLayout) view.findViewById(R.id.biaoti);
		mTvCurrentDate = (TextView)view.findViewById(R.id.tv_month);
		mTvCurrentDate.setOnClickListener(this);
		
		view.findViewById(R.id.rank_layout).setOnClickListener(this);
		
		mSelfSupportRank = (TextView)view.findViewById(R.id.tv_pm_zy);
		mDayRank = (TextView)view.findViewById(R.id.tv_salerDayRank);
 		mSelfSupportAmount = (TextView)view.findViewById(R.id.tv_amount_zy);
 		mDayOrderAmount = (TextView)view.findViewById(R.id.tv_salerDayOrderAmount);
 		mDayOrderNum = (TextView)view.findViewById(R.id.tv_salerDayOrderNum);
 		mOrderAverage = (TextView)view.findViewById(R.id.tv_salerAver);
 		
 		mSortTime = (TextView)view.findViewById(R.id.bt_sortByTime);
 		mSortSelfSupport = (TextView)view.findViewById(R.id.bt_sortByZy);
 		mSortAllAmount = (TextView)view.findViewById(R.id.bt_sortByAll);
 		
 		mSortTime.setOnClickListener(this);
 		mSortSelfSupport.setOnClickListener(this);
 		mSortAllAmount.setOnClickListener(this);
 		
 		mArrowUp = ContextCompat.getDrawable(mContext, R.mipmap.arrow_up);
 		
 		mSortTime.setCompoundDrawablesWithIntrinsicBounds((Drawable)null, (Drawable)null, (Drawable)null, mArrowUp);
 		mSortSelfSupport.setCompoundDrawablesWithIntrinsicBounds((Drawable)null, (Drawable)null, (Drawable)null, (Drawable)null);
 		mSortAllAmount.setCompoundDrawablesWithIntrinsicBounds((Drawable)null, (Drawable)null, (Drawable)null, (Drawable)null);
 		
 		// Grows the view to 110% around its centre over 300 ms; setFillAfter keeps it enlarged
 		// after the run, which is what leaves the active button highlighted.
 		animation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
 		animation.setDuration(300);
 		animation.setFillAfter(true);
 		mSortTime.startAnimation(animation);
		
	}
	
	
	
	/**
	 * Redraws the date label from mCurrentDate on every bind, then fills the six figures only when
	 * data is a SalesDayAchievement. dataList drives the order tab label: hidden for null or an
	 * empty List, shown for a non-empty List, and left unchanged for any other object.
	 */
	@Override
	public void setData(Object data , Object dataList ){
		setCurrentDate(mCurrentDate);
		if( data instanceof SalesDayAchievement ){
			mSalesDayAchievement = (SalesDayAchievement)data ;
			
			mSelfSupportRank.setText( mSalesDayAchievement.todayRank186 ); 
			mDayRank.setText( mSalesDayAchievement.todayRank );
			mSelfSupportAmount.setText( mSalesDayAchievement.orderAmount186 );
			mDayOrderAmount.setText( mSalesDayAchievement.orderAmount );
			mDayOrderNum.setText( mSalesDayAchievement.shopNumber );
			mOrderAverage.setText( mSalesDayAchievement.averageAmount );
		}
		if(dataList == null){
			mOrderTabLabel.setVisibility(View.GONE);
		}
		if(dataList instanceof  List){

			if(((List) dataList).size() == 0){
				mOrderTabLabel.setVisibility(View.GONE);
			}else{
				mOrderTabLabel.setVisibility(View.VISIBLE);
			}
		}
	
	}

	/**
	 * Shows a year-month-day picker from the first day of 2016 to today: today is formatted as
	 * yyyy-MM-dd and split for the end bounds, and mCurrentDate is split to preselect the day
	 * already shown. mContext is cast to AppCompatActivity, so it must be one.
	 */
	private void setDataPick(){
		Date date = new Date();
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		String nowDateString = sDateFormat.format(date);

		String nowDateStr[] = mCurrentDate.split("-");
		String nowMonthStr[] = nowDateString.split("-");

		DatePicker picker = new DatePicker((AppCompatActivity) mContext, 0);
		picker.setRangeStart( 2016,1,1 );

		picker.setRangeEnd(Integer.valueOf(nowMonthStr[0]),Integer.valueOf(nowMonthStr[1]),Integer.valueOf(nowMonthStr[2]));
		picker.setSelectedItem(Integer.valueOf(nowDateStr[0]),Integer.valueOf(nowDateStr[1]),Integer.valueOf(nowDateStr[2]));
		int widthPixels = ScreenUtils.displayMetrics(mContext).widthPixels;

		picker.setTextColor(android.support.v4.content.ContextCompat.getColor(mContext, R.color.dkgray));
		picker.setGravity(Gravity.CENTER);
		// The picker is 150 pixels narrower than the screen.
		picker.setWidth(widthPixels-150);

		picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
			@Override
			public void onDatePicked(String year, String month, String day) {
				// The picked parts are joined with dashes so the string keeps the form
				// setCurrentDate splits; the label is updated before the handler hears of the new
				// date.
				mCurrentDate = year + "-" + month + "-" + day;
				setCurrentDate(mCurrentDate);
				mOnDateSelectHandler.onDateClickSelect(mCurrentDate);
			}
		});
		picker.show();
	}
	
	/**
	 * Stores the date even when null or blank, but rewrites the label only for a non-blank value;
	 * parts year, 03, 05 show as 03月05日, spaces, 星期 and the weekday from CommonUtils.getWeekday.
	 */
	private void setCurrentDate(String currentDate){
		mCurrentDate = currentDate ; 
		if( currentDate != null && currentDate.trim().length() > 0 ){
			String month[] = currentDate.split("-");
			String weekday = CommonUtils.getWeekday( mCurrentDate );
			mTvCurrentDate.setText( month[1]+"月"+month[2]+"日    星期"+weekday );
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_month:
		case R.id.ll_calendarDay:
			setDataPick();
			break;
		case R.id.rank_layout:
			// Opens RankingActivity, with no extras, only when both this header and SessionManager
			// hold a date.
			if(mCurrentDate != null && SessionManager.getInstance().getCurrentDate() != null){
				Intent intent = new Intent(mContext, RankingActivity.class);
				mContext.startActivity(intent);
			}
			break;
		case R.id.bt_sortByTime:
			// A tap on the already active button does nothing; a change reports the new type
			// first, then moves the arrow to this button and clears it from the other two.
			if( mSortType != 1 ){
				mSortType = 1 ;
				mOrderSortHandler.onSortChange(mSortType);
				mSortTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, mArrowUp);
				mSortSelfSupport.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				mSortAllAmount.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				
				// The shared animation is cancelled and detached from the other buttons before it
				// restarts here, so the previously active button loses its enlarged fill-after
				// state.
				animation.cancel();
				mSortSelfSupport.setAnimation(null);
				mSortAllAmount.setAnimation(null);
				mSortTime.startAnimation(animation);
				
			}
			
			break;
		case R.id.bt_sortByZy:
			
			// Same steps as the time case, with type 2 and the self-support button.
			if( mSortType != 2 ){
				mSortType = 2 ;
				mOrderSortHandler.onSortChange(mSortType);
				mSortTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				mSortSelfSupport.setCompoundDrawablesWithIntrinsicBounds(null, null, null, mArrowUp);
				mSortAllAmount.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				
				animation.cancel();
				mSortTime.setAnimation(null);
				mSortAllAmount.setAnimation(null);
				mSortSelfSupport.startAnimation(animation);
				
			}
			
			break;
		case R.id.bt_sortByAll:
		
			// Same steps again, with type 3 and the total-amount button.
			if( mSortType != 3 ){
				mSortType = 3 ;
				mOrderSortHandler.onSortChange(mSortType);
				mSortTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				mSortSelfSupport.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				mSortAllAmount.setCompoundDrawablesWithIntrinsicBounds(null, null, null, mArrowUp);
				
				animation.cancel();
				mSortTime.setAnimation(null);
				mSortSelfSupport.setAnimation(null);
				mSortAllAmount.startAnimation(animation);
				
			}
			break ;
		}
		
	}

}
