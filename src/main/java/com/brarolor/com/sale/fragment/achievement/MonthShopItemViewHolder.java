/*
 * Binds one shop row of the monthly order list. setData ignores its first argument; when the
 * second is a ShopOrder, it copies the order's name, self-supported amount, order amount and order
 * count into the text views found in the constructor, and any other value leaves the row
 * unchanged.
 */
package com.brarolor.com.sale.fragment.achievement;

import android.view.View;
import android.widget.TextView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.entity.ShopOrder;

public class MonthShopItemViewHolder extends BaseHolder {
    private TextView mShopName, mOrderNum,mOrderMoney,mSelfSupportAmount;
    public MonthShopItemViewHolder(View itemView) {
        super(itemView);

        mShopName = (TextView) itemView.findViewById(R.id.tv_orderShop);
        mOrderNum = (TextView) itemView.findViewById(R.id.tv_orderNum);
        mOrderMoney = (TextView) itemView.findViewById(R.id.tv_orderMoney);
        mSelfSupportAmount = (TextView) itemView.findViewById(R.id.tv_ourMoney);
    }

    @Override
    public void setData(Object data, Object items) {
        if(items instanceof ShopOrder){
            ShopOrder shopOrder = (ShopOrder) items;
            mShopName.setText(shopOrder.shop_name);
            mSelfSupportAmount.setText(shopOrder.ziying);
            mOrderMoney.setText(shopOrder.buy_amount);
            mOrderNum.setText(shopOrder.orderNum);
        }
    }
}
