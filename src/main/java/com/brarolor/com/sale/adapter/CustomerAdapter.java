/*
 * Binds a list of customer entries to ListView rows, recycling row views through a holder kept in
 * each view's tag. Each row shows a 1-based index with the shop name, a time, a source or
 * salesperson label, and a status label from the shared table in VisitHistoryAdapter. Two flags
 * change the row: hideSource hides the source text, and showSaleName, set after construction,
 * replaces that text with the salesperson name and hides the status.
 */
package com.brarolor.com.sale.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.entity.Qk_Customer;

import java.util.ArrayList;

public class CustomerAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<Qk_Customer.CustomerListEntity> customers;
    /**
     * When true, the source view of each bound row is set GONE; it is set only through the
     * three-argument constructor.
     */
    public boolean hideSource;
    // 是否显示销售名字不是来源
    public boolean showSaleName;

    /**
     * Only affects rows bound by later getView calls, so rows already on screen change only after
     * a redraw such as notifyDataSetChanged.
     */
    public void setShowSaleName(boolean showSaleName) {
        this.showSaleName = showSaleName;
    }

    /**
     * Leaves hideSource false, so the source column stays visible.
     */
    public CustomerAdapter(Context context, ArrayList<Qk_Customer.CustomerListEntity> customers) {
        this.context = context;
        this.customers = customers;
    }

    public CustomerAdapter(Context context, ArrayList<Qk_Customer.CustomerListEntity> customers, boolean hideSource) {
        this.context = context;
        this.customers = customers;
        this.hideSource = hideSource;
    }

    @Override
    public int getCount() {
        return customers.size();
    }

    @Override
    public Object getItem(int position) {
        return customers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomerViewHolder holder = null;
        // Inflating once and caching the five TextViews in the tag avoids repeated findViewById
        // calls when the list hands back a recycled row.
        if (convertView == null) {
            holder = new CustomerViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sh_customer, null);
            holder.shopName = (TextView) convertView.findViewById(R.id.shop_name);
            holder.shopGetDate = (TextView) convertView.findViewById(R.id.shop_get_date);
            holder.shopFrom = (TextView) convertView.findViewById(R.id.shop_from);
            holder.shopState = (TextView) convertView.findViewById(R.id.shop_state);
            holder.rightSign = (TextView) convertView.findViewById(R.id.right_sign);
            convertView.setTag(holder);
        } else {
            holder = (CustomerViewHolder) convertView.getTag();
        }
        Qk_Customer.CustomerListEntity qkCustomer = customers.get(position);
        // Prefixes a gray position number, so position 0 renders as "1." before the shop name.
        holder.shopName.setText(Html.fromHtml("<font color=#666666>" + (position + 1) + ".</font>" + qkCustomer.getShop_name()));
        holder.shopName.setTextColor(context.getResources().getColor(R.color.text_black));
        // Prefers getTime(); when it returns null, falls back to the raw get_time field, and
        // string concatenation turns a null there into the text "null".
        holder.shopGetDate.setText(qkCustomer.getTime() != null ? qkCustomer.getTime() + "" : qkCustomer.get_time + "");
        holder.shopGetDate.setTextColor(context.getResources().getColor(R.color.text_black));
        // Source code 1 selects the first fixed label; any other value selects the second.
        holder.shopFrom.setText(qkCustomer.getSource() == 1 ? "自添加" : "公海领取");
        holder.shopFrom.setTextColor(context.getResources().getColor(R.color.text_black));
        // cus_status is 1-based: status 1 maps to index 0 of statusLabels, and any value outside 1
        // to 10 throws ArrayIndexOutOfBoundsException.
        holder.shopState.setText(VisitHistoryAdapter.statusLabels[(qkCustomer.getCus_status() - 1)]);
        holder.rightSign.setVisibility(View.VISIBLE);
        if (hideSource){
            holder.shopFrom.setVisibility(View.GONE);
        }
        // Runs after the source label is set, so the salesperson name overwrites it.
        if (showSaleName){
            holder.shopFrom.setText(qkCustomer.sale_name);
            holder.shopState.setVisibility(View.GONE);
        }
        return convertView;
    }

    class CustomerViewHolder {
        public TextView shopName;
        public TextView shopGetDate;
        public TextView shopFrom;
        public TextView shopState;
        public TextView rightSign;
    }
}
