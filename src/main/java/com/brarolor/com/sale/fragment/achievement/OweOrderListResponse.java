/*
 * Response envelope whose data field holds the parsed owe-order list.
 */
package com.brarolor.com.sale.fragment.achievement;

import com.brarolor.com.sale.httpmessage.Response.BaseResponse;

public class OweOrderListResponse extends BaseResponse {
    public OweOrderListData data;

}
