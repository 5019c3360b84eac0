/*
 * Order summary record whose fields are public and also reachable through getter and setter pairs,
 * which read or assign the field directly with no checks. Accessors exist for most fields but not
 * for order_id, ziying, is_try or status_name, which can only be used as fields. Money values and
 * interim are Strings, while platform, pay_type, sku_num and status are ints.
 */
package com.brarolor.com.sale.achievement.entity;

import com.google.gson.annotations.SerializedName;

public class Order {
    public String id;
	/**
	 * Kept separate from id, and getId returns id, never this value.
	 */
	public String order_id;
    public String shop_name;
    //下单来源：0小程序下单，1Android，2IOS，3PC，4app为公共接口
    public int platform;
	public String sn;
    //供货商名称
    public String ziying;
    public String buy_amount;
    public String interim;
    //商品数量
    public int sku_num;
    //下单时间
    public String ctime;
    //下单人
    public String contact_name;
    //下单人联系电话
    public String receive_mobile;
    //送货地址
    public String receive_address;
    public String pay_amount;
    //payment weixin ali cod
    public int pay_type;
    /**
     * The annotation fixes the Gson JSON key to is_try even if a configured naming policy would
     * rename other fields.
     */
    @SerializedName("is_try")
    public int is_try;
    public String remark;
    //1 未确认 2 待发货 3待收货4已完成 5已取消
    public int status;
    public String status_name;

    /**
     * Returns whatever was last stored, or null if nothing was set or parsed.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    /**
     * Amounts are text, so this returns the raw string without parsing it or formatting it as
     * currency.
     */
    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public int getSku_num() {
        return sku_num;
    }

    public void setSku_num(int sku_num) {
        this.sku_num = sku_num;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBuy_amount() {
        return buy_amount;
    }

    public void setBuy_amount(String buy_amount) {
        this.buy_amount = buy_amount;
    }

    public String getReceive_address() {
        return receive_address;
    }

    public void setReceive_address(String receive_address) {
        this.receive_address = receive_address;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getReceive_mobile() {
        return receive_mobile;
    }

    public void setReceive_mobile(String receive_mobile) {
        this.receive_mobile = receive_mobile;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getInterim() {
        return interim;
    }

    public void setInterim(String interim) {
        this.interim = interim;
    }


}
