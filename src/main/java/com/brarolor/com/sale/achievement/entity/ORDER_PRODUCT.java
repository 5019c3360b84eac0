/*
 * One product line in an order detail, with every quantity, price, weight and amount kept as a
 * String and only is_code and status as ints, so callers must parse numeric text themselves and
 * handle null or non-numeric values.
 */
package com.brarolor.com.sale.achievement.entity;

/*订单详情商品列表*/
public class ORDER_PRODUCT {
    //盟内编码 partner_id
    public String partner_id;
    //商品名称
    public String sku_name;
    //商品销售单位，传入时判断单位为：斤，表示单位为斤（特殊标志字段，不要轻易修改）
    public String measure_name;
    //下单数量
    public String buy_number;
    //单位下单数量
    public String unit_number;
    //商品单价，按照实际进料价传入的值
    public String unit_price;
    //商品每斤单价
    public String kg_price;
    //0积分商品 1普通商品
    public int is_code;
    public String unit_name;
    //折后单价
    public String discount_price;
    //订单号
    public String order_sn;
    //0已创建,1已确认,2已发货,3已收货,4已驳回，5系统确认，6已取消
    public int status;
    public String real_number;
    public String real_weight;
    public String buy_amount;
    public String pay_amount;
    public String sku_id;
}
