/*
 * One salesperson's ranking row: name, id, amount, shop and order counts, and rank.
 */
package com.brarolor.com.sale.entity;

import java.io.Serializable;

public class SalerInfo implements Serializable {
    public String name;
    public String amount;
    public String sale_id;
    public int shop_num;
    public String order_shop_num; //有多少人下了订单
    public String order_num;
    public int rank;
}
