/*
 * Binds one order row: shop name, time, self-support amount, total amount and status text are
 * copied from an Order, and a trial marker is shown when is_try equals 1.
 */
package com.brarolor.com.sale.fragment.achievement;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.entity.Order;

public class DayOrderItemViewHolder extends BaseHolder {

    private LinearLayout mOrderLayout ;
    private TextView mOrderShop ;
    private TextView mOrderTime ;
    private TextView mOrderMoney ;
    private TextView mOrderState ;
    private TextView mIsTry ;
    private TextView mOrderSelfSupportMoney ;

    public DayOrderItemViewHolder(View itemView) {
        super( itemView );

        mOrderLayout = (LinearLayout)itemView.findViewById( R.id.ll_salershop );
        mOrderShop = (TextView)itemView.findViewById( R.id.tv_orderShop );
        mOrderMoney = (TextView)itemView.findViewById( R.id.tv_orderMoney );
        mOrderTime = (TextView)itemView.findViewById( R.id.tv_orderTime );
        mOrderState = (TextView)itemView.findViewById( R.id.tv_orderState );
        mOrderSelfSupportMoney = (TextView)itemView.findViewById( R.id.tv_ourMoney );
        mIsTry = (TextView)itemView.findViewById(R.id.tv_is_try);

    }

    /**
     * The order is read from the second argument, not the first; an argument that is not an Order
     * leaves the row as it was.
     */
    @Override
    public void setData(Object data, Object dataList) {

        if( dataList instanceof Order ){
            Order order = (Order)dataList ;
            mOrderShop.setText( order.shop_name );
            mOrderTime.setText( order.ctime );
            mOrderSelfSupportMoney.setText( order.ziying );
            mOrderMoney.setText( order.buy_amount );
            mOrderState.setText( order.status_name );

            // Any value other than 1 hides the marker, so a recycled row does not keep it from an
            // earlier order.
            if(order.is_try == 1)
                mIsTry.setVisibility(View.VISIBLE);
            else
                mIsTry.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a status code to a label and colours the given TextView to match: 0 and 1 in red, 2 in
     * dark grey, and every other value, negatives included, as cancelled in light grey.
     */
    private String getStatus(int status , TextView shopState){
        String todo = "" ;
        if( status == 0 ){
            shopState.setTextColor(Color.parseColor("#ff4f4f"));
            todo = "待确认";
        }else if( status==1 ){
            shopState.setTextColor( Color.parseColor("#ff4f4f") );
            todo = "处理中";
        }else if ( status == 2 ){
            shopState.setTextColor(Color.parseColor("#333333"));
            todo = "已处理";
        }else{
            shopState.setTextColor( Color.parseColor("#a6a6a6") );
            todo = "已取消";
        }
        return todo ;
    }

}
