/*
 * Monthly totals kept as Strings, a Chart in statistics, and per-saler SALERORDER rows.
 */
package com.brarolor.com.sale.achievement.entity;

import java.util.ArrayList;

/*销售组长月汇总*/
public class SaleLeaderMonthData {
    //总金额
    public String orderAmount;
    //总数量
    public String orderNum;
    //门店数量
    public String shopNum;
    //当月销售人员汇总信息
    public Chart statistics;
    public ArrayList<SALERORDER> monthAllSaleOrder;
}
