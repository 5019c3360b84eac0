/*
 * One-method callback that receives a request's parsed reply; callers here also handle null.
 */
package com.brarolor.com.sale.callback;

import com.brarolor.com.sale.httpmessage.Response.BaseResponse;

public interface ResponseCallback<U extends BaseResponse> {
    void onResult(U response);
}
