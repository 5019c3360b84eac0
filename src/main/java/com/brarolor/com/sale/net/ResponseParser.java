/*
 * Turns a reply string into an object of the runtime class of the given response, using
 * JsonMarshaller.
 */
package com.brarolor.com.sale.net;

import android.content.Context;
import android.util.Log;

import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.httpmessage.json.JsonMarshaller;

public class ResponseParser {

	public static <U extends BaseResponse> U parseResponse(Context context, String data, U response) {

        BaseResponse responset = null;
       try {
            System.out.println("sjon ----------->"+data);

			// The response argument supplies only the class. Any exception is logged and null is
			// returned, which RequestSender treats as an unparseable reply.
			responset = JsonMarshaller.unmarshal(data, response.getClass());
		} catch (Exception e) {
            Log.e("error",e.getMessage()+"------+++++++++++");
		}
        return (U) responset;
	}

}
