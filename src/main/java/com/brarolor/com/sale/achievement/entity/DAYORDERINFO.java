package com.brarolor.com.sale.achievement.entity;

/*销售当日销售统计数据*/
public class DAYORDERINFO {
    //当日订单总数
    public String total_num;
    //当日订单总额
    public String total_amount;
    //当日订单均额
    public String average_amount;
}
