/*
 * Response carrying a single Customer object in its data field.
 */
package com.brarolor.com.sale.customer.response;

import com.brarolor.com.sale.entity.Customer;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;

public class CustomerResponse extends BaseResponse {
	public Customer data;
}
