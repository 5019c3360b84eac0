/*
 * Feeds the daily achievement list. Row 0 is a header with the day's summary and date and sort
 * controls, rows 1 to n are orders, and the last row is a footer. The footer shows loading, no
 * more data, or no data. The owning fragment supplies the data and two handlers, then pushes new
 * results through updateOrderData and updateHeadData. Each of those redraws the whole list.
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
import com.brarolor.com.sale.achievement.entity.Order;
import com.brarolor.com.sale.achievement.entity.SalesDayAchievement;

import java.util.List;

public class DayCountAdapter extends RecyclerView.Adapter<BaseHolder> {
    //Type
    private static final int LOAD_MORE                  =   R.layout.load_more_layout;
    private static final int DAY_COUNT_HEADER           =   R.layout.item_achieve_dayhead;
    private static final int DAY_NO_DATA                =   R.layout.not_date_tip;
    private static final int DAY_NO_MORE                =   R.layout.item_nomore_foot;
    private static final int DAY_ORDER_ITEM             =   R.layout.adapter_achievement_salershop;

    //Data
    private SalesDayAchievement mHeadData;
    private List<Order> mOrderList;
    /**
     * Decides which footer getItemViewType returns; it is false until set.
     */
    private boolean mIsHasMore;
    private String mCurrentDate;

    //Params
    private final Context mContext;
    private final LayoutInflater mInflater;
    private OnDateSelectHandler mOnDateSelectHandler;
    private OnOrderSortHandler mSortHandler;

    public DayCountAdapter(Context context, SalesDayAchievement headData,
                           List<Order> orderList, String currentDate, OnDateSelectHandler handler,
                           OnOrderSortHandler sortHandler) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mOrderList = orderList;
        mHeadData = headData;
        mCurrentDate = currentDate;
        mOnDateSelectHandler = handler;
        mSortHandler = sortHandler;
    }
    public void setIsHasMore(boolean isHasMore) {
        mIsHasMore = isHasMore;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = null;
        View view = mInflater.inflate(viewType, parent, false);

        switch (viewType) {
            case DAY_COUNT_HEADER:
                holder = new DayCountHeaderViewHolder(mContext, view, mCurrentDate, mOnDateSelectHandler, mSortHandler);
                break;
            // NO_MORE falls through to NO_DATA, so both footers share the same holder class.
            case DAY_NO_MORE:
                //数据不为空,显示item_nomore_foot
            case DAY_NO_DATA:
                //数据为空,显示not_date_tip
                holder = new NoDataViewHolder(view);
                break;
            case DAY_ORDER_ITEM:
                holder = new DayOrderItemViewHolder(view);
                break;
            case LOAD_MORE:
                holder = new NoDataViewHolder(view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // Position 0 gets the whole order list together with the header data. The footer position
        // (size + 1) is never bound.
        if (getItemId(position) == 0) {
            holder.setData(mHeadData, mOrderList);
        } else if (getItemId(position) !=  (mOrderList.size() + 1)){
            // Order rows are shifted by one for the header, so position 1 maps to mOrderList index
            // 0.
            holder.setData(mHeadData, mOrderList.get(position - 1));
            // The order layout must contain a view with id item. Tapping it opens the detail
            // screen with that order's order_id.
            holder.itemView.findViewById(R.id.item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext , OrderDetailActivity.class);
                    intent.putExtra("orderid", mOrderList.get(position - 1).order_id);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // With no orders there are still two rows, header and footer; with 3 orders the count is
        // 5.
        return (mOrderList.size() == 0) ? 2 : (mOrderList.size() + 2);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, and the type and bind checks compare against these ids in place of
        // the raw position.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (getItemId(position) == 0) {
            return DAY_COUNT_HEADER;
        }
        // Footer choice: empty with no more pages gives the no-data tip, and non-empty with no
        // more pages gives the end marker. While more pages are expected, the load-more row is
        // used.
        if (getItemId(position) ==  (mOrderList.size() + 1)) {
            //需要处理加载更多
            if (mOrderList.size() == 0 && !mIsHasMore) {
                return DAY_NO_DATA;
            } else if (mOrderList.size() > 0 && !mIsHasMore) {
                return DAY_NO_MORE;
            }
            return LOAD_MORE;
        }
        return DAY_ORDER_ITEM;
    }

    public void updateOrderData(List<Order> list, boolean isHasMore) {
        mIsHasMore = isHasMore;
        // The caller's list is kept by reference, so when the fragment passes its own list both
        // stay in step.
        mOrderList = list;
        notifyDataSetChanged();
    }

    public void updateHeadData(SalesDayAchievement today) {
        mHeadData = today;
        notifyDataSetChanged();
    }
}
