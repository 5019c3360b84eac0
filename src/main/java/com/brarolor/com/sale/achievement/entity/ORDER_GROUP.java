package com.brarolor.com.sale.achievement.entity;

import java.util.ArrayList;

/*分组订单 例如自营、入驻+退款类型*/
public class ORDER_GROUP {/*0已创建,1已确认,2已发货,3已收货,4已驳回，5系统确认，6已取消,7已收款*/
    /**
     * Codes match ENUM_GROUP_ORDER_STATUS.value(), not its declaration order.
     */
    public int status;
    //状态
    public String status_name;
    //订单
    public ArrayList<ORDER_PRODUCT> list;
    //订单
    public ArrayList<ORDER_PRODUCT> interim;
    /**
     * pay_amount and unitPrice are doubles, while the other totals are Strings.
     */
    public double pay_amount;
    //是否为试订单
    public int is_try;
    public int is_farmlink;
    public String id;
    //自营 或 入驻+退款+（试）标签类型
    public String subcontract;
    /*商品总价*/
    public String buy_amount;
    /*实收总计*/
    public String deliver_amount;
    /*发货总计*/
    public String send_amount;
    /*券总计*/
    public String coupon_amount;
    /*余额总计*/
    public String balancepay_amount;
    /*临时单总计*/
    public String prepay_amount;
    /*直降*/
    public String discount_amount;
    /*退款总计*/
    public String refund_amount;
    public double unitPrice;
    /**
     * confirm_status is a String, unlike the int status.
     */
    public String confirm_status;
}
