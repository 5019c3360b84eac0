/*
 * Shows a shop's orders for the date passed in the Intent, split across two tabs that each have
 * their own pull-to-refresh list, backing list and paging offset. Tab 0 requests status "0" and
 * tab 1 requests status "1"; only the tapped tab's list is visible at a time. Both lists page
 * through getData, which appends each 10-item page to the tab captured when the request was made.
 * Each success also sets the screen title to the shop name and the total label from the response,
 * so those labels follow whichever tab loaded last.
 */
package com.brarolor.com.sale.achievement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: ShopAllOrderActivity.java
 * @Description: 查看店铺总订单记录
 */
public class ShopAllOrderActivity extends BaseActivity {

    @ViewInject(viewId = R.id.nodata)
    LinearLayout mNotData;
    @ViewInject(viewId = R.id.tv_task)
    TextView mIngTitleBt;
    @ViewInject(viewId = R.id.line_task)
    View mIngLine;
    @ViewInject(viewId = R.id.tv_ribao)
    TextView mEdTitleBt;
    @ViewInject(viewId = R.id.line_ribao)
    View mEdLine;
    @ViewInject(viewId = R.id.rlv_ed)
    PullToRefreshListView mEdListView;
    @ViewInject(viewId = R.id.rlv_ing)
    PullToRefreshListView mIngListView;
    @ViewInject(viewId = R.id.total_amount)
    TextView mTotal;
    @ViewInject(viewId = R.id.biaoti)
    View mBiaotLayout;
    @ViewInject(viewId = R.id.amount_layout)
    LinearLayout mAmoutnlayout;
    @ViewInject(viewId = R.id.biaoti)
    LinearLayout mListBiaoti;
    /**
     * Filled from the Intent extras in init before the first request; getData sends these as
     * request parameters.
     */
    private String shop_id;
    private ShopMonthOrderAdapter mIngAdapter;
    /**
     * Backing list for tab 0; the adapter shares this instance, so the list is cleared and
     * appended in place and never reassigned.
     */
    private List<Order> mIngList;
    private ShopMonthOrderAdapter mEdAdapter;
    private List<Order> mEdList;
    private String mCurrentDate;
    /**
     * Count of tab 0 orders received so far, sent as the next request's offset; reset to 0 when
     * that tab reloads from the top.
     */
    private int mIngOffset;
    private int mEdOffset;
    /**
     * Empty-state view shown by whichever list has no orders; it is reused between both lists.
     */
    private LinearLayout notData;
    private String saler_id;
    /**
     * "No more" footer attached after a short page to a list that already has rows.
     */
    private View mFoot;
    private String mShopNameStr;
    private String mTotalAmount;

    /**
     * Reads the extras and builds the lists before calling getData(0), because the response
     * callback writes into mIngList and the adapters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_shop_all_order, LAYOUT_TYPE_HEADER_PROGRESS);
        setCenterTitleAndLeftImage(R.mipmap.img_back, "店铺总订单列表");
        init();
        initView();
        getData(0);
    }

    /**
     * Besides reading the extras, wires the two tab titles so each tap swaps which list, underline
     * and red title is shown, then reloads that tab from offset 0.
     */
    private void init() {
        shop_id = getIntent().getStringExtra("shop_id");
        mCurrentDate = getIntent().getStringExtra("date");
        saler_id = getIntent().getStringExtra("saler_id");
        mIngTitleBt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mIngListView.setVisibility(View.VISIBLE);
                mEdListView.setVisibility(View.GONE);
                mIngLine.setVisibility(View.VISIBLE);
                mEdLine.setVisibility(View.GONE);
                // Clearing and notifying before the request empties the list on screen while the
                // new first page is loading.
                mIngList.clear();
                mIngAdapter.notifyDataSetChanged();
                mIngTitleBt.setTextColor(getResources().getColor(R.color.theme_red));
                mEdTitleBt.setTextColor(getResources().getColor(R.color.gray_9));
                mIngOffset = 0;
                getData(0);
            }
        });
        mEdTitleBt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mIngListView.setVisibility(View.GONE);
                mEdListView.setVisibility(View.VISIBLE);
                mIngLine.setVisibility(View.GONE);
                mEdLine.setVisibility(View.VISIBLE);
                mEdList.clear();
                mEdAdapter.notifyDataSetChanged();
                mEdTitleBt.setTextColor(getResources().getColor(R.color.theme_red));
                mIngTitleBt.setTextColor(getResources().getColor(R.color.gray_9));
                mEdOffset = 0;
                getData(1);
            }
        });
    }

    /**
     * Creates both lists and their adapters, sets the empty-state view and footer, and wires item
     * clicks and pull gestures. Tab 1's list starts hidden, so tab 0 shows first.
     */
    private void initView() {
        mIngList = new ArrayList<Order>();
        mEdList = new ArrayList<Order>();
        mIngAdapter = new ShopMonthOrderAdapter(this, mIngList);
        mEdAdapter = new ShopMonthOrderAdapter(this, mEdList);
        mIngListView.setMode(PullToRefreshBase.Mode.BOTH);
        mEdListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Only the bottom (pull-up) loading label is changed, since pull-up loads the next page.
        mIngListView.getLoadingLayoutProxy(false, true).setPullLabel("加载更多...");
        mEdListView.getLoadingLayoutProxy(false, true).setPullLabel("加载更多...");
        mIngListView.setAdapter(mIngAdapter);
        mEdListView.setAdapter(mEdAdapter);
        mFoot = LayoutInflater.from(this).inflate(R.layout.item_nomore_foot, null);
        notData = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.not_date_tip, null);
        TextView textView = (TextView) notData.findViewById(R.id.tv_error);
        textView.setText("暂时没有订单");
        // Tapping the empty-state view puts the currently visible list into its refreshing state,
        // so the user can retry the load.
        notData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIngListView.getVisibility() == View.VISIBLE) {
                    mIngListView.setRefreshing();
                } else {
                    mEdListView.setRefreshing();
                }
            }
        });
        mEdListView.setVisibility(View.GONE);
        mIngListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ShopAllOrderActivity.this, OrderDetailActivity.class);
                // The pull-to-refresh list adds a loading header row at position 0, so one is
                // subtracted to map the tapped row to its order; tapping the first order (position
                // 1) opens mIngList.get(0).
                intent.putExtra("orderid", mIngList.get(position - 1).getId());
                startActivity(intent);
            }
        });
        mEdListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ShopAllOrderActivity.this, OrderDetailActivity.class);
                intent.putExtra("orderid", mEdList.get(position - 1).getId());
                startActivity(intent);
            }
        });
        // Pull-down clears the tab and resets its offset so the first page is fetched again;
        // pull-up keeps the list and offset and fetches the next page.
        mIngListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                mIngList.clear();
                mIngOffset = 0;
                getData(0);
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                getData(0);
            }
        });
        mEdListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                mEdList.clear();
                mEdOffset = 0;
                getData(1);
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                getData(1);
            }
        });
    }

    /**
     * Requests one page of up to 10 orders for the given tab (0 or 1) and, on success, appends it
     * to that tab's list and updates its offset, mode, footer and empty state. A null response
     * only stops the spinner and refresh animations; a nonzero errno shows errmsg as a toast.
     */
    private void getData(final int tab) {
        HashMap<String, String> map = new HashMap<>();
        map.put("date", mCurrentDate);
        map.put("limit", "10");
        // Each tab pages with its own offset, so switching tabs does not disturb the other tab's
        // position.
        map.put("offset", tab == 0 ? mIngOffset + "" : mEdOffset + "");
        map.put("access_token", SessionManager.getInstance().getAccessToken());
        map.put("shop_id", shop_id);
        map.put("sale_id", saler_id);
        // The tab index doubles as the order status sent to the server.
        map.put("status", tab == 0 ? "0" : "1");


        setProgressType(PROGRESS_LOADING);
        downLoadData(map, new ShopMonthOrderListResponse(), HttpConstans.s_achievement_shopAllorder, new ResponseCallback() {
            @Override
            public void onResult(BaseResponse response) {
                setProgressType(PROGRESS_GONE);
                // Both lists are completed regardless of tab, so no refresh animation stays
                // running on either list.
                mIngListView.onRefreshComplete();
                mEdListView.onRefreshComplete();
                if (response != null) {
                    if (response.errno == 0) {
                        ShopMonthOrderListResponse listResponse = (ShopMonthOrderListResponse) response;

                        // Both footers are detached from both lists first so a footer is never
                        // added twice; it is re-added below only when a short page ends a
                        // non-empty list.
                        mIngListView.getRefreshableView().removeFooterView(mFoot);
                        mEdListView.getRefreshableView().removeFooterView(mFoot);
                        mIngListView.getRefreshableView().removeFooterView(notData);
                        mEdListView.getRefreshableView().removeFooterView(notData);
                        switch (tab) {
                            case 0:
                                // Appends at the end, so a pull-up page follows the rows already
                                // shown; a pull-down or tab switch has already emptied the list.
                                mIngList.addAll(mIngList.size(), listResponse.data.orders);
                                // Example: pages of 10 and then 4 orders move the offset from 0 to
                                // 10 to 14.
                                mIngOffset = mIngOffset + listResponse.data.orders.size();
                                // Fewer than 10 orders means the last page was reached, so pull-up
                                // is turned off and only pull-down remains; a full page of 10
                                // keeps both directions, even if no more orders exist.
                                mIngListView.setMode(listResponse.data.orders.size() < 10 ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
                                mListBiaoti.setVisibility(mIngList.size() == 0 ? View.GONE : View.VISIBLE);
                                mAmoutnlayout.setVisibility(mIngList.size() == 0 ? View.GONE : View.VISIBLE);

                                // An empty list with no rows shows notData centered as the list's
                                // empty view.
                                if (mIngList.size() == 0) {
                                    notData.setGravity(Gravity.CENTER);
                                    mIngListView.setEmptyView(notData);
                                }
                                // The "no more" footer is only shown when the final page leaves at
                                // least one order on screen, so it never sits beside the
                                // empty-state view.
                                if (listResponse.data.orders.size() < 10&&mIngList.size()!=0) {
                                    mIngListView.getRefreshableView().addFooterView(mFoot, null, false);
                                }
                                // Hides the header row along with the amount layout when the tab
                                // has no orders.
                                if (mIngList.size() == 0)
                                    mBiaotLayout.setVisibility(View.GONE);
                                else
                                    mBiaotLayout.setVisibility(View.VISIBLE);
                                mIngAdapter.notifyDataSetChanged();
                                break;
                            case 1:
                                mEdList.addAll(mEdList.size(), listResponse.data.orders);
                                mEdOffset = mEdOffset + listResponse.data.orders.size();
                                mEdListView.setMode(listResponse.data.orders.size() < 10 ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
                                mListBiaoti.setVisibility(mEdList.size() == 0 ? View.GONE : View.VISIBLE);
                                mAmoutnlayout.setVisibility(mEdList.size() == 0 ? View.GONE : View.VISIBLE);

                                if (mEdList.size() == 0) {
                                    notData.setGravity(Gravity.CENTER);
                                    mEdListView.setEmptyView(notData);
                                }
                                if (listResponse.data.orders.size() < 10&&mEdList.size()!=0) {
                                    mEdListView.getRefreshableView().addFooterView(mFoot, null, false);
                                }
                                if (mEdList.size() == 0)
                                    mBiaotLayout.setVisibility(View.GONE);
                                else
                                    mBiaotLayout.setVisibility(View.VISIBLE);
                                mEdAdapter.notifyDataSetChanged();
                                break;
                        }
                        // The shop name and total come from every successful page, so the title
                        // and total reflect the most recent response.
                        mShopNameStr = listResponse.data.shopName;
                        mTotalAmount = listResponse.data.totalAmount;
                        setTextValue();
                    } else {
                        ToastManager.show(response.errmsg);
                    }
                }
            }
        }, 0);
    }

    /**
     * Replaces the centered title with the shop name and shows the total followed by the yuan
     * unit.
     */
    private void setTextValue() {
        setCenterTitle(mShopNameStr);
        mTotal.setText(mTotalAmount + "元");
    }


}
