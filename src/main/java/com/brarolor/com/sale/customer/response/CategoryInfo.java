/*
 * Response whose data object holds the Category records in its list field.
 */
package com.brarolor.com.sale.customer.response;

import com.brarolor.com.sale.customer.entity.Category;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;

import java.util.List;

public class CategoryInfo extends BaseResponse {
	public DataC data;
	public static class DataC{
		public List<Category>list;
			}
	
}
