/*
 * Shows one potential customer's shop details and visit history for the "user_id" extra, and lets
 * the user send the customer back or open a success dialog. buildData runs first and assigns
 * visitHistoaries before starting the detail request. onCreate then builds the adapter over that
 * same list, so the callback's addAll followed by notifyDataSetChanged updates the view. The
 * return button posts a revert request. On success it broadcasts "backtogh" through EventBus and
 * finishes.
 */
package com.brarolor.com.sale.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.adapter.VisitHistoryAdapter;
import com.brarolor.com.sale.customer.response.QkDetailResponse;
import com.brarolor.com.sale.entity.VisitHistoary;
import com.brarolor.com.sale.global.SaleApplication;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.utils.DensityUtil;
import com.brarolor.com.sale.utils.ToastManager;
import com.brarolor.com.sale.view.RegistSuccessDialog;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.callback.ResponseCallback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class ShDetailActivity extends BaseActivity {
	
	@ViewInject(viewId = R.id.ic_return)
	public Button ic_return;
	@ViewInject(viewId = R.id.lv_history)
	public PullToRefreshListView lv_history;
	@ViewInject(viewId = R.id.address)
	public TextView address;
	@ViewInject(viewId = R.id.shop_name)
	public TextView shop_name;
	@ViewInject(viewId = R.id.telno)
	public TextView telno;
	public VisitHistoryAdapter shDetailAdapter;
	@ViewInject(viewId = R.id.creator)
	public TextView creator;
	@ViewInject(viewId = R.id.category)
	public TextView category;
	@ViewInject(viewId = R.id.shop_from)
	public TextView shop_from;
	@ViewInject(viewId = R.id.xzqy)
	public TextView xzqy;
	@ViewInject(viewId = R.id.sale_area)
	public TextView sale_area;
	@ViewInject(viewId = R.id.get_method)
	public TextView get_method;
	@ViewInject(viewId = R.id.progress)
	public TextView progress;
	@ViewInject(viewId = R.id.getTime)
	public TextView getTime;
	@ViewInject(viewId = R.id.back_time)
	public TextView back_time;
	
	@ViewInject(viewId = R.id.customer_actsuccess)
	public Button customer_actsuccess;
	
	/**
	 * Assigned in buildData and shared with shDetailAdapter; the callback adds to this same
	 * instance instead of replacing it.
	 */
	public ArrayList<VisitHistoary> visitHistoaries;
	@ViewInject(viewId = R.id.bottom_layout)
	public LinearLayout bottom_layout;
	@ViewInject(viewId = R.id.view_empty)
	public View view_empty;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.sh_detail, LAYOUT_TYPE_HEADER_PROGRESS);
		setCenterTitleAndLeftImage(R.mipmap.img_back, "客户详情");
		// buildData must come before the adapter is created, because it assigns the list the
		// adapter is built on.
		buildData();
		// Pull-to-refresh is turned off, so the history loads once per screen.
		lv_history.setMode(PullToRefreshBase.Mode.DISABLED);
		shDetailAdapter = new VisitHistoryAdapter(ShDetailActivity.this, visitHistoaries);
		lv_history.setAdapter(shDetailAdapter);
		View emptyView=LayoutInflater.from(this).inflate(R.layout.visit_empty,null);
		lv_history.setEmptyView(emptyView);
		// The bottom action bar is hidden when the session's user flag equals
		// SaleApplication.startIndex.
		if (SessionManager.getInstance().getUserFlag()==SaleApplication.startIndex) {
			bottom_layout.setVisibility(View.GONE);
		}
		
		
		customer_actsuccess.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ShDetailActivity.this,RegistSuccessDialog.class);
				intent.putExtra("user_id", getIntent().getStringExtra("user_id"));
				startActivity(intent);
			}
		});
		ic_return.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("user_id",getIntent().getStringExtra("user_id"));
				params.put("access_token", SessionManager.getInstance().getAccessToken());
				downLoadData(params, new BaseResponse(), HttpConstans.s_customer_revertCustomer, new ResponseCallback(){

					@Override
					public void onResult(BaseResponse response) {
						if (response == null) {
							return;
						}
						// On success, subscribers receive the plain string "backtogh" and this
						// screen closes. Any other code shows the server's errmsg.
						if (response.errno == 0) {
							ToastManager.show("潜客已退回公海!");
							EventBus.getDefault().post("backtogh");
							finish();
						} else {
							ToastManager.show(response.errmsg);
						}
					}
					
				}, 0);
			}
			
		});
		
	}



	private void buildData() {
		// The callback dismisses this dialog before anything else, so it also closes on a null
		// response.
		showProgressDialog("正在加载中，请稍后...");
		visitHistoaries = new ArrayList<VisitHistoary>();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("user_id", getIntent().getStringExtra("user_id"));
		params.put("access_token", SessionManager.getInstance().getAccessToken());
		downLoadData(params, new QkDetailResponse(), HttpConstans.s_customer_potentialShop, new ResponseCallback() {
			@Override
			public void onResult(BaseResponse response) {
				dismissProgressDialog();
				if (response == null) {
					return;
				}
				QkDetailResponse qkdetailResponse = (QkDetailResponse) response;
				// A non-zero errno leaves the fields empty and shows no message.
				if (qkdetailResponse.errno == 0) {
					// With no tasks, the list gets a fixed 120 dp height (converted to pixels) and
					// the empty view is shown. Otherwise, height 0 with weight 1 makes it fill the
					// remaining space.
					if (qkdetailResponse.data.taskList==null||qkdetailResponse.data.taskList.size()==0) {
						lv_history.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(ShDetailActivity.this, 120.0F)));
						view_empty.setVisibility(View.VISIBLE);
					}else {
						LayoutParams lp=new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
						lv_history.setLayoutParams(lp);//ListView高度填充
						view_empty.setVisibility(View.GONE);
					}
					// Checked separately because addAll would throw on a null task list, even
					// though the height branch above already handled that case.
					if (qkdetailResponse.data.taskList != null) {
						visitHistoaries.addAll(qkdetailResponse.data.taskList);
					}
					shDetailAdapter.notifyDataSetChanged();
					shop_name.setText("店铺："+qkdetailResponse.data.shopInfo.getShop_name());
					telno.setText(qkdetailResponse.data.shopInfo.getMobile());
					address.setText(qkdetailResponse.data.shopInfo.getAddress());
					creator.setText(qkdetailResponse.data.shopInfo.getCreator_name());
					category.setText(qkdetailResponse.data.shopInfo.getCategory());
					shop_from.setText(qkdetailResponse.data.shopInfo.getSource());
					xzqy.setText(qkdetailResponse.data.shopInfo.getRegion());
					sale_area.setText(qkdetailResponse.data.shopInfo.getArea());
					get_method.setText(qkdetailResponse.data.shopInfo.getGet_type());
					// cus_status is 1-based: a status of 3 shows statusLabels[2], so values must
					// run from 1 to the array's length.
					progress.setText(VisitHistoryAdapter.statusLabels[qkdetailResponse.data.shopInfo.getCus_status()-1]);
					getTime.setText(qkdetailResponse.data.shopInfo.getGet_time());
					back_time.setText(qkdetailResponse.data.shopInfo.getFree_time());
				} 
			}
		}, 0);
	
	}
	
	
}
