/*
 * Response that carries a RankingListData payload in its public data field, beside the inherited
 * BaseResponse fields.
 */
package com.brarolor.com.sale.achievement.response;

import com.brarolor.com.sale.achievement.entity.RankingListData;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;

public class RankingListResponse extends BaseResponse {

    public RankingListData data;
}
