/*
 * Adapter for a list of Order rows that show the shop, time, amount, status and ziying value, plus
 * a label for orders whose is_try is 1. Each row's container carries its Order as the tag and
 * shares the single listener set through setClickListener, so the listener reads the tapped order
 * from the clicked view's tag. getStatusText both returns the status text and colours the status
 * view.
 */
package com.brarolor.com.sale.achievement.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.entity.Order;

import java.util.List;

public class SalerShopOrderAdapter extends BaseAdapter {
    private Context context;
    private List<Order> orders;
    /**
     * Shared by every row and null until setClickListener is called; rows already bound keep the
     * previous listener until getView binds them again.
     */
    private View.OnClickListener clickListener;

    public SalerShopOrderAdapter(Context context, List<Order> orders) {
        this.context = context;
        this.orders = orders;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getCount() {
        // orders must be non-null, because the count calls size directly.
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SalerShopOrderViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new SalerShopOrderViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_achievement_salershop, null);

            viewHolder.container = (LinearLayout) convertView.findViewById(R.id.ll_salershop);
            viewHolder.shopName = (TextView) convertView.findViewById(R.id.tv_orderShop);
            viewHolder.orderMoney = (TextView) convertView.findViewById(R.id.tv_orderMoney);
            viewHolder.orderTime = (TextView) convertView.findViewById(R.id.tv_orderTime);
            viewHolder.orderState = (TextView) convertView.findViewById(R.id.tv_orderState);
            viewHolder.ourMoney = (TextView) convertView.findViewById(R.id.tv_ourMoney);
            viewHolder.tryLabel = (TextView) convertView.findViewById(R.id.tv_is_try);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SalerShopOrderViewHolder) convertView.getTag();
        }

        Order order = orders.get(position);
        viewHolder.shopName.setText(order.shop_name);
        viewHolder.orderTime.setText(order.ctime);
        viewHolder.orderMoney.setText(order.buy_amount);
        // getStatusText sets the colour of the status view as a side effect, then its return value
        // becomes the text.
        viewHolder.orderState.setText(getStatusText(order.status, viewHolder.orderState));
        viewHolder.ourMoney.setText(order.ziying);

        // The tag lets the shared listener find which order was tapped.
        viewHolder.container.setTag(order);
        viewHolder.container.setOnClickListener(clickListener);
        // Both branches set visibility, so a recycled row never keeps the previous row's label.
        if (order.is_try == 1) {
            viewHolder.tryLabel.setVisibility(View.VISIBLE);

        } else {
            viewHolder.tryLabel.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Status 0 shows "待确认" and 1 shows "处理中", both in red; 2 shows "已处理" in dark grey; any other
     * value shows "已取消" in light grey. Every branch sets a colour, so a recycled status view never
     * keeps a stale one.
     */
    private String getStatusText(int status, TextView statusView) {
        String text = "";

        if (status == 0) {
            statusView.setTextColor(Color.parseColor("#ff4f4f"));
            text = "待确认";
        } else if (status == 1) {
            statusView.setTextColor(Color.parseColor("#ff4f4f"));
            text = "处理中";
        } else if (status == 2) {
            statusView.setTextColor(Color.parseColor("#333333"));
            text = "已处理";
        } else {
            statusView.setTextColor(Color.parseColor("#a6a6a6"));
            text = "已取消";
        }

        return text;
    }

    public class SalerShopOrderViewHolder {
        public LinearLayout container;

        public TextView shopName;

        public TextView orderTime;

        public TextView orderMoney;

        public TextView orderState;

        public TextView ourMoney;

        public TextView tryLabel;
    }
}
