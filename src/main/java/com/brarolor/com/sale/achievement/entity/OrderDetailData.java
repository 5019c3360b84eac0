/*
 * Combines one ORDER_INFO header with its ORDER_GROUP sections in detail.
 */
package com.brarolor.com.sale.achievement.entity;

import java.util.ArrayList;

/*订单详情*/
public class OrderDetailData {
    public ORDER_INFO order_info;
    public ArrayList<ORDER_GROUP> detail;
}
