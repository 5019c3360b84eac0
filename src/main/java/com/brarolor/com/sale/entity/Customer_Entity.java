/*
 * One shop row: an integer id, then name, monthly price, amount and times as strings.
 */
package com.brarolor.com.sale.entity;

import java.io.Serializable;

public class Customer_Entity implements Serializable {
    public int shop_id;
    public String name;
    public String monthprice;
    public String amount;
    public String ctime;
    public String neartime;
}
