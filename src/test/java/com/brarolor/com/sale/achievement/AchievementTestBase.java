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

    /** The texts of every row a RecyclerView's adapter binds, in order. */
    protected static List<String> rowTexts(android.support.v7.widget.RecyclerView list) {
        List<String> out = new ArrayList<>();
        @SuppressWarnings("unchecked")
        android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> a = list.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            android.support.v7.widget.RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            collect(h.itemView, out);
        }
        return out;
    }

    /** Every view of a type under root. */
    protected static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i), type));
        return out;
    }

    /** Clicks the shown text view with this text under root. */
    protected static void click(View root, String text) {
        for (TextView t : all(root, TextView.class))
            if (t.getText().toString().equals(text)) {
                t.performClick();
                return;
            }
        throw new AssertionError("no " + text);
    }

    /** Sets the latest picker dialog's wheels (year, month[, day]) and confirms it. */
    protected static void pick(int... values) {
        View root = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<android.widget.NumberPicker> wheels = all(root, android.widget.NumberPicker.class);
        for (int i = 0; i < values.length; i++) wheels.get(i).setValue(values[i]);
        click(root, "确定");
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
