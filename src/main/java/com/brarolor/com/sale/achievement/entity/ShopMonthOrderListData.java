package com.brarolor.com.sale.achievement.entity;

import java.util.ArrayList;

/*销售员门店月汇总*/
public class ShopMonthOrderListData {
    //当月总订单量
    public int num;
    //当月总订单额
    public String totalAmount;
    //门店名称
    public String shopName;
    //当月订单
    public ArrayList<Order> orders;
}
