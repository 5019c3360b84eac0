/*
 * Response that carries an OrderDetailData payload in its public data field, beside the inherited
 * BaseResponse fields.
 */
package com.brarolor.com.sale.achievement.response;

import com.brarolor.com.sale.achievement.entity.OrderDetailData;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;

public class OrderDetailResponse extends BaseResponse {

    public OrderDetailData data;
}
