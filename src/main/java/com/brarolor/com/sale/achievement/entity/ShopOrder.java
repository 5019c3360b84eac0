/*
 * Per-shop order row with id, name, order count and amount, all Strings.
 */
package com.brarolor.com.sale.achievement.entity;

public class ShopOrder {
	public String shop_id;
	public String shop_name;
	public String orderNum;
	public String buy_amount;
	//供货商名称
	public String ziying;
}
