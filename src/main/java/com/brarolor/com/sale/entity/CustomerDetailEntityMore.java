/*
 * Carries a single ShopInfo under the lowercase key shopinfo.
 */
package com.brarolor.com.sale.entity;

import java.io.Serializable;

public class CustomerDetailEntityMore implements Serializable{
public  ShopInfo  shopinfo;
}
