/*
 * Collects a class's non-static fields, with superclass fields first, and memoises the result per
 * class in a static map. The walk up the superclass chain stops at null or at any class whose name
 * starts with "android." or "java."; those stopping points contribute no fields and are never
 * cached.
 */
package com.brarolor.com.sale.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**==============================================
 * Des:字段缓存工具
 ===============================================*/

public class FieldCache {

    /**
     * 使用一个HashMap缓存字段，因为反射很慢，需要优先获取缓存
     */
    private static final Map<Class<?>, Field[]> fieldCache = new HashMap<>();

    /**
     * 获取类及其父类的非静态字段
     * @param thisClass 类
     * @return 字段列表
     */
    public static Field[] getInstanceFields(Class<?> thisClass) {
        Field[] fields;
        if (fieldCache.containsKey(thisClass)) {
            fields = fieldCache.get(thisClass);
        } else {
            // null is only checked after the lookup, but since null and framework classes are
            // never stored, they get a fresh empty array on each call.
            if (thisClass == null) {
                fields = new Field[0];
            } else {
                String className = thisClass.getName();
                if (className.startsWith("android.") || className.startsWith("java.")) {
                    fields = new Field[0];
                } else {
                    List<Field> fieldList = new ArrayList<>();
                    // Recursing first places inherited fields before declared ones: for B extends
                    // A, the array is A's fields followed by B's. Each ancestor's own array is
                    // cached along the way.
                    Collections.addAll(fieldList, getInstanceFields(thisClass.getSuperclass()));
                    Field[] declaredFields = thisClass.getDeclaredFields();
                    for (Field field : declaredFields) {
                        if (!Modifier.isStatic(field.getModifiers())) {
                            fieldList.add(field);
                        }
                    }
                    fields = fieldList.toArray(new Field[fieldList.size()]);
                    // Callers receive the cached array itself, so writing into it changes what
                    // later calls return.
                    fieldCache.put(thisClass, fields);
                }
            }
        }
        return fields;
    }
}
