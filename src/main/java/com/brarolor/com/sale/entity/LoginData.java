/*
 * Login result: the user's UserInfo and the access token string.
 */
package com.brarolor.com.sale.entity;

import java.io.Serializable;

public class LoginData implements Serializable {
    public UserInfo info;
    public String access_token;
}
