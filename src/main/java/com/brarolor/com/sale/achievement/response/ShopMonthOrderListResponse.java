/*
 * Response that carries a ShopMonthOrderListData payload in the public data field, alongside
 * whatever BaseResponse holds.
 */
package com.brarolor.com.sale.achievement.response;

import com.brarolor.com.sale.achievement.entity.ShopMonthOrderListData;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;

public class ShopMonthOrderListResponse extends BaseResponse {

    public ShopMonthOrderListData data;
}
