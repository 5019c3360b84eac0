/*
 * Logs in as a saler, switches the main screen's bottom tabs to the third one, and checks the debt
 * summary and the list of shops owing that it shows. It then changes the sort and opens the first
 * shop's owed orders. The summary lives in the fragment tagged owe and the shop list in the one
 * tagged payed. tab() also searches child fragment managers, so both tags are found however deeply
 * the fragments are nested.
 */
package com.brarolor.com.sale.achievement;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.MainActivity;
import com.brarolor.com.sale.fragment.achievement.OweOrderActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The saler's debts by shop, their sorts, and one shop's owed orders. */
public class DebtTest extends AchievementTestBase {

    @Test
    public void salerSeesShopsOwingSortsThemAndOpensOne() throws Exception {
        MainActivity main = login("zhaomin", "123456");
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_tab_indicator);
        // Index 2 is the third radio button, and checking it by its id switches the tab the way a
        // tap would.
        tabs.check(tabs.getChildAt(2).getId());
        waitFor(() -> tab(main, "payed") != null && rowTexts((RecyclerView) tab(main, "payed").findViewById(R.id.list)).contains("金源餐厅11号店"));
        View owe = tab(main, "owe");
        RecyclerView shops = (RecyclerView) tab(main, "payed").findViewById(R.id.list);
        // Nothing paid yet: five orders in three shops, 1985.00; partly paid: one order.
        assertEquals("1985.00元", text(owe, R.id.tv_wait_pay_amount));
        assertEquals("5", text(owe, R.id.tv_wait_pay_num));
        // By latest order 11 (today), 12 (yesterday), 9; by amount 11, 9, 12.
        List<String> rows = rowTexts(shops);
        assertTrue(rows.indexOf("德顺超市12号店") < rows.indexOf("金源便利店9号店"));
        // Sorting by amount reloads the list, so the new order is awaited instead of asserted at
        // once. By amount, the newest shop stays first and the other two swap places.
        owe.findViewById(R.id.tv_sort_by_all).performClick();
        waitFor(() -> rowTexts(shops).indexOf("金源便利店9号店") < rowTexts(shops).indexOf("德顺超市12号店"));
        assertEquals(0, rowTexts(shops).indexOf("金源餐厅11号店"));

        // The click is bound to the row's item container, so the test first checks that the
        // container holds the shop name and then clicks that container instead of the whole row.
        assertTrue(holds(row(shops, 0), R.id.item, R.id.tv_shop_name));
        row(shops, 0).findViewById(R.id.item).performClick();
        OweOrderActivity orders = next(main, OweOrderActivity.class);
        assertTrue(texts(orders).contains("金源餐厅11号店"));
        // The owed orders arrive from the server after the screen opens, and the time tab's
        // fragment may not exist yet, so both are awaited.
        waitFor(() -> tab(orders, "time") != null && rowTexts((RecyclerView) tab(orders, "time").findViewById(R.id.list)).contains("47.40"));
        // By time the newest order first.
        List<String> owed = rowTexts((RecyclerView) tab(orders, "time").findViewById(R.id.list));
        assertTrue(owed.toString(), owed.indexOf("439.60") < owed.indexOf("47.40"));
        assertTrue(holds(row((RecyclerView) tab(orders, "time").findViewById(R.id.list), 0), R.id.item, R.id.tv_amount));
    }
}
