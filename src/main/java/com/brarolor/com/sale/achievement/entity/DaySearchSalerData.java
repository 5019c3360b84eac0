/*
 * Search result holder: an integer count plus SALERORDER rows in saleList.
 */
package com.brarolor.com.sale.achievement.entity;

import java.util.ArrayList;

/*销售员搜索*/
public class DaySearchSalerData {
    //当日订单总数
    public int num;
    public ArrayList<SALERORDER> saleList;
}
