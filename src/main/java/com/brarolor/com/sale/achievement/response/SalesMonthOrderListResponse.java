/*
 * Response that carries a SalesMonthOrderListData payload in the public data field, alongside the
 * fields inherited from BaseResponse.
 */
package com.brarolor.com.sale.achievement.response;

import com.brarolor.com.sale.achievement.entity.SalesMonthOrderListData;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;

public class SalesMonthOrderListResponse extends BaseResponse {

    public SalesMonthOrderListData data;
}
