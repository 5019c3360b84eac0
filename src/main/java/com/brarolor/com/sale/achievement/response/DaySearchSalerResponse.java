/*
 * Response that carries a DaySearchSalerData payload in the public data field, alongside whatever
 * BaseResponse holds.
 */
package com.brarolor.com.sale.achievement.response;

import com.brarolor.com.sale.achievement.entity.DaySearchSalerData;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;

public class DaySearchSalerResponse extends BaseResponse {


    public DaySearchSalerData data;
}
