/*
 * Instance entry point that passes every argument unchanged to RequestSender.sendRequest.
 * RequestSender then checks the network, queues the request and parses the reply.
 */
package com.brarolor.com.sale.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;

import java.util.HashMap;

public class RequestDispatcher {

    public <U extends BaseResponse> void sendRequest(Context context,
                                                     final HashMap map, RequestQueue requestQueue, String url, final U response, final ResponseCallback callback, int method) {
        // RequestSender takes callback before response, so the two arguments are swapped in this
        // call.
        RequestSender.sendRequest(context, map, requestQueue, url, callback, response, method);
    }


}
