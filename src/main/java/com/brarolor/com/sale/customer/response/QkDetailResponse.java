/*
 * Response with two payloads: a QkShopTaskEntity in data and, beside it at top level, a taskList
 * of VisitHistoary entries.
 */
package com.brarolor.com.sale.customer.response;

import com.brarolor.com.sale.entity.QkShopTaskEntity;
import com.brarolor.com.sale.entity.VisitHistoary;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;

import java.util.ArrayList;

public class QkDetailResponse extends BaseResponse {

	public QkShopTaskEntity data;
	public ArrayList<VisitHistoary> taskList;

}
