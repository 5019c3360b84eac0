/*
 * Response whose data field wraps the area list in an AreaInfos holder.
 */
package com.brarolor.com.sale.customer.response;

import com.brarolor.com.sale.customer.entity.AreaInfos;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;

public class AreaResponse extends BaseResponse {
	public AreaInfos data;
}
