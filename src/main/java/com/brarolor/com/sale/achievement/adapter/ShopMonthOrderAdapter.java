/*
 * Adapter listing Order rows with creation time, amount with the 元 suffix, the server-supplied
 * status name and a trial label. Row views are reused through a view holder stored in each view's
 * tag.
 */
package com.brarolor.com.sale.achievement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.entity.Order;

import java.util.List;

public class ShopMonthOrderAdapter extends BaseAdapter {
    private Context context;

    /**
     * Must be non-null, since getCount calls size directly. Only the reference is kept, so changes
     * to the caller's list appear after notifyDataSetChanged.
     */
    private List<Order> orders;

    public ShopMonthOrderAdapter(Context context, List<Order> list) {
        this.context = context;
        this.orders = list;
    }

    @Override
    public int getCount() {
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
        ShopMonthOrderViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ShopMonthOrderViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_achievement_shopmonthorder, null);

            viewHolder.orderMoney = (TextView) convertView.findViewById(R.id.tv_orderMoney);
            viewHolder.orderTime = (TextView) convertView.findViewById(R.id.tv_orderTime);
            viewHolder.orderState = (TextView) convertView.findViewById(R.id.tv_orderState);
            viewHolder.tryLabel = (TextView) convertView.findViewById(R.id.tv_is_try);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ShopMonthOrderViewHolder) convertView.getTag();
        }
        Order order = orders.get(position);
        viewHolder.orderTime.setText(order.ctime);
        // The currency suffix is appended to the raw value; for example, a buy_amount of "120.50"
        // is shown as "120.50元".
        viewHolder.orderMoney.setText(order.buy_amount + "元");
        // The status text comes straight from status_name, with no local mapping and no colour
        // change.
        viewHolder.orderState.setText(order.status_name);
        // Both branches set visibility, so a recycled row drops a label left over from an earlier
        // trial order.
        if (order.is_try == 1) {
            viewHolder.tryLabel.setVisibility(View.VISIBLE);

        } else {
            viewHolder.tryLabel.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class ShopMonthOrderViewHolder {
        public TextView orderTime;

        public TextView orderMoney;

        public TextView orderState;

        public TextView tryLabel;
    }
}
