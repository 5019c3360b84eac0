/*
 * Binds one Order row by showing its ctime and pay_amount strings in two TextViews.
 */
package com.brarolor.com.sale.fragment.achievement;

import android.view.View;
import android.widget.TextView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.entity.Order;

public class OweOrderItemViewHolder extends BaseHolder {
    private TextView mTime, mAmount;

    public OweOrderItemViewHolder(View itemView) {
        super(itemView);
        mTime = (TextView) itemView.findViewById(R.id.tv_time);
        mAmount = (TextView) itemView.findViewById(R.id.tv_amount);
    }

    @Override
    public void setData(Object data1, Object data2) {
        // data2 is not used. When data1 is not an Order, the row's TextViews keep whatever they
        // showed before.
        if(data1 instanceof Order){
            Order order = (Order)data1;
            mTime.setText(order.ctime);
            mAmount.setText(order.pay_amount);
        }
    }
}
