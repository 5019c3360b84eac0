package com.brarolor.com.sale.achievement.entity;

/*订单详情单个订单信息*/
public class ORDER_INFO {
    //订单id
    public String id;
    //订单号
    public String sn;
    //下单门店
    public String shop_name;
    //下单人
    public String contact_name;
    //收货地址
    public String receive_address;
    //收货人电话
    public String receive_mobile;
    //下单来源：0小程序下单，1Android，2IOS，3PC，4app为公共接口
    public int platform;
    //下单时间
    public String ctime;
    //订单总额
    public String buy_amount;
    //实付总额
    public String pay_amount;
    // 0货到付款，1微信支付，2支付宝，3线下转账 4余额 5微邮付
    public int pay_type;
    //订单状态：0已创建,1已确认,2已发货,3已收货,4已驳回，5系统确认，6已取消,
    public int status;
    //订单状态：0已创建,1已确认,2已发货,3已收货,4已驳回，5系统确认，6已取消,
    public String status_name;
    //一共多少件商品
    public int sku_num;
    /*入驻与退款 自营标签*/
    public int isFarmlink;
    /*0 标准订单 其他情况传临时单*/
    public String interim;
    /*备注*/
    public String remark;
}
