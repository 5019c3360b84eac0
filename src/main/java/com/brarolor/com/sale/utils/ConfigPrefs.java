package com.brarolor.com.sale.utils;

import android.content.Context;

/**==============================================
 * Des:默认偏好设置
 ===============================================*/

public class ConfigPrefs {

    /**
     * 保存偏好设置信息
     * @param key    键
     * @param value  值
     * @param context 上下文
     */
    public static void saveConfig(String key, String value, Context context) {
        context.getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit()
                .putString(key, value)
                .apply();

    }


    /**
     * 读取偏好设置信息
     * @param key          键
     * @param defaultValue 默认值
     * @param context      上下文
     * @return 值
     */
    public static String getConfig(String key, String defaultValue, Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE)
                .getString(key, defaultValue);
    }
}
