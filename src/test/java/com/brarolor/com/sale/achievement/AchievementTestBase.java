package com.brarolor.com.sale.achievement;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brarolor.com.sale.AppTestBase;

import java.util.ArrayList;
import java.util.List;

/** Helpers the achievement tests share: finding the texts a screen shows. */
public abstract class AchievementTestBase extends AppTestBase {

    /** Every shown text under a view, in order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The texts of every row an adapter view's adapter makes, headers and footers included. */
    protected static List<String> rowTexts(android.widget.AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        android.widget.Adapter a = list.getAdapter();
        for (int i = 0; i < a.getCount(); i++) collect(a.getView(i, null, (ViewGroup) list), out);
        return out;
    }

    protected static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    protected static boolean shows(View v, String text) {
        return texts(v).contains(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
