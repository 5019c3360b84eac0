/*
 * Monthly holder: an integer count plus SALERORDER rows in monthAllSale.
 */
package com.brarolor.com.sale.achievement.entity;

import java.util.ArrayList;

/*月销售业绩数据*/
public class MonthAllSalerData {
    //当月总数
    public int num;
    public ArrayList<SALERORDER> monthAllSale;
}
