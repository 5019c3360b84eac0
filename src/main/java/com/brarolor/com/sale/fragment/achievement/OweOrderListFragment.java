/*
 * Tab page listing one shop's owed orders. onViewCreated reads shop id, name, type and sortType
 * from the arguments, creates a Volley queue, and attaches an adapter holding empty data. It then
 * loads the list with the refresh spinner shown, and each pull-to-refresh runs the same request
 * again. initData builds the request parameters and passes them to downLoadData, which sends them
 * through RequestDispatcher. On errno 0 the adapter is replaced with the response data; on any
 * other non-null error the errmsg is shown as a toast.
 */
package com.brarolor.com.sale.fragment.achievement;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.net.RequestDispatcher;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.utils.ToastManager;

import java.util.HashMap;

public class OweOrderListFragment extends Fragment {
    /**
     * The request sender used by downLoadData. Each fragment instance owns one.
     */
    private RequestDispatcher api = new RequestDispatcher();
    private SwipeRefreshLayout mSwipe;
    private OweOrderListAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Created once in onViewCreated. onDestroy stops it and sets it to null.
     */
    private RequestQueue mQueue;
    private String mShopId, mShopName;
    private Context mContext;
    private int mType,mSortType;

    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        mContext = ctx;
    }

    @Override
    public void onDestroy() {
        // Stopping the queue halts its dispatcher threads. Setting it to null lets the guard in
        // onViewCreated create a fresh queue if one is needed.
        if (mQueue != null) {
            mQueue.stop();
            mQueue = null;
        }
        super.onDestroy();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.list_fargment_layout, container, false);
        return view;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must have been supplied, as OweOrderActivity does for both tabs. getInt
        // returns 0 for a missing key.
        mType = getArguments().getInt("type");
        mShopId = getArguments().getString("shopId");
        mShopName = getArguments().getString("shopName");
        mSortType = getArguments().getInt("sortType");
        // The guard keeps an existing queue when the view is recreated while the fragment instance
        // lives on.
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(getActivity());
        }
        mSwipe = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(R.color.theme_red);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        mLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Starts with an empty data object whose list is null, so the list shows zero rows until
        // the first response arrives.
        mAdapter = new OweOrderListAdapter(mContext, new OweOrderListData());
        mRecyclerView.setAdapter(mAdapter);

        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
        // Calling setRefreshing(true) from code does not fire onRefresh. The spinner is therefore
        // shown by hand here and initData is called directly.
        mSwipe.setRefreshing(true);
        initData();
    }

    private void initData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("shop_id", mShopId);
        // Every request, including a refresh, asks for the first page only: 30 rows at offset 0.
        // The adapter then replaces its data instead of appending to it.
        params.put("limit", "30");
        params.put("offset", "0");
        // "order" carries the tab's sort type (1 or 2 from OweOrderActivity) and "type" carries
        // the owed-order kind.
        params.put("order", String.valueOf(mSortType));
        params.put("type",String.valueOf(mType));
        params.put("access_token", SessionManager.getInstance().getAccessToken());
        downLoadData(params, new OweOrderListResponse(), HttpConstans.S_ORDER_UNPAY_LIST, new ResponseCallback() {
            @Override
            public void onResult(BaseResponse data) {
                mSwipe.setRefreshing(false);
                // The spinner is stopped before the result is checked. A null response leaves the
                // list unchanged and shows no message.
                if (data != null && data.errno == 0) {
                    OweOrderListResponse p = (OweOrderListResponse) data;
                    mAdapter.updateData(p.data);
                } else if (data != null) {
                    ToastManager.show(data.errmsg);
                }
            }
        }, 0);

    }


    /**
     * Generic wrapper that forwards its parameters to RequestDispatcher.sendRequest along with the
     * fragment's queue and activity. The last int is passed through unchanged.
     */
    private <U extends BaseResponse> void downLoadData(HashMap<String, String> params, U response, String s_order_unpay_list, ResponseCallback listener, int i) {
        api.sendRequest(getActivity(), params, mQueue, s_order_unpay_list, response, new ResponseCallback<U>() {
            @Override
            public void onResult(U data) {
                // errno 2 is swallowed and not passed on to the caller
                if (data == null || data.getErrno() != 2)
                    listener.onResult(data);
            }
        }, i);
    }
}
