/*
 * Shows the signed-in user's profile and sales figures, using one of two layouts and one of two
 * requests; both are chosen by comparing the session's user flag with SaleApplication.startIndex.
 * provideLayoutId and loadData make the same comparison, so the layout and the request always
 * follow the same test. loadData runs when the view is first created, on every pull-to-refresh,
 * and when an EventBus Message with what 11 arrives. Menu taps either start activities or post to
 * the static handle, which the host must supply through setHandle. getDate and getMaxDay work out
 * the day before the stored or current date for the performance screen.
 */
package com.brarolor.com.sale.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.activity.saleleader.AchievementAllSalerActivity;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.customer.activity.CustomerShow;
import com.brarolor.com.sale.global.SaleApplication;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.user.activity.UserInfo;
import com.brarolor.com.sale.user.response.UserCenterResponse;
import com.brarolor.com.sale.utils.ToastManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.Calendar;
import java.util.HashMap;

/**
 * 
 * 我的
 * 
 * 
 */

public class MineFragment extends BaseFragment implements View.OnClickListener {
	
	/**
	 * These fields are filled from the built view when BaseFragment calls
	 * ViewInjector.injectViews, which happens before onInitView runs.
	 */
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

	// 总客户模块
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

	@ViewInject(viewId = R.id.labe_mine)
	public TextView labe_mine;
	@ViewInject(viewId = R.id.ztj_label)
	public LinearLayout ztj_label;
	@ViewInject(viewId = R.id.my_order)
	public LinearLayout my_order;
	@ViewInject(viewId = R.id.mine_first_menu)
	public TextView mine_first_menu;
	@ViewInject(viewId = R.id.first_left_bottom)
	public TextView first_left_bottom;
	@ViewInject(viewId = R.id.first_right_bottom)
	public TextView first_right_bottom;
	@ViewInject(viewId = R.id.mine_second_menu)
	public TextView mine_second_menu;
	@ViewInject(viewId = R.id.layout_mine)
	public LinearLayout layout_mine;
	@ViewInject(viewId = R.id.change_label)
	public TextView change_label;
	public LinearLayout myreport;
	@ViewInject(viewId = R.id.task_label)
	public TextView task_label;
	@ViewInject(viewId = R.id.mytask)
	public LinearLayout mytask;
	@ViewInject(viewId = R.id.scroll_info)
	public PullToRefreshScrollView scroll_info;

	@ViewInject(viewId = R.id.tv_all_order_amount)
	private TextView mTvAllOrderAmount;
	@ViewInject(viewId = R.id.tv_all_order_number)
	private TextView mTvAllOrderNumber;

	@ViewInject(viewId = R.id.tv_all_order_amount186)
	private TextView mTvAllOrderAmount186;
	@ViewInject(viewId = R.id.tv_all_order_number186)
	private TextView mTvAllOrderNumber186;

	@ViewInject(viewId = R.id.iv_user_avatar)
	private ImageView mAvatarImage;

	/**
	 * Static and shared by all instances; the order and task buttons post to it, so setHandle must
	 * be called before either button is tapped.
	 */
	public static Handler handle;

	@Override
	protected int provideLayoutId() {
		// Must match the branch test at the start of loadData, which decides which of these
		// layouts' views get filled.
		return SessionManager.getInstance().getUserFlag() == SaleApplication.startIndex ? R.layout.fragment_mine : R.layout.sale_info;
	}

	@Override
	protected int setType() {
		// A header template is needed because setCenterTitle and the title click both depend on
		// baseLayout.
		return BaseFragment.LAYOUT_TYPE_HEADER_PROGRESS;
	}

	public void setHandle(Handler handle1) {
		handle = handle1;
	}

	@Override
	protected void onInitView(Bundle savedInstanceState) {
		setCenterTitle("我的");
		// title_layout is looked up inside the BaseLayout wrapper, and its clicks come to this
		// class's onClick.
		mContentView.findViewById(R.id.title_layout).setOnClickListener(this);
		// onInitView runs on each onCreateView, but unregistering only happens in onDestroy, and
		// EventBus throws if the same subscriber registers twice.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		loadData();
		scroll_info.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				loadData();
			}
		});
	}

	@Override
	public void onClick(View view) {
		// The super call runs first so that header and reload clicks still reach the BaseFragment
		// hooks.
		super.onClick(view);
		switch (view.getId()) {
		case R.id.title_layout: {
			startActivity(new Intent(getActivity(), UserInfo.class));
			break;
		}
		default:
			break;
		}
	}

	// 获取前一天的日期
	public static String getDate() {
		int day;
		int month;
		int year;
		// Expects year-month-day numbers separated by dashes; a string with fewer than three parts
		// or with text that is not a number throws here.
		String date = SessionManager.getInstance().getCurrentDate();
		Calendar c = Calendar.getInstance();
		if (date != null && date.length() > 0) {
			String dateParts[] = date.split("-");
			year = Integer.parseInt(dateParts[0]);
			month = Integer.parseInt(dateParts[1]);
			day = Integer.parseInt(dateParts[2]);
		} else {
			// 获取当前日期
			year = c.get(1);
			month = c.get(2) + 1;
			day = c.get(5);
		}
		// January 1 rolls back to December 31 of the previous year without needing getMaxDay.
		if ((month == 1) && (day == 1)) {
			month = 12;
			year = year - 1;
			day = 31;
		} else if (day == 1) {// 月的第一天
			// For day 1 of month 5, month becomes 4 and day becomes getMaxDay(year, 4), which is
			// 30.
			month = month - 1;
			day = getMaxDay(year, month);
		} else {
			day = day - 1;
		}
		// Numbers are not zero-padded, so month 3 and day 5 come out as -3-5, not -03-05.
		return (year + "" + "-" + month + "" + "-" + day + "");
	}

	/**
	 * Takes a one-based month: because Calendar months are zero-based, set(year, month, 1) lands
	 * on the 1st of the next month, and going back one day gives the last day of the month asked
	 * for; for example, month 2 in a leap year gives 29.
	 */
	public static int getMaxDay(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month, 1); // 进入一个月的第一天再减一 就是 上个月的最后一天
		cal.add(Calendar.DAY_OF_YEAR, -1);// 加上你要添加的时间,-1表示减一天，1表示加一天。
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	public void loadData() {
        HashMap map = new HashMap();
		// Same test as provideLayoutId: this branch sends only the token, while the other branch
		// also sends sale_id.
		if(SessionManager.getInstance().getUserFlag() == SaleApplication.startIndex){
			map.put("access_token", SessionManager.getInstance().getAccessToken());
			downLoadData(map, new UserCenterResponse(), HttpConstans.s_user_directorProfile,
					new ResponseCallback() {
						@Override
						public void onResult(BaseResponse response) {
							// Stops the refresh spinner before checking the response, so it stops
							// on null or error results too; it is not reached for errno 2, which
							// BaseFragment sends to the relogin dialog instead.
							scroll_info.onRefreshComplete();
							if (response != null) {
								if (response.getErrno() == 0) {
									// The cast relies on downLoadData having been given a
									// UserCenterResponse for this request.
									UserCenterResponse result = (UserCenterResponse) response;
									username.setText(result.data.getSaleName());
									mobile.setText(result.data.mobile);
									first_left_top.setText(result.data.yesFirstSale);// 昨日日业绩
									first_right_top.setText(result.data.monthFirstSale);// 月销售业绩
									second_first.setText(result.data.monthOrderAmount + "");
									second_second.setText(result.data.monthShopNumber + "");
									second_third.setText(result.data.getAllOrderAmount() + "");
									second_four.setText(result.data.allShopNumber + "");


									registeredNumber.setText(result.data.registeredNum + "");
									changeNumber.setText(result.data.publicNum + "");
									selfAddNumber.setText(result.data.selfAddNumber + "");
									privateNumber.setText(result.data.privateNumber + "");
									notStartNumber.setText(result.data.notStartNumber + "");
									startedNumber.setText(result.data.startedNumber + "");
									finishNumber.setText(result.data.finishNumber + "");
									submittedNumber.setText(result.data.submittedNumber + "");
									notSubmittedNumber.setText(result.data.notSubmittedNumber + "");
								} else {
									ToastManager.show(response.getErrmsg());
								}
							}
						}
					}, Request.Method.GET);
			// These labels and listeners are set right away, without waiting for the response, and
			// each reload replaces the previous listeners.
			ztj_label.setVisibility(View.GONE);
			change_label.setText("公海客户");
			labe_mine.setText("客户管理");
			mine_first_menu.setText("销售管理");
			first_left_bottom.setText("每日业绩第一名");
			first_right_bottom.setText("每月业绩第一名");
			mine_second_menu.setText("业绩管理");
			task_label.setText("任务与日报");
			layout_mine.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Static fields are set just before the customer screen is started.
					CustomerShow.flag=false;
					SaleCustomerQz.nowTab="3";
					startActivity(new Intent(getActivity(), CustomerShow.class));
				}
			});

			mytask.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handle.sendEmptyMessage(1);//任务按钮对应的Index为1
				}
			});

            mContentView.findViewById(R.id.my_achi).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent =new Intent(getActivity(),AchievementAllSalerActivity.class);
                    intent.putExtra("from","mineFragment");
                    // Passes the day before the stored or current date, as computed by getDate.
                    intent.putExtra("monthdate",getDate());
                    startActivity(intent);
                }
            });
            my_order.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    handle.sendEmptyMessage(0);//订单按钮对应的Index为0
                }
            });
		}else {
			// The second branch sends sale_id as well and fills the order totals and the avatar
			// instead of the team figures.
			map.put("access_token", SessionManager.getInstance().getAccessToken());
			map.put("sale_id", SessionManager.getInstance().getUserId());
			downLoadData(map, new UserCenterResponse(), HttpConstans.s_user_profile, new ResponseCallback() {
				@Override
				public void onResult(BaseResponse v) {
					scroll_info.onRefreshComplete();
					if (v != null) {
						if (v.getErrno() == 0) {
							final UserCenterResponse result = (UserCenterResponse) v;
							username.setText(result.data.getSaleName());
							mTvAllOrderAmount.setText(String.valueOf(result.data.getAllOrderAmount()));
							mTvAllOrderNumber.setText(String.valueOf(result.data.getAllOrderNum()));
							mTvAllOrderAmount186.setText(String.valueOf(result.data.allOrderAmount186));
							mTvAllOrderNumber186.setText(String.valueOf(result.data.allOrderNumber186));
							registeredNumber.setText(result.data.registeredNumber + "");
							privateNumber.setText(result.data.privateNumber + "");

							// The avatar is drawn with rounded corners and cached in memory and on
							// disk, and user_photo is shown when the URL is empty or loading
							// fails.
							com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(160)).cacheOnDisk(true).showImageOnFail(R.mipmap.user_photo)
									.showImageForEmptyUri(R.mipmap.user_photo).cacheInMemory(true).build();
							ImageLoader.getInstance().displayImage(result.data.url, mAvatarImage, displayOptions);
							// The avatar URL is stored in the session on every successful load.
							SessionManager.getInstance().setAvatar(result.data.url);

						} else {
							ToastManager.show(v.getErrmsg());
						}
					}
				}
			}, Request.Method.GET);
		}
	}

	@Subscribe
	public void onEventMainThread(Message msg) {
		// Message 11 starts pull-to-refresh from code. The library fires the refresh listener
		// only for a pull by hand, so loadData is called here.
		if (msg.what == 11) {
			scroll_info.setRefreshing(true);
			loadData();
		}		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering happens in onDestroy rather than when the view is destroyed, which matches
		// the guarded registration in onInitView.
		EventBus.getDefault().unregister(this);		
	}
}
