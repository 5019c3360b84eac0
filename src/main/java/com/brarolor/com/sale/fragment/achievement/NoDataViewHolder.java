/*
 * Holder for a row with nothing to bind: setData ignores both arguments and leaves the inflated
 * layout as it is.
 */
package com.brarolor.com.sale.fragment.achievement;

import android.view.View;

public class NoDataViewHolder extends BaseHolder{
    public NoDataViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setData(Object data, Object items) {

    }
}
