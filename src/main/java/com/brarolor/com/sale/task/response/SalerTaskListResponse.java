package com.brarolor.com.sale.task.response;

import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.task.entity.SalerTaskListData;

/**
 * One saler's task list for a day (status and TASK rows), read from data.
 */
public class SalerTaskListResponse extends BaseResponse {

    public SalerTaskListData data;
}
