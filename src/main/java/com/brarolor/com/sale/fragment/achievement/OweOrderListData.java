/*
 * Parsed payload of an owe-order list response: totals, shop name, and the Order rows the adapter
 * displays.
 */
package com.brarolor.com.sale.fragment.achievement;

import com.brarolor.com.sale.achievement.entity.Order;

import java.util.List;

public class OweOrderListData {
    public String amount;
    public List<Order> list;
    public String shop_name;
    public String order_num;
}
