/*
 * Response carrying an explain string and the shared entity-package DataEntity, not
 * AreaRegistered's nested one.
 */
package com.brarolor.com.sale.customer.response;

import com.brarolor.com.sale.entity.DataEntity;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;

public class SalersResponse extends BaseResponse {
	public String explain;
	public DataEntity data;
}
