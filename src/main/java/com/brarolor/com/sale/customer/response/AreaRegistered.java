/*
 * Response model for registered customers, parsed with Gson. The outer object holds an explain
 * text and a DataEntity. DataEntity has two separate views: customerInfoList groups users under a
 * sale_name, and customerList is a flat list of RegistedBean rows. Each nested level has its own
 * objectFromData, so a fragment of the reply can be parsed on its own. Gson matches the snake_case
 * field names to JSON keys by name, so renaming a field breaks the mapping.
 */
package com.brarolor.com.sale.customer.response;

import com.google.gson.Gson;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;

import java.util.List;

public class AreaRegistered extends BaseResponse {

    private String explain;
    private DataEntity data;

    /**
     * Creates a new Gson on every call and maps str onto this class. Malformed JSON makes Gson
     * throw a JsonSyntaxException.
     */
    public static AreaRegistered objectFromData(String str) {

        return new Gson().fromJson(str, AreaRegistered.class);
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public String getExplain() {
        return explain;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Payload object. When the reply lacks a key, Gson leaves that list null, so callers must
     * check either list before iterating.
     */
    public static class DataEntity {

        private List<CustomerInfoListEntity> customerInfoList;

        public static DataEntity objectFromData(String str) {

            return new Gson().fromJson(str, DataEntity.class);
        }

        public void setCustomerInfoList(List<CustomerInfoListEntity> customerInfoList) {
            this.customerInfoList = customerInfoList;
        }

        public List<CustomerInfoListEntity> getCustomerInfoList() {
            return customerInfoList;
        }

        /**
         * One group of users that share a sale_name, with the group's users in a list.
         */
        public static class CustomerInfoListEntity {

            private String sale_name;
            private List<UsersEntity> users;

            public static CustomerInfoListEntity objectFromData(String str) {

                return new Gson().fromJson(str, CustomerInfoListEntity.class);
            }

            public void setSale_name(String sale_name) {
                this.sale_name = sale_name;
            }

            public void setUsers(List<UsersEntity> users) {
                this.users = users;
            }

            public String getSale_name() {
                return sale_name;
            }

            public List<UsersEntity> getUsers() {
                return users;
            }

            /**
             * One customer row inside a group. Ids and ctime are kept as strings, and only
             * total_amount is numeric.
             */
            public static class UsersEntity {

                private String name;
                private String shop_name;
                private String user_id;
                private String shop_id;
                private String sale_id;
                private String ctime;
                private double total_amount;

                public static UsersEntity objectFromData(String str) {

                    return new Gson().fromJson(str, UsersEntity.class);
                }

                public String getSale_id() {
                    return sale_id;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public void setShop_name(String shop_name) {
                    this.shop_name = shop_name;
                }

                public void setUser_id(String user_id) {
                    this.user_id = user_id;
                }

                public void setShop_id(String shop_id) {
                    this.shop_id = shop_id;
                }

                public void setCtime(String ctime) {
                    this.ctime = ctime;
                }

                /**
                 * The int argument widens into the double field, so this setter stores
                 * whole-number amounts only.
                 */
                public void setTotal_amount(int total_amount) {
                    this.total_amount = total_amount;
                }

                public String getName() {
                    return name;
                }

                public String getShop_name() {
                    return shop_name;
                }

                public String getUser_id() {
                    return user_id;
                }

                public String getShop_id() {
                    return shop_id;
                }

                public String getCtime() {
                    return ctime;
                }

                public double getTotal_amount() {
                    return total_amount;
                }
            }
        }

        /**
         * Flat list of customers, filled only when the reply carries a customerList key. Unlike
         * customerInfoList it is public and has no accessors.
         */
        public List<RegistedBean> customerList;

        /**
         * Row of the flat list. Every field, including amount and monthprice, is a string, so any
         * arithmetic needs parsing first.
         */
        public static class RegistedBean {

            public String sale_id;
            public String shop_name;
            public String amount;
            public String monthprice;
            public String ctime;
            public String lasttime;
            public String shop_id;
            public String user_name;
        }
    }
}
