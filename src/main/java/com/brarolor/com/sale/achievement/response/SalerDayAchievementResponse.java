/*
 * Response that carries a SalesDayAchievement payload in the public data field, alongside whatever
 * BaseResponse holds.
 */
package com.brarolor.com.sale.achievement.response;

import com.brarolor.com.sale.achievement.entity.SalesDayAchievement;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;

public class SalerDayAchievementResponse extends BaseResponse {
    public SalesDayAchievement data;
}
