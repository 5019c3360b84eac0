/*
 * Shop details plus visit history; taskList starts as an empty list rather than null.
 */
package com.brarolor.com.sale.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CustomerDetailEntity implements Serializable {
  public  ShopInfo  shopInfo;
  public ArrayList<VisitHistoary> taskList = new ArrayList<>();
}
