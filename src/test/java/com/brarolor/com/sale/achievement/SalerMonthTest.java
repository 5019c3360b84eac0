/*
 * Logs in as a saler, opens the month tab and checks the month total and the shop list against the
 * seeded data. It then picks the previous month and checks that both follow the change. Shop sets
 * are built from the seeded orders of both months so that the list can be checked in both
 * directions. Tapping a shop must start the shop-orders screen with the picked month.
 */
package com.brarolor.com.sale.achievement;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.activity.ShopMonthOrderActivity;
import com.brarolor.com.sale.activity.MainActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The saler's month statistics with the chart, and another month picked. */
public class SalerMonthTest extends AchievementTestBase {

    @Test
    public void salerSeesTheMonthAndPicksTheMonthBefore() throws Exception {
        MainActivity main = login("saler", "123456");
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_tab_indicator);
        tabs.check(tabs.getChildAt(1).getId());
        // The current month as yyyy-MM, the form used to look up seeded data and passed on as the
        // date.
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        // The figure must equal the seeded total for "2" this month, read from the month tab once
        // its view exists.
        waitFor(() -> tab(main, "month") != null && tab(main, "month").findViewById(R.id.tv_salerMonthOrderAmount) != null
                && seededAmount("2", month).equals(text(tab(main, "month"), R.id.tv_salerMonthOrderAmount)));
        View root = tab(main, "month");
        RecyclerView shops = (RecyclerView) root.findViewById(R.id.list);
        waitFor(() -> rowTexts(shops).contains("好再来食堂2号店"));

        root.findViewById(R.id.ll_calendarDay).performClick();
        String last = lastMonth();
        // lastMonth() is read as yyyy-MM: characters 0 to 4 give the year, and everything from
        // index 5 gives the month number.
        pick(Integer.parseInt(last.substring(0, 4)), Integer.parseInt(last.substring(5)));
        waitFor(() -> seededAmount("2", last).equals(text(root, R.id.tv_salerMonthOrderAmount)));
        // The shop list follows the month picked (its shops, none ordering only this month), and a shop opens that month's orders.
        java.util.Set<String> lastShops = new java.util.HashSet<>(), onlyThis = new java.util.HashSet<>();
        for (com.google.gson.JsonObject o : seededOrders("2", last)) lastShops.add(seededShopName(o.get("shop_id").getAsString()));
        for (com.google.gson.JsonObject o : seededOrders("2", month)) onlyThis.add(seededShopName(o.get("shop_id").getAsString()));
        // After the removal, onlyThis holds the shops that ordered this month but not last month,
        // so none of them may stay in the list.
        onlyThis.removeAll(lastShops);
        // An empty seed would let the containsAll check below pass trivially.
        assertTrue(!lastShops.isEmpty());
        // The list must show every shop of last month and none of those that ordered only this
        // month.
        waitFor(() -> rowTexts(shops).containsAll(lastShops) && java.util.Collections.disjoint(rowTexts(shops), onlyThis));
        assertTrue(holds(row(shops, 1), R.id.item, R.id.tv_orderShop));
        row(shops, 1).findViewById(R.id.item).performClick();
        // Robolectric does not run the started activity; it records the intent, which is read
        // here.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopMonthOrderActivity.class.getName(), started.getComponent().getClassName());
        // The shop screen must receive the picked month, not the current one, as its date extra.
        assertEquals(last, started.getStringExtra("date"));
    }
}
