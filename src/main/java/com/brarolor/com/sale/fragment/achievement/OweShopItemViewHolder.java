/*
 * Binds an OweShop to one list row, showing its name, time, amount and order count exactly as the
 * strings arrive. Data of any other type is ignored.
 */
package com.brarolor.com.sale.fragment.achievement;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolor.com.sale.R;

public class OweShopItemViewHolder extends BaseHolder {
    /**
     * Holds the most recent OweShop passed to setData. It is replaced on each bind with OweShop
     * data.
     */
    private OweShop mShop;
    private TextView mShopName,mTime,mAmount,mOrderNum;
    private LinearLayout mItem;
    public OweShopItemViewHolder(View itemView) {
        super(itemView);
        mShopName = (TextView) itemView.findViewById(R.id.tv_shop_name);
        mTime = (TextView) itemView.findViewById(R.id.tv_time);
        mAmount = (TextView) itemView.findViewById(R.id.tv_amount);
        mOrderNum= (TextView) itemView.findViewById(R.id.tv_order_num);
        mItem = (LinearLayout) itemView.findViewById(R.id.item);
    }

    @Override
    public void setData(Object data1, Object data2)  {
        // data2 is not used. When data1 is not an OweShop, the four TextViews and mShop keep their
        // previous contents.
        if(data1 instanceof OweShop){
            mShop = (OweShop) data1;
            mShopName.setText(mShop.shop_name);
            mTime.setText(mShop.time);
            mAmount.setText(mShop.amount);
            mOrderNum.setText(mShop.order_num);
        }
    }

}
