/*
 * Shows one customer's shop details and visit history, loaded by the "user_id" intent extra, with
 * one bottom button that either opens the shop's monthly order screen or claims the customer.
 * onCreate calls buildData first, which creates the history list and starts the request. It then
 * builds the adapter over that list. The response callback adds to the list, notifies the adapter
 * and fills the text fields. Which rows and labels show depends on the "forword" and "is_task"
 * extras, CustomerShow.flag and the session user flag. A successful claim finishes the screen and
 * posts a Message with what = 1 on the default EventBus.
 */
package com.brarolor.com.sale.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.activity.ShopMonthOrderActivity;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.adapter.VisitHistoryAdapter;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.customer.response.QkCustomerResponse;
import com.brarolor.com.sale.customer.response.QkDetailResponse;
import com.brarolor.com.sale.entity.VisitHistoary;
import com.brarolor.com.sale.global.SaleApplication;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.DensityUtil;
import com.brarolor.com.sale.utils.ToastManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class GhDetail extends BaseActivity{
	@ViewInject(viewId = R.id.import_sh)
	public Button import_sh;
	@ViewInject(viewId = R.id.lv_history)
	public PullToRefreshListView lv_history;
	@ViewInject(viewId = R.id.xzqy)
	public TextView xzqy;
	@ViewInject(viewId = R.id.gettime)
	public TextView gettime;
	@ViewInject(viewId = R.id.address)
	public TextView address;
	@ViewInject(viewId = R.id.creator)
	public TextView creator;
	@ViewInject(viewId = R.id.category)
	public TextView category;
	@ViewInject(viewId = R.id.sale_area)
	public TextView sale_area;
	@ViewInject(viewId = R.id.manager)
	public TextView manager;
	@ViewInject(viewId = R.id.progress)
	public TextView progress;
	@ViewInject(viewId = R.id.getTime)
	public TextView getTime;
	@ViewInject(viewId = R.id.back_time)
	public TextView back_time;
	@ViewInject(viewId = R.id.input_time)
	public TextView input_time;
	@ViewInject(viewId = R.id.shop_name)
	public TextView shop_name;
	@ViewInject(viewId = R.id.label_inputdata)
	public TextView label_inputdata;
	@ViewInject(viewId = R.id.telno)
	public TextView telno;
	@ViewInject(viewId = R.id.progress_linear)
	public LinearLayout progress_linear;
	@ViewInject(viewId = R.id.category_kind)
	public LinearLayout category_kind;
	@ViewInject(viewId = R.id.view_empty)
	public View view_empty;
	@ViewInject(viewId = R.id.back_linear)
	public LinearLayout back_linear;
	@ViewInject(viewId = R.id.bottom)
	public LinearLayout bottom;
	@ViewInject(viewId = R.id.shop_from)
	public TextView shop_from;
	@ViewInject(viewId = R.id.back_time_label)
	public TextView back_time_label;
	@ViewInject(viewId = R.id.ll_receive)
	public LinearLayout mReceiveLayout;
	/**
	 * Holds the "from" extra; it only decides whether the mReceiveLayout section is shown.
	 */
	private String className;
	public ArrayList<VisitHistoary> visitHistoaries;
	public VisitHistoryAdapter shDetailAdapter;
	public String shop_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.gh_detail, LAYOUT_TYPE_HEADER_PROGRESS);
		// Users whose flag equals SaleApplication.startIndex never see the bottom bar that holds
		// the action button.
		if (SessionManager.getInstance().getUserFlag() == SaleApplication.startIndex) {
			bottom.setVisibility(View.GONE);
		}
		setCenterTitleAndLeftImage(R.mipmap.img_back, "客户详情");

		className = getIntent().getStringExtra("from");
		// The receive section is hidden only when the extra is exactly "NewTaskCustomerAdapter"; a
		// missing extra leaves it visible.
		if (className != null && "NewTaskCustomerAdapter".equals(className)) {
			mReceiveLayout.setVisibility(View.GONE);
		} else {
			mReceiveLayout.setVisibility(View.VISIBLE);
		}

		// Must run before the adapter is created, because it creates the visitHistoaries instance
		// that the adapter is given and that the callback later fills.
		buildData();
		shDetailAdapter = new VisitHistoryAdapter(this, visitHistoaries);
		lv_history.setAdapter(shDetailAdapter);
		// 为listview设置空视图
		View v = LayoutInflater.from(this).inflate(R.layout.visit_empty, null);
		lv_history.setEmptyView(v);
		// The default is -1 when the extra is absent; only 0 turns the button into the performance
		// link, and every other value keeps the claim behaviour.
		final int option = getIntent().getIntExtra("option", -1);
		if (option == 0) {
			import_sh.setText("查看业绩");
		}
		import_sh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (option == 0) {
					// 查看业绩
					Intent intent = new Intent(GhDetail.this, ShopMonthOrderActivity.class);
					// shop_id is assigned only in buildData's success callback, so it is still
					// null if the button is pressed before the details arrive.
					intent.putExtra("shop_id", shop_id);
					intent.putExtra("saler_id", SessionManager.getInstance().getUserId());
					intent.putExtra("date", SessionManager.getInstance().getCurrentDate());
					startActivity(intent);
				} else {
					//领取公海客户
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("access_token", SessionManager.getInstance().getAccessToken());
					// Uses the same single "user_id" extra that loaded the details, so the claim
					// covers just this customer.
					map.put("user_ids", getIntent().getStringExtra("user_id"));
					downLoadData(map, new QkCustomerResponse(), HttpConstans.s_customer_getCustomer, new ResponseCallback() {

						@Override
						public void onResult(BaseResponse response) {
							// A null response does nothing at all: no toast, and the screen stays
							// open.
							if (response != null) {
								if (response.errno == 0) {
									ToastManager.show("领入成功！");
									GhDetail.this.finish();
									// The Handler only supplies a Message object; the message is
									// never sent through it but posted on EventBus, so subscribers
									// to Message receive it.
									Message m = new Handler().obtainMessage();
									m.what = 1;
									EventBus.getDefault().post(m);
								} else {
									ToastManager.show(response.errmsg);
								}
							}
						}

					}, 0);
				}
			}
		});
	}

	/**
	 * Shows a progress dialog, then requests the shop detail; the dialog is dismissed at the top
	 * of the callback whatever the outcome.
	 */
	private void buildData() {
		showProgressDialog("正在加载中，请稍后...");
		visitHistoaries = new ArrayList<VisitHistoary>();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("user_id", getIntent().getStringExtra("user_id"));
		map.put("access_token", SessionManager.getInstance().getAccessToken());
		downLoadData(map, new QkDetailResponse(), HttpConstans.s_customer_potentialShop, new ResponseCallback() {

			@Override
			public void onResult(BaseResponse response) {
				dismissProgressDialog();
				if (response != null) {
					QkDetailResponse qkDetailResponse = (QkDetailResponse) response;
					if (qkDetailResponse.errno == 0) {
						// With no history, the list gets a fixed height of 120dp, converted to
						// pixels, and the empty view is shown. Otherwise the list gets height 0
						// with weight 1, so it stretches over the space left in its LinearLayout
						// parent.
						if (qkDetailResponse.data.taskList == null || qkDetailResponse.data.taskList.size() == 0) {
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
									DensityUtil.dip2px(GhDetail.this, 120));
							lv_history.setLayoutParams(params);
							view_empty.setVisibility(View.VISIBLE);
						} else {
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
							lv_history.setLayoutParams(params);
							view_empty.setVisibility(View.GONE);
						}
						// The null check is repeated because an empty or null list still reaches
						// the field filling below.
						if (qkDetailResponse.data.taskList != null) {
							visitHistoaries.addAll(qkDetailResponse.data.taskList);
						}
						shDetailAdapter.notifyDataSetChanged();
						shop_name.setText("店铺：" + qkDetailResponse.data.shopInfo.getShop_name());
						telno.setText(qkDetailResponse.data.shopInfo.getMobile());
						address.setText(qkDetailResponse.data.shopInfo.getAddress());
						creator.setText(qkDetailResponse.data.shopInfo.getCreator_name());
						category.setText(qkDetailResponse.data.shopInfo.getCategory());
						shop_from.setText(qkDetailResponse.data.shopInfo.getSource());
						xzqy.setText(qkDetailResponse.data.shopInfo.getRegion());
						sale_area.setText(qkDetailResponse.data.shopInfo.getArea());
						// cus_status is 1-based: status 1 reads statusLabels[0], and a status of 0
						// or one above the array's length would go out of range.
						progress.setText(VisitHistoryAdapter.statusLabels[qkDetailResponse.data.shopInfo.getCus_status() - 1]);
						getTime.setText(qkDetailResponse.data.shopInfo.getGet_time());
						back_time.setText(qkDetailResponse.data.shopInfo.getFree_time());
						input_time.setText(qkDetailResponse.data.shopInfo.getImport_time());
						shop_id = qkDetailResponse.data.shopInfo.shop_id;
						manager.setText(qkDetailResponse.data.shopInfo.getName());
						// Only the first matching branch applies. "forword" "2" relabels the input
						// row to show the source and hides the bottom bar. "4" hides the get and
						// return rows and shows the register time. The later branches depend on
						// CustomerShow.flag and on the user flag.
						if ("2".equals(getIntent().getStringExtra("forword"))) {
							label_inputdata.setText("获取方式");
							input_time.setText(qkDetailResponse.data.shopInfo.getSource());
							bottom.setVisibility(View.GONE);
							gettime.setText("添加时间");
						} else if ("4".equals(getIntent().getStringExtra("forword"))) {
							gettime.setVisibility(View.GONE);
							getTime.setVisibility(View.GONE);
							back_time_label.setVisibility(View.GONE);
							back_time.setVisibility(View.GONE);
							input_time.setText(qkDetailResponse.data.shopInfo.getRegister_time());
							label_inputdata.setText("注册时间:");
							back_linear.setVisibility(View.GONE);
						} else if (!CustomerShow.flag && SessionManager.getInstance().getUserFlag() == SaleApplication.startIndex) {
							// For non-task customers, the progress and category rows are hidden
							// and the return-time row is reused to show the category.
							if ("0".equals(getIntent().getStringExtra("is_task"))) {
								progress_linear.setVisibility(View.GONE);
								category_kind.setVisibility(View.GONE);
								back_time_label.setText("菜系类型");
								back_time.setText(qkDetailResponse.data.shopInfo.getCategory());
							}
						} else if (CustomerShow.flag && SessionManager.getInstance().getUserFlag() == SaleApplication.startIndex) {
							if ("0".equals(getIntent().getStringExtra("is_task"))) {
								progress_linear.setVisibility(View.GONE);
								category_kind.setVisibility(View.GONE);
								back_time_label.setText("菜系类型");
								back_time.setText(qkDetailResponse.data.shopInfo.getCategory());
							}else {
								label_inputdata.setText("获取方式");
								input_time.setText(qkDetailResponse.data.shopInfo.getSource());
							}
						}else if(SessionManager.getInstance().getUserFlag()==SaleApplication.count){
							if ("0".equals(getIntent().getStringExtra("is_task"))) {
								progress_linear.setVisibility(View.GONE);
								category_kind.setVisibility(View.GONE);
								back_time_label.setText("菜系类型");
								back_time.setText(qkDetailResponse.data.shopInfo.getCategory());
							} 
						} 
					} else {
						// On a non-zero errno the fields keep their layout defaults and only the
						// server message is shown.
						ToastManager.show(response.errmsg);
					}
				}
			}

		}, 0);
	}
}
