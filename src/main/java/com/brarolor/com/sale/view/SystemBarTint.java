package com.brarolor.com.sale.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of an activity. The colour is applied through the window on API 21 and
 * later, and only once tinting has been enabled; on older versions the calls have no effect.
 */
public class SystemBarTint {

    private final Activity activity;
    private boolean statusBarTintEnabled;

    public SystemBarTint(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        statusBarTintEnabled = enabled;
    }

    /**
     * @param res a colour resource
     */
    public void setStatusBarTintResource(int res) {
        if (statusBarTintEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyStatusBarColor(activity.getResources().getColor(res));
        }
    }

    @TargetApi(21)
    private void applyStatusBarColor(int color) {
        Window window = activity.getWindow();
        // A translucent status bar ignores the window's bar colour, so the flag is cleared and the
        // window is told to draw the bar background itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
