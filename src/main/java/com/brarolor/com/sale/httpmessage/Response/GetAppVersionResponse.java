/*
 * Version-check reply; its data field is filled from the JSON key named data.
 */
package com.brarolor.com.sale.httpmessage.Response;

import com.brarolor.com.sale.entity.AppVersionData;

/**
 * http协议，app自动更新
 */
public class GetAppVersionResponse extends BaseResponse {
    public AppVersionData data;
}
