/*
 * Holds an integer count and a list of SALERORDER rows in saleOrderList.
 */
package com.brarolor.com.sale.achievement.entity;

import java.util.ArrayList;

/*销售组长当日销售详情*/
public class DayAllSalerData {
    public int num;
    public ArrayList<SALERORDER> saleOrderList;
}
