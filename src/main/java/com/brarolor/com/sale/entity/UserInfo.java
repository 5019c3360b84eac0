/*
 * Profile and sales statistics for the signed-in user, built from JSON by objectFromData through
 * Gson, which matches JSON keys to field names exactly, including case. Most counters are public
 * fields, a few values sit behind accessors, and RankInfoEntity holds the yesterday and month rank
 * numbers.
 */
package com.brarolor.com.sale.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public String id;
    public String mobile;
    public String url;
    private String allOrderAmount;
    private int allOrderNumber;
    /**
     * Separate from allOrderAmount: each is filled from its own key, and neither is derived from
     * the other.
     */
    public String allOrderAmount186;
    public int allOrderNumber186;
    private String saleName;
    public int is_supervisor;

    public RankInfoEntity rankInfoEntity;

    /**
     * A double while allOrderAmount is a string, so amounts for different periods come in
     * different types.
     */
    public  double monthOrderAmount;
    public  int monthOrderNumber;
    public int  allShopNumber ;
    public int  monthShopNumber;
    public  int  changeNumber ;
    public  int selfAddNumber ;
    public  int registeredNumber ;
    public  int notStartNumber ;
    public  int startedNumber ;
    public  int finishNumber ;
    public String monthrank ;
    public  String yesterdayrank ;
    public  int  privateNumber;//私海客户总数

    public String yesFirstSale ;
    public String monthFirstSale ;

    /**
     * Differs from monthOrderNumber only by case, so Gson treats them as two separate keys and
     * fills each independently.
     */
    public int monthorderNumber ;//本月签单客户总数
    /**
     * Distinct from registeredNumber above, and the two are filled from different keys.
     */
    public int  registeredNum;//已注册客户总数
    public int  submittedNumber ;//已提交注册客户总数
    public int  notSubmittedNumber; //未提交注册客数
    public int publicNum ;//公海客户总数

    public String getYesFirstSale() {
        return yesFirstSale;
    }

    public String getMonthFirstSale() {
        return monthFirstSale;
    }

    public void setYesFirstSale(String yesFirstSale) {
        this.yesFirstSale = yesFirstSale;
    }

    public void setMonthFirstSale(String monthFirstSale) {
        this.monthFirstSale = monthFirstSale;
    }

    public static UserInfo objectFromData(String str) {

        return new Gson().fromJson(str, UserInfo.class);
    }


    public void setSaleName(String saleName) {
        this.saleName = saleName;
    }

    /**
     * The accessor pair is named AllOrderNum, but the field, and so the JSON key, is
     * allOrderNumber.
     */
    public void setAllOrderNum(int allOrderNumber) {
        this.allOrderNumber = allOrderNumber;
    }

    public void setAllOrderAmount(String allOrderAmount) {
        this.allOrderAmount = allOrderAmount;
    }

    public String getSaleName() {
        return saleName;
    }


    public int getAllOrderNum() {
        return allOrderNumber;
    }

    public String getAllOrderAmount() {
        return allOrderAmount;
    }

    public static class RankInfoEntity {

        private int yesterday;
        private int month;

        public static RankInfoEntity objectFromData(String str) {

            return new Gson().fromJson(str, RankInfoEntity.class);
        }

        public void setYesterday(int yesterday) {
            this.yesterday = yesterday;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public int getYesterday() {
            return yesterday;
        }

        public int getMonth() {
            return month;
        }
    }
}
