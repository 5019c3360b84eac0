/*
 * Response that carries a SalerDayOrderListData payload in the public data field, alongside
 * whatever BaseResponse holds.
 */
package com.brarolor.com.sale.achievement.response;

import com.brarolor.com.sale.achievement.entity.SalerDayOrderListData;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;

public class SalerDayOrderListResponse extends BaseResponse {

    public SalerDayOrderListData data;
}
