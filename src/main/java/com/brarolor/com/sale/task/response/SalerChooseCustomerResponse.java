package com.brarolor.com.sale.task.response;

import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.task.entity.SalerChooseCustomerData;

/**
 * The customers (SHOP rows) a saler may choose for a new task, read from data.
 */
public class SalerChooseCustomerResponse extends BaseResponse {

    public SalerChooseCustomerData data;
}
