/*
 * One visit record parsed from JSON by objectFromData with Gson, exposing each private field
 * through a getter and setter. Field names must match the JSON keys for Gson to fill them.
 */
package com.brarolor.com.sale.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class VisitHistoary implements Serializable {

    private int id;
    private int status;
    private String sale_name;
    private String time;
    private int result_status;
    private String remark;
    /**
     * An int flag with no values defined here, which defaults to 0 when the key is absent.
     */
    private int is_look;

    /**
     * Builds a new Gson on each call. Malformed input throws JsonSyntaxException, and a null
     * string gives null.
     */
    public static VisitHistoary objectFromData(String str) {

        return new Gson().fromJson(str, VisitHistoary.class);
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSale_name(String sale_name) {
        this.sale_name = sale_name;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setResult_status(int result_status) {
        this.result_status = result_status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getSale_name() {
        return sale_name;
    }

    public String getTime() {
        return time;
    }

    public int getResult_status() {
        return result_status;
    }

    public String getRemark() {
        return remark;
    }

    public void setIs_look(int is_look) {
        this.is_look = is_look;
    }

    public int getIs_look() {
        return is_look;
    }
}
