/*
 * Typed entry point for parsing a server reply. unmarshal hands the text to a new JsonReader,
 * casts the result to the requested BaseResponse subclass, and passes any JSONException on to the
 * caller.
 */
package com.brarolor.com.sale.httpmessage.json;

import com.brarolor.com.sale.httpmessage.Response.BaseResponse;

import org.json.JSONException;

/**
 * JSON数据解析工具
 */
public class JsonMarshaller {
	
	public static <U extends BaseResponse> U unmarshal(String content,Class<U> response) throws JSONException{
		Object object = null;
		JsonReader jsonReader = new JsonReader();
		object = jsonReader.read(content,response);
		return (U) object;
	}
}
