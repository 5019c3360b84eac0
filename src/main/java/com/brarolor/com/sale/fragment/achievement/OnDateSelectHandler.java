/*
 * Callback through which the header holder hands the fragment a newly picked yyyy-MM month.
 */
package com.brarolor.com.sale.fragment.achievement;

public interface OnDateSelectHandler {
    public void onDateClickSelect(String previousCurrentDate);

}
