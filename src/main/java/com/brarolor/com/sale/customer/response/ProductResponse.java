/*
 * Response whose data holds an integer num beside a list of Product records. num is a separate
 * value and is not derived from the list length.
 */
package com.brarolor.com.sale.customer.response;

import com.brarolor.com.sale.customer.entity.Product;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;

import java.util.List;

public class ProductResponse extends BaseResponse {
	public Datac data;

	public static class Datac {
		public int num;
		public List<Product> list;
	}
}
