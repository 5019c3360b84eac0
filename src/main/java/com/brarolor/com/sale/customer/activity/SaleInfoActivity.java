/*
 * Shows one salesperson's profile and sales counts, fetched from the server for the "sale_id" in
 * the launching intent, and links to that person's ranking, task and customer screens. onCreate
 * sets up the layout, starts loadData, and makes pull-to-refresh call loadData again. loadData
 * sends the access token and sale_id and fills the text views from the UserCenterResponse in its
 * callback. Each click handler passes the same sale_id on, under the key the target screen reads
 * ("saler_id", "salerId" or "sale_id"), together with a date or the shown name.
 */
package com.brarolor.com.sale.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.achievement.activity.saler.AchievementSalerDay;
import com.brarolor.com.sale.achievement.activity.saler.AchievementSalerMonth;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.fragment.MineFragment;
import com.brarolor.com.sale.fragment.SaleCustomerQz;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.task.activity.saler.SalerTaskActivity;
import com.brarolor.com.sale.user.response.UserCenterResponse;
import com.brarolor.com.sale.utils.ToastManager;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.callback.ResponseCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class SaleInfoActivity extends BaseActivity {
	@ViewInject(viewId = R.id.labe_mine)
	public TextView labe_mine;
	@ViewInject(viewId = R.id.mine_first_menu)
	public TextView mine_first_menu;
	@ViewInject(viewId = R.id.first_left_bottom)
	public TextView first_left_bottom;
	@ViewInject(viewId = R.id.first_right_bottom)
	public TextView first_right_bottom;
	@ViewInject(viewId = R.id.mine_second_menu)
	public TextView mine_second_menu;
	@ViewInject(viewId = R.id.username)
	public TextView username;
	@ViewInject(viewId = R.id.mobile)
	public TextView mobile;
	@ViewInject(viewId = R.id.first_left_top)
	public TextView first_left_top;
	@ViewInject(viewId = R.id.first_right_top)
	public TextView first_right_top;
	@ViewInject(viewId = R.id.second_first)
	public TextView second_first;
	@ViewInject(viewId = R.id.second_second)
	public TextView second_second;
	@ViewInject(viewId = R.id.second_third)
	public TextView second_third;
	@ViewInject(viewId = R.id.second_four)
	public TextView second_four;
	@ViewInject(viewId = R.id.registeredNumber)
	public TextView registeredNumber;
	@ViewInject(viewId = R.id.changeNumber)
	public TextView changeNumber;
	@ViewInject(viewId = R.id.selfAddNumber)
	public TextView selfAddNumber;
	@ViewInject(viewId = R.id.privateNumber)
	public TextView privateNumber;
	@ViewInject(viewId = R.id.notStartNumber)
	public TextView notStartNumber;
	@ViewInject(viewId = R.id.startedNumber)
	public TextView startedNumber;
	@ViewInject(viewId = R.id.finishNumber)
	public TextView finishNumber;
	@ViewInject(viewId = R.id.submittedNumber)
	public TextView submittedNumber;
	@ViewInject(viewId = R.id.notSubmittedNumber)
	public TextView notSubmittedNumber;
	/**
	 * loadData calls onRefreshComplete on every callback, so the pull spinner stops whether the
	 * request succeeds, returns an error code or yields null.
	 */
	@ViewInject(viewId = R.id.scroll_info)
	public PullToRefreshScrollView scroll_info;
	@ViewInject(viewId = R.id.iv_indicate_right)
	public ImageView ivIndicateRight;
	@ViewInject(viewId = R.id.myreport)
	public LinearLayout myreport;
	@ViewInject(viewId = R.id.layout_mine)
	public LinearLayout layout_mine;
	@ViewInject(viewId = R.id.mytask)
	public LinearLayout mytask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any injected view below is touched.
		setView(R.layout.manager_check_sale_info, LAYOUT_TYPE_HEADER_PROGRESS);
		setCenterTitleAndLeftImage(R.mipmap.img_back, "个人中心");
		
		ivIndicateRight.setVisibility(View.GONE);
		// The first load runs before the refresh listener exists, so its onRefreshComplete call
		// happens without a pull gesture in progress.
		loadData();
		// A pull sends the same request again, and the result overwrites every field instead of
		// adding to them.
		scroll_info.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				loadData();
			}
		});
		// Passing null for all four positions removes any drawables the shared layout puts around
		// the name.
		username.setCompoundDrawables(null, null, null, null);
		// The layout is shared, so its section labels are replaced with this screen's fixed
		// captions.
		labe_mine.setText("销售客户");
		mine_first_menu.setText("销售排名");
		first_left_bottom.setText("每日业绩排名");
		first_right_bottom.setText("每月业绩排名");
		mine_second_menu.setText("销售业绩");
		findViewById(R.id.my_achi).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SaleInfoActivity.this, AchievementSalerMonth.class);
				// The id comes in as "sale_id" and goes out as "saler_id", the key the month
				// screen reads.
				intent.putExtra("saler_id", getIntent().getStringExtra("sale_id"));
				intent.putExtra("monthdate",MineFragment.getDate());
				startActivity(intent);
			}
		});
		findViewById(R.id.my_order).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SaleInfoActivity.this, AchievementSalerDay.class);
				intent.putExtra("saler_id", getIntent().getStringExtra("sale_id"));
				// The name is whatever the label shows at click time, so before the first load
				// finishes it is the layout's placeholder text.
				intent.putExtra("saler_name", username.getText().toString());
				intent.putExtra("currentDate", MineFragment.getDate());
				startActivity(intent);
			}
		});
		mytask.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(SaleInfoActivity.this, SalerTaskActivity.class);
				intent.putExtra("salerId", getIntent().getStringExtra("sale_id"));
				intent.putExtra("salerName", username.getText().toString());
				// Today's date from the device clock, as year-month-day joined by hyphens, whereas
				// the report handler below uses the session's current date instead.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				intent.putExtra("date", sdf.format(new Date()));
				startActivity(intent);
			}
		});
		myreport.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SaleInfoActivity.this, SalerTaskActivity.class);
				intent.putExtra("salerId", getIntent().getStringExtra("sale_id"));
				intent.putExtra("salerName", username.getText().toString());
				intent.putExtra("date",SessionManager.getInstance().getCurrentDate());
				// This handler opens the same task screen as mytask but adds currentShow to pick
				// its daily-message view, while mytask leaves the default.
				intent.putExtra("currentShow", SalerTaskActivity.DAYMESSAGE);
				startActivity(intent);
			}
		});
		layout_mine.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(SaleInfoActivity.this,CustomerShow.class);
				intent.putExtra("flag", true);
				// This is a static field set just before the launch, and it keeps its value after
				// this screen closes.
				SaleCustomerQz.nowTab="1";
				intent.putExtra("sale_id", getIntent().getStringExtra("sale_id"));
				startActivity(intent);
			}
		});
	}

	/**
	 * Loads the salesperson's profile and counts into the views; it runs on creation and on each
	 * pull.
	 */
	private void loadData() {
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", SessionManager.getInstance().getAccessToken());
		params.put("sale_id", getIntent().getStringExtra("sale_id"));
		downLoadData(params, new UserCenterResponse(), HttpConstans.s_user_profile, new ResponseCallback() {

			@Override
			public void onResult(BaseResponse response) {
				scroll_info.onRefreshComplete();
				// On a null response the views keep their earlier values and nothing is reported.
				if (response == null) {
					return;
				}
				// An errno of 0 means success; any other code shows the server's errmsg as a
				// toast.
				if (response.getErrno() == 0) {
					UserCenterResponse userCenterResponse = (UserCenterResponse) response;
					username.setText(userCenterResponse.data.getSaleName());
					mobile.setText(userCenterResponse.data.mobile);
					first_left_top.setText(userCenterResponse.data.yesterdayrank);
					first_right_top.setText(userCenterResponse.data.monthrank);
					// Appending "" turns each value into a String, so setText shows it as text. If
					// the value were an int passed directly, setText would treat it as a string
					// resource id.
					second_first.setText(userCenterResponse.data.monthOrderAmount + "");
					second_second.setText(userCenterResponse.data.monthorderNumber + "");
					second_third.setText(userCenterResponse.data.getAllOrderAmount() + "");
					second_four.setText(userCenterResponse.data.getAllOrderNum() + "");

					registeredNumber.setText(userCenterResponse.data.registeredNumber + "");
					changeNumber.setText(userCenterResponse.data.changeNumber + "");
					selfAddNumber.setText(userCenterResponse.data.selfAddNumber + "");
					privateNumber.setText(userCenterResponse.data.privateNumber + "");
					notStartNumber.setText(userCenterResponse.data.notStartNumber + "");
					startedNumber.setText(userCenterResponse.data.startedNumber + "");
					finishNumber.setText(userCenterResponse.data.finishNumber + "");
					submittedNumber.setText(userCenterResponse.data.submittedNumber + "");
					notSubmittedNumber.setText(userCenterResponse.data.notSubmittedNumber + "");
				} else {
					ToastManager.show(response.getErrmsg());
				}

			}
		}, 0);
	}
}
