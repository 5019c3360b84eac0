/*
 * Response whose data is a list of entries, each with id, local_name and en_name strings.
 */
package com.brarolor.com.sale.customer.response;

import com.brarolor.com.sale.httpmessage.Response.BaseResponse;

import java.util.List;

public class CityInfo extends BaseResponse {
	public List<Datac> data;
	public static class Datac{
		public String id;
		public String local_name;
		public String en_name;

	}
}
