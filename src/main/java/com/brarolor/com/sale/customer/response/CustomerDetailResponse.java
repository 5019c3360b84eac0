/*
 * Response carrying one CustomerDetailEntity in data, next to the inherited errno and errmsg.
 */
package com.brarolor.com.sale.customer.response;

import com.brarolor.com.sale.entity.CustomerDetailEntity;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;

public class CustomerDetailResponse extends BaseResponse {
	public CustomerDetailEntity data;
}
