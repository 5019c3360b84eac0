/*
 * Response that carries a SalesMonthAchievement payload in the public data field, alongside
 * whatever BaseResponse holds.
 */
package com.brarolor.com.sale.achievement.response;

import com.brarolor.com.sale.achievement.entity.SalesMonthAchievement;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;

public class SalesMonthAchievementResponse extends BaseResponse {

    public SalesMonthAchievement data;
}
