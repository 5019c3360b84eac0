/*
 * Writes an object out as JSON text by reflection, the reverse of JsonReader. write calls
 * toJsonObject and wraps access failures in JSONException. toJsonObject emits one key per field
 * from FieldCache.getInstanceFields, named exactly like the field, and recurses through
 * toJsonArrayFromArray, toJsonArrayFromList and itself for nested arrays, collections and objects.
 * Dates are written as yyyyMMddHHmmss, a different pattern from the one JsonReader parses.
 */
package com.brarolor.com.sale.httpmessage.json;

import com.brarolor.com.sale.utils.FieldCache;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonWriter {
	public String write(Object v)throws JSONException{
		try {
			return toJsonObject(v).toString();
		} catch (IllegalAccessException e) {
			throw new JSONException(e.getMessage());
		}
	}
	
	/**
	 * Each field goes to exactly one branch according to its declared type. Any type not matched
	 * earlier falls through to the last branch and is written as a nested object.
	 */
	public JSONObject toJsonObject(Object v)throws IllegalAccessException, JSONException{
		Field[] fields = FieldCache.getInstanceFields(v.getClass());
		JSONObject obj = new JSONObject();
		for (Field field : fields) {
			field.setAccessible(true);
			Class<?> classType = field.getType();
			if(classType.isPrimitive()){
				writePrimitiveFiled(obj, v, field);
			}else if(String.class == classType){
				Object value = field.get(v);
				// A null reference is written as JSONObject.NULL, so the key stays in the output;
				// JSONObject.put with a plain null would remove the key instead.
				obj.put(field.getName(), value==null?JSONObject.NULL:value);
			}else if(	Integer.class == classType){
				writePrimitiveFiled(obj, v, field);
			}else if(classType.isArray()){
				Object value = field.get(v);
				obj.put(field.getName(), value==null?JSONObject.NULL:toJsonArrayFromArray(value));
			}else if( List.class.isAssignableFrom(classType)){
				Object value = field.get(v);
				obj.put(field.getName(), value==null?JSONObject.NULL:toJsonArrayFromList(value));
			}else if( Date.class.isAssignableFrom(classType)){
				// Each time field takes fixed digits, so a time of 08:05:09 ends in 080509.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
				 Date value = (Date) field.get(v);
				 obj.put(field.getName(), value==null?JSONObject.NULL: simpleDateFormat.format(value));
			}else if(Boolean.class == classType || Byte.class == classType || Character.class == classType
					|| Double.class == classType || Float.class == classType || Long.class == classType
					|| Short.class == classType){
				Object value = field.get(v);
				obj.put(field.getName(), value==null?JSONObject.NULL:value);
			}else if( Map.class.isAssignableFrom(classType)){
				Object value = field.get(v);
				// Map entries are converted by the JSONObject constructor under the library's own
				// rules, not through this writer's field reflection.
				obj.put(field.getName(), value==null?JSONObject.NULL:new JSONObject((Map) value));
			}else{
				Object val = field.get(v);
				// Any other field type is serialised recursively with these same rules; a null
				// reference becomes JSONObject.NULL.
				obj.put(field.getName(), val==null?JSONObject.NULL:toJsonObject(val));
				
			}
		}
		return obj;
	}
	
	/**
	 * Walks the array with java.lang.reflect.Array, so one method serves every component type.
	 * Primitive elements are read with the typed getters, nested arrays, lists and other objects
	 * recurse, and null elements become JSONObject.NULL.
	 */
	JSONArray toJsonArrayFromArray(Object root)throws IllegalAccessException, JSONException{
		JSONArray arr = new JSONArray();
		Class<?> classType = root.getClass().getComponentType();
		 int len = Array.getLength(root);
		 for(int i = 0; i < len; i++){
			 if(classType.isPrimitive()){
				 if(boolean.class==classType){
					 arr.put(Array.getBoolean(root, i));
				 }else if(byte.class==classType){
					 arr.put(Array.getByte(root, i));
				 }else if(char.class==classType){
					 // A char widens to the int overload of put, so 'A' is written as the number
					 // 65; byte and short widen to int in the same way.
					 arr.put(Array.getChar(root, i));
				 }else if(double.class==classType){
					 arr.put(Array.getDouble(root, i));
				 }else if(float.class==classType){
					 // A float widens to the double overload of put, so 0.1f is written as
					 // 0.10000000149011612.
					 arr.put(Array.getFloat(root, i));
				 }else if(int.class==classType){
					 arr.put(Array.getInt(root, i));
				 }else if(long.class==classType){
					 arr.put(Array.getLong(root, i));
				 }else if(short.class==classType){
					 arr.put(Array.getShort(root, i));
				 }else{
					 arr.put(Array.get(root, i));
				 }
			 }else{
				 if(String.class==classType){
					 Object value = Array.get(root, i);
					 arr.put(value==null?JSONObject.NULL:value);
				 }else if(classType.isArray()){
					 Object value = Array.get(root, i);
					 arr.put(value==null?JSONObject.NULL:toJsonArrayFromArray(value));
				 }else if(List.class.isAssignableFrom(classType)){
					 Object value = Array.get(root, i);
					 arr.put(value==null?JSONObject.NULL:toJsonArrayFromList(value));
				 }else{
					 Object value = Array.get(root, i);
					 arr.put(value==null?JSONObject.NULL:toJsonObject(value));
				 }
			 }
		 }
		 return arr;
	}
	
	/**
	 * Boxed primitives and strings are stored as they are, arrays go through toJsonArrayFromArray,
	 * and any other element becomes a nested object. The parameter is cast to Collection, so any
	 * collection type is accepted, not only List.
	 */
	JSONArray toJsonArrayFromList(Object root)throws IllegalAccessException, JSONException{
		JSONArray arr = new JSONArray();
		Collection<?> col = (Collection<?>) root;
		for (Object obj : col) {
			if( Boolean.class==obj.getClass()||
				Byte.class==obj.getClass()||
				Character.class==obj.getClass()||
				Double.class==obj.getClass()||
				Float.class==obj.getClass()||
				Integer.class==obj.getClass()||
				Long.class==obj.getClass()||
				Short.class==obj.getClass()||
				String.class == obj.getClass()
					)arr.put(obj);
			else if(obj.getClass().isArray())arr.put(toJsonArrayFromArray(obj));
			else arr.put(toJsonObject(obj));
		}
		return arr;
	}
	
	/**
	 * Writes one field whose type is a primitive or Integer, using the field name as the key.
	 * Primitive overloads follow the same widening as in arrays, so char fields come out as
	 * numbers.
	 */
	void writePrimitiveFiled(JSONObject obj, Object root,Field field)throws IllegalAccessException, JSONException{
		String key = field.getName();
		Class<?> classType = field.getType();
		if(boolean.class==classType){
			obj.put(key, field.getBoolean(root));
		}else if(byte.class==classType){
			obj.put(key, field.getByte(root));
		}else if(char.class==classType){
			obj.put(key, field.getChar(root));
		}else if(double.class==classType){
			obj.put(key, field.getDouble(root));
		}else if(float.class==classType){
			obj.put(key, field.getFloat(root));
		}else if(int.class==classType){
			obj.put(key, field.getInt(root));
		}else if(long.class==classType){
			obj.put(key, field.getLong(root));
		}else if(short.class==classType){
			obj.put(key, field.getShort(root));
		}else if(Integer.class==classType){
			Integer value = (Integer) field.get(root);
			// A null Integer is written as JSONObject.NULL, so the key still appears in the
			// output.
			if(value!=null)obj.put(key, value.intValue());
			else obj.put(key, JSONObject.NULL);
		}else{
			obj.put(key, field.get(root));
		}
	}
	
	
}
