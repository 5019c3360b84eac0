/*
 * Stand-in for Umeng's update SDK (com.umeng.update.UmengUpdateAgent), which is not served.
 * It holds only the members the app calls and makes no network request: every update check
 * finds no update, so no update dialog is shown.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
    }

    public static void update(Context context) {
    }

    public static void forceUpdate(Context context) {
    }
}
