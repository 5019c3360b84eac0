/*
 * Shows a paged, pull-to-refresh list of customers for one sale id and opens GhDetail for the row
 * tapped. The sale id comes from CustomerShow when its flag is set and from the logged-in user
 * otherwise, and each request asks for ver rows from the current row count. Pull-down, onResume
 * and becoming visible all clear qk_customers before reloading, while pull-up appends the next
 * page. A bottom add button opens AddQkActivity and is hidden for users with the startIndex flag.
 */
package com.brarolor.com.sale.fragment.customer;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.adapter.CustomerAdapter;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.customer.activity.AddQkActivity;
import com.brarolor.com.sale.customer.activity.CustomerShow;
import com.brarolor.com.sale.customer.activity.GhDetail;
import com.brarolor.com.sale.customer.response.QkCustomerResponse;
import com.brarolor.com.sale.entity.Qk_Customer;
import com.brarolor.com.sale.fragment.BaseFragment;
import com.brarolor.com.sale.global.SaleApplication;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.utils.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;

public class Ztjfragment extends BaseFragment {


    /**
     * Looked up by hand in onInitView, unlike the two injected views below.
     */
    public PullToRefreshListView qk_list;
    public CustomerAdapter shadapter;
    /**
     * Shared with the adapter; its size is the offset of the next page, and a clicked position
     * minus 2 indexes into it.
     */
    public ArrayList<Qk_Customer.CustomerListEntity> qk_customers = new ArrayList<>();
    private View headview;
    private View mEmptyView;
    /**
     * Single instance, removed before it is re-added so only one copy is ever attached.
     */
    private View noMoreFoot;
    /**
     * Sent as limit on each request; full pages are checked against a literal 10.
     */
    public int ver = 10;

    @ViewInject(viewId = R.id.btn_add)
    public Button btn_add;
    @ViewInject(viewId = R.id.bottom_layout)
    public RelativeLayout bottom_layout;

    @Override
    protected int provideLayoutId() {
        return R.layout.ztj_customer;
    }

    @Override
    protected int setType() {
        return LAYOUT_TYPE_NORMAL;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {

        noMoreFoot = LayoutInflater.from(getActivity()).inflate(R.layout.item_nomore_foot, null);
        qk_list = (PullToRefreshListView) mContentView.findViewById(R.id.qk_list);
        ((ListView) qk_list.getRefreshableView()).setSelector(new BitmapDrawable());
        qk_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mEmptyView = getActivity().getLayoutInflater().inflate(R.layout.not_date_tip, null);
        ((TextView) mEmptyView.findViewById(R.id.tv_error)).setText("没有客户");
        qk_list.setEmptyView(mEmptyView);
        // Pull-down empties the list so the next request starts at offset 0; pull-up keeps the
        // rows and continues from their count.
        qk_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                qk_customers.clear();
                shadapter.notifyDataSetChanged();
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });


        // Users with the startIndex flag do not get the add button bar.
        if(SessionManager.getInstance().getUserFlag()== SaleApplication.startIndex){
            bottom_layout.setVisibility(View.GONE);
        }else{
            bottom_layout.setVisibility(View.VISIBLE);
        }
        shadapter = new CustomerAdapter(getActivity(), qk_customers, true);
        qk_list.setAdapter(shadapter);
        headview = LayoutInflater.from(getActivity()).inflate(R.layout.item_sh_customer, null);
        // This list hides the shop_from column of the shared header layout.
        headview.findViewById(R.id.shop_from).setVisibility(View.GONE);
        ((ListView) qk_list.getRefreshableView()).addHeaderView(headview);
        btn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On return from AddQkActivity the fragment resumes, and onResume reloads the list
                // from offset 0.
                startActivityForResult(new Intent(getActivity(), AddQkActivity.class), 100);
            }
        });
        // onResume also clears and reloads when qk_list is set, so two first-page requests can
        // overlap; the firstPage check in loadData keeps rows from doubling.
        loadData();
        qk_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // positions 0 and 1 are the refresh header and the column header
                if (position > 1) {
                    Intent intent = new Intent(getActivity(), GhDetail.class);
                    // Position 2 maps to index 0, position 3 to index 1.
                    intent.putExtra("user_id", "" + qk_customers.get(position - 2).getId());
                    intent.putExtra("forword","2");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (qk_list != null) {
                qk_customers.clear();
                shadapter.notifyDataSetChanged();
                loadData();
            }
        }
    }

    /**
     * Reloads from scratch on every resume; the null check skips the call before onInitView has
     * run.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (qk_list != null) {
            qk_customers.clear();
            shadapter.notifyDataSetChanged();
            loadData();
        }
    }

    public void loadData() {
        // A first page replaces the rows: onInitView, onResume and onHiddenChanged may each ask for it at once.
        final boolean firstPage = qk_customers.isEmpty();
        HashMap map = new HashMap();
        map.put("access_token", SessionManager.getInstance().getAccessToken());
        map.put("limit", ver + "");
        map.put("offset", qk_customers.size() + "");
        // When CustomerShow.flag is set, the list shows the sale id chosen there instead of the
        // logged-in user's own.
        if(CustomerShow.flag){
            map.put("sale_id",CustomerShow.sale_id);
        }else {
            map.put("sale_id", SessionManager.getInstance().getUserId());
        }
        map.put("type", "3");
        downLoadData(map, new QkCustomerResponse(),
                HttpConstans.s_customer_potentialCustomer, new ResponseCallback() {
                    @Override
                    public void onResult(BaseResponse response) {
                        // Stops the spinner before any checks, so it ends even for a null reply or
                        // an error.
                        qk_list.onRefreshComplete();
                        if (response != null) {
                            if (response.errno == 0) {
                                QkCustomerResponse qkResponse = (QkCustomerResponse) response;
                                ((ListView) qk_list.getRefreshableView()).removeFooterView(noMoreFoot);
                                // A reply of 10 rows allows pull-up for the next page; 4 rows or
                                // none adds the no-more footer and leaves pull-down only.
                                if (qkResponse != null && qkResponse.data != null && qkResponse.data.getCustomerList().size() % 10 == 0 && qkResponse.data.getCustomerList().size() != 0) {
                                    qk_list.setMode(PullToRefreshBase.Mode.BOTH);
                                } else {
                                    ((ListView) qk_list.getRefreshableView()).addFooterView(noMoreFoot, null, false);
                                    qk_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                }
                                // With two overlapping first-page requests, the later reply clears
                                // the earlier 10 rows before adding its own, so 10 rows remain,
                                // not 20.
                                if (firstPage) qk_customers.clear();
                                if (qkResponse.data != null) {
                                    qk_customers.addAll(qkResponse.data.getCustomerList());
                                }
                                // An empty result shows the tip and drops the column header; once
                                // rows return and fewer than two headers remain, the header is
                                // added back.
                                mEmptyView.setVisibility(View.GONE);
                                if (qk_customers.size() == 0) {
                                    ((ListView) qk_list.getRefreshableView()).removeHeaderView(headview);
                                    mEmptyView.setVisibility(View.VISIBLE);
                                } else if (((ListView) qk_list.getRefreshableView()).getHeaderViewsCount() < 2) {
                                    ((ListView) qk_list.getRefreshableView()).addHeaderView(headview);
                                }
                                shadapter.notifyDataSetChanged();
                            } else {
                                ToastManager.show(response.getErrmsg());
                            }
                        }
                    }

                }, 0);

    }
}
