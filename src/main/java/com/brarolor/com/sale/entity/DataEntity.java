/*
 * A city with its list of SalerInfo entries and a count.
 */
package com.brarolor.com.sale.entity;

import java.io.Serializable;
import java.util.List;

public class DataEntity implements Serializable {
    public String city;
    public List<SalerInfo> saleList;
    public int num;
}
