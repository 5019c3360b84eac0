/*
 * Sends form requests through a Volley queue and turns the replies into typed responses.
 * sendRequest checks connectivity first. enqueueRequest then adds the version parameter, builds
 * the URL with buildUrl, wraps it with createStringRequest and queues it. The raw reply string, or
 * null after a Volley error, returns to sendRequest's ValueCallback. That callback either parses
 * the reply with ResponseParser or puts errno 10 on the caller's response object. Both the
 * caller's map and its response object get modified.
 */
package com.brarolor.com.sale.net;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.callback.ValueCallback;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.AppConfigLoader;
import com.brarolor.com.sale.utils.CommonUtils;
import com.brarolor.com.sale.utils.LogUtil;
import com.brarolor.com.sale.utils.NetworkChecker;
import com.brarolor.com.sale.utils.ToastManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RequestSender {

    public static <U extends BaseResponse> void sendRequest(final Context context, final HashMap map,
                                                         RequestQueue requestQueue, String url1,
                                                         final ResponseCallback callback,
                                                         final U response,int method) {
        // When offline, nothing is queued and the callback runs at once, on the caller's thread,
        // with errno 10 set on the passed-in response.
        if (!NetworkChecker.isNetworkAvailable(context)) {
            response.setErrno(10);
            response.setErrmsg("没有网络，请连接网络");
            callback.onResult(response);
            return;
        }


        RequestSender.enqueueRequest(map, requestQueue, -1, url1, new ValueCallback<String>() {
            @Override
            public void accept(String data) {
                System.out.println("sbresponse ---------->"+data);
                // A null reply (from a Volley error) and an empty reply both end with errno 10 and
                // the same generic message.
                if (data != null&&!"".equals(data)) {
                    // An HTML reply is shown as a toast and then reported to the callback as an
                    // error.
                    if (data.startsWith("<html><body>")) {
                        ToastManager.show("服务器异常" + data);
                        response.setErrno(10);
                        response.setErrmsg("网络连接异常");
                        callback.onResult(response);
                    } else {
                        // A null result here means the reply could not be unmarshalled into the
                        // runtime class of response.
                        BaseResponse baseResponse = ResponseParser.parseResponse(context, data, response);
                        if (baseResponse==null){
                            response.setErrno(10);
                            //响应无法解析时
                            response.setErrmsg("网络连接异常");
                            callback.onResult(response);
                        }else{
                            // The reply is parsed a second time, and the callback receives this
                            // new object, not baseResponse or the response argument.
                            callback.onResult((U)ResponseParser.parseResponse(context, data, response));
                        }
                    }
                }else{
                    response.setErrno(10);
                    //服务器响应为空时
                    response.setErrmsg("网络连接异常");
                    callback.onResult(response);
                }

            }
        },method);

    }

    public static void enqueueRequest(HashMap<String, String> map, RequestQueue requestQueue, int MODE, String url1, final ValueCallback callback,int method) {
        // Changes the caller's map. The version is added before the URL is built, so it lands in
        // the GET query or the POST body.
        map.put("ver", SessionManager.getInstance().getAppVersionCode());

        // The request then gets a 30000 ms initial timeout, one retry and a backoff multiplier of
        // 1.0, in DefaultRetryPolicy argument order.
        StringRequest stringRequest = createStringRequest(method, buildUrl(map, method, MODE, url1), map, callback);
        //超时请求
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        logRequest(method, map, stringRequest);
        requestQueue.add(stringRequest);
    }

    /**
     * For POST, rebuilds the body as a query string only for the log line, skipping pairs whose
     * key or value is empty. The queued request is unaffected.
     */
    private static void logRequest(int method, Map map, StringRequest stringRequest) {
        if (method == com.android.volley.Request.Method.POST) {
            StringBuffer sb = new StringBuffer();
            sb.append("?");
            for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue() + "";
                if (!CommonUtils.isEmpty(key) && !CommonUtils.isEmpty(value)) {
                    try {
                        sb.append(URLEncoder.encode(key, "utf-8") + "=");
                        sb.append(URLEncoder.encode(value, "utf-8") + "&");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Removes the trailing '&', or the lone '?' when no pair was added, so an empty map
            // logs just the URL.
            sb.deleteCharAt(sb.length() - 1);
            try {
                URLEncoder.encode(String.valueOf(sb), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            LogUtil.debug("url", "POST --->   " + stringRequest.getUrl() + sb);
        } else {
            LogUtil.debug("url", "GET  --->   " + stringRequest.getUrl());
        }
    }

    /**
     * Volley calls getParams to build the body of POST and PUT requests, so map becomes the body
     * there. For other methods the query is already inside s.
     */
    public static StringRequest createStringRequest(int method, String s, final HashMap map, final ValueCallback callback) {
        return new StringRequest(method, s,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        handleResponse(response);

                    }

                    public void handleResponse(String response) {
                        // A null success body is only logged. The callback is not called, so
                        // sendRequest's handler never runs for that request.
                        if (response != null) {
                            LogUtil.debug("response", response.toString());
                            callback.accept(response);// 回调对象
                        } else {
                            LogUtil.debug("response", null);
                        }
                    }

                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LogUtil.debug("response", "error");
                        // Errors reach the caller as null, which sendRequest handles like an empty
                        // reply.
                        callback.accept(null);// 回调对象
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() {
                // Builds a fresh header map for each call, holding only the form Content-Type.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                return map;
            }


        };
    }

    /**
     * 构建请求url，非POST请求时把参数拼接到url上
     */

    public static String buildUrl(HashMap map, int method, int MODE, String url1) {
        StringBuffer sb = new StringBuffer();
        // The URL starts with the server address from AppConfigLoader, followed by url1.
        sb.append(AppConfigLoader.readServerAddress() + url1);
        String bUrl;
        // 1 is Volley's Request.Method.POST. POST keeps the bare URL because its parameters travel
        // in the body. Every other method appends the map as a UTF-8 encoded query. For example,
        // url1 "/list" with {page=2, ver=7} gives server + "/list?page=2&ver=7", with the pair
        // order following HashMap iteration.
        if (1 == method) {

            LogUtil.info("info", "sbUrl  " + sb.toString());
            bUrl = sb.toString();
        } else {
            sb.append("?");
            for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) map.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue() + "";
                if (!CommonUtils.isEmpty(key) && !CommonUtils.isEmpty(value)) {
                    try {
                        sb.append(URLEncoder.encode(key, "utf-8") + "=");
                        sb.append(URLEncoder.encode(value, "utf-8") + "&");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Drops the trailing '&', or the '?' itself when nothing was appended.
            sb.deleteCharAt(sb.length() - 1);

            LogUtil.info("info", "sbUrl  " + sb.toString());

            bUrl = sb.toString();
        }
        return bUrl;
    }

}
