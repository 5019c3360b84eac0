/*
 * One-method callback that passes an int sort type to onSortChange implementers.
 */
package com.brarolor.com.sale.fragment.achievement;

public interface OnOrderSortHandler {
    public void onSortChange(int type);
}
