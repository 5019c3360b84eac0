/*
 * Reply type for the owed-shop list request, with its payload in data.
 */
package com.brarolor.com.sale.fragment.achievement;

import com.brarolor.com.sale.httpmessage.Response.BaseResponse;

public class OweShopListResponse extends BaseResponse{

    public OweShopListData data;

}
