/*
 * Customer summary: name, registration date, order account, a count, and Customer_Entity rows.
 */
package com.brarolor.com.sale.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class Customer implements Serializable {
public String regis_date;
    public  int num;
    public String order_account;
    public String name;
  public  ArrayList<Customer_Entity> customerInfoList;
}
