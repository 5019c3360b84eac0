/*
 * Shows a paged, pull-to-refresh list of customers and opens ShDetailActivity for the row tapped.
 * loadData picks one of three requests from the session's user flag and CustomerShow.flag, asks
 * for ver rows starting at the current row count, and appends the reply to qk_customers, which the
 * adapter also reads. Pull-down, becoming visible again and any String posted on EventBus all
 * clear the list first, so the next request starts at offset 0. After each reply, pull-up loading
 * is switched on only when the page came back full.
 */
package com.brarolor.com.sale.fragment.customer;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.adapter.CustomerAdapter;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.customer.activity.CustomerShow;
import com.brarolor.com.sale.customer.activity.ShDetailActivity;
import com.brarolor.com.sale.customer.response.QkCustomerResponse;
import com.brarolor.com.sale.entity.Qk_Customer;
import com.brarolor.com.sale.fragment.BaseFragment;
import com.brarolor.com.sale.global.SaleApplication;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.utils.ToastManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

public class Shfragment extends BaseFragment {

    @ViewInject(viewId = R.id.qk_list)
    public PullToRefreshListView qk_list;

    /**
     * Built over qk_customers itself, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    public CustomerAdapter shadapter;

    /**
     * Sent as the limit of every request; the replies are judged full against a literal 10.
     */
    public int ver = 10;

    public View headview;

    /**
     * Holds the rows loaded so far; its size is the offset of the next page, and a clicked
     * position minus 2 indexes into it.
     */
    public ArrayList<Qk_Customer.CustomerListEntity> qk_customers = new ArrayList<>();

    /**
     * Empty-list tip; only the sale_id reply path below switches it on and off by hand.
     */
    private View mEmpty;

    /**
     * Inflated once so the same instance can be removed before it is added, keeping at most one
     * copy on the list.
     */
    private View noMoreFoot;

    @Override
    protected int provideLayoutId() {
        return R.layout.sh_customer;
    }

    @Override
    protected int setType() {
        return LAYOUT_TYPE_NORMAL;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {

        noMoreFoot = LayoutInflater.from(getActivity()).inflate(R.layout.item_nomore_foot,null);
        ((ListView) qk_list.getRefreshableView()).setSelector(new BitmapDrawable());
        // Only pull-down at first; pull-up is allowed once a full page proves more rows may exist.
        qk_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mEmpty = getActivity().getLayoutInflater().inflate(R.layout.not_date_tip, null);
        ((TextView)mEmpty.findViewById(R.id.tv_error)).setText("没有客户");
        qk_list.setEmptyView(mEmpty);
        // Pull-down empties the list so offset becomes 0 and loadData treats the reply as a first
        // page; pull-up keeps the rows so offset equals the current count.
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
        // Assigned before the first loadData and before any pull can fire, which the refresh
        // listener above relies on.
        shadapter = new CustomerAdapter(getActivity(), qk_customers);
        qk_list.setAdapter(shadapter);
        headview = LayoutInflater.from(getActivity()).inflate(R.layout.item_sh_customer, null);
        ((TextView)headview.findViewById(R.id.shop_get_date)).setText("获取时间");
        ((ListView) qk_list.getRefreshableView()).addHeaderView(headview);
        qk_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // positions 0 and 1 are the refresh header and the column header
                if(position>1) {
                    Intent intent = new Intent(getActivity(), ShDetailActivity.class);
                    // Tapping position 2 opens the customer at index 0, position 3 the one at
                    // index 1, and so on.
                    intent.putExtra("user_id",""+qk_customers.get(position-2).getId());
                    startActivity(intent);
                }
            }
        });
        loadData();

        // Guards against registering this instance twice if onInitView runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Each String posted on the bus resets the list and reloads from offset 0.
     */
    @Subscribe
    public void onEventMainThread(String user_id) {
        qk_customers.clear();
        shadapter.notifyDataSetChanged();
        loadData();
    }

    /**
     * Reloads from scratch each time the fragment is shown again; the null check skips the call
     * before onInitView has set the list up.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden) {
            if(qk_list != null) {
                qk_customers.clear();
                shadapter.notifyDataSetChanged();
                loadData();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onInitView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sends one of three requests depending on the user flag and CustomerShow.flag; any other
     * combination sends nothing.
     */
    public void loadData() {
        // A first page replaces the rows: onInitView, onHiddenChanged and the String event may each ask for it at once.
        final boolean firstPage = qk_customers.isEmpty();
        // First case: the startIndex flag without CustomerShow.flag, which queries the
        // dirPotentialCustomer endpoint with no sale_id.
        if(SessionManager.getInstance().getUserFlag()== SaleApplication.startIndex
                &&!CustomerShow.flag){
            HashMap map = new HashMap();
            map.put("access_token", SessionManager.getInstance().getAccessToken());
            map.put("limit", ver+"");
            // With 20 rows already shown, the request asks for rows 20 to 29.
            map.put("offset", qk_customers.size()+"");
            map.put("type", "1");
            downLoadData(map, new QkCustomerResponse(),
                    HttpConstans.s_customer_dirPotentialCustomer, new ResponseCallback() {
                        @Override
                        public void onResult(BaseResponse response) {
                            // Ends the refresh spinner first, so it stops even for a null reply or
                            // an error.
                            qk_list.onRefreshComplete();
                            if (response != null) {
                                if (response.errno == 0) {
                                    QkCustomerResponse qkResponse = (QkCustomerResponse)response;
                                    // A reply of 10 or 20 rows enables pull-up; 7 rows or none
                                    // leaves pull-down only.
                                    if(qkResponse!=null&&qkResponse.data!=null&&qkResponse.data.getCustomerList().size()%10==0&&qkResponse.data.getCustomerList().size()!=0){
                                        qk_list.setMode(PullToRefreshBase.Mode.BOTH);
                                    }else{
                                        qk_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                    }
                                    ((TextView)headview.findViewById(R.id.shop_from)).setText("销售人员");
                                    headview.findViewById(R.id.shop_state).setVisibility(View.GONE);
                                    // Only this case turns on the sale-name column; the other two
                                    // turn it off.
                                    shadapter.setShowSaleName(true);
                                    // If two first-page requests overlap, the later reply clears
                                    // the 10 rows of the earlier one before adding its own,
                                    // leaving 10 rather than 20.
                                    if (firstPage) qk_customers.clear();
                                    if (qkResponse.data != null) {
                                        qk_customers.addAll(qkResponse.data.getCustomerList());
                                    }
                                    shadapter.notifyDataSetChanged();
                                } else {
                                    ToastManager.show(response.getErrmsg());
                                }
                            }
                        }

                    }, 0);
        }else if(SessionManager.getInstance().getUserFlag()== SaleApplication.count){
            HashMap map = new HashMap();
            map.put("access_token", SessionManager.getInstance().getAccessToken());
            map.put("limit", ver+"");
            map.put("offset", qk_customers.size()+"");
            map.put("sale_id", SessionManager.getInstance().getUserId());
            map.put("type", "1");
            downLoadData(map, new QkCustomerResponse(),
                    HttpConstans.s_customer_potentialCustomer, new ResponseCallback() {
                        @Override
                        public void onResult(BaseResponse response) {
                            qk_list.onRefreshComplete();
                            if (response != null) {
                                if (response.errno == 0) {
                                    QkCustomerResponse qkResponse = (QkCustomerResponse)response;
                                    ((ListView) qk_list.getRefreshableView()).removeFooterView(noMoreFoot);
                                    if(qkResponse!=null&&qkResponse.data!=null&&qkResponse.data.getCustomerList().size()%10==0&&qkResponse.data.getCustomerList().size()!=0){
                                        qk_list.setMode(PullToRefreshBase.Mode.BOTH);
                                    }else{
                                        ((ListView) qk_list.getRefreshableView()).addFooterView(noMoreFoot,null,false);
                                        qk_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                    }
                                    shadapter.setShowSaleName(false);
                                    if (firstPage) qk_customers.clear();
                                    if (qkResponse.data != null) {
                                        qk_customers.addAll(qkResponse.data.getCustomerList());
                                    }
                                    // An empty list shows the tip and drops the column header; the
                                    // header is added back once rows return and fewer than two
                                    // headers remain.
                                    mEmpty.setVisibility(View.GONE);
                                    if(qk_customers.size()==0){
                                        mEmpty.setVisibility(View.VISIBLE);
                                        ((ListView) qk_list.getRefreshableView()).removeHeaderView(headview);
                                    }else if(((ListView) qk_list.getRefreshableView()).getHeaderViewsCount()<2){
                                        ((ListView) qk_list.getRefreshableView()).addHeaderView(headview);
                                    }
                                    shadapter.notifyDataSetChanged();
                                } else {
                                    ToastManager.show(response.getErrmsg());
                                }
                            }
                        }

                    }, 0);

        }else if(SessionManager.getInstance().getUserFlag()== SaleApplication.startIndex&&CustomerShow.flag){
            HashMap map = new HashMap();
            map.put("access_token", SessionManager.getInstance().getAccessToken());
            map.put("limit", ver+"");
            map.put("offset", qk_customers.size()+"");
            map.put("sale_id", CustomerShow.sale_id);
            map.put("type", "1");
            downLoadData(map, new QkCustomerResponse(),
                    HttpConstans.s_customer_potentialCustomer, new ResponseCallback() {
                        @Override
                        public void onResult(BaseResponse response) {
                            qk_list.onRefreshComplete();
                            if (response != null) {
                                if (response.errno == 0) {
                                    QkCustomerResponse qkResponse = (QkCustomerResponse)response;
                                    if(qkResponse!=null&&qkResponse.data!=null&&qkResponse.data.getCustomerList().size()%10==0&&qkResponse.data.getCustomerList().size()!=0){
                                        qk_list.setMode(PullToRefreshBase.Mode.BOTH);
                                    }else{
                                        qk_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                    }
                                    shadapter.setShowSaleName(false);
                                    if (firstPage) qk_customers.clear();
                                    if (qkResponse.data != null) {
                                        qk_customers.addAll(qkResponse.data.getCustomerList());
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
}
