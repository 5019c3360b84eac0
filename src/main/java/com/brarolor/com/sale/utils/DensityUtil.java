/*
 * Converts dp to pixels with rounding; the three other conversion names all call dip2px. It also
 * reads a string array resource through the application's context, so callers need no Context of
 * their own.
 */
package com.brarolor.com.sale.utils;

import android.content.Context;

import com.brarolor.com.sale.global.SaleApplication;

/**==============================================
 * Class:尺寸与资源工具类
 ===============================================*/

public class DensityUtil {

    /**
     * dp转px，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds. For example, 3dp at density 1.5 gives 4.5 + 0.5 =
        // 5.0, so 5 pixels rather than 4.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dipToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    /**
     * 读取字符串数组资源，使用应用的Context
     */
    public static String[] getStringArray(int resId) {
        // Resolves through the context SaleApplication.getAppContext returns, so that context must
        // be set before this is called.
        return SaleApplication.getAppContext().getResources().getStringArray(resId);
    }
}
