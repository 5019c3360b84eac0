/*
 * Builds an instance of a given class from JSON text by reflection. read parses the text into a
 * JSONObject; readObj then creates the target with its no-argument constructor and fills each
 * field from FieldCache.getInstanceFields whose name matches a key. Nested objects, lists, maps
 * and arrays go through readObj, readList, readMap and readArray recursively, so every class
 * reached this way needs an accessible no-argument constructor. Instantiation, access and
 * date-parse failures reach callers as JSONException.
 */
package com.brarolor.com.sale.httpmessage.json;

import android.util.Log;

import com.brarolor.com.sale.utils.FieldCache;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonReader {
	/**
	 * Malformed text fails in the JSONObject constructor and propagates unchanged; only failures
	 * after that point are wrapped below.
	 */
	@SuppressWarnings("unchecked")
	 
	public <T> T read(String str,Class<T> t) throws JSONException{
		Log.d("json解析异常1","运行到before");
		JSONObject jsonObject = new JSONObject(str);
		Log.d("json解析异常2","运行到after");
		try {
			return (T) readObj(jsonObject,t);
		} catch (InstantiationException e) {
			e.printStackTrace();
			throw new JSONException(e.getMessage());
		} catch (IllegalAccessException e) {
			throw new JSONException(e.getMessage());
		}catch (ParseException e) {
			throw new JSONException(e.getMessage());
		}
	}

	/**
	 * A key missing from obj leaves its field at the value the constructor set. A key that is
	 * present is converted according to the field's declared type, tested in this order:
	 * primitives and Integer, Date, String, array, List, Map, and finally any other type as a
	 * nested object.
	 */
	@SuppressWarnings("unchecked")
	public <T> T readObj(JSONObject obj,Class<T> t) throws IllegalAccessException, 
														   InstantiationException, 
														   ParseException, 
														   JSONException{
		T v = t.newInstance();
		for (Field field : FieldCache.getInstanceFields(v.getClass())) {
			field.setAccessible(true);
			// The field name is used as the JSON key exactly, with no renaming, so a field must be
			// spelled the way the server spells the key.
			String key = field.getName();
			Class<?> fieldType = field.getType();
			if(!obj.has(key)) continue;	
			// Integer is grouped with the primitives and read with optInt. A JSON null or a
			// non-numeric value therefore gives 0, not null.
			if(fieldType.isPrimitive() || Integer.class==fieldType){
				if(boolean.class==fieldType){
					if(obj.has(key)){field.setBoolean(v, obj.optBoolean(key));}
				}else if(byte.class==fieldType){
					// Narrowing casts keep only the low bits. For example, 300 stored into a byte
					// becomes 44, and the short branch below narrows the same way.
					if(obj.has(key)){field.setByte(v, (byte) obj.optInt(key));}
				}else if(char.class==fieldType){
					// Only the first character of the string is stored, so "Yes" gives 'Y'. An
					// empty string leaves the field unchanged.
					if(obj.has(key) && obj.optString(key).length()>0){field.setChar(v, obj.optString(key).charAt(0));}
				}else if(double.class==fieldType){
					if(obj.has(key)){field.setDouble(v, obj.optDouble(key));}
				}else if(float.class==fieldType){
					if(obj.has(key)){field.setFloat(v, (float) obj.optDouble(key));}
				}else if((int.class==fieldType) || (Integer.class==fieldType)){
					// field.set with a boxed int works for both int and Integer fields.
					if(obj.has(key)){field.set(v, obj.optInt(key));}
				}else if(long.class==fieldType){
					if(obj.has(key)){field.setLong(v, obj.optLong(key));}
				}else if(short.class==fieldType){
					if(obj.has(key)){field.setShort(v, (short) obj.optInt(key));}
				}else{
					if(obj.has(key)){field.set(v, obj.get(key));}
				}
			}else if(Date.class.isAssignableFrom(fieldType)){
				Log.d("检测时间","时间是否进入！！！");
				String dateStr = obj.optString(key,null);
				// A null value, the text "null", or text of at most one character after trimming
				// leaves the date unset. Anything else must match yyyy-MM-dd HH:mm:ss, or the
				// ParseException aborts the whole read.
				if(dateStr==null || dateStr.trim().length()<=1 || "null".equalsIgnoreCase(dateStr)) continue;
				field.set(v,new SimpleDateFormat("yyyy-MM-dd"+" "+"HH:mm:ss").parse(dateStr));
			}else if(String.class == fieldType){
				// An explicit JSON null leaves the String field as constructed instead of
				// overwriting it with null.
				String val = obj.isNull(key) ? null : obj.getString(key);
				if(val!=null){field.set(v,val);}
			}else if(fieldType.isArray()){
				// optJSONArray returns null when the value is not an array, so a mismatched value
				// is skipped for both arrays and lists.
				JSONArray jsonArray = obj.optJSONArray(key);
				if(jsonArray!=null) readArray(v,field,jsonArray);
			}else if( List.class.isAssignableFrom(fieldType) ){
				JSONArray jsonArray = obj.optJSONArray(key);
				if(jsonArray!=null) readList(v,field,jsonArray);
			}else if( Map.class.isAssignableFrom(fieldType) ){
				// getJSONObject throws JSONException when the value is not an object, so a
				// malformed map value fails the whole read.
				JSONObject jsObj = obj.getJSONObject(key);
				if(jsObj!=null){ readMap(v,field,jsObj);}
			}else{
				// Any other declared type is parsed recursively as a nested object. A value that
				// is not an object is skipped.
				JSONObject jsObj = obj.optJSONObject(key);
				if(jsObj!=null) field.set(v,readObj(jsObj,field.getType()));
			}
		}
		return (T) v;
	}
	
	/**
	 * The element class comes from the field's generic declaration, and a raw List leaves the
	 * field untouched. Only JSON objects are converted, so [{...}, 7, {...}] adds two elements.
	 */
	@SuppressWarnings("unchecked")
	void readList(Object v,Field field,JSONArray jsArray) throws IllegalAccessException, 
			 												 	 InstantiationException, 
			 												 	 ParseException, 
			 												 	 JSONException{
		Type type = field.getGenericType();
		if(type==null) return;
		if(!(type instanceof ParameterizedType)) return;
		ParameterizedType pt =(ParameterizedType) type;
		Class<Object> clazz = (Class<Object>) pt.getActualTypeArguments()[0];
		List<Object> list = (List<Object>) field.get(v);
		// Parsed elements are appended to a list the constructor already created; otherwise they
		// go into a new ArrayList.
		if(list==null) list = new ArrayList<Object>();
		int len = jsArray.length();
		for (int i = 0; i < len; i++) {
			JSONObject jsonObj = jsArray.optJSONObject(i);
			if(jsonObj==null) continue;
			list.add(readObj(jsonObj, clazz));
		}
		field.set(v, list);
	}
	
	/**
	 * The map's second type argument is used as the value class, while keys stay strings. Every
	 * value must be a JSON object, and entries are added to any map already in the field,
	 * replacing existing ones with the same key.
	 */
	@SuppressWarnings("unchecked")
	void readMap(Object v,Field field,JSONObject object) throws IllegalAccessException, 
																InstantiationException, 
																ParseException, 
																JSONException{
		Type type = field.getGenericType();
		if(type == null) return;
		if(!(type instanceof ParameterizedType)) return;
		ParameterizedType pt =(ParameterizedType) type;
		Class<Object> clazz = (Class<Object>) pt.getActualTypeArguments()[1];
		Map<String,Object> map = (Map<String,Object>) field.get(v);
		if(map==null) map = new HashMap<String,Object>();
		Iterator<String> states = object.keys();
		while (states.hasNext()) {
			String key = states.next();
			JSONObject jsObj = object.getJSONObject(key);
			map.put(key, readObj(jsObj,clazz));
		}
		field.set(v,map);
	}
	
	/**
	 * Handles arrays of primitive component type only. Missing or mistyped elements become false,
	 * 0, NaN or '\0' through the opt getters, and arrays of any other component type leave the
	 * field unchanged.
	 */
	void readArray(Object v,Field field,JSONArray jsArr) throws IllegalAccessException{
		Class<?> classComponentType = field.getType().getComponentType();
		if(classComponentType.isPrimitive()){
			if(boolean.class==classComponentType){
				// Each array is sized to the JSON array's length, so an empty JSON array produces
				// an empty array, not null.
				boolean[] arr = new boolean[jsArr.length()];
				for (int i = 0; i < arr.length; i++) {
					arr[i]=jsArr.optBoolean(i);
				}
				field.set(v,arr);
			}else if(byte.class==classComponentType){
				byte[] arr = new byte[jsArr.length()];
				for (int i = 0; i < arr.length; i++) {
					arr[i]=(byte) jsArr.optInt(i);
				}
				field.set(v,arr);
			}else if(char.class==classComponentType){
				char[] arr = new char[jsArr.length()];
				for (int i = 0; i < arr.length; i++) {
					if(jsArr.optString(i).length()>0){arr[i]=jsArr.optString(i).charAt(0);}
				}
				field.set(v,arr);
			}else if(double.class==classComponentType){
				double[] arr = new double[jsArr.length()];
				for (int i = 0; i < arr.length; i++) {
					arr[i]=jsArr.optDouble(i);
				}
				field.set(v,arr);
			}else if(float.class==classComponentType){
				float[] arr = new float[jsArr.length()];
				for (int i = 0; i < arr.length; i++) {
					arr[i]=(float)jsArr.optDouble(i);
				}
				field.set(v,arr);
			}else if(int.class==classComponentType){
				int[] arr = new int[jsArr.length()];
				for (int i = 0; i < arr.length; i++) {
					arr[i]=jsArr.optInt(i);
				}
				field.set(v,arr);
			}else if(long.class==classComponentType){
				long[] arr = new long[jsArr.length()];
				for (int i = 0; i < arr.length; i++) {
					arr[i]=jsArr.optLong(i);
				}
				field.set(v,arr);
			}else if(short.class==classComponentType){
				short[] arr = new short[jsArr.length()];
				for (int i = 0; i < arr.length; i++) {
					arr[i]=(short) jsArr.optInt(i);
				}
				field.set(v,arr);
			}
		}
	}

}
