package com.brarolor.com.sale.task.response;

import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.task.entity.TaskInfoData;

/**
 * Reply of /s_task/taskDetail: data holds the task under taskInfo.
 */
public class TaskInfoResponse extends BaseResponse {
	public TaskInfoData data;
}
