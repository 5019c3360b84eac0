/*
 * Response whose data is a list of FoodKind entries. Entries with the same name and id compare
 * equal.
 */
package com.brarolor.com.sale.customer.response;

import com.brarolor.com.sale.customer.entity.FoodKind;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;

import java.util.ArrayList;

public class FoodKindResponse extends BaseResponse {
	public ArrayList<FoodKind> data;
}
