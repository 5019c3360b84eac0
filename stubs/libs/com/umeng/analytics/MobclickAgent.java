/*
 * Stand-in for Umeng analytics' MobclickAgent (com.umeng.analytics). The only Umeng analytics
 * version served, 6.0.1, lacks updateOnlineConfig and getConfigParams, which MainActivity calls,
 * so the build does not use it. This class holds only the members the app calls and sends
 * nothing: page statistics do nothing and there are no online config parameters.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void updateOnlineConfig(Context context) {
    }

    /**
     * No online config is fetched, so no key has a value.
     */
    public static String getConfigParams(Context context, String key) {
        return null;
    }
}
