/*
 * Shows the owed-shop list as item rows plus one extra trailing row whose layout depends on
 * whether the list is empty and whether more pages exist. Layout resource ids serve directly as
 * view types, so onCreateViewHolder inflates whatever id getItemViewType returned. Tapping an item
 * row opens OweOrderActivity with that shop's details. The owner should call setIsHasMore before
 * updateData, so the refresh picks the right footer layout.
 */
package com.brarolor.com.sale.fragment.achievement;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarolor.com.sale.R;

import java.util.List;

public class OweShopListAdapter extends RecyclerView.Adapter<BaseHolder> {

    /**
     * Each constant is a layout resource id and also the view type value, which is why viewType is
     * passed straight to inflate.
     */
    private static final int OWE_SHOP_ITEM = R.layout.owe_shop_item_layout;

    private static final int NO_MORE = R.layout.item_nomore_foot;
    private static final int LOAD_MORE = R.layout.load_more_layout;
    private static final int NO_DATA = R.layout.not_date_tip;

    private LayoutInflater mInflater;
    private Context mContext;
    private List<OweShop> mOweShopList;
    private boolean mIsHasMore;

    private OweShopListData mData;

    private int mType;

    public OweShopListAdapter(Context context, List<OweShop> oweShopList, int type){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);

        this.mOweShopList = oweShopList;
        this.mType = type;
    }

    public void setIsHasMore(boolean isHasMore) {
        this.mIsHasMore = isHasMore;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(viewType, parent, false);
        // All three footer layouts share NoDataViewHolder. A view type matching none of the four
        // constants yields null.
        return viewType == OWE_SHOP_ITEM
                ? new OweShopItemViewHolder(view)
                : viewType == NO_DATA
                ? new NoDataViewHolder(view)
                : viewType == NO_MORE
                ? new NoDataViewHolder(view)
                : viewType == LOAD_MORE
                ? new NoDataViewHolder(view)
                : null;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, final int position) {

        // The position equal to the list size is the footer row, so it gets no data and no click
        // listener.
        if(position != mOweShopList.size()) {
            holder.setData(mOweShopList.get(position), null);
            holder.itemView.findViewById(R.id.item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, OweOrderActivity.class);
                    i.putExtra("type", mType);
                    i.putExtra("shopId", mOweShopList.get(position).shop_id);
                    i.putExtra("shopName", mOweShopList.get(position).shop_name);
                    i.putExtra("amount", mOweShopList.get(position).amount);
                    i.putExtra("num", Integer.valueOf(mOweShopList.get(position).order_num));
                    mContext.startActivity(i);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The one extra row is the footer. A null list gives zero rows, and no footer.
        return mOweShopList == null ? 0 : mOweShopList.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 0 shops the footer is NO_DATA; with 10 shops and no more pages it is
        // NO_MORE; with 10 shops and more pages it is LOAD_MORE.
        return getItemId(position) == mOweShopList.size()
                ? ( mOweShopList.size() == 0
                ? NO_DATA
                : mOweShopList.size() > 0 && !mIsHasMore
                ? NO_MORE
                : LOAD_MORE )
                : OWE_SHOP_ITEM;
    }

    /**
     * Keeps the given list reference. The fragment passes the same list it mutates, so later reads
     * see its current contents.
     */
    public void updateData(List<OweShop> datas) {
        this.mOweShopList = datas;
        this.notifyDataSetChanged();
    }
}
