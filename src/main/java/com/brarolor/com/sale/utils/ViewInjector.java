/*
 * Fills fields marked with ViewInject with the view whose id is given by viewId. FieldCache
 * supplies the target's non-static fields, including inherited ones. When a view is passed, its
 * hierarchy is searched; when view is null, target itself is used as the Activity to search.
 */
package com.brarolor.com.sale.utils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.brarolor.com.sale.inject.ViewInject;

import java.lang.reflect.Field;

/**==============================================
 * Class:View注入器
 ===============================================*/

public class ViewInjector {

    /**
     * 初始化views
     * @param target 目标类
     * @param view   视图
     */
    public static void injectViews(Object target, View view) {
        try {
            Field[] fields = FieldCache.getInstanceFields(target.getClass());
            for (Field field : fields) {
                if (field.isAnnotationPresent(ViewInject.class)) {
                    ViewInject viewInject = field.getAnnotation(ViewInject.class);
                    int id = viewInject.viewId();
                    // Ids of zero or below are skipped, leaving the field untouched.
                    if (id > 0) {
                        // Lets private fields be written.
                        field.setAccessible(true);
                        if (view == null) {
                            // With a null view, target must be an Activity; otherwise the cast
                            // throws, which is caught below and stops the remaining fields.
                            field.set(target, ((Activity)target).findViewById(id));
                        } else {
                            field.set(target, view.findViewById(id));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure ends injection for all later fields and is only logged. A view whose
            // type doesn't match the field surfaces here as an IllegalArgumentException from
            // Field.set.
            Log.e("AnnotationUtils", e.toString());
        }
    }

}
