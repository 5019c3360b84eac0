/*
 * Per-day figures held as Strings, with the same field names and types as SALERDAYACHIEVEMENT.
 */
package com.brarolor.com.sale.achievement.entity;

public class SalesDayAchievement {
    //当日订单总数
    public String orderAmount;
    //当日排名
    public String todayRank;
    //当日均额
    public String averageAmount;
    //当日门店数据
    public String shopNumber;
    //当日订单总数
    public String orderAmount186;
    //当日排名
    public String todayRank186;
}
