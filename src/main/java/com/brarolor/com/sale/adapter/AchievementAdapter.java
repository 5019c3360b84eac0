/*
 * Feeds a list view with one of two row kinds, chosen by the session's user flag. When the flag
 * equals SaleApplication.startIndex, the rows are saler summaries from salers; otherwise they are
 * customer rows from customers. getCount, getItem and getView each read the flag again, so the
 * flag must not change while the list is shown, or the count and the rows drawn come from
 * different lists. Customer rows tint one of four columns red through setHighlightColumn, and
 * carry two buttons that open other screens for that customer's shop.
 */
package com.brarolor.com.sale.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.activity.ShopAllOrderActivity;
import com.brarolor.com.sale.activity.SkuListActivity;
import com.brarolor.com.sale.entity.Customer_Entity;
import com.brarolor.com.sale.entity.SalerInfo;
import com.brarolor.com.sale.global.SaleApplication;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.CommonUtils;

import java.util.ArrayList;

public class AchievementAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<Customer_Entity> customers;
    public ArrayList<SalerInfo> salers;
    /**
     * Column to tint red in customer rows: 1 is the register date, 2 the monthly order money, 3
     * the last order time and 4 the account. Any other value, including the default 0, leaves all
     * four gray.
     */
    private int highlightColumn;

    private class AchievementCustomerHolder {
        private TextView registDateView;
        private TextView accountView;
        private TextView nameView;
        private Button achieveButton;
        private Button addTryOrderButton;
        public TextView orderMoneyView;
        public TextView orderTimeView;
        public TextView positionView;
    }

    private class AchievementSalerHolder {
        private TextView saleNameView;
        private TextView saleOrderAccountView;
        private TextView orderNumView;
        private TextView shopNumView;
        private TextView rankView;
        private TextView orderShopNumView;
    }

    public void setHighlightColumn(int column) {
        this.highlightColumn = column;
        // Rebinds the visible rows so they pick up the new tint at once.
        notifyDataSetChanged();
    }

    public AchievementAdapter(Context context, ArrayList<Customer_Entity> customers,
                              ArrayList<SalerInfo> salers) {
        this.context = context;
        this.customers = customers;
        this.salers = salers;
    }

    @Override
    public int getCount() {
        // Uses the same flag test as getItem and getView, so that positions index the same list
        // everywhere.
        return SessionManager.getInstance().getUserFlag() == SaleApplication.startIndex ? salers.size() : customers.size();
    }

    @Override
    public Object getItem(int position) {
        return SessionManager.getInstance().getUserFlag() == SaleApplication.startIndex ? salers.get(position) : customers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (SessionManager.getInstance().getUserFlag() == SaleApplication
                .startIndex) {
            AchievementSalerHolder salerHolder;
            // A row is inflated only when there is no recycled view, and the holder kept as its
            // tag spares later binds the findViewById lookups. The tag cast assumes the recycled
            // view was built in this same branch.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.thirdlv_item, null);
                salerHolder = new AchievementSalerHolder();
                salerHolder.saleNameView = (TextView) convertView
                        .findViewById(R.id.sale_name);
                salerHolder.saleOrderAccountView = (TextView) convertView
                        .findViewById(R.id.sale_orderaccount);
                salerHolder.orderNumView = (TextView) convertView
                        .findViewById(R.id.order_num);
                salerHolder.shopNumView = (TextView) convertView
                        .findViewById(R.id.shop_num);
                salerHolder.rankView = (TextView) convertView
                        .findViewById(R.id.top);
                salerHolder.orderShopNumView = (TextView) convertView
                        .findViewById(R.id.order_shop_num);

                convertView.setTag(salerHolder);
            } else {
                salerHolder = (AchievementSalerHolder) convertView.getTag();

            }
            // Numbers are joined with an empty string so setText gets a String. Passing an int
            // would make TextView look it up as a string resource id.
            SalerInfo info = (SalerInfo) salers.get(position);
            salerHolder.saleNameView.setText(info.name);
            salerHolder.saleOrderAccountView.setText(info.amount + "");
            salerHolder.orderNumView.setText(info.order_num + "");
            salerHolder.shopNumView.setText(info.shop_num + "");
            salerHolder.orderShopNumView.setText(info.order_shop_num + "");

            // The rank column gets a right-arrow drawable, 20 px of right padding and red text on
            // every bind.
            salerHolder.rankView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.achievement_rightarrow_ico, 0);
            salerHolder.rankView.setPadding(0, 0, 20, 0);
            salerHolder.rankView.setText(info.rank + "");
            salerHolder.rankView.setTextColor(context.getResources().getColor(R.color.text_red));
        } else {
            AchievementCustomerHolder customerHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.customer_item, null);
                customerHolder = new AchievementCustomerHolder();
                customerHolder.nameView = (TextView) convertView
                        .findViewById(R.id.customer_name);
                customerHolder.accountView = (TextView) convertView
                        .findViewById(R.id.customer_account);
                customerHolder.registDateView = (TextView) convertView
                        .findViewById(R.id.customer_registdate);
                customerHolder.addTryOrderButton = (Button) convertView
                        .findViewById(R.id.bt_add_try_order);
                customerHolder.achieveButton = (Button) convertView
                        .findViewById(R.id.bt_examine_achievement);
                customerHolder.orderMoneyView = (TextView) convertView
                        .findViewById(R.id.customer_order_money);
                customerHolder.orderTimeView = (TextView) convertView
                        .findViewById(R.id.customer_order_time);
                customerHolder.positionView = (TextView) convertView.findViewById(R.id.tv_positonid);
                convertView.setTag(customerHolder);
            } else {
                customerHolder = (AchievementCustomerHolder) convertView.getTag();
            }

            // Final so that the click listeners below can capture this row's customer.
            final Customer_Entity customer = customers.get(position);
            String toady = SessionManager.getInstance().getCurrentDate();
            String standTime = customer.neartime;

            String standText = CommonUtils.getRelativeTime(toady, standTime);
            // When the relative time comes back empty, a fixed placeholder label is shown instead.
            customerHolder.orderTimeView.setText(TextUtils.isEmpty(standText) ? "从未下单" : standText);

            // The label is 1-based: position 0 is shown as "1.".
            customerHolder.positionView.setText(position + 1 + ".");
            // Both amounts get the currency character appended.
            customerHolder.orderMoneyView.setText(customer.monthprice + "元");
            customerHolder.accountView.setText(customer.amount + "元");
            customerHolder.nameView.setText(customer.name);
            customerHolder.registDateView.setText(customer.ctime);

            // All four colours are set on every bind, not only the highlighted one, because a
            // recycled row keeps the tint of the item it last showed.
            customerHolder.registDateView.setTextColor(highlightColumn == 1 ? context.getResources().getColor(R.color.theme_red) : context.getResources().getColor(R.color.gray_9));
            customerHolder.orderMoneyView.setTextColor(highlightColumn == 2 ? context.getResources().getColor(R.color.theme_red) : context.getResources().getColor(R.color.gray_9));
            customerHolder.orderTimeView.setTextColor(highlightColumn == 3 ? context.getResources().getColor(R.color.theme_red) : context.getResources().getColor(R.color.gray_9));
            customerHolder.accountView.setTextColor(highlightColumn == 4 ? context.getResources().getColor(R.color.theme_red) : context.getResources().getColor(R.color.gray_9));

            // The listeners are replaced on every bind, so a recycled row's buttons act on the
            // customer now shown, not on the one the row was first built for.
            customerHolder.achieveButton
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context,
                                    ShopAllOrderActivity.class);
                            // shop_id is sent as a String here, so ShopAllOrderActivity must read
                            // it as a String.
                            intent.putExtra("shop_id",
                                    customer.shop_id + "");
                            intent.putExtra("saler_id", SessionManager
                                    .getInstance().getUserId());
                            // The date extra is the session's current date, the same one used
                            // above for the relative time.
                            intent.putExtra("date", SessionManager.getInstance
                                    ().getCurrentDate());
                            context.startActivity(intent);
                        }
                    });

            customerHolder.addTryOrderButton
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context,
                                    SkuListActivity.class);
                            // Unlike the extra above, shop_id goes with the customer field's own
                            // type, so SkuListActivity must read it with the matching getter.
                            intent.putExtra("shop_id", customer.shop_id);
                            intent.putExtra("shop_name", customer.name);
                            context.startActivity(intent);
                        }
                    });
        }

        return convertView;
    }
}
