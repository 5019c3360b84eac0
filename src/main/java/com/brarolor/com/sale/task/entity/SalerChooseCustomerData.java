/*
 * A wrapper whose customerList holds the SHOP entries of one result.
 */
package com.brarolor.com.sale.task.entity;

import java.util.ArrayList;

public class SalerChooseCustomerData {

    public ArrayList<SHOP> customerList;
}
