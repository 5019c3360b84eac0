/*
 * Response that carries a MonthAllSalerData payload in the public data field, alongside whatever
 * BaseResponse holds.
 */
package com.brarolor.com.sale.achievement.response;

import com.brarolor.com.sale.achievement.entity.MonthAllSalerData;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;

public class MonthAllSalerResponse extends BaseResponse {

    public MonthAllSalerData data;
}
