/*
 * Response that carries a DayAllSalerData payload in its public data field, beside the fields
 * inherited from BaseResponse.
 */
package com.brarolor.com.sale.achievement.response;

import com.brarolor.com.sale.achievement.entity.DayAllSalerData;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;

public class DayAllSalerResponse extends BaseResponse {

    public DayAllSalerData data;
}
