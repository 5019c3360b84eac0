/*
 * Ranking result: a count, a totalAmount string, and SalerRanking rows in saleinfo.
 */
package com.brarolor.com.sale.achievement.entity;

import java.util.ArrayList;

/*销售总排名*/
public class RankingListData {

    public int num;
    //当日订单总额
    public String totalAmount;
    public ArrayList<SalerRanking> saleinfo;
}
