/*
 * Feeds a RecyclerView with a monthly sales list laid out as one header, one row per ShopOrder and
 * one footer. Layout resource IDs double as view types, so getItemViewType picks the layout and
 * onCreateViewHolder inflates that ID and chooses the holder. Tapping a shop row starts
 * ShopMonthOrderActivity for that shop, the session user and mCurrentMonth. updateShopData and
 * updateHeadData redraw everything, while setCurrentMonth and setIsHasMore only store values for
 * later binds.
 */
package com.brarolor.com.sale.fragment.achievement;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.achievement.activity.ShopMonthOrderActivity;
import com.brarolor.com.sale.achievement.entity.SalesMonthAchievement;
import com.brarolor.com.sale.achievement.entity.ShopOrder;

import java.util.List;

public class MonthCountAdapter extends RecyclerView.Adapter<BaseHolder> {

    private final Context mContext ;
    private final LayoutInflater mInflater ;
    /**
     * Must be non-null: getItemCount and getItemViewType call size on it.
     */
    private List<ShopOrder> mShopList ;

    private SalesMonthAchievement mHeadData ; //头视图 本月销售数据

    private static final int MONTH_COUNT_HEADER = R.layout.item_achieve_mohead; //MonthCountHeaderViewHolder
    private static final int MONTH_ORDER_ITEM = R.layout.adapter_chievement_saler_monthorder ;//MonthShopItemViewHolder
    private static final int LOAD_MORE = R.layout.load_more_layout ;
    private static final int MONTH_NO_MORE = R.layout.item_nomore_foot ;//NoDataViewHolder
    private static final int MONTH_NO_DATA = R.layout.not_date_tip ;//NoDataViewHolder

    private OnDateSelectHandler mOnDateSelectHandler ;
    private OnOrderSortHandler mSortHandler ;

    /**
     * Defaults to false; together with the list size it chooses which footer layout appears.
     */
    private boolean mIsHasMore ;
    private String mCurrentMonth ;

    public MonthCountAdapter( Context context , SalesMonthAchievement headData ,
                              List<ShopOrder> orders , String currentMonth , OnDateSelectHandler onDateSelectHandler , OnOrderSortHandler onOrderSortHandler ) {
        mContext = context ;
        mInflater = LayoutInflater.from( context );
        mShopList = orders ;
        mHeadData =  headData ;

        mOnDateSelectHandler = onDateSelectHandler ;
        mSortHandler = onOrderSortHandler;

        mCurrentMonth = currentMonth ;
    }

    public void setCurrentMonth( String currentMonth ){
        mCurrentMonth = currentMonth ;
    }

    public void setIsHasMore( boolean isHasMore ){
        mIsHasMore = isHasMore ;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = null;

        // viewType is itself a layout ID, so it is inflated directly; all three footer types share
        // NoDataViewHolder.
        View layout = mInflater.inflate(viewType, parent, false);
        switch ( viewType ){
            case MONTH_COUNT_HEADER:
                // The header receives the month current at creation; a later setCurrentMonth call
                // does not change the value already passed to it.
                holder = new MonthCountHeaderViewHolder( layout , mContext , mCurrentMonth ,mOnDateSelectHandler , mSortHandler);
                break;
            case MONTH_ORDER_ITEM:
                holder = new MonthShopItemViewHolder( layout );
                break;
            case MONTH_NO_DATA:
                holder = new NoDataViewHolder( layout );
                break;
            case MONTH_NO_MORE:
                holder = new NoDataViewHolder( layout );
                break ;
            case LOAD_MORE:
                holder = new NoDataViewHolder( layout );
                break ;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, final int position) {
        // Position 0 is the header and gets the whole list; position size+1 is the footer; any
        // position between is a row whose ShopOrder sits at position-1.
        if( getItemId( position ) == 0 ){
            holder.setData( mHeadData  ,mShopList );
        }else if( getItemId( position ) == mShopList.size()+1 ){
            // footer needs no binding
        }else{
            holder.setData( mHeadData , mShopList.get( position-1 ));
            holder.itemView.findViewById(R.id.item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ShopMonthOrderActivity.class);
                    intent.putExtra("shop_id",mShopList.get(position-1).shop_id);
                    intent.putExtra("saler_id",SessionManager.getInstance().getUserId());
                    // mCurrentMonth is read when the row is tapped, so a setCurrentMonth call made
                    // after binding is still picked up.
                    intent.putExtra("date",mCurrentMonth);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Always list size plus two: with 3 shops the count is 5, position 0 the header, 1 to 3
        // the rows and 4 the footer; an empty list still yields a header and a footer.
        int count = 2; //头 和尾
        count = ( mShopList.size() == 0 ? count : mShopList.size() + count );
        return count;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Footer choice: an empty list with no more pages shows the no-data tip, a non-empty list
        // with no more pages shows the no-more footer, and whenever mIsHasMore is true the
        // load-more layout is used.
        if( getItemId( position ) == 0  ){
            return MONTH_COUNT_HEADER ;
        }else if( getItemId( position ) == mShopList.size()+1 ){//尾部
            if( mShopList.size() == 0 && !mIsHasMore ){
                return MONTH_NO_DATA ;
            }else if( mShopList.size() > 0 && !mIsHasMore ){
                return MONTH_NO_MORE ;
            }
            return LOAD_MORE ;
        }else{
            return MONTH_ORDER_ITEM ;
        }

    }

    /**
     * Keeps the passed reference rather than a copy, so later changes to that list show up on the
     * next bind.
     */
    public void updateShopData(  List<ShopOrder> shopList ){
        mShopList = shopList ;
        notifyDataSetChanged();
    }

    public void updateHeadData( SalesMonthAchievement headData ){
        mHeadData = headData ;
        notifyDataSetChanged();
    }




}
