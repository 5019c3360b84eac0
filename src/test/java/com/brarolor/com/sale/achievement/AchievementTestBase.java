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
        for (int i = 0; a != null && i < a.getCount(); i++) collect(a.getView(i, null, (ViewGroup) list), out);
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

    /** A row of a RecyclerView as its adapter binds it. */
    protected static View row(android.support.v7.widget.RecyclerView list, int position) {
        @SuppressWarnings("unchecked")
        android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> a = list.getAdapter();
        android.support.v7.widget.RecyclerView.ViewHolder h = a.createViewHolder(list, a.getItemViewType(position));
        a.bindViewHolder(h, position);
        return h.itemView;
    }

    /** Clicks the clickable view of the list row that shows text (or the row as an item click). */
    protected static void clickRow(android.widget.ListView list, String text) {
        android.widget.Adapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            View v = a.getView(i, null, list);
            if (!texts(v).contains(text)) continue;
            for (View c : views(v, View.class))
                if (c.hasOnClickListeners()) {
                    c.performClick();
                    return;
                }
            list.performItemClick(v, i, a.getItemId(i));
            return;
        }
        throw new AssertionError("no row " + text + " in " + rowTexts(list));
    }



    /** Turns the latest picker dialog's wheels (year, month[, day]) as a person would, each telling its listener, and confirms it. */
    protected static void pick(int... values) {
        View root = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<android.widget.NumberPicker> wheels = views(root, android.widget.NumberPicker.class);
        for (int i = 0; i < values.length; i++) turn(wheels.get(i), values[i]);
        clickText(root, "确定");
    }

    /** Sets a wheel and, as scrolling it does, tells its value-change listener (setValue alone does not). */
    protected static void turn(android.widget.NumberPicker wheel, int value) {
        int old = wheel.getValue();
        wheel.setValue(value);
        android.widget.NumberPicker.OnValueChangeListener l = org.robolectric.Shadows.shadowOf(wheel).getOnValueChangeListener();
        if (l != null && old != wheel.getValue()) l.onValueChange(wheel, old, wheel.getValue());
    }

    /** Sum of the seeded orders' amounts of one saler (null = all) whose date (today + dayOffset) starts with period, as shown. */
    protected static String seededAmount(String saleId, String period) throws Exception {
        double t = 0;
        for (com.google.gson.JsonObject o : seededOrders(saleId, period)) t += o.get("amount").getAsDouble();
        return String.format("%.2f", t);
    }

    protected static List<com.google.gson.JsonObject> seededOrders(String saleId, String period) throws Exception {
        java.io.File f = new java.io.File("stubs/server/seed.json");
        com.google.gson.JsonObject seed = com.google.gson.JsonParser.parseString(
                new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8")).getAsJsonObject();
        List<com.google.gson.JsonObject> out = new ArrayList<>();
        for (com.google.gson.JsonElement e : seed.getAsJsonArray("orders")) {
            com.google.gson.JsonObject o = e.getAsJsonObject();
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.add(java.util.Calendar.DAY_OF_MONTH, o.get("dayOffset").getAsInt());
            String date = new java.text.SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
            if ((saleId == null || saleId.equals(o.get("sale_id").getAsString())) && date.startsWith(period)) out.add(o);
        }
        return out;
    }

    protected static String seededShopName(String shopId) throws Exception {
        java.io.File f = new java.io.File("stubs/server/seed.json");
        com.google.gson.JsonObject seed = com.google.gson.JsonParser.parseString(
                new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8")).getAsJsonObject();
        for (com.google.gson.JsonElement e : seed.getAsJsonArray("shops"))
            if (e.getAsJsonObject().get("shop_id").getAsString().equals(shopId)) return e.getAsJsonObject().get("shop_name").getAsString();
        return null;
    }

    /** The month before this one, as yyyy-MM. */
    protected static String lastMonth() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.DAY_OF_MONTH, 1);
        c.add(java.util.Calendar.MONTH, -1);
        return new java.text.SimpleDateFormat("yyyy-MM").format(c.getTime());
    }

    /** The view of the fragment under tag in any fragment of the activity (a tab's content). */
    protected static View tab(android.support.v4.app.FragmentActivity a, String tag) {
        android.support.v4.app.Fragment f = find(a.getSupportFragmentManager(), tag);
        return f == null ? null : f.getView();
    }

    private static android.support.v4.app.Fragment find(android.support.v4.app.FragmentManager m, String tag) {
        android.support.v4.app.Fragment c = m.findFragmentByTag(tag);
        if (c != null) return c;
        for (android.support.v4.app.Fragment f : m.getFragments()) {
            c = find(f.getChildFragmentManager(), tag);
            if (c != null) return c;
        }
        return null;
    }

    protected static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Whether the row's view container (the one its click is bound to) holds the view inner, so tapping it opens the row. */
    protected static boolean holds(View row, int container, int inner) {
        View c = row.findViewById(container);
        return c != null && c.findViewById(inner) != null;
    }

    /** The row of a list that shows text, as its adapter makes it. */
    protected static View rowOf(android.widget.ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) return list.getAdapter().getView(i, null, list);
        throw new AssertionError("no row " + text);
    }

    protected static boolean shows(View v, String text) {
        return texts(v).contains(text);
    }

}
