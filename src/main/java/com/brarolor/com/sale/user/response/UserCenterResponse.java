/*
 * Adds a public UserInfo payload field to the fields inherited from BaseResponse, so the
 * personal-centre data travels in the same envelope.
 */
package com.brarolor.com.sale.user.response;

import com.brarolor.com.sale.entity.UserInfo;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;

/**
 * 个人中心接口返回参数
 */
public class UserCenterResponse extends BaseResponse {
    public UserInfo data;
}
