/*
 * Shows one salesperson's results for a single day: a header with rank, order amount, shop count
 * and average, above a paged, pull-to-refresh list of that day's orders. The saler id, the saler
 * name and a dash-separated year-month-day date arrive as intent extras. initView must run before
 * initCurrentData, because the latter writes into the header's date TextView. Each load, whether
 * from onCreate, a pull or a calendar pick, goes through getAchievementData, which requests the
 * summary and then the order list. The list callback merges each page into mSalerOrderList and
 * posts a message so that mHandler passes the list to the adapter.
 */
package com.brarolor.com.sale.achievement.activity.saler;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.adapter.SalerShopOrderAdapter;
import com.brarolor.com.sale.achievement.activity.OrderDetailActivity;
import com.brarolor.com.sale.achievement.callback.SelectionListener;
import com.brarolor.com.sale.achievement.entity.Order;
import com.brarolor.com.sale.achievement.response.SalerDayAchievementResponse;
import com.brarolor.com.sale.achievement.response.SalerDayOrderListResponse;
import com.brarolor.com.sale.achievement.view.calendar.CalendarView;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AchievementSalerDay extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Role levels compared in setSalerTableData; the constructor sets currentlevel to SALER and no
	 * shown code assigns it again.
	 */
	private static int SALER = 0;
	private static int SALELEADER = 1;

	
	/**
	 * Message codes for mHandler: REFRESHDATE re-applies mCurrentDate and reloads, and
	 * REFRESHSALERDATA hands the order list to the adapter.
	 */
	private static int REFRESHDATE = 3;
	private static int REFRESHSALERDATA = 4;
	private static int REFRESHSALELEADERDATA = 5;
	
	private int currentlevel;
	
	private String mCurrentDate;
	private View mHeadView;
    @ViewInject(viewId = R.id.rlv_achievement)
    private PullToRefreshListView mAchievementRefreshListView;
	private ListView mAchievementListView;

	private LinearLayout mSearchMonth;
	private LinearLayout mSalerTable;
	private LinearLayout mSalerLeaderTable;
	private LinearLayout mSalerContentLayout;
	private LinearLayout mSalerLeaderContentLayout;

	private LinearLayout mCalendarDay;
	private TextView mCurrentDateTextview;
	private CalendarView mDatePicker;
	private AlertDialog mCalendarDialog;
	/**
	 * Numeric parts of mCurrentDate, set by initCurrentData and setCurrentDate and compared by
	 * isEqualDay.
	 */
	private int YEAR;
	private int MONTH;
	private int DAY;
	
	/**
	 * Parts of the session date, overwritten on every isEqualDay call.
	 */
	private int TODAYYEAR;
	private int TODAYMONTH;
	private int TODAYDAY;
	
	/**
	 * Created once in initShowView and retargeted at the month activity on each month click.
	 */
	private Intent intent;
	
	private String mSalerId;
	private String mSalerName;
	
	private String mSalerDayRankStr;
	private String mSalerDayOrderAmountStr;
	private String mSalerDayOrderNumStr;
	private String mSalerDayAverStr;
	private TextView mSalerDayRank;
	private TextView mSalerDayOrderAmount;
	private TextView mSalerDayOrderNum;
	private TextView mSalerDayAver;
	
	private String mSaleLeaderDayOrderAmountStr;
	private TextView mSaleLeaderDayOrderAmount;
	private String mSaleLeaderDayOrderNumStr;
	private TextView mSalerLeaderDayOrderNum;
	
	private Handler mHandler;
	
	
	/**
	 * The same list instance is given to the adapter at construction and again through setOrders
	 * after each page.
	 */
	private List<Order> mSalerOrderList;
	private SalerShopOrderAdapter mSalerListAdapter;
	/**
	 * Number of orders already loaded, sent as the offset of the next page; zero means the next
	 * response replaces the list instead of extending it.
	 */
	private int currentSalerListOffset;
	
	
	public AchievementSalerDay() {
		currentlevel = SALER;
		mSalerOrderList = null;
		currentSalerListOffset = 0;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		mSalerId = getIntent().getStringExtra("saler_id");
		// The no-argument Handler binds to the main thread's looper here, so adapter updates
		// posted from the response callbacks run on the UI thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if(msg.what == REFRESHDATE){
					setCurrentDate(mCurrentDate);
					getAchievementData();
				}else if(msg.what == REFRESHSALERDATA){
					mSalerListAdapter.setOrders(mSalerOrderList);
				}
			}
		};
		// initCurrentData needs the header views from initView and must precede the first load so
		// that mCurrentDate is set.
		initCurrentData();
		getAchievementData();
		initClickListener();
	}
	private void initView(){
		setView(R.layout.fragment_achievement,LAYOUT_TYPE_HEADER_PROGRESS);
		initHeadView();
		mSalerName = getIntent().getStringExtra("saler_name");
		setCenterTitleAndLeftImage(R.mipmap.img_back,mSalerName+"每日业绩");
        initShowView();
        initAchievementListView();
	}
	private void initHeadView(){
		// Inflated without a parent and attached to the list as a header at the end of
		// initAchievementListView.
		mHeadView = getLayoutInflater().inflate(R.layout.fragment_achievement_headview, null);
	    mSearchMonth = (LinearLayout)mHeadView.findViewById(R.id.ll_searchmonth);
	    mSalerTable = (LinearLayout)mHeadView.findViewById(R.id.ll_salertable);
	    mSalerLeaderTable = (LinearLayout)mHeadView.findViewById(R.id.ll_saleleadertable);
	    mSalerContentLayout = (LinearLayout)mHeadView.findViewById(R.id.ll_salerlist);
	    mSalerLeaderContentLayout = (LinearLayout)mHeadView.findViewById(R.id.ll_salerLeaderlist);
	    mCalendarDay = (LinearLayout)mHeadView.findViewById(R.id.ll_calendarDay);
	    mCurrentDateTextview = (TextView)mHeadView.findViewById(R.id.tv_currentDate);
	    
	    mSalerDayRank = (TextView)mHeadView.findViewById(R.id.tv_salerDayRank);
	    mSalerDayOrderAmount = (TextView)mHeadView.findViewById(R.id.tv_salerDayOrderAmount);
	    mSalerDayOrderNum = (TextView)mHeadView.findViewById(R.id.tv_salerDayOrderNum);
	    mSaleLeaderDayOrderAmount = (TextView)mHeadView.findViewById(R.id.tv_saleLeaderDayOrderAmount);
	    mSalerLeaderDayOrderNum = (TextView)mHeadView.findViewById(R.id.tv_saleLeaderDayOrderNum);
	    mSalerDayAver  = (TextView)mHeadView.findViewById(R.id.tv_salerAver);
	}
	private void initAchievementListView(){
		// Starts with pull-down only; getSalerOrderList enables pull-up once the server reports
		// more orders than are loaded.
		mAchievementRefreshListView.setMode(Mode.PULL_FROM_START);
		mAchievementListView = mAchievementRefreshListView.getRefreshableView();
		mSalerOrderList = new ArrayList<Order>();
        mSalerListAdapter = new SalerShopOrderAdapter(AchievementSalerDay.this,mSalerOrderList);
        mAchievementRefreshListView.setAdapter(mSalerListAdapter);
        mSalerListAdapter.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The clicked row's tag is cast to Order, and its order_id is passed to the detail
				// screen.
				Order order = (Order)arg0.getTag();
				Intent intent = new Intent(AchievementSalerDay.this, OrderDetailActivity.class);
				intent.putExtra("orderid", order.order_id);
                AchievementSalerDay.this.startActivity(intent);
			}
		});
        mAchievementRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            	// Resetting the offset makes the next order response replace the list rather than
            	// append to it.
            	currentSalerListOffset = 0;
            	getAchievementData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            	// The offset is kept, so the list request asks for the next page; the day summary
            	// is fetched again as well.
            	getAchievementData();
            }
        });
        
        mAchievementListView.addHeaderView(mHeadView);
	}
	private void initClickListener(){
		mSearchMonth.setOnClickListener(this);
		mCalendarDay.setOnClickListener(this);
	}
	private void initShowView(){
		mSalerTable.setVisibility(View.VISIBLE);
		mSalerContentLayout.setVisibility(View.VISIBLE);
		mSalerLeaderTable.setVisibility(View.GONE);
		mSalerLeaderContentLayout.setVisibility(View.GONE);
		// This Intent is reused by onClick for every month-view launch.
		intent = new Intent();
	}
	private void initCurrentData(){
		mCurrentDate = getIntent().getStringExtra("currentDate");
		// A missing extra or one with fewer than three dash parts throws here. Parsing drops
		// leading zeros, so parts 05 and 09 rebuild mCurrentDate with 5 and 9 and the label shows
		// 5月9日.
		String[] datestr = mCurrentDate.split("-");
		YEAR = Integer.parseInt(datestr[0]);
		MONTH = Integer.parseInt(datestr[1]);
		DAY = Integer.parseInt(datestr[2]);
		mCurrentDate = YEAR+"-"+MONTH+"-"+DAY;
		mCurrentDateTextview.setText(MONTH+"月"+DAY+"日");
	}
	private void setCurrentDate(String date){
		this.mCurrentDate = date;
		// A null or blank date is still stored in mCurrentDate but leaves YEAR, MONTH, DAY and the
		// label unchanged. The label uses the raw parts, so padding such as 05 stays visible,
		// unlike in initCurrentData.
		if(mCurrentDate != null && mCurrentDate.trim().length()>0 ){
			String[] datestr = mCurrentDate.split("-");
			YEAR = Integer.parseInt(datestr[0]);
			MONTH = Integer.parseInt(datestr[1]);
			DAY = Integer.parseInt(datestr[2]);
			mCurrentDateTextview.setText(datestr[1]+"月"+datestr[2]+"日");
		}
	}
	private void initCalendarDialog(){
		// The dialog is shown first, and only then is its window content replaced with the
		// calendar view.
		mCalendarDialog = new AlertDialog.Builder(this).create();
		mCalendarDialog.show();
		mDatePicker = new CalendarView(this,mCurrentDate);
		// Multiple selection is enabled, but only the first selected date is applied; an empty
		// selection just closes the dialog.
		mDatePicker.setMultiSelect(true);
        mDatePicker.setOnDateSelected(new SelectionListener() {
            @Override
            public void selected(List<String> dateList) {
                if (dateList.size() > 0) {
                	setCurrentDate(dateList.get(0));
                	currentSalerListOffset = 0;
                	getAchievementData();
                    
                }
                mCalendarDialog.dismiss();
            }
        });
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mCalendarDialog.getWindow().setContentView(mDatePicker,layoutParams);
        mCalendarDialog.getWindow().setGravity(Gravity.CENTER);
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_calendarDay:
			initCalendarDialog();
			break;
		case R.id.ll_searchmonth:
			// Opens the month view for the same saler, passing the current day string as the month
			// date.
			intent.setClass(this, AchievementSalerMonth.class);
			intent.putExtra("monthdate", mCurrentDate);
			intent.putExtra("saler_id", mSalerId);
			startActivity(intent);
			break;
		default:
			break;
		}
		// After handling its own ids, the click is forwarded to BaseActivity's handler.
		super.onClick(arg0);
	}
	/**
	 * Fetches the day summary for mSalerId and mCurrentDate, fills the header through
	 * setSalerTableData, then starts the order-list request for the current offset.
	 */
	private void getAchievementData(){
		HashMap<String, String> params = new HashMap<String, String>();
		if(SessionManager.getInstance().getCurrentDate()!=null && isEqualDay(SessionManager.getInstance().getCurrentDate().trim()))
			params.put("date", "");
		else
			params.put("date", mCurrentDate);
		params.put("date", mCurrentDate);
		params.put("access_token", SessionManager.getInstance().getAccessToken());
		params.put("sale_id", mSalerId);
		// Both requests set the loading state and each callback clears it, so the indicator can
		// disappear when the first of them returns.
		setProgressType(PROGRESS_LOADING);
		BaseResponse baseResponse = new SalerDayAchievementResponse();
		downLoadData(params, baseResponse, HttpConstans.s_achievement_today, new ResponseCallback() {
			@Override
			public void onResult(BaseResponse result) {
				setProgressType(PROGRESS_GONE);
				// A null result neither updates the header nor shows a toast; a nonzero errno
				// shows the server message.
				if(result != null){
					if(result.errno == 0){
						SalerDayAchievementResponse response = (SalerDayAchievementResponse)result;
						mSalerDayRankStr = response.data.todayRank;
						mSalerDayOrderAmountStr = response.data.orderAmount;
						mSalerDayOrderNumStr = response.data.shopNumber;
						mSalerDayAverStr = response.data.averageAmount;
						setSalerTableData();
					}else{
						ToastManager.show(result.errmsg);
					}					
				}
			}
		},0);
		//获取订单列表
        getSalerOrderList();
	}
	private void getSalerOrderList(){
		HashMap<String, String> params = new HashMap<String, String>();
		if(SessionManager.getInstance().getCurrentDate()!=null && isEqualDay(SessionManager.getInstance().getCurrentDate().trim()))
			params.put("date", "");
		else
			params.put("date", mCurrentDate);
		params.put("date", mCurrentDate);
		// Pages hold ten orders each.
		params.put("limit", "10");
		params.put("offset", String.valueOf(currentSalerListOffset));
		params.put("access_token", SessionManager.getInstance().getAccessToken());
		params.put("sale_id", mSalerId);
		setProgressType(PROGRESS_LOADING);
		BaseResponse baseResponse = new SalerDayOrderListResponse();
		downLoadData(params, baseResponse, HttpConstans.s_achievement_todayOrderList, new ResponseCallback() {
			@Override
			public void onResult(BaseResponse result) {
				setProgressType(PROGRESS_GONE);
				// Called before the result checks so that the pull indicator stops even on an
				// error or null response.
				mAchievementRefreshListView.onRefreshComplete();
				if(result != null){
					if(result.errno == 0){
						SalerDayOrderListResponse response = (SalerDayOrderListResponse)result;
						// Example: with num 25, the first page of 10 sets the offset to 10 and,
						// since 10 < 25, enables both pull directions; after the third page, 25 is
						// not below 25, so only pull-down remains.
						if(currentSalerListOffset == 0){
							mSalerOrderList.clear();
							mSalerOrderList.addAll(response.data.orderList);
						}else{
							mSalerOrderList.addAll(mSalerOrderList.size(), response.data.orderList);
						}
						currentSalerListOffset = mSalerOrderList.size();
						if(mSalerOrderList.size() < response.data.num){
							mAchievementRefreshListView.setMode(Mode.BOTH);
						}else{
							mAchievementRefreshListView.setMode(Mode.PULL_FROM_START);
						}
						// The adapter is refreshed through mHandler instead of being updated
						// directly in this callback.
						Message msg = new Message();
                			msg.what = REFRESHSALERDATA;
						mHandler.sendMessage(msg);
					}else{
						ToastManager.show(result.errmsg);
					}					
				}
			}
		},0);
	}
	/**
	 * Writes the cached summary strings into the header fields that belong to currentlevel.
	 */
	private void setSalerTableData(){
		if(currentlevel == SALER){
			mSalerDayRank.setText(mSalerDayRankStr);
		    mSalerDayOrderAmount.setText(mSalerDayOrderAmountStr);
		    mSalerDayOrderNum.setText(mSalerDayOrderNumStr);
		    mSalerDayAver.setText(mSalerDayAverStr);
		}else if(currentlevel == SALELEADER){
		    mSaleLeaderDayOrderAmount.setText(mSaleLeaderDayOrderAmountStr);
		    mSalerLeaderDayOrderNum.setText(mSaleLeaderDayOrderNumStr);
		}
	}
	/**
	 * Returns true when the stored date has the same year and month as the session date and its
	 * day equals the session day minus one, for example a stored day of 10 against a session day
	 * of 11. It throws if the session date has fewer than three dash parts or a non-numeric part.
	 */
	private boolean isEqualDay(String salerdate){
		boolean isEqualDate = false;
		String[] datestr = salerdate.split("-");
		TODAYYEAR = Integer.parseInt(datestr[0]);
		TODAYMONTH = Integer.parseInt(datestr[1]);
		TODAYDAY = Integer.parseInt(datestr[2]);
		if(YEAR == TODAYYEAR && MONTH == TODAYMONTH && DAY == (TODAYDAY-1))
			isEqualDate = true;
		return isEqualDate;
	}
}
