/*
 * Binds shop rows that can be ticked, with a cap on how many may be ticked at once. Each accepted
 * tick or untick flips the entity's check flag and moves two static counters held by Ghfragment
 * and ShopSeaActivity. It then reports the shop id and the new state to the SelectionListener
 * given to the constructor. What a row shows also depends on the session's user flag: users whose
 * flag equals SaleApplication.startIndex get no checkbox, may see creator and back icons, and see
 * import time first.
 */
package com.brarolor.com.sale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.customer.activity.CustomerShow;
import com.brarolor.com.sale.entity.Qk_Customer;
import com.brarolor.com.sale.fragment.customer.Ghfragment;
import com.brarolor.com.sale.global.SaleApplication;
import com.brarolor.com.sale.task.activity.saler.ShopSeaActivity;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.ToastManager;

import java.util.ArrayList;

public class CheckableCustomerAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<Qk_Customer.CustomerListEntity> customers;
    public SelectionListener listener;

    public CheckableCustomerAdapter(Context context,
                                    ArrayList<Qk_Customer.CustomerListEntity> customers, SelectionListener listener) {
        this.context = context;
        this.customers = customers;
        this.listener = listener;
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
        CheckableCustomerHolder mHolder;
        if (convertView == null) {
            mHolder = new CheckableCustomerHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_gh_customer, null);
            mHolder.shopNameView = (TextView) convertView
                    .findViewById(R.id.shop_name);
            mHolder.signView = (TextView) convertView
                    .findViewById(R.id.right_sign);
            mHolder.checkBox = (ImageView) convertView
                    .findViewById(R.id.checkbox);
            mHolder.dateView = (TextView) convertView
                    .findViewById(R.id.import_date);
            mHolder.creatorView = (TextView) convertView
                    .findViewById(R.id.creator);
            mHolder.backIconView = (TextView) convertView.findViewById(R.id.back_icon);
            mHolder.checkBoxLayout = (RelativeLayout) convertView.findViewById(R.id.rl_checkbox);
            convertView.setTag(mHolder);
        } else {
            mHolder = (CheckableCustomerHolder) convertView.getTag();
        }
        final Qk_Customer.CustomerListEntity customer = customers.get(position);

        mHolder.shopNameView.setText(customer.getShop_name());
        // The text colour and the visibilities below are reset on each bind, because a recycled
        // row keeps the state of its last item.
        mHolder.shopNameView.setTextColor(context.getResources().getColor(R.color.text_black));
        if (SessionManager.getInstance().getUserFlag() == SaleApplication.startIndex) {
            mHolder.checkBox.setVisibility(View.GONE);
            mHolder.checkBoxLayout.setVisibility(View.GONE);
        } else {
            mHolder.checkBox.setVisibility(View.VISIBLE);
            mHolder.checkBoxLayout.setVisibility(View.VISIBLE);
        }
        mHolder.backIconView.setVisibility(View.GONE);
        // The creator name shows only for startIndex users while the static CustomerShow.flag is
        // false. Within that case, the back icon appears only for a positive free_time.
        if (SessionManager.getInstance().getUserFlag() == SaleApplication.startIndex && !CustomerShow.flag) {
            mHolder.creatorView.setVisibility(View.VISIBLE);
            mHolder.creatorView.setText(customer.creator_name);
            if(customer.free_time > 0){
                mHolder.backIconView.setVisibility(View.VISIBLE);
            }

        } else {
            mHolder.creatorView.setVisibility(View.GONE);
        }
        // The icon is drawn from the entity's stored flag, so ticks survive scrolling and row
        // recycling.
        if (customer.isCheck()) {
            mHolder.checkBox.setImageResource(R.mipmap.bg_check_sel);
        } else {
            mHolder.checkBox.setImageResource(R.mipmap.bg_check_nor);
        }
        // The tag carries the entity, so the listener can read the id from the checkbox that was
        // clicked.
        mHolder.checkBox.setTag(customer);
        final CheckableCustomerHolder holderRef = mHolder;
        mHolder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flag is flipped first, and its new value decides the branch.
                customer.setCheck(!customer.isCheck());
                if (customer.isCheck()) {
                    // The cap is checked against Ghfragment's counter only. With maxNumber 5 and 5
                    // already ticked, 5 + 1 > 5 refuses the tick. The flag is set back to false,
                    // and neither counter nor the listener is touched.
                    if (Ghfragment.customerTotal + 1 > Ghfragment.maxNumber) {
                        ToastManager.show("已经超出限额...");
                        customer.setCheck(customer.isCheck() ? false : true);
                    } else {
                        // Both static counters move together on every accepted tick and every
                        // untick, so they stay in step.
                        Ghfragment.customerTotal = Ghfragment.customerTotal + 1;
                        // 任务选取多选传递数量
                        ShopSeaActivity.customerTotal = ShopSeaActivity.customerTotal + 1;
                        holderRef.checkBox
                                .setImageResource(R.mipmap.bg_check_sel);
                        listener.refresh(
                                ((Qk_Customer.CustomerListEntity) holderRef.checkBox
                                        .getTag()).getId() + "", customer.isCheck());
                    }

                } else {
                    // Unticking checks no lower bound; each counter simply drops by one.
                    Ghfragment.customerTotal = Ghfragment.customerTotal - 1;
                    ShopSeaActivity.customerTotal = ShopSeaActivity.customerTotal - 1;
                    holderRef.checkBox
                            .setImageResource(R.mipmap.bg_check_nor);
                    listener.refresh(
                            ((Qk_Customer.CustomerListEntity) holderRef.checkBox
                                    .getTag()).getId() + "", customer.isCheck());
                }

            }
        });

        mHolder.signView.setVisibility(View.VISIBLE);

        // startIndex users see import_time, falling back to getTime() when it is null. Other users
        // get the reverse order.
        if (SessionManager.getInstance().getUserFlag() == SaleApplication.startIndex) {
            mHolder.dateView.setText(customer.import_time != null ? customer.import_time
                    : customer.getTime());
        } else {
            mHolder.dateView.setText(customer.getTime() != null ? customer.getTime()
                    : customer.import_time);
        }
        // The chose_label view is hidden on every bind.
        convertView.findViewById(R.id.chose_label).setVisibility(View.GONE);
        return convertView;
    }

    class CheckableCustomerHolder {
        public TextView shopNameView;
        public TextView dateView;
        public ImageView checkBox;
        public TextView signView;
        public TextView creatorView;
        public TextView backIconView;
        RelativeLayout checkBoxLayout;
    }

    /**
     * Called after each accepted change with the shop id as a String and true for ticked or false
     * for unticked. It is not called when a tick is refused.
     */
    public interface SelectionListener {
        public void refresh(String customer_id, boolean flag);
    }
}
