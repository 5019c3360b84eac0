/*
 * Response carrying one CustomerDetailEntityMore in its data field, otherwise shaped like
 * CustomerDetailResponse.
 */
package com.brarolor.com.sale.customer.response;

import com.brarolor.com.sale.entity.CustomerDetailEntityMore;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;

public class CustomerDetailResponseMore extends BaseResponse {
	public CustomerDetailEntityMore data;
}
