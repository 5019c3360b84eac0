/*
 * Dialog that shows one of three layouts (success, failure or in progress) chosen by OrderState.
 * The constructor requests the no-title feature, sets the content view and then sets visibility,
 * in that order, because a feature cannot be requested once content is set. The in-progress state
 * also blocks the back key and outside touches, so only code can dismiss it.
 */
package com.brarolor.com.sale.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.brarolor.com.sale.R;

public class OrderStatusDialog extends Dialog {

    private LinearLayout okLayout;
    private LinearLayout failLayout;
    private LinearLayout ingLayout;
    private OrderState state;

    public OrderStatusDialog(Activity activity, OrderState state) {
        super(activity);

        this.state = state;

        applyState();
    }

    private void applyState() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_layout);
        okLayout = (LinearLayout) findViewById(R.id.da_isok);
        failLayout = (LinearLayout) findViewById(R.id.da_isfail);
        ingLayout = (LinearLayout) findViewById(R.id.da_ising);
        switch (state) {
            case ORDER_OK:
                okLayout.setVisibility(View.VISIBLE);
                failLayout.setVisibility(View.GONE);
                ingLayout.setVisibility(View.GONE);
                break;
            case ORDER_FAIL:
                okLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.VISIBLE);
                ingLayout.setVisibility(View.GONE);
                break;
            case ORDER_ING:
                okLayout.setVisibility(View.GONE);
                failLayout.setVisibility(View.GONE);
                ingLayout.setVisibility(View.VISIBLE);
                // Stops the back key and outside touches from closing the dialog while the order
                // is in progress.
                setCancelable(false);
                setCanceledOnTouchOutside(false);
                break;
        }
    }

    public void showOkState() {
        // Switches to the success layout only while the dialog is showing. It changes visibility
        // only, so cancel settings from the in-progress state stay as they were.
        if (isShowing()) {
            okLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            ingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    public enum OrderState {
        ORDER_OK, ORDER_FAIL, ORDER_ING
    }
}
