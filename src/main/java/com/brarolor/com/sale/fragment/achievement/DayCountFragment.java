/*
 * Shows the signed-in salesperson's figures for one day: a summary header and a paged order list,
 * both fetched over HTTP through a Volley queue. onViewCreated sets today's date, builds the
 * adapter with this fragment as date and sort handler, and loads both parts. Pull to refresh, a
 * new date and a new sort each reset the offset to 0 and reload. Scrolling near the end fetches
 * the next page of LIMIT orders while more are expected and no load is running. mOrderList and
 * mIsHasMore change only in the order-list callback, where mOffset also grows by the number of
 * orders received.
 */
package com.brarolor.com.sale.fragment.achievement;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.achievement.entity.Order;
import com.brarolor.com.sale.achievement.entity.SalesDayAchievement;
import com.brarolor.com.sale.achievement.response.SalerDayAchievementResponse;
import com.brarolor.com.sale.achievement.response.SalerDayOrderListResponse;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.net.RequestDispatcher;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.utils.ToastManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DayCountFragment extends Fragment implements OnDateSelectHandler, OnOrderSortHandler {

    /**
     * Page size sent as limit; a page shorter than this ends paging.
     */
    private static final int LIMIT = 10;

    private OnLoadMoreListener mOnLoadMoreListener;
    public void setOnMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    /** 加载一页之前还剩余多少项 */
    private int visibleThreshold = 5;
    private int lastVisibleItem;
    private int totalItemCount;
    private boolean isLoading;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_fargment_layout, container, false);
    }

    private RequestQueue mQueue;

    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private boolean mIsHasMore;
    private SalesDayAchievement mHeadData;
    private List<Order> mOrderList;
    private DayCountAdapter mDayCountAdapter;
    private String mCurrentDate;
    private int mSortType = 1;
    private int mOffset = 0;
    /**
     * Counts order-list requests so that only the newest one's response is applied.
     */
    private int mRequestSeq = 0;
    //定义一个api类
    private RequestDispatcher api = new RequestDispatcher();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroy() {
        // Stopping the queue halts its dispatching. mQueue is then null, so a later onViewCreated
        // creates a fresh queue.
        if (mQueue != null) {
            mQueue.stop();
            mQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(getActivity());
        }
        Date date = new Date();
        // The date is sent in yyyy-MM-dd form, formatted in the device's default locale.
        mCurrentDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
        mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        mSwipeRefresh.setColorSchemeResources(R.color.theme_red);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mHeadData = new SalesDayAchievement();
        mOrderList = new ArrayList<>();
        mOffset = 0;
        // mOrderList is passed by reference, so the callback's clear and addAll change the very
        // list the adapter draws.
        mDayCountAdapter = new DayCountAdapter(getActivity(), mHeadData, mOrderList, mCurrentDate, this, this);
        mRecyclerView.setAdapter(mDayCountAdapter);

        //增加滑动监听器
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = mLayoutManager.getItemCount();
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                mLayoutManager.findFirstVisibleItemPosition();

                // Example: with 12 items and last visible position 7, 12 <= 7 + 5 starts a load.
                // isLoading blocks repeat requests until the response arrives.
                if (mIsHasMore && (!isLoading) && (totalItemCount <= (lastVisibleItem + visibleThreshold))) {
                    // 总数量是否小于等于最末item的标志位 && 加载的标志位
                    getOrderListData();
                }
            }
        });

        // On creation, the header request and the first page are both sent.
        initHeadData();
        getOrderListData();

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mOffset = 0;
                initHeadData();
                getOrderListData();
            }
        });
    }

    private void initHeadData() {
        HashMap<String, String> getDayOrderList = new HashMap<String, String>();
        getDayOrderList.put("date", mCurrentDate);
        getDayOrderList.put("access_token", SessionManager.getInstance().getAccessToken());
        getDayOrderList.put("sale_id", SessionManager.getInstance().getUserId());

        downLoadData(getDayOrderList, new SalerDayAchievementResponse(),
                HttpConstans.s_achievement_todaynew, new ResponseCallback() {
                    @Override
                    public void onResult(BaseResponse baseResponse) {
                        // Either response stops the refresh spinner, whichever arrives.
                        mSwipeRefresh.setRefreshing(false);
                        if (baseResponse != null) {
                            if (baseResponse.errno == 0) {
                                SalerDayAchievementResponse response = (SalerDayAchievementResponse) baseResponse;
                                mDayCountAdapter.updateHeadData(response.data);
                                // Keeps the adapter's footer flag equal to the fragment's current
                                // paging state.
                                mDayCountAdapter.setIsHasMore(mIsHasMore);
                            } else {
                                ToastManager.show(baseResponse.errmsg);
                            }
                        }
                    }
                }, Request.Method.GET);
    }

    private void getOrderListData() {
        isLoading = true;
        // Each call takes a new sequence number, which its callback checks against the latest
        // before touching any state.
        final int requestSeq = ++mRequestSeq;
        //按当前选中的日期分页获取订单列表
        HashMap<String, String> getDayOrderList = new HashMap<String, String>();
        getDayOrderList.put("date", mCurrentDate);
        getDayOrderList.put("limit", String.valueOf(LIMIT));
        getDayOrderList.put("offset", String.valueOf(mOffset));
        getDayOrderList.put("access_token", SessionManager.getInstance().getAccessToken());
        getDayOrderList.put("order", "0");
        getDayOrderList.put("type", String.valueOf(mSortType));
        getDayOrderList.put("sale_id", SessionManager.getInstance().getUserId());

        downLoadData(getDayOrderList, new SalerDayOrderListResponse(),
                 HttpConstans.s_achievement_todayOrderListnew, new ResponseCallback() {
                     @Override
                     public void onResult(BaseResponse baseResponse) {
                         // A newer request, for example after a date or sort change, has been
                         // sent, so this page is dropped. isLoading stays set until the newer one
                         // answers.
                         if (requestSeq != mRequestSeq) {
                             return;
                         }
                         mSwipeRefresh.setRefreshing(false);
                         isLoading = false;
                         if (baseResponse != null) {
                             if (baseResponse.errno == 0) {
                                 // Offset 0 means a fresh load, so old rows are replaced rather
                                 // than appended.
                                 if (mOffset == 0) {
                                     mOrderList.clear();
                                 }
                                 SalerDayOrderListResponse response = (SalerDayOrderListResponse) baseResponse;
                                 // Example with LIMIT 10: a page of 10 keeps paging on and a page
                                 // of 7 turns it off. The offset advances by the count received, 0
                                 // to 10 to 17.
                                 if (response.data.orderList.size() < LIMIT) {
                                     mIsHasMore = false;
                                 } else {
                                     mIsHasMore = true;
                                 }
                                 mOffset += response.data.orderList.size();
                                 mOrderList.addAll(response.data.orderList);

                                 mDayCountAdapter.updateOrderData(mOrderList, mIsHasMore);
                             } else {
                                 ToastManager.show(baseResponse.errmsg);
                             }
                         }
                     }
                 }, Request.Method.GET);
    }

    /**
     * Wraps the dispatcher callback: a response with errno 2 is swallowed and never reaches the
     * listener. Null responses and any other errno are passed on.
     */
    private <U extends BaseResponse> void downLoadData(HashMap<String, String> data,
                                                        final U t, final String task_id,
                                                        final ResponseCallback listener,int method) {
        api.sendRequest(getActivity(), data, mQueue,
                task_id, t, new ResponseCallback<U>() {
                    @Override
                    public void onResult(U baseResponse) {
                        if (baseResponse != null) {
                            if (baseResponse.getErrno() == 2) {
                                return;
                            }
                        }
                        listener.onResult(baseResponse);
                    }
                }, method);
    }

    /**
     * 日历上的日期被点击
     * @param date 新的日期
     */
    @Override
    public void onDateClickSelect(String date) {
        // A new date restarts paging and reloads both the header and the orders.
        mOffset = 0;
        mCurrentDate = date;
        initHeadData();
        getOrderListData();
    }

    @Override
    public void onSortChange(int sortType) {
        // A sort change reloads only the order list from offset 0 and leaves the header as it is.
        mOffset = 0;
        mSortType = sortType;
        getOrderListData();
    }
}
