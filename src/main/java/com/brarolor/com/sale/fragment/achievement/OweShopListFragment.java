/*
 * Loads a paged list of owed shops over Volley and shows it through OweShopListAdapter. initData
 * sends limit, offset, sort order, type and access token. Its reply handler drops stale replies,
 * replaces or appends rows, advances the offset and passes the totals to the parent fragment.
 * Pull-to-refresh and onSort restart from offset 0, and the scroll listener fetches the next page
 * near the bottom. The fragment needs a "type" argument and a parent fragment that implements
 * OnDataRefresh.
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
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.net.RequestDispatcher;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OweShopListFragment extends Fragment {

    /**
     * Page size. A reply with fewer shops than this ends paging.
     */
    private static final int LIMIT = 10;

    private RequestDispatcher api = new RequestDispatcher();

    private Context mContext;

    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private OweShopListAdapter mAdapter;
    private List<OweShop> mOweShopList;

    private RequestQueue mQueue;
    private SwipeRefreshLayout mSwipe;

    private int mSortType = 1;
    private int mType;

    private boolean isLoading;

    /**
     * Bumped on every request. A reply whose captured value no longer matches is ignored, so when
     * a refresh overlaps a page load only the latest reply is applied.
     */
    private int mRequestSeq;

    /**
     * The next page is requested once the last visible row is within this many rows of the end.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;

    private boolean mIsHasMore;
    /**
     * Count of shops received so far, sent as the request offset. Refresh and sort reset it to 0.
     */
    private int mOffset = 0;

    private OnDataRefresh mOnDataRefresh;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so no further replies are handled once the fragment is
        // gone.
        if (mQueue != null) {
            mQueue.stop();
            mQueue = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_fargment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipe = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        mSwipe.setColorSchemeResources(R.color.theme_red);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Arguments must exist and carry "type"; null arguments would throw here.
        mType = getArguments().getInt("type");

        mOweShopList = new ArrayList<>();
        mOffset = 0;
        mAdapter = new OweShopListAdapter(mContext, mOweShopList, mType);
        mRecyclerView.setAdapter(mAdapter);

        if(mQueue == null){
            mQueue = Volley.newRequestQueue(getActivity());
        }

        // Throws ClassCastException if the parent fragment does not implement OnDataRefresh.
        mOnDataRefresh = (OnDataRefresh) getParentFragment();

        mSwipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mOffset = 0;
                initData();
            }
        });

        mSwipe.setRefreshing(true);
        // Set before the first load so the scroll listener cannot start a second request in
        // parallel.
        isLoading = true;
        initData();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            //滑动事件
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                totalItemCount = mLayoutManager.getItemCount();
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                mLayoutManager.findFirstVisibleItemPosition();
                //接近列表底部时加载下一页
                if (mIsHasMore && !isLoading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                    initData();
                }
            }
        });
    }

    private void initData(){
        isLoading = true;
        final int seq = ++mRequestSeq;
        HashMap<String, String> paramMap=new HashMap<String, String>();
        paramMap.put("limit", String.valueOf(LIMIT));
        paramMap.put("offset",String.valueOf(mOffset));
        paramMap.put("order",String.valueOf(mSortType));
        paramMap.put("type",String.valueOf(mType));
        paramMap.put("access_token", SessionManager.getInstance().getAccessToken());

        downLoadData(paramMap,new OweShopListResponse(),HttpConstans.S_SHOP_UPPAY_LIST,new ResponseCallback() {
            @Override
            public void onResult(BaseResponse result) {
                if (seq != mRequestSeq) {
                    return;
                }

                mSwipe.setRefreshing(false);
                isLoading = false;
                if(result != null){

                    if(result.errno == 0){

                        // An offset of 0 means a first load, refresh or sort, so the old rows are
                        // replaced instead of extended.
                        if(mOffset == 0){
                            mOweShopList.clear();
                        }

                        OweShopListResponse r = (OweShopListResponse) result;

                        // With LIMIT 10, a page of 7 sets no-more. A page of exactly 10 sets
                        // has-more, even if the next page turns out empty.
                        if( r.data.list.size() == 0 || r.data.list.size() < LIMIT){
                            mIsHasMore = false;
                            mAdapter.setIsHasMore(mIsHasMore);
                        }else{
                            mIsHasMore = true;
                            mAdapter.setIsHasMore(mIsHasMore);
                        }

                        // The offset grows by the page size so the next request continues after
                        // the rows just added.
                        mOffset += r.data.list.size();
                        mOweShopList.addAll(r.data.list);
                        mAdapter.updateData(mOweShopList);

                        // Arguments are passed in the interface's order: u_amount, p_amount,
                        // p_num, u_num.
                        mOnDataRefresh.updateData(r.data.u_amount, r.data.p_amount, r.data.p_num, r.data.u_num);
                    }else{
                        ToastManager.show(result.errmsg);
                    }
                }
            }
        },0);
    }
    /**
     * Wraps RequestDispatcher.sendRequest. It stops the refresh spinner on every reply and
     * forwards null results and any errno other than 2 to the listener. flag is passed through
     * unchanged.
     */
    private <U extends BaseResponse> void downLoadData(HashMap paramMap,U baseResponse,String url,final ResponseCallback listener,int flag){
        api.sendRequest(getActivity(), paramMap, mQueue, url, baseResponse, new ResponseCallback<U>() {
            @Override
            public void onResult(U result) {
                mSwipe.setRefreshing(false);
                // Replies with errno 2 stop here, so the caller's handler, including its isLoading
                // reset, does not run for them.
                if(result == null || result.getErrno() != 2){
                    listener.onResult(result);
                }
            }
        }, flag);
    }

    public interface OnDataRefresh{
        void updateData(String u_amount, String p_amount, String p_num, String u_num);
    }

    /**
     * Restarts from the first page with the new sort order and shows the refresh spinner.
     */
    public void onSort(int sortType) {
        mOffset = 0;
        mSortType = sortType;
        mSwipe.setRefreshing(true);
        initData();
    }
}
