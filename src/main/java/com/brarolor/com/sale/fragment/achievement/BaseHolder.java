/*
 * Base view holder for the achievement lists; subclasses fill their views from header data plus
 * row or list data.
 */
package com.brarolor.com.sale.fragment.achievement;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseHolder extends RecyclerView.ViewHolder {
    public BaseHolder(View itemView) {
        super(itemView);
    }

    public abstract void setData(Object headerData, Object pairData);
}
