package com.brarolor.com.sale.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.utils.DensityUtil;

import java.util.ArrayList;

/**
 * Option picker with a red header and a red confirm bar; both constructors apply the same setup.
 */
public class OptionPickerDialog extends cn.qqtheme.framework.a.c_2 {

    public OptionPickerDialog(Activity activity, String[] items) {
        super(activity, items);
        setupPicker();
    }

    public OptionPickerDialog(Activity activity, ArrayList<String> items) {
        super(activity, items);
        setupPicker();
    }

    private void setupPicker() {
        o().setGravity(Gravity.CENTER);
        g(cn.qqtheme.framework.c.d_2.b(g)/2, cn.qqtheme.framework.c.d_2.c(g)/5 * 2);
    }

    @Override
    protected View q() {
        // Header is 50 dp high, left-aligned with 15 dp start padding, and white text on
        // theme_red.
        TextView headerView = new TextView(g);
        headerView.setHeight(DensityUtil.dp2px(g, 50));
        headerView.setText("请选择  : ");
        headerView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        headerView.setPadding(DensityUtil.dp2px(g, 15), 0, 0, 0);
        headerView.setTextColor(Color.WHITE);
        headerView.setBackgroundColor(g.getResources().getColor(R.color.theme_red));
        return headerView;
    }

    @Override
    protected View r() {
        // Confirm bar is 50 dp high with centered 14sp white text on theme_red.
        TextView confirmView = new TextView(g);
        confirmView.setHeight(DensityUtil.dp2px(g, 50));
        confirmView.setTextSize(14);
        confirmView.setText("确定");
        confirmView.setGravity(Gravity.CENTER);
        confirmView.setTextColor(Color.WHITE);
        confirmView.setBackgroundColor(g.getResources().getColor(R.color.theme_red));
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                g();
                i();
            }
        });
        return confirmView;
    }
}
