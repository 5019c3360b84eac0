/*
 * Response that carries a SALELEADERDAYACHIEVEMENT payload in the public data field, alongside
 * whatever BaseResponse holds.
 */
package com.brarolor.com.sale.achievement.response;

import com.brarolor.com.sale.achievement.entity.SALELEADERDAYACHIEVEMENT;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;

public class SaleLeaderDayAchievementResponse extends BaseResponse {

    public SALELEADERDAYACHIEVEMENT data;
}
