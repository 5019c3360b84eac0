/*
 * Shows monthly achievement data in a RecyclerView: a header of monthly totals and a chart, then a
 * paged list of shop orders. onViewCreated builds the Volley queue and an adapter over an empty
 * header object and list, then sends the header request and the first list page. Pull-to-refresh,
 * scrolling near the end, a month pick and a sort change all call back into these request methods.
 * Paging state lives in mOffset, mIsHasMore, isLoading and mListRequestId, and each list reply
 * first checks its request id so that replies from superseded requests are dropped.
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
import com.brarolor.com.sale.achievement.entity.SalesMonthAchievement;
import com.brarolor.com.sale.achievement.entity.ShopOrder;
import com.brarolor.com.sale.achievement.response.SalesMonthAchievementResponse;
import com.brarolor.com.sale.achievement.response.SalesMonthOrderListResponse;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.net.RequestDispatcher;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.ToastManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MonthCountFragment extends Fragment implements OnDateSelectHandler, OnOrderSortHandler {

    /**
     * Created in onViewCreated only when null, and stopped and cleared in onDestroy, so every
     * request in between shares one queue.
     */
    private RequestQueue mQueue;
    private boolean isLoading;
    private int lastVisibleItem,totalItemCount;
    private RequestDispatcher api=new RequestDispatcher();
    private SwipeRefreshLayout mSwipeRefresh;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private MonthCountAdapter mMonthCountAdapter;
    private SalesMonthAchievement mHeadData;
    private List<ShopOrder> mShopList;
    /**
     * The next page loads once the last visible position is within this many rows of the adapter's
     * item count.
     */
    private int visibleThreshold = 5;
    private String mCurrentMonth;


    private static final int LIMIT=10;
    /**
     * Offset sent with the next list request; it is reset to 0 for a new query and advanced by the
     * size of each page received.
     */
    private int mOffset=0;//偏移量
    private int mSortType =1; //排序类型：(typ) //1-> 按自营金额排序 2-> 按总金额排序 3-> 按订单数排序(默认1)
    /**
     * Whether the last page came back full, which is the only way scrolling is allowed to request
     * another page.
     */
    private boolean mIsHasMore; //是否还有更多
    /**
     * Counter stamped on each list request; a reply whose stamp no longer matches is discarded.
     */
    private int mListRequestId;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.list_fargment_layout,container,false);
    }

    @Override
    public void onDestroy() {
        if (mQueue!=null){
            mQueue.stop();
            mQueue=null;
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mQueue==null){
            mQueue = Volley.newRequestQueue(getActivity());
        }

        //初始化当前月份
        Date date = new Date();
        // The month key is kept as yyyy-MM; the header holder splits it on '-' for its label and
        // for the date picker.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        mCurrentMonth = dateFormat.format(date);

        mSwipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe);
        mSwipeRefresh.setColorSchemeResources(R.color.theme_red);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mHeadData= new SalesMonthAchievement();
        mShopList= new ArrayList<ShopOrder>();
        // mHeadData and mShopList are the objects the adapter is built with; the list callback
        // clears and refills this same list in place.
        mOffset=0;
        //创建并设置Adapter
        mMonthCountAdapter = new MonthCountAdapter(getActivity(),mHeadData,mShopList,mCurrentMonth,this,this);
        mRecyclerView.setAdapter(mMonthCountAdapter);


        //下载数据
        initHeadData();
        getShopListData();

        //设置刷新监听事件
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the offset is reset here; the old rows stay visible until the new first
                // page arrives and its callback clears them.
                mOffset=0;
                initHeadData();
                getShopListData();
            }
        });

        //设置recycleview的滑动事件监听
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener () {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalItemCount = mLayoutManager.getItemCount();
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                mLayoutManager.findFirstVisibleItemPosition();
                // Example: with 20 items and the last visible position at 15, 20 <= 15 + 5 holds,
                // so the next page is requested, provided the last page was full and nothing is
                // loading.
                if (mIsHasMore && !isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    getShopListData();
                }
            }
        });
    }

    /**
     * 获取头数据
     */
    private void initHeadData(){

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("date",mCurrentMonth);
        hashMap.put("access_token", SessionManager.getInstance().getAccessToken());
        hashMap.put("sale_id", SessionManager.getInstance().getUserId());
        //下载排行数据
        downLoadData(hashMap, new SalesMonthAchievementResponse(), HttpConstans.s_achievement_monthnew, new ResponseCallback() {
            @Override
            public void onResult(BaseResponse response) {
                // The header reply also ends the refresh spinner, so whichever of the two requests
                // answers first stops it.
                mSwipeRefresh.setRefreshing(false);
                if(response!=null){
                    // On a non-zero errno the header is left as it was and the server message is
                    // toasted; a null response does nothing.
                    if(response.errno==0) {
                        SalesMonthAchievementResponse response1 = (SalesMonthAchievementResponse) response;
                        mMonthCountAdapter.updateHeadData(response1.data);
                    }else{
                        ToastManager.show(response.errmsg);
                    }
                }
            }
        },0);
    }


    /**
     * 下载店铺列表数据
     */
    private void getShopListData(){
        //开始加载
        isLoading = true;
        // Each call takes a new id, so a page still loading when the date or sort changes is
        // ignored on arrival instead of mixing old rows into the new list.
        final int requestId = ++mListRequestId;

        // isLoading stays true until the latest request's result is delivered, which keeps the
        // scroll listener from requesting the same page twice.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("date",mCurrentMonth);
        hashMap.put("limit",String.valueOf(LIMIT));
        hashMap.put("offset",String.valueOf(mOffset));
        hashMap.put("order","0");
        hashMap.put("type",String.valueOf(mSortType));
        hashMap.put("access_token", SessionManager.getInstance().getAccessToken());
        hashMap.put("sale_id", SessionManager.getInstance().getUserId());

        //下载排行数据
        downLoadData(hashMap, new SalesMonthOrderListResponse(), HttpConstans.s_achievement_monthOrderListnew, new ResponseCallback() {
            @Override
            public void onResult(BaseResponse response) {
                if (requestId != mListRequestId) {
                    return;
                }
                mSwipeRefresh.setRefreshing(false);
                isLoading = false;

                if(response!=null){
                    if(response.errno==0) {


                        // mOffset is read when the reply arrives; 0 means this page starts a new
                        // query, so the old rows are dropped before appending.
                        if(mOffset==0){
                            mShopList.clear();
                        }

                        SalesMonthOrderListResponse response1 = (SalesMonthOrderListResponse) response;

                        if(response1.data.orderList.size()==0){
                            (mIsHasMore) = false;
                            mMonthCountAdapter.setIsHasMore(mIsHasMore);
                        }else{
                            // A full page of LIMIT rows means more may follow, while a short or
                            // empty page ends paging. Example: 10 rows give offset 10 and more
                            // paging; a following page of 4 rows gives offset 14 and stops.
                            if(response1.data.orderList.size() >= LIMIT){
                                (mIsHasMore) = true;
                                mMonthCountAdapter.setIsHasMore(mIsHasMore);
                            }else{
                                (mIsHasMore) = false;
                                mMonthCountAdapter.setIsHasMore(mIsHasMore);
                            }
                        }
                        mOffset = mOffset +response1.data.orderList.size();
                        mShopList.addAll(response1.data.orderList);

                        mMonthCountAdapter.updateShopData(mShopList);

                    }else{
                        ToastManager.show(response.errmsg);
                    }
                }
            }
        },0);
    }

    /**
     * Sends the request with the fragment's activity and queue. A reply whose errno is 2 is never
     * passed on, so callers see only null or other errno values, and for such a reply none of
     * their handling runs.
     */
    private <U extends BaseResponse> void downLoadData(final HashMap map, final U u, final String url, final ResponseCallback listener, final int type){
        api.sendRequest(getActivity(), map, mQueue, url,u, new ResponseCallback<U>() {
            @Override
            public void onResult(U response) {
                if (response==null||response.getErrno()!=2){
                    listener.onResult(response);
                }
            }
        },type);
    }

    /**
     * 选择日期后的回调接口
     * @param date 返回的日期
     */
    @Override
    public void onDateClickSelect(String date) {
        // Switching month resets paging and reloads both the header and the first page; the
        // adapter receives the new month as well.
        mCurrentMonth=date;
        mOffset=0;
        mMonthCountAdapter.setCurrentMonth(date);
        initHeadData();
        getShopListData();
    }

    /**
     * 回调接口，用于重新排序
     * @param type 排序类型
     */
    @Override
    public void onSortChange(int type) {
        // A sort change reloads only the list from offset 0, because the header request carries no
        // sort type.
        mOffset=0;
        mSortType =type;
        getShopListData();
    }

}
