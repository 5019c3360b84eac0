/*
 * One-method callback whose implementers receive onLoadMore calls with no arguments or result.
 */
package com.brarolor.com.sale.fragment.achievement;

public interface OnLoadMoreListener {
    public void onLoadMore();

}
