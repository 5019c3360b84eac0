/*
 * Adds a public LoginData payload field to the fields inherited from BaseResponse.
 */
package com.brarolor.com.sale.user.response;

import com.brarolor.com.sale.entity.LoginData;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;

/**
 * 登录结果
 */
public class LoginResponse extends BaseResponse {
    public LoginData data;
}
