/*
 * Shows a short, centred toast whose custom view stacks an icon above white 14sp message text on
 * the toast_bg background. A type of 0 selects the sb image and 1 selects the cg image. Any other
 * value leaves the image view with no background, so only the text shows.
 */
package com.brarolor.com.sale.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarolor.com.sale.R;

/**
 * 带图标的操作信息反馈提示
 */
public class IconToast {

    /**
     * @param context Context
     * @param type    提示类型，0表示失败，1表示成功
     * @param msg     反馈消息
     */

    public static void show(Context context, int type, String msg) {

        // The vertical orientation keeps the icon above the message, and CENTER gravity centres
        // both horizontally.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundResource(R.mipmap.toast_bg);
        layout.setGravity(Gravity.CENTER);

        ImageView image = new ImageView(context);
        image.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        if (type == 0) {
            image.setBackgroundResource(R.mipmap.sb);
        } else if (type == 1) {
            image.setBackgroundResource(R.mipmap.cg);
        }

        TextView tv = new TextView(context);
        // setTextSize(14) is in sp, while setPadding takes raw pixels.
        tv.setTextSize(14);
        tv.setTextColor(Color.WHITE);
        tv.setPadding(20, 10, 20, 10);
        tv.setText(msg);
        tv.setGravity(Gravity.CENTER);

        layout.addView(image);
        layout.addView(tv);

        // The Toast is built with its constructor rather than makeText, so setView must supply its
        // content before show.
        Toast toast = new Toast(context);

        toast.setView(layout);
        // Offsets of 0, 0 place the toast at the screen centre instead of the default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
