/*
 * Response carrying a single Qk_Customer object in its data field.
 */
package com.brarolor.com.sale.customer.response;

import com.brarolor.com.sale.entity.Qk_Customer;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;

public class QkCustomerResponse extends BaseResponse {
	public Qk_Customer data;
}
