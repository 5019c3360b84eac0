/*
 * Wraps a bottom-anchored, untitled dialog with a transparent background, and reports touches that
 * land outside its content view to a listener. The constructor requests the no-title feature
 * before any content is set, because Android refuses feature requests once content exists.
 * setContentView must run before the first touch, since the touch check reads the content view's
 * width and height.
 */
package com.brarolor.com.sale.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

/**
 * Helper for generic dialogs with custom contentView.
 * It notifies the listener when touched outside.<br>
 * 通用弹框，自定义View，点击外围时通知监听器
 */
public class DialogHelper {

    private View contentView;
    private OutsideDismissDialog dialog;

    public OutsideTouchListener listener;

    interface OutsideTouchListener {
        void onOutsideTouch(boolean menuit);
    }

    public DialogHelper(Context context) {
        init(context);
    }

    private void init(Context context) {
        dialog = new OutsideDismissDialog(context);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Fully transparent background, so only the content view is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        window.setBackgroundDrawable(dw);
        window.requestFeature(Window.FEATURE_NO_TITLE);
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setWindowAnimations2(int style) {
        dialog.getWindow().setWindowAnimations(style);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }


    /**
     * Set dialog window contentView
     *
     * @param contentView dialog contentView
     */
    public void setContentView(View contentView) {
        this.contentView = contentView;
        dialog.setContentView(contentView);
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
        dialog.setOnKeyListener(onKeyListener);
    }

    public Window getWindow() {
        return dialog.getWindow();
    }

    public void setListener(OutsideTouchListener listener) {
        this.listener = listener;
    }

    /**
     * 点击其他区域时通知监听器
     */
    public class OutsideDismissDialog extends Dialog {
        public OutsideDismissDialog(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A press counts as inside within a margin: 10 px beyond the left, top and right edges
            // and 20 px below. For a 400 × 300 content view, (405, 310) is inside, while (415,
            // 100) or (-11, 50) is outside.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if ((event.getX() >= -10)
                        && (event.getY() >= -10)
                        && (event.getX() < (contentView.getWidth() + 10))
                        && (event.getY() < (contentView.getHeight() + 20))) {
                } else {
                    if (listener != null) {
                        listener.onOutsideTouch(true);
                    }
                }
            }
            // Every touch is consumed, including inside presses and non-down actions.
            return true;
        }
    }
}
