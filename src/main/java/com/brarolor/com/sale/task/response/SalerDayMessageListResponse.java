package com.brarolor.com.sale.task.response;

import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.task.entity.SalerDayMessageListData;

/**
 * A saler's daily report: its task rows, counts and submit state, read from data.
 */
public class SalerDayMessageListResponse extends BaseResponse {

    public SalerDayMessageListData data;
}
