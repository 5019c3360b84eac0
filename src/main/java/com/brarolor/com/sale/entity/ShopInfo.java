/*
 * Shop record with private fields behind getters and setters. result_status, best_time and
 * last_time are public fields with no accessors, read and written directly.
 */
package com.brarolor.com.sale.entity;

import java.io.Serializable;

public class ShopInfo implements Serializable{
    private String area_name;
    private String real_name;
    /**
     * shop_id is a string here but an int in Customer_Entity, so matching shops across these types
     * needs a conversion.
     */
    private String shop_id;
    private String mobile;
    private String contact_name;
    private String shop_name;
    private String address;
    private String sale_id;
    public int result_status ;
    public String best_time;
    /**
     * last_time is a string here but an int in QkDetailEntity.
     */
    public String last_time;
    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getArea_name() {
        return area_name;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getShop_id() {
        return shop_id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getContact_name() {
        return contact_name;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getAddress() {
        return address;
    }

    public String getSale_id() {
        return sale_id;
    }

    public void setSale_id(String sale_id) {
        this.sale_id = sale_id;
    }
}
