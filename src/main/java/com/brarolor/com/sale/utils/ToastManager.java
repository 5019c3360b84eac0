/*
 * Keeps one application-context Toast in a static field and resets its text and shows it on each
 * call.
 */
package com.brarolor.com.sale.utils;

import android.widget.Toast;

import com.brarolor.com.sale.global.SaleApplication;

/**
 * 吐司管理工具
 */
public class ToastManager {

    private static Toast toast = null;

    /**
     * 在全局注册一个Toast，避免重复注册Toast
     */
    public static void show(String message) {
        // Created lazily on the first call; later calls reuse it and only change the text.
        if (toast == null) {
            toast = Toast.makeText(SaleApplication.getAppContext(), message, Toast.LENGTH_SHORT);
        }
        toast.setText(message);
        toast.show();
    }
}
