/*
 * Stand-in for AndroidPicker (cn.qqtheme.framework), which no package registry serves. Only the
 * members this app uses, under the library's own names.
 */
package cn.qqtheme.framework.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtils {

    public static DisplayMetrics displayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int widthPixels(Context context) {
        return displayMetrics(context).widthPixels;
    }

    public static int heightPixels(Context context) {
        return displayMetrics(context).heightPixels;
    }
}
