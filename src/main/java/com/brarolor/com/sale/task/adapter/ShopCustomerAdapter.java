/*
 * Binds a list of customer entries to rows of item_gh_customer, showing the shop name, a date, an
 * optional creator name and a tappable check image. Tapping the image flips the entry's check
 * state and enforces a cap by comparing the static ShopSeaActivity.customerTotal against
 * ShopSeaActivity.maxNumber. It then adjusts that shared counter and reports the entry id and new
 * state to the CheckChangeListener. Check changes made outside this click path are not reflected
 * in the counter.
 */
package com.brarolor.com.sale.task.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.customer.activity.CustomerShow;
import com.brarolor.com.sale.entity.Qk_Customer;
import com.brarolor.com.sale.global.SaleApplication;
import com.brarolor.com.sale.task.activity.saler.ShopSeaActivity;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.ToastManager;

import java.util.ArrayList;

public class ShopCustomerAdapter extends BaseAdapter {

    public Context context;
    /**
     * Held by reference as given, so getCount, getItem and getView read the caller's list
     * directly.
     */
    public ArrayList<Qk_Customer.CustomerListEntity> customers;
    /**
     * Called only after a toggle that is accepted; a toggle rejected by the limit never reaches
     * it.
     */
    public CheckChangeListener listener;

    public ShopCustomerAdapter(Context context, ArrayList<Qk_Customer.CustomerListEntity> customers, CheckChangeListener listener) {
        this.context = context;
        this.customers = customers;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return customers.size();
    }

    @Override
    public Object getItem(int i) {
        return customers.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // New rows inflate the layout once and cache their child views in the tag. Recycled rows
        // reuse that holder and keep the previous item's state, which is why every visibility and
        // image below is set explicitly on each bind.
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_gh_customer, null);
            holder.shopName = (TextView) view.findViewById(R.id.shop_name);
            holder.rightSign = (TextView) view.findViewById(R.id.right_sign);
            holder.checkBox = (ImageView) view.findViewById(R.id.checkbox);
            holder.importTime = (TextView) view.findViewById(R.id.import_date);
            holder.creatorName = (TextView) view.findViewById(R.id.creator);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final Qk_Customer.CustomerListEntity customer = customers.get(position);
        holder.shopName.setText(customer.getShop_name());
        holder.shopName.setTextColor(context.getResources().getColor(R.color.text_black));
        // The check image is hidden only when the session's user flag equals
        // SaleApplication.startIndex.
        if (SessionManager.getInstance().getUserFlag() == SaleApplication.startIndex) {
            holder.checkBox.setVisibility(View.GONE);
        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
        }
        // The creator name shows only for that same flag and only while CustomerShow.flag is
        // false; in every other case it is hidden.
        if (SessionManager.getInstance().getUserFlag() == SaleApplication.startIndex && !CustomerShow.flag) {
            holder.creatorName.setVisibility(View.VISIBLE);
            holder.creatorName.setText(customer.creator_name);
        } else {
            holder.creatorName.setVisibility(View.GONE);
        }
        if (customer.isCheck()) {
            holder.checkBox.setImageResource(R.mipmap.bg_check_sel);
        } else {
            holder.checkBox.setImageResource(R.mipmap.bg_check_nor);
        }
        // The tag carries the customer object, and the click handler reads the reported id back
        // from it.
        holder.checkBox.setTag(customer);
        // A fresh listener is attached on each bind, capturing this position's customer and
        // holder, so a recycled row acts on the item it currently shows.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state is flipped first and the limit is checked afterwards. For example,
                // with customerTotal 5 and maxNumber 5, 5 + 1 > 5 is true, so a toast is shown and
                // the flip is undone. The counter and listener stay untouched.
                customer.setCheck(customer.isCheck() ? false : true);
                if (customer.isCheck()) {
                    if ((ShopSeaActivity.customerTotal + 1) > ShopSeaActivity.maxNumber) {
                        ToastManager.show("已经超出限额...");
                        customer.setCheck(customer.isCheck() ? false : true);
                        return;
                    }
                    ShopSeaActivity.customerTotal++;
                    holder.checkBox.setImageResource(R.mipmap.bg_check_sel);
                    // The id is turned into a String by concatenating it with an empty string.
                    listener.refresh(((Qk_Customer.CustomerListEntity) holder.checkBox.getTag()).getId() + "", customer.isCheck());
                } else {
                    // Unchecking always decrements the shared counter, with no lower bound applied
                    // here.
                    ShopSeaActivity.customerTotal--;
                    holder.checkBox.setImageResource(R.mipmap.bg_check_nor);
                    listener.refresh(((Qk_Customer.CustomerListEntity) holder.checkBox.getTag()).getId() + "", customer.isCheck());
                }
            }
        });
        holder.rightSign.setVisibility(View.GONE);
        // The date source depends on the user flag: import_time for startIndex and getTime()
        // otherwise. A null value renders as the text "null" through the string concatenation.
        if (SessionManager.getInstance().getUserFlag() == SaleApplication.startIndex) {
            holder.importTime.setText("" + customer.import_time);
        } else {
            holder.importTime.setText("" + customer.getTime());
        }
        // Looked up on every bind rather than cached in the holder, and always hidden.
        view.findViewById(R.id.chose_label).setVisibility(View.GONE);
        return view;
    }

    class ViewHolder {
        public TextView shopName;
        public TextView rightSign;
        public ImageView checkBox;
        public TextView importTime;
        public TextView creatorName;
    }

    /**
     * Receives the customer id as a string and the check state it has just changed to.
     */
    public interface CheckChangeListener {
        public void refresh(String id, boolean isCheck);
    }

}
