/*
 * Serializable product record. The first six strings start empty and the other fields start null
 * or zero. Two products are equal when their integer ids match.
 */
package com.brarolor.com.sale.customer.entity;

import java.io.Serializable;

public class Product implements Serializable{
	public String name = "";
	public String measure_name = "";
	public String spec = "";
	public String category = "";
	public String parent_category = "";
	public String content = "";
	public int num;
	public String user_remark;
	public int id;
	public String sku_name;
	public int sku_id;
	public String unit_price;
	public String unit_price_app;
	public String unit_id;
	public String unit_name;
	public String discount_price;
	public String pic_url;
	public String origin;
	public String band;
	public int category_id;
	public int unit_number;
	public String remark;
	public String buy_number;
	public int parent_category_id;
    public int is_del;
	/**
	 * Every product hashes to 18, so hashed collections put all products in one bucket and equals
	 * decides. Equals compares only id.
	 */
	@Override
	public int hashCode() {
		return 18;
	}

	@Override
	public boolean equals(Object o) {
		boolean equals = this == o;
		if (!equals) {
			if (o.getClass() == Product.class) {
				Product view = (Product) o;
				equals = view.id == id;
			}
		}
		return equals;
	}
}
