/*
 * Serializable plain record of one category's fields. Every field is a string except the integer
 * usetag, and the class has no behaviour.
 */
package com.brarolor.com.sale.customer.entity;

import java.io.Serializable;

public class Category implements Serializable{
	public String id;
	public String code;
	public String name;
	public String pic_url;
	public String parent_id;
	public String sort;
	public int usetag;
}
