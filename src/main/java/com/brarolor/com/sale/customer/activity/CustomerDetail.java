/*
 * Shows one shop customer's details and visit history. onCreate reads the shop_id extra, starts
 * getData, wires two buttons and binds the history list to visitHistoaries through the adapter.
 * getData sends two requests, each with the shop id and access token. The first fills the header
 * fields, the history list and mSalerId, and keeps the response in customer. The second only
 * stores extra info in customerLMoreInfo. Both stored responses go to the edit screen from the
 * top-right button, and any return from that screen calls getData again.
 */
package com.brarolor.com.sale.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.activity.ShopAllOrderActivity;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.activity.SkuListActivity;
import com.brarolor.com.sale.adapter.VisitHistoryAdapter;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.customer.response.CustomerDetailResponse;
import com.brarolor.com.sale.customer.response.CustomerDetailResponseMore;
import com.brarolor.com.sale.entity.VisitHistoary;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.DensityUtil;
import com.brarolor.com.sale.utils.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 客户详情界面
 */
public class CustomerDetail extends BaseActivity {

    @ViewInject(viewId = R.id.name)
    public TextView name;

    @ViewInject(viewId = R.id.area)
    public TextView area;

    @ViewInject(viewId = R.id.shop_name)
    public TextView shop_name;

    @ViewInject(viewId = R.id.fzr)
    public TextView fzr;

    @ViewInject(viewId = R.id.tel)
    public TextView tel;

    @ViewInject(viewId = R.id.address)
    public TextView address;

    @ViewInject(viewId = R.id.keepState)
    public TextView keepState;

    @ViewInject(viewId = R.id.lasttime)
    public TextView lasttime;

    @ViewInject(viewId = R.id.lv_history)
    public PullToRefreshListView lv_history;

    @ViewInject(viewId = R.id.view_empty)
    public View view_empty;

    @ViewInject(viewId = R.id.bt_add_try_order)
    public Button mBtCreateOrder;

    /**
     * 客户的拜访记录
     **/
    public ArrayList<VisitHistoary> visitHistoaries;
    /**
     * Holds the same list instance as visitHistoaries, so filling that list and calling
     * notifyDataSetChanged is enough to refresh the rows.
     */
    public VisitHistoryAdapter shDetailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.customer_detail, LAYOUT_TYPE_HEADER_PROGRESS);
        setCenterTitleAndButton(R.mipmap.img_back, "客户详情", R.mipmap.ic_bj);
        // Must be set before getData, since both requests send it as the shop_id parameter.
        shop_id = getIntent().getStringExtra("shop_id");
        getData();
        //链接本月所有本月的订单
        findViewById(R.id.check_month).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomerDetail.this, ShopAllOrderActivity.class);
                // Taps do nothing until the first request has succeeded. The saler id comes from
                // that response and falls back to the logged-in user when it is null.
                if (customer != null) {
                    intent.putExtra("shop_id", customer.data.shopInfo.getShop_id());
                    intent.putExtra("saler_id", mSalerId == null ? SessionManager.getInstance().getUserId() : mSalerId);
                    intent.putExtra("date", SessionManager.getInstance().getCurrentDate());
                    startActivity(intent);
                }


            }
        });
        findViewById(R.id.bt_add_try_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomerDetail.this, SkuListActivity.class);
                if (customer != null) {
                    // The shop id arrives as a string and is passed on as an Integer through
                    // Integer.valueOf, so it has to be numeric text.
                    intent.putExtra("shop_id", Integer.valueOf(customer.data.shopInfo.getShop_id()));
                    intent.putExtra("shop_name", customer.data.shopInfo.getShop_name());
                    startActivity(intent);
                }

            }
        });
        visitHistoaries = new ArrayList<>();
        shDetailAdapter = new VisitHistoryAdapter(this, visitHistoaries);
        // Rows appear only once the first response has filled visitHistoaries.
        lv_history.setAdapter(shDetailAdapter);
        //设置空view
        View emptyView = LayoutInflater.from(this).inflate(R.layout.visit_empty, null);
        lv_history.setEmptyView(emptyView);

    }

    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("shop_id", shop_id);
        map.put("access_token", SessionManager.getInstance().getAccessToken());
        downLoadData(map, new CustomerDetailResponse(), HttpConstans.s_customer_shop, new ResponseCallback() {
            @Override
            public void onResult(BaseResponse baseResponse) {
                if (baseResponse != null) {
                    if (baseResponse.errno == 0) {
                        // Clearing before refilling keeps a reload after editing from appending
                        // the same visits twice.
                        visitHistoaries.clear();
                        customer = (CustomerDetailResponse) baseResponse;

                        // With no visits the list gets a fixed 120 dp height and view_empty is
                        // shown. Otherwise it gets height 0 with weight 1, so it takes the
                        // remaining vertical space in its LinearLayout parent.
                        if (customer.data.taskList == null || customer.data.taskList.size() == 0) {
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dipToPx(CustomerDetail.this, 120));
                            lv_history.setLayoutParams(lp);
                            view_empty.setVisibility(View.VISIBLE);
                        } else {
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
                            lv_history.setLayoutParams(lp);
                            view_empty.setVisibility(View.GONE);
                        }

                        name.setText(customer.data.shopInfo.getShop_name());
                        area.setText(customer.data.shopInfo.getArea_name());
                        shop_name.setText(customer.data.shopInfo.getShop_name());
                        fzr.setText(customer.data.shopInfo.getContact_name());
                        tel.setText(customer.data.shopInfo.getMobile());
                        address.setText(customer.data.shopInfo.getAddress());
                        // Status 0 sets no label. Any other status n reads statusLabels[n - 1], so
                        // status 3 shows the label at index 2.
                        if (customer.data.shopInfo.result_status != 0) {
                            keepState.setText(VisitHistoryAdapter.statusLabels[customer.data.shopInfo.result_status - 1]);
                        }

                        lasttime.setText(customer.data.shopInfo.last_time);
                        // Kept for the check_month button, which sends it as saler_id.
                        mSalerId = customer.data.shopInfo.getSale_id();
                        if (customer.data.taskList != null) {
                            visitHistoaries.addAll(customer.data.taskList);
                        }
                        shDetailAdapter.notifyDataSetChanged();


                    } else {
                        // A server error shows its message and closes the screen instead of
                        // showing empty fields.
                        ToastManager.show(baseResponse.getErrmsg());
                        finish();
                    }

                }
            }
        }, 0);
        map = new HashMap<>();
        map.put("shop_id", shop_id);
        map.put("access_token", SessionManager.getInstance().getAccessToken());
        downLoadData(map, new CustomerDetailResponseMore(), HttpConstans.s_customer_shopInfo, new ResponseCallback() {
            @Override
            public void onResult(BaseResponse baseResponse) {
                if (baseResponse != null) {
                    if (baseResponse.errno == 0) {
                        // A failed response leaves the previous value in place, which is null on
                        // the first load. The edit screen then receives that value.
                        customerLMoreInfo = (CustomerDetailResponseMore) baseResponse;
                    }
                }
            }
        }, 0);


    }

    /**
     * Package-private and null until the first request succeeds. The button handlers and
     * press_iv_right_first test it before use.
     */
    CustomerDetailResponse customer;
    private CustomerDetailResponseMore customerLMoreInfo;
    private String shop_id;
    private String mSalerId;

    @Override
    protected void press_iv_right_first() {
        if (customer != null) {
            Intent intent = new Intent(this, CustomerEditActivity.class);
            intent.putExtra("shop_id", customer.data.shopInfo.getShop_id());
            intent.putExtra("shopinfo", customer);
            intent.putExtra("shopinfoMore", customerLMoreInfo);
            // Both stored responses go to the edit screen so it can prefill its fields. The
            // request code is not checked on return.
            startActivityForResult(intent, 1929);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on every return, whatever the request or result code, so edits made on the other
        // screen show up here.
        getData();
    }
}
