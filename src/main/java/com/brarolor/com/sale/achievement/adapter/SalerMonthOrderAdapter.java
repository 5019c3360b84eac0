/*
 * Adapter for a list of ShopOrder rows that show the shop name, order count, order amount and
 * ziying value, with an optional caller-supplied header view at position 0. setOrders swaps in a
 * new list and notifies the ListView to redraw, and each row caches its TextViews in a view holder
 * stored as the view's tag.
 */
package com.brarolor.com.sale.achievement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.entity.ShopOrder;

import java.util.List;

public class SalerMonthOrderAdapter extends BaseAdapter {
    private Context context;

    private List<ShopOrder> orders;

    /**
     * Optional; when null, every position is an ordinary row.
     */
    private View headView;

    public SalerMonthOrderAdapter(Context context, List<ShopOrder> orders) {
        this.context = context;
        this.orders = orders;
    }

    public SalerMonthOrderAdapter(Context context, List<ShopOrder> orders, View headView) {
        this.context = context;
        this.orders = orders;
        this.headView = headView;
    }

    public void setOrders(List<ShopOrder> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The count equals the list size even with a header, so when headView is set, position 0
        // shows the header and orders.get(0) is not bound to any row.
        return orders.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 applies only at position 0 and only when a header exists; position 0 without a
        // header is type 1.
        if (position == 0 && headView != null) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Two types keep header and row views in separate recycle pools, so a convertView passed
        // for a type 1 position is always an inflated row carrying a view holder tag.
        return 2;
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
        if (getItemViewType(position) == 0) {
            // The header is returned as it is, with no view holder and no data binding.
            convertView = headView;
        } else {
            SalerMonthOrderViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new SalerMonthOrderViewHolder();

                // A new row is inflated only when no recycled view is available; its looked-up
                // TextViews are kept in the tag so reused rows skip findViewById.
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_chievement_saler_monthorder, null);

                viewHolder.shopName = (TextView) convertView.findViewById(R.id.tv_orderShop);
                viewHolder.orderNum = (TextView) convertView.findViewById(R.id.tv_orderNum);
                viewHolder.orderMoney = (TextView) convertView.findViewById(R.id.tv_orderMoney);
                viewHolder.ourMoney = (TextView) convertView.findViewById(R.id.tv_ourMoney);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (SalerMonthOrderViewHolder) convertView.getTag();
            }

            viewHolder.shopName.setText(orders.get(position).shop_name);
            viewHolder.orderNum.setText(orders.get(position).orderNum);
            viewHolder.orderMoney.setText(orders.get(position).buy_amount);
            viewHolder.ourMoney.setText(orders.get(position).ziying);
        }

        return convertView;
    }

    public class SalerMonthOrderViewHolder {
        public TextView shopName;

        public TextView orderNum;

        public TextView orderMoney;

        public TextView ourMoney;
    }
}
