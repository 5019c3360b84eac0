/*
 * Customises the qqtheme OptionPicker as a centred dialog with a red header label and a red
 * confirm bar. Both constructors run the same setup, which sizes the window to half the screen
 * width and two fifths of the screen height. The header and footer overrides supply the
 * framework's header and footer views, and only the footer reacts to taps.
 */
package com.brarolor.com.sale.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.utils.DensityUtil;

import java.util.ArrayList;

public class OptionPickerDialog extends cn.qqtheme.framework.picker.OptionPicker {

    public OptionPickerDialog(Activity activity, String[] items) {
        super(activity, items);
        setupPicker();
    }

    public OptionPickerDialog(Activity activity, ArrayList<String> items) {
        super(activity, items);
        setupPicker();
    }

    private void setupPicker() {
        getWindow().setGravity(Gravity.CENTER);
        // The height divides first: a 1080 × 1920 screen gives 540 × (384 * 2 = 768) px.
        setSize(cn.qqtheme.framework.util.ScreenUtils.widthPixels(activity)/2, cn.qqtheme.framework.util.ScreenUtils.heightPixels(activity)/5 * 2);
    }

    @Override
    protected View makeHeaderView() {
        // The header is a plain prompt label with no cancel button.
        TextView headerView = new TextView(activity);
        headerView.setHeight(DensityUtil.dp2px(activity, 50));
        headerView.setText("请选择  : ");
        headerView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        headerView.setPadding(DensityUtil.dp2px(activity, 15), 0, 0, 0);
        headerView.setTextColor(Color.WHITE);
        headerView.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
        return headerView;
    }

    @Override
    protected View makeFooterView() {
        TextView confirmView = new TextView(activity);
        confirmView.setHeight(DensityUtil.dp2px(activity, 50));
        confirmView.setTextSize(14);
        confirmView.setText("确定");
        confirmView.setGravity(Gravity.CENTER);
        confirmView.setTextColor(Color.WHITE);
        confirmView.setBackgroundColor(activity.getResources().getColor(R.color.theme_red));
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then calls onSubmit to deliver the chosen option.
                dismiss();
                onSubmit();
            }
        });
        return confirmView;
    }
}
