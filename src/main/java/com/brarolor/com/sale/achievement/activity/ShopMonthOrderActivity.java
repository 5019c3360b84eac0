/*
 * Shows a single paged list of a shop's orders for the date and salesperson passed in the Intent,
 * loading 10 orders per request from one offset. A request at offset 0 replaces the list and later
 * requests append, and each success updates the shop name and total labels. The activity is
 * registered with EventBus from onCreate to onDestroy, and a Message event with what == 3 reloads
 * the list from the first page.
 */
package com.brarolor.com.sale.achievement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.achievement.adapter.ShopMonthOrderAdapter;
import com.brarolor.com.sale.achievement.entity.Order;
import com.brarolor.com.sale.achievement.response.ShopMonthOrderListResponse;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.utils.ToastManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * @ClassName: ShopMonthOrderActivity.java
 * @Description: 查看店铺订单记录
 */
public class ShopMonthOrderActivity extends BaseActivity {

    @ViewInject(viewId = R.id.rlv_monthOrder)
    private PullToRefreshListView mOrderRefreshListView;
    @ViewInject(viewId = R.id.tv_shopName)
    private TextView mShopName;
    @ViewInject(viewId = R.id.tv_monthMoney)
    private TextView mOrderMonthMoney;

    private ListView mOrderListView;
    private ShopMonthOrderAdapter mShopOrderAdapter;

    private List<Order> mOrderList;
    /**
     * Number of orders received so far; sent as the next offset, and a value of 0 tells the
     * callback to replace the list instead of appending.
     */
    private int mCurrentOffset = 0;

    private String saler_id;
    private String mCurrentDate;
    private String mShopNameStr;
    private String mTotalAmount;
    private String shop_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy so the activity stops receiving
        // events once destroyed.
        EventBus.getDefault().register(this);
        initView();
    }

    /**
     * Sets the layout and list listeners, reads shop_id, date and saler_id from the Intent, and
     * then requests the first page, so the request carries these values.
     */
    private void initView() {
        setView(R.layout.activity_achievement_monthorder, LAYOUT_TYPE_HEADER_PROGRESS);
        setCenterTitleAndLeftImage(R.mipmap.img_back, "店铺每月订单");
        initListView();
        shop_id = getIntent().getStringExtra("shop_id");
        mCurrentDate = getIntent().getStringExtra("date");
        saler_id = getIntent().getStringExtra("saler_id");
        getOrderList();
    }

    /**
     * Shows the shop name and the total amount followed by the yuan unit from the latest response.
     */
    private void setTextValue() {
        mShopName.setText(mShopNameStr);
        mOrderMonthMoney.setText(mTotalAmount + "元");
    }


    /**
     * 初始化订单列表.
     */
    private void initListView() {
        // Starts with both pull directions; the callback switches to pull-down only after a page
        // shorter than 10.
        mOrderRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mOrderRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新...");
        mOrderListView = mOrderRefreshListView.getRefreshableView();
        mOrderRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Only the offset is reset; the old rows stay visible until the response arrives
                // and the callback clears them.
                mCurrentOffset = 0;
                getOrderList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getOrderList();
            }
        });
        mOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ShopMonthOrderActivity.this, OrderDetailActivity.class);
                // Subtracts one for the pull-to-refresh header row at position 0, so position 1
                // opens the first order.
                intent.putExtra("orderid", mOrderList.get(position - 1).id);
                startActivity(intent);
            }
        });
        // Created before initView calls getOrderList, so the response callback always has a list
        // to fill.
        mOrderList = new ArrayList<Order>();
    }

    /**
     * 获取订单列表.
     */
    private void getOrderList() {
        // Requests the page at mCurrentOffset with a limit of 10; a null response only stops the
        // progress and refresh animations, and a nonzero errno shows errmsg as a toast.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("date", mCurrentDate);
        map.put("limit", "10");
        map.put("offset", String.valueOf(mCurrentOffset));
        map.put("access_token", SessionManager.getInstance().getAccessToken());
        map.put("shop_id", shop_id);
        map.put("sale_id", saler_id);

        setProgressType(PROGRESS_LOADING);
        downLoadData(map, new ShopMonthOrderListResponse(), HttpConstans.s_achievement_shopOrderList, new ResponseCallback() {
            @Override
            public void onResult(BaseResponse response) {
                setProgressType(PROGRESS_GONE);
                mOrderRefreshListView.onRefreshComplete();
                if (response != null) {
                    if (response.errno == 0) {
                        ShopMonthOrderListResponse orderListResponse = (ShopMonthOrderListResponse) response;
                        // Offset 0 means a reload, so the old rows are dropped before the first
                        // page is added.
                        if (mCurrentOffset == 0) {
                            mOrderList.clear();
                            mOrderList.addAll(orderListResponse.data.orders);
                        } else {
                            mOrderList.addAll(mOrderList.size(), orderListResponse.data.orders);
                        }
                        // Example: a reload returning 10 orders sets the offset to 10, and a
                        // following page of 3 sets it to 13.
                        mCurrentOffset = mCurrentOffset + orderListResponse.data.orders.size();
                        // A page shorter than 10 is taken as the end of the data, so pull-up is
                        // turned off.
                        if (orderListResponse.data.orders.size() < 10) {
                            mOrderRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else {
                            mOrderRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                        mShopNameStr = orderListResponse.data.shopName;
                        mTotalAmount = orderListResponse.data.totalAmount;
                        setTextValue();
                        // The adapter is built over mOrderList once and notified for every later
                        // page received.
                        if (mShopOrderAdapter == null) {
                            mShopOrderAdapter = new ShopMonthOrderAdapter(ShopMonthOrderActivity.this, mOrderList);
                            mOrderListView.setAdapter(mShopOrderAdapter);
                        } else {
                            mShopOrderAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastManager.show(response.errmsg);
                    }
                }
            }
        }, 0);
    }

    @Subscribe
    public void onEventMainThread(Object event) {
        if (event.getClass() == Message.class) {
            Message m = (Message) event;
            switch (m.what) {
                case 3:
                    // what == 3 triggers the same reload as a pull-down: reset the offset and
                    // fetch the first page.
                    mCurrentOffset = 0;
                    getOrderList();
                    break;
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so EventBus no longer calls onEventMainThread on this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
