/*
 * Detail record for one customer, built from JSON by objectFromData through Gson, which fills
 * fields by matching JSON keys to these field names. Most fields are private behind getters and
 * setters, while register_id, is_task and shop_id are public and have none. Times are mostly kept
 * as raw strings, while last_time and id arrive as integers, so callers do any date parsing
 * themselves.
 */
package com.brarolor.com.sale.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class QkDetailEntity implements Serializable {

    /**
     * Field names double as JSON keys, so renaming any of them stops Gson from filling it.
     */
    private String category;
    private String shop_name;
    private String name;
    private String address;
    private String remark;
    private String mobile;
    private int cus_status;
    private String source;
    private String free_time;   // 释放至公海时间

    /**
     * Declared above its field get_type, which Java allows because the field may appear later in
     * the class.
     */
    public String getGet_type() {
        return get_type;
    }

    public void setGet_type(String get_type) {
        this.get_type = get_type;
    }

    private String get_type;    // 领取方式

    public void setGet_time(String get_time) {
        this.get_time = get_time;
    }

    private String get_time;
    /**
     * Held as an int while free_time is a string, so the two values cannot be compared without
     * converting one of them.
     */
    private int last_time;      // 距离释放公海剩余时间
    private int id;
    private String creator_name;
    private String region;
    private String area;
    private String import_time;
    private String create_time;
    private String register_time;
    /**
     * Public with no accessor, so it is read and written directly, and Gson still fills it from
     * the register_id key.
     */
    public  String register_id;
    public String is_task ;
    public String shop_id ;

    /**
     * Parses a JSON string into a new instance with a fresh Gson. Keys with no matching field are
     * ignored, absent keys leave defaults (null or 0), and malformed JSON throws
     * JsonSyntaxException.
     */
    public static QkDetailEntity objectFromData(String str) {

        return new Gson().fromJson(str, QkDetailEntity.class);
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCus_status(int cus_status) {
        this.cus_status = cus_status;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setFree_time(String free_time) {
        this.free_time = free_time;
    }

    public void setLast_time(int last_time) {
        this.last_time = last_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCreator_name(String creator_name) {
        this.creator_name = creator_name;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setImport_time(String import_time) {
        this.import_time = import_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setRegister_time(String register_time) {
        this.register_time = register_time;
    }

    public String getCategory() {
        return category;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getRemark() {
        return remark;
    }

    public String getMobile() {
        return mobile;
    }

    public int getCus_status() {
        return cus_status;
    }

    public String getSource() {
        return source;
    }

    public String getFree_time() {
        return free_time;
    }

    public String getGet_time() {
        return get_time;
    }

    public int getLast_time() {
        return last_time;
    }

    public int getId() {
        return id;
    }

    public String getCreator_name() {
        return creator_name;
    }

    public String getRegion() {
        return region;
    }

    public String getArea() {
        return area;
    }

    public String getImport_time() {
        return import_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getRegister_time() {
        return register_time;
    }
}
