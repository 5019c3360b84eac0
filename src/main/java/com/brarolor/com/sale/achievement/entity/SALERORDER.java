package com.brarolor.com.sale.achievement.entity;

public class SALERORDER {
/*销售详情*/
public String sale_id;
//销售名称
public String sale_name;
//当日总门店数
public String shop_num;
//当日订单额
public String order_amount;
//当日订单量
public String order_num;

/**
 * rank is a String; as text "10" sorts before "9".
 */
public String rank;
//当日订单均额
public String average_amount;
}
