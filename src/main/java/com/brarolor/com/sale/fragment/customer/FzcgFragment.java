/*
 * Shows a pull-to-refresh list of customers fetched page by page with type "4". loadData uses the
 * current list size as the offset, so every full reload clears the list first. The reply handler
 * ignores stale replies and turns on pull-up only after a full page. Otherwise it adds a no-more
 * footer. Tapping a row opens GhDetail for that customer.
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
import com.brarolor.com.sale.adapter.CustomerListAdapter;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.customer.activity.CustomerShow;
import com.brarolor.com.sale.customer.activity.GhDetail;
import com.brarolor.com.sale.customer.response.QkCustomerResponse;
import com.brarolor.com.sale.entity.Qk_Customer;
import com.brarolor.com.sale.fragment.BaseFragment;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 发展潜力客户
 */
public class FzcgFragment extends BaseFragment {
    @ViewInject(viewId = R.id.qk_list)
    public PullToRefreshListView qk_list;
    public ArrayList<Qk_Customer.CustomerListEntity> qk_customers =new ArrayList<>();
    /**
     * Used as the page size sent as "limit".
     */
    public int ver=10;
    public CustomerListAdapter fzcgadapter = null;
    private View mEmpty;
    private View noMoreFoot;
    /**
     * Bumped per request so only the latest reply is applied.
     */
    private int loadSeq = 0;

    @Override
    protected int provideLayoutId() {
        return R.layout.fzc_customer;
    }

    @Override
    protected int setType() {
        return LAYOUT_TYPE_NORMAL;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        //加一个尾布局
        noMoreFoot = LayoutInflater.from(getActivity()).inflate(R.layout.item_nomore_foot, null);
        //设置listview滑动item的时候,item的备景颜色
        ListView listView = qk_list.getRefreshableView();
        // A BitmapDrawable without a bitmap draws nothing, so pressed rows show no highlight.
        listView.setSelector(new BitmapDrawable());

        // Only pull-down is enabled until a reply shows a full page.
        qk_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mEmpty = getActivity().getLayoutInflater().inflate(R.layout.not_date_tip, null);
        TextView tv_error= (TextView) mEmpty.findViewById(R.id.tv_error);
        tv_error.setText("没有客户");
        qk_list.setEmptyView(mEmpty);
        qk_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<android.widget.ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<android.widget.ListView> refreshView) {
                // Clearing first matters because the offset comes from the list size, so this
                // reload starts at 0.
                qk_customers.clear();
                fzcgadapter.notifyDataSetChanged();
                loadData();

            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<android.widget.ListView> refreshView) {
                loadData();
            }
        });

        fzcgadapter=new CustomerListAdapter(getActivity(),qk_customers);
        qk_list.setAdapter(fzcgadapter);
        loadData();
        qk_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions include the refreshable ListView's header row, so position 0 is
                // skipped and position - 1 indexes qk_customers.
                if (position > 0) {
                    Intent intent = new Intent(getActivity(), GhDetail.class);
                    intent.putExtra("user_id", qk_customers.get(position - 1).getId() + "");
                    intent.putExtra("option", 0);
                    intent.putExtra("forword", "4");
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible again, the list is reloaded from the start.
        if (!hidden) {
            if (qk_list != null) {
                qk_customers.clear();
                fzcgadapter.notifyDataSetChanged();
                loadData();
            }
        }
    }

    public void loadData() {
        //请求网络-请求潜力客户列表
        HashMap<String, String> paramMap = new HashMap<String, String>();

        paramMap.put("access_token", SessionManager.getInstance().getAccessToken());
        paramMap.put("limit", ver + "");
        // The offset is the number of rows already loaded. For example, after two full pages it is
        // 20.
        paramMap.put("offset", qk_customers.size() + "");
        // The static CustomerShow.flag chooses between CustomerShow.sale_id and the signed-in
        // user's id.
        if (CustomerShow.flag)
            paramMap.put("sale_id", CustomerShow.sale_id);
        else
            paramMap.put("sale_id", SessionManager.getInstance().getUserId());
        paramMap.put("type", "4");
        final int seq = ++loadSeq;
        downLoadData(paramMap, new QkCustomerResponse(), HttpConstans.s_customer_potentialCustomer, new ResponseCallback() {
            @Override
            public void onResult(BaseResponse result) {
                if (seq != loadSeq) {
                    return;
                }
                qk_list.onRefreshComplete();
                if (result != null) {
                    if (result.errno == 0) {
                        QkCustomerResponse r = (QkCustomerResponse) result;

                        ListView l = qk_list.getRefreshableView();
                        // The footer is removed first so it is never attached twice across pages.
                        l.removeFooterView(noMoreFoot);
                        // A non-empty page whose size is a multiple of 10 enables pull-up. For
                        // example, 10 enables pull-up, while 7 or 0 adds the footer and leaves
                        // pull-down only.
                        if (r != null && r.data != null && r.data.getCustomerList().size() % 10 == 0 && r.data.getCustomerList().size() != 0) {
                            qk_list.setMode(PullToRefreshBase.Mode
                                    .BOTH);
                        } else {
                            l.addFooterView(noMoreFoot, null, false);
                            qk_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        if (r.data != null) {
                            qk_customers.addAll(r.data.getCustomerList());
                        }

                        // The empty view is hidden, then shown again only when no customers have
                        // loaded at all.
                        mEmpty.setVisibility(View.GONE);
                        if (qk_customers.size() == 0) {
                            mEmpty.setVisibility(View.VISIBLE);
                        }
                        fzcgadapter.notifyDataSetChanged();
                    } else {
                        ToastManager.show(result.getErrmsg());
                    }

                }
            }
        }, 0);
    }
}
