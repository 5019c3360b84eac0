/*
 * Shows a numbered list of customer shops with name, register time and amount, reusing the
 * customer_item row layout. The layout's extra parts (line_1, right_1, right_2 and bottome_1) are
 * hidden on every bind, so only those fields and the number appear. No clicks are handled. Rows
 * come from the list reference stored at construction, so changes to that list show after
 * notifyDataSetChanged.
 */
package com.brarolor.com.sale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.entity.Qk_Customer;

import java.util.ArrayList;

public class CustomerListAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<Qk_Customer.CustomerListEntity> customers;

    public CustomerListAdapter(Context context, ArrayList<Qk_Customer.CustomerListEntity> customers) {
        this.context = context;
        this.customers = customers;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        CustomerListHolder mHolder;
        // Views are looked up once per inflated row and kept in the holder tag, and recycled rows
        // reuse them.
        if (convertView == null) {
            mHolder = new CustomerListHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.customer_item, null);
            mHolder.shopNameView = (TextView) convertView
                    .findViewById(R.id.customer_name);
            mHolder.accountView = (TextView) convertView
                    .findViewById(R.id.customer_account);
            mHolder.registDateView = (TextView) convertView
                    .findViewById(R.id.customer_registdate);
            mHolder.line1View = convertView.findViewById(R.id.line_1);
            mHolder.right1Layout = (LinearLayout) convertView
                    .findViewById(R.id.right_1);
            mHolder.right2Layout = (LinearLayout) convertView
                    .findViewById(R.id.right_2);
            mHolder.bottomLayout = (RelativeLayout) convertView
                    .findViewById(R.id.bottome_1);
            mHolder.positionView = (TextView) convertView.findViewById(R.id.tv_positonid);
            convertView.setTag(mHolder);
        } else {
            mHolder = (CustomerListHolder) convertView.getTag();
        }
        Qk_Customer.CustomerListEntity customer = customers.get(position);

        // The label is 1-based: position 0 is shown as "1.".
        mHolder.positionView.setText(position + 1 + ".");
        mHolder.shopNameView.setText(customer.getShop_name());
        mHolder.registDateView.setText(customer.getTime());
        mHolder.accountView.setText(customer.getAmount());
        // Hidden on every bind, and nothing here shows them again, so every row, recycled or not,
        // keeps the same reduced form.
        mHolder.line1View.setVisibility(View.GONE);
        mHolder.right1Layout.setVisibility(View.GONE);
        mHolder.right2Layout.setVisibility(View.GONE);
        mHolder.bottomLayout.setVisibility(View.GONE);

        return convertView;
    }

    class CustomerListHolder {
        public TextView shopNameView;
        public TextView accountView;
        public TextView registDateView;
        public View line1View;
        public LinearLayout right1Layout;
        public LinearLayout right2Layout;
        public RelativeLayout bottomLayout;
        public TextView positionView;
    }

}
