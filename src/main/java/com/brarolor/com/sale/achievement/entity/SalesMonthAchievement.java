/*
 * Monthly figures held as Strings plus a Chart in statistics; monthRank and monthR186 are text,
 * not numbers.
 */
package com.brarolor.com.sale.achievement.entity;

public class SalesMonthAchievement {
    //本月消费额
    public String monthAmount;
    //本月消费186额
    public String monthAmount186;
    //本月平均单价信息 t_186
    public Chart statistics;
    public String monthRank;
    public String monthR186;
    public String shop_num;
    public String monthOrderNum;
}
