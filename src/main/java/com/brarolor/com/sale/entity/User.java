/*
 * Holds a user's profile fields behind getters; only sex can be changed. An int defaults to 0, so
 * a profile that never set sex reads the same as the value 0.
 */
package com.brarolor.com.sale.entity;

/**
 * 用户资料，由 s_user/adminInfo 返回
 */
public class User {
    private String id;
    private String login;
    private String real_name;
    private String code;
    private String mobile;
    private String url;
    private String city;
    private String area;
    /**
     * 1 男, 0 女
     */
    private int sex;

    public String getId() {
        return id;
    }

    public String getLogin() {
        return login;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getCode() {
        return code;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUrl() {
        return url;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
