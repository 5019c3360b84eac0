package com.brarolor.com.sale.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

/**
 * Base of bottom popups built on DialogHelper. A subclass supplies its view in createView;
 * initViews sets that view as the dialog's content and shows it. Key presses reach onKeyDown and
 * releases onKeyUp; width and height are the screen's size in pixels.
 */
public abstract class BasePopup<V extends View> extends DialogHelper {

    protected Activity activity;
    protected int width;
    protected int height;

    public BasePopup(Activity activity) {
        super(activity);
        this.activity = activity;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    return onKeyDown(keyCode, event);
                }
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return onKeyUp(keyCode, event);
                }
                return false;
            }
        });
    }

    protected abstract V createView();

    /**
     * Called with the view from createView once it is the dialog's content, before the dialog
     * is shown.
     */
    protected abstract void onContentReady(V contentView);

    /**
     * Window animations for showing and hiding, as a style resource.
     */
    public void setStyle(int style) {
        setWindowAnimations2(style);
    }

    public void initViews() {
        V contentView = createView();
        setContentView(contentView);
        onContentReady(contentView);
        show();
    }

    /**
     * Returns true when the key press is consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    /**
     * Returns true when the key release is consumed.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
