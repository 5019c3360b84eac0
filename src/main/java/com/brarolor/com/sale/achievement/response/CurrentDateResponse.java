/*
 * Response whose payload is a plain string kept in the public data field.
 */
package com.brarolor.com.sale.achievement.response;

import com.brarolor.com.sale.httpmessage.Response.BaseResponse;

public class CurrentDateResponse extends BaseResponse {

    public String data;
}
