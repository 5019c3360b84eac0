/*
 * Response that carries a SaleLeaderMonthData payload in the public data field, alongside whatever
 * BaseResponse holds.
 */
package com.brarolor.com.sale.achievement.response;

import com.brarolor.com.sale.achievement.entity.SaleLeaderMonthData;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;

public class SaleLeaderMonthAchievementResponse extends BaseResponse {

    public SaleLeaderMonthData data;
}
