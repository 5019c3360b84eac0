/*
 * Pairs one DAYORDERINFO summary with that day's SALERORDER rows.
 */
package com.brarolor.com.sale.achievement.entity;

import java.util.ArrayList;

public class SALELEADERDAYACHIEVEMENT {
    //当日销售统计数据
    public DAYORDERINFO orderInfo;
    //销售订单
    public ArrayList<SALERORDER> saleOrderList;
}
