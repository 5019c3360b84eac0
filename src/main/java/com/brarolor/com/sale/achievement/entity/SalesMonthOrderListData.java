/*
 * Holds an integer count, ShopOrder rows in orderList, and an integer type category.
 */
package com.brarolor.com.sale.achievement.entity;

import java.util.ArrayList;

/*销售订单分页*/
public class SalesMonthOrderListData {
    public int num;
    public ArrayList<ShopOrder> orderList;
    /*见SalerDayOrderListData*/
    public int type;
}
