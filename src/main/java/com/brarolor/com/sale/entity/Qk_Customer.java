/*
 * Customer list page parsed from JSON by objectFromData, holding public and private counts, a
 * total, a maximum and the CustomerListEntity rows. customerList starts as an empty list and stays
 * that way when the JSON has no customerList key.
 */
package com.brarolor.com.sale.entity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Qk_Customer implements Serializable {
    public int publicNum ;
    public int privateNum ;

    private int customerTotal;
    private int maxNumber;
    private List<CustomerListEntity> customerList = new ArrayList<>();

    public int getCustomerTotal() {
        return customerTotal;
    }

    public int getMaxNumber() {
        return maxNumber;
    }

    public void setCustomerTotal(int customerTotal) {
        this.customerTotal = customerTotal;
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    public static Qk_Customer objectFromData(String str) {

        return new Gson().fromJson(str, Qk_Customer.class);
    }

    /**
     * Stores the given list reference as is, with no copy and no null check, so later changes by
     * the caller show through getCustomerList.
     */
    public void setCustomerList(List<CustomerListEntity> customerList) {
        this.customerList = customerList;
    }

    public List<CustomerListEntity> getCustomerList() {
        return customerList;
    }

    /**
     * One customer row, parsed either with the outer list or alone through its own objectFromData.
     */
    public static class CustomerListEntity {

        /**
         * A long here, unlike the string free_time in QkDetailEntity, so the two need separate
         * handling.
         */
        public long free_time;
        private String shop_name;
        public String is_task;
        private String amount;
        public String register_id;
        public String get_time;
        public String import_time;
        /**
         * source is an int here but a string in QkDetailEntity.
         */
        private int source;
        public String creator_name;
        public String sale_name;
        private int id;
        private int cus_status;
        private String time ; //天数

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public boolean isCheck(){
            return check;
        }
        /**
         * Defaults to false after parsing unless the JSON carries a check key.
         */
        private boolean check ; //选中状态

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public static CustomerListEntity objectFromData(String str) {

            return new Gson().fromJson(str, CustomerListEntity.class);
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public void setCus_status(int cus_status) {
            this.cus_status = cus_status;
        }

        public int getId() {
            return id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public int getSource() {
            return source;
        }

        public int getCus_status() {
            return cus_status;
        }
    }
}
