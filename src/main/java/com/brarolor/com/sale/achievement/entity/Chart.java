/*
 * Data holder pairing a date string with amount and shop-count strings.
 */
package com.brarolor.com.sale.achievement.entity;

public class Chart {
	//日期
	public String date;
	public String buy_amount;
	//门店数
	public String shop_num;
}
