/*
 * Adds a public User payload field to the fields inherited from BaseResponse.
 */
package com.brarolor.com.sale.user.response;

import com.brarolor.com.sale.entity.User;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;

/**
 * 用户信息结果
 */
public class UserInfoResponse extends BaseResponse {
    public User data;
}
