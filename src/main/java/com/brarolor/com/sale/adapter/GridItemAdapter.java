/*
 * Fills a grid with text cells whose element type depends on displayType: 1 means FoodKind items,
 * and any other value means AreaInfo items. Type 1 cells are highlighted from each item's own
 * checked flag, so several can be highlighted at once. Other cells highlight only the one at
 * MutilChoseActivity's static selectedPosition.
 */
package com.brarolor.com.sale.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.customer.entity.FoodKind;
import com.brarolor.com.sale.entity.AreaInfo;
import com.brarolor.com.sale.view.MutilChoseActivity;

import java.util.ArrayList;

public class GridItemAdapter extends BaseAdapter {
    public Context context;
    /**
     * A raw list: getView casts each element to FoodKind or AreaInfo according to displayType, so
     * an element of the other type throws ClassCastException.
     */
    public ArrayList items;
    public int displayType;

    public GridItemAdapter(Context context, ArrayList items, int displayType) {
        this.context = context;
        this.displayType = displayType;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new cell is inflated on every call; convertView is not reused.
        View view = LayoutInflater.from(context).inflate(R.layout.grid_item,
                null);
        TextView itemTextView = (TextView) view.findViewById(R.id.text_item);

        // Type 2 and every value other than 1 take the same AreaInfo name. Type 1 sets its text
        // further down.
        if (displayType == 2) {
            itemTextView
                    .setText(((AreaInfo) items.get(position)).area_name);
        } else if (displayType != 1) {
            itemTextView.setText(((AreaInfo) items.get(position)).area_name);
        }

        if (1 == displayType) {

            FoodKind foodListEntity = (FoodKind) items.get(position);
            itemTextView.setText(foodListEntity.catgory_name);
            if (foodListEntity.checked) {
                itemTextView.setTextColor(context.getResources().getColor(R.color.white));
                itemTextView.setBackgroundResource(R.drawable.btn_click);
            } else {
                itemTextView.setTextColor(context.getResources().getColor(R.color.text_black));
                itemTextView.setBackgroundResource(R.drawable.bg_round_lightdark);
            }


        } else {

            // Single selection: only the cell whose position equals the static selectedPosition is
            // highlighted, so changing that field takes a redraw to show.
            if (MutilChoseActivity.selectedPosition == position) {
                itemTextView.setTextColor(context.getResources().getColor(R.color.white));
                itemTextView.setBackgroundResource(R.drawable.btn_click);
            } else {
                itemTextView.setTextColor(context.getResources().getColor(R.color.text_black));
                itemTextView.setBackgroundResource(R.drawable.bg_round_lightdark);
            }
        }
        return view;
    }

}
