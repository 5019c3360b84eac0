package com.brarolor.com.sale.task.response;

import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.task.entity.SalerTaskData;

/**
 * Per-day summaries (SalerDayMessage rows) of the salers' tasks, read from data.
 */
public class SalerTaskResponse extends BaseResponse {

    public SalerTaskData data;
}
