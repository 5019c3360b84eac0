/*
 * Shows one order's details. On create it reads the order id from the launching intent, builds a
 * header of order fields above a pull-to-refresh list, and requests the order detail from the
 * server. A successful response refills the shared group list, stores the order info and posts a
 * message to a Handler, whose handleMessage calls refreshView to fill the header and attach a
 * fresh OrderGroupAdapter. Pulling down repeats the request. The cancel button in the header opens
 * a confirmation dialog; confirming sends a cancel request, and on success the header is updated
 * in place and a Message is posted on the default EventBus.
 */
package com.brarolor.com.sale.achievement.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.achievement.adapter.OrderGroupAdapter;
import com.brarolor.com.sale.achievement.entity.ORDER_GROUP;
import com.brarolor.com.sale.achievement.entity.ORDER_INFO;
import com.brarolor.com.sale.achievement.response.OrderDetailResponse;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.utils.ToastManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单详情的Activity
 */
public class OrderDetailActivity extends BaseActivity {

    /**
     * Value of Message.what that the Handler maps to refreshView; getOrderDetail sends it after
     * each successful load.
     */
    private static int REFRESHDATA = 1;

    /**
     * Order header data from the last successful detail response. It is null until then, and
     * refreshView dereferences it, so refreshView may only run after a load has succeeded.
     */
    private ORDER_INFO mOrderInfo;

    /**
     * Created once in initListView and refilled in place (clear, then addAll) on each successful
     * load. The same instance is handed to every new OrderGroupAdapter and is summed in
     * refreshView.
     */
    private List<ORDER_GROUP> mOrderGroupList;

    /**
     * Filled through the ViewInject annotation; it must be set before initListView runs, because
     * that method calls getRefreshableView on it.
     */
    @ViewInject(viewId = R.id.rlv_order)
    private PullToRefreshListView mOrderRefreshListView;

    /**
     * Inner ListView of the pull-to-refresh widget; it carries both the header view and the
     * adapter.
     */
    private ListView mOrderListView;

    /**
     * Header inflated from its own layout; it holds every order TextView and the cancel button
     * looked up in initListView.
     */
    private View mHeadView;

    private TextView mOrderId;

    /**
     * Bound to tv_accountPeriod, but refreshView uses it to show the payment type.
     */
    private TextView mOrderKind;

    private TextView mOrderShopName;

    private TextView mOrderShopAddress;

    private TextView mOrderAmount;

    private TextView mOrderRealAmount;

    private TextView mOrderTime;

    private TextView mOrderState;

    /**
     * Visible only while the loaded order status is 0; hidden again after a successful cancel.
     */
    private Button mCancelOrder;

    private TextView mOrderRemark;

    /**
     * Receives the HTML-styled item and batch count built in refreshView.
     */
    private TextView mOrderQuantity;

    private OrderGroupAdapter mOrderAdapter;

    /**
     * Created on the thread running onCreate, so handleMessage and therefore refreshView run on
     * that thread's looper.
     */
    private Handler mHandler;

    /**
     * Read from the "orderid" intent extra and sent as order_id in both the detail request and the
     * cancel request.
     */
    private String mIntentOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();

        getOrderDetail();
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only REFRESHDATA is acted on; messages with any other what value are ignored.
                if (msg.what == REFRESHDATA) {
                    refreshView();
                }
            }
        };
    }

    private void initView() {
        setView(R.layout.activity_achievement_orderdetail, LAYOUT_TYPE_HEADER_PROGRESS);
        setCenterTitleAndLeftImage(R.mipmap.img_back, "订单详情");
        // If the extra is absent, this stays null and goes into both request maps as a null value.
        mIntentOrderId = getIntent().getStringExtra("orderid");

        initListView();
    }

    private void initListView() {

        mOrderGroupList = new ArrayList<ORDER_GROUP>();
        mHeadView = getLayoutInflater().inflate(
                R.layout.activity_achievement_orderdetail_header, null);
        mOrderId = (TextView) mHeadView.findViewById(R.id.tv_orderId);
        mOrderKind = (TextView) mHeadView.findViewById(R.id.tv_accountPeriod);
        mOrderShopName = (TextView) mHeadView.findViewById(R.id.tv_shopName);
        mOrderShopAddress = (TextView) mHeadView
                .findViewById(R.id.tv_shopAddress);
        mOrderAmount = (TextView) mHeadView.findViewById(R.id.tv_orderMoney);
        mOrderRealAmount = (TextView) mHeadView
                .findViewById(R.id.tv_orderRealMoney);
        mOrderTime = (TextView) mHeadView.findViewById(R.id.tv_orderTime);

        mOrderState = (TextView) mHeadView.findViewById(R.id.tv_orderState);
        mOrderQuantity = (TextView) mHeadView
                .findViewById(R.id.tv_order_quantity);
        mOrderRemark = (TextView) mHeadView.findViewById(R.id.tv_orderRemark);

        mOrderListView = mOrderRefreshListView.getRefreshableView();
        // A white selector keeps pressed rows white instead of showing the default highlight.
        mOrderListView.setSelector(getResources().getDrawable(
                android.R.color.white));
        // The header is added here, before setOrderView sets any adapter; on older Android
        // versions addHeaderView must come before setAdapter.
        mOrderListView.addHeaderView(mHeadView);
        mOrderRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull reloads the whole detail, and the response callback ends the pull
                // animation with onRefreshComplete.
                getOrderDetail();
            }
        });
        mCancelOrder = (Button) mHeadView.findViewById(R.id.bt_cancel_order);
        mCancelOrder.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDialog();
            }
        });
    }

    private void showDialog() {
        LayoutInflater inflater = LayoutInflater.from(OrderDetailActivity.this);
        View dialogView = inflater.inflate(R.layout.dialog_tip, null);
        final Dialog dialog = new Dialog(OrderDetailActivity.this, R.style.dialog);
        // Back key and outside touches do not close the dialog; only the two buttons dismiss it.
        dialog.setCancelable(false);
        dialog.setContentView(dialogView);
        TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
        TextView tv_tip = (TextView) dialogView.findViewById(R.id.tv_content);
        TextView tv_sure = (TextView) dialogView.findViewById(R.id.tv_sure);
        TextView tv_quit = (TextView) dialogView.findViewById(R.id.tv_quit);
        tv_title.setText("提示");
        tv_tip.setText("该订单取消后不能恢复，确认要取消吗?");
        tv_sure.setText("确认");
        tv_quit.setText("取消");
        dialog.show();

        tv_quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel request only starts here; its result arrives later through the
                // callback in cancelOrder, after the dialog is gone.
                cancelOrder();
                dialog.dismiss();
            }
        });
    }

    /**
     * 取消订单的响应事件
     */
    private void cancelOrder() {
        // The token comes from the session and the id from the intent, the same two parameters as
        // the detail request.
        HashMap params = new HashMap<String, String>();
        params.put("access_token", SessionManager.getInstance()
                .getAccessToken());
        params.put("order_id", mIntentOrderId);
        // The loading indicator is hidden again at the start of the callback.
        setProgressType(PROGRESS_LOADING);
        downLoadData(params, new BaseResponse(),
                HttpConstans.s_achievement_orderCancel, new ResponseCallback() {

                    @Override
                    public void onResult(BaseResponse response) {
                        setProgressType(PROGRESS_GONE);
                        // Also ends any pull-to-refresh animation that is still running.
                        mOrderRefreshListView.onRefreshComplete();
                        // A null response leaves the screen as it is; a nonzero errno shows the
                        // server's errmsg as a toast.
                        if (response != null) {
                            if (response.errno == 0) {
                                // On success the header is changed locally without reloading: the
                                // button is hidden and the state reads "已取消" (cancelled).
                                mCancelOrder.setVisibility(View.GONE);
                                mOrderState.setText("已取消");
                                // A Message with what set to 3 is posted on the default EventBus
                                // for subscribers elsewhere; the local Handler does not receive
                                // it.
                                Message message = Message.obtain();
                                message.what = 3;
                                EventBus.getDefault().post(message);
                            } else {
                                ToastManager.show(response.errmsg);
                            }
                        }
                    }
                }, 1);
    }

    /**
     * A new adapter is built on every refresh from the current group list and order info.
     */
    private void setOrderView() {
        mOrderAdapter = new OrderGroupAdapter(OrderDetailActivity.this,
                mOrderGroupList, mOrderInfo);
        mOrderListView.setAdapter(mOrderAdapter);
    }

    /**
     * 获取详细的订单数据
     */
    private void getOrderDetail() {
        HashMap params = new HashMap<String, String>();
        params.put("access_token", SessionManager.getInstance()
                .getAccessToken());
        params.put("order_id", mIntentOrderId);
        setProgressType(PROGRESS_LOADING);
        downLoadData(params, new OrderDetailResponse(),
                HttpConstans.s_achievement_orderDetail, new ResponseCallback() {

                    @Override
                    public void onResult(BaseResponse response) {
                        setProgressType(PROGRESS_GONE);
                        mOrderRefreshListView.onRefreshComplete();
                        if (response != null) {
                            if (response.errno == 0) {
                                // The cast relies on downLoadData returning the
                                // OrderDetailResponse object passed in the call above.
                                OrderDetailResponse orderDetailResponse = (OrderDetailResponse) response;

                                // Clearing and refilling keeps the same list instance that the
                                // adapter and refreshView read; data.detail must be non-null for
                                // addAll.
                                mOrderGroupList.clear();
                                mOrderGroupList
                                        .addAll(orderDetailResponse.data.detail);
                                // After a successful load, only a pull from the top of the list
                                // triggers a refresh.
                                mOrderRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                mOrderInfo = orderDetailResponse.data.order_info;
                                // The UI update goes through the Handler rather than happening
                                // here, so refreshView runs on the Handler's thread.
                                Message message = new Message();
                                message.what = REFRESHDATA;
                                mHandler.sendMessage(message);

                            } else {
                                ToastManager.show(response.errmsg);
                            }
                        }
                    }
                }, 0);
    }

    /**
     * 设置显示UI的数据
     */
    private void refreshView() {
        mOrderId.setText(mOrderInfo.sn);
        // A pay_type of 2 shows balance payment and 1 shows cash on delivery; any other value,
        // including 0, shows the account-period text "账期".
        if (mOrderInfo.pay_type == 2) {
            mOrderKind.setText("余额支付");
        } else if (mOrderInfo.pay_type == 1) {
            mOrderKind.setText("货到付款");
        } else {
            mOrderKind.setText("账期");
        }
        mOrderShopName.setText(mOrderInfo.shop_name);
        mOrderShopAddress.setText(mOrderInfo.receive_address);
        mOrderAmount.setText(mOrderInfo.buy_amount);
        mOrderRealAmount.setText(mOrderInfo.pay_amount);
        mOrderTime.setText(mOrderInfo.ctime);
        mOrderState.setText(mOrderInfo.status_name);
        // Cancelling is offered only for status 0; every other status hides the button.
        if (mOrderInfo.status == 0) {
            mCancelOrder.setVisibility(View.VISIBLE);
        } else {
            mCancelOrder.setVisibility(View.GONE);
        }
        mOrderRemark.setText(mOrderInfo.remark);
        // Item count is the sum of each group's list and interim sizes, skipping nulls. For
        // example, one group with list 3 and interim null plus one group with list 2 and interim 1
        // gives 6 items in 2 batches.
        int orderNum = 0;
        for (int i = 0; i < mOrderGroupList.size(); i++) {
            ORDER_GROUP order_group = mOrderGroupList.get(i);
            if (order_group.list != null)
                orderNum = orderNum + order_group.list.size();
            if (order_group.interim != null)
                orderNum = orderNum + order_group.interim.size();
        }
        // fromHtml turns the font tags into coloured spans. With the numbers above, the text reads
        // "你共订购6件，分为2个批次发货", with 6 and 2 in #ff6633.
        Spanned withInclude = Html
                        .fromHtml("你共订购<font color=#ff6633>" + orderNum
                                + "</font>件，分为<font color=#ff6633>"
                                + mOrderGroupList.size()
                                + "</font>个批次发货");
        mOrderQuantity.setText(withInclude);
        // The adapter is rebuilt last, so the rows match the list that was just counted.
        setOrderView();
    }
}
