/*
 * RecyclerView adapter over an OweOrderListData. Each row is an OweOrderItemViewHolder bound to
 * one Order, and tapping a row opens OrderDetailActivity with that order's id. updateData swaps in
 * a whole new data object and redraws every row.
 */
package com.brarolor.com.sale.fragment.achievement;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.activity.OrderDetailActivity;

public class OweOrderListAdapter extends RecyclerView.Adapter<BaseHolder> {
    private OweOrderListData mData;
    private Context mContext;
    private LayoutInflater mInflater;
    public OweOrderListAdapter(Context context,OweOrderListData data){
        mData = data;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }
    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        itemView = mInflater.inflate(R.layout.owe_order_item_layout, parent, false);
        return new OweOrderItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseHolder h, final int position) {
        // The holder gets only the Order; its second argument is null.
        h.setData(mData.list.get(position), null);
        // A new listener is attached on every bind. It captures the bind-time position and the
        // mData field, so a tap reads whichever list is current at click time.
        h.itemView.findViewById(R.id.item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, OrderDetailActivity.class);
                // The order id is sent under the extra key "orderid".
                i.putExtra("orderid",mData.list.get(position).order_id);
                mContext.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows. The empty OweOrderListData the fragment starts with has
        // a null list, so nothing is drawn before the first response.
        return mData.list == null ? 0 : mData.list.size();
    }

    /**
     * Replaces the whole data object rather than merging lists, then redraws all rows with
     * notifyDataSetChanged.
     */
    public void updateData(OweOrderListData data) {
        mData = data;
        notifyDataSetChanged();
    }

}
