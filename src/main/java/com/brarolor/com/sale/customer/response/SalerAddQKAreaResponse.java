/*
 * Response whose data is a bare list of AreaInfo records, not wrapped in an AreaInfos holder.
 */
package com.brarolor.com.sale.customer.response;

import com.brarolor.com.sale.entity.AreaInfo;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;

import java.util.ArrayList;

public class SalerAddQKAreaResponse extends BaseResponse{
	public ArrayList<AreaInfo> data;
}
