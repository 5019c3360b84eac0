/*
 * Logs in as a saler and checks the day screen. The header totals are compared with their expected
 * values, and the order list is re-sorted by time, by self-operated amount and by total amount. It
 * then picks yesterday in the calendar and checks that the list and totals switch to that day. The
 * before helper reduces each sort check to comparing the positions of two amounts.
 */
package com.brarolor.com.sale.achievement;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.MainActivity;

import org.junit.Test;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The saler's day statistics, its sorts and another day picked. */
public class SalerDayTest extends AchievementTestBase {

    /**
     * Returns -1 when a comes before b and 1 when it comes after, as Integer.compare gives exactly
     * these values. It fails the test at once when either amount is missing from rows.
     */
    static int before(List<String> rows, String a, String b) {
        assertTrue(rows.toString(), rows.contains(a) && rows.contains(b));
        return Integer.compare(rows.indexOf(a), rows.indexOf(b));
    }

    @Test
    public void salerSeesTheDaySortsItAndPicksAnotherDay() throws Exception {
        MainActivity main = login("saler", "123456");
        RecyclerView list = (RecyclerView) main.findViewById(R.id.list);
        waitFor(() -> rowTexts(list).contains("533.70"));
        // The header fields are looked up from the window's root view, not from the list.
        View head = main.findViewById(R.id.bt_sortByTime).getRootView();
        // The second row must hold the item view and the shop name, which the row click depends
        // on.
        assertTrue(holds(row(list, 1), R.id.item, R.id.tv_orderShop));
        // Today: two orders, 659.70 of which 68.00 self-operated (the day's figures come apart from its orders).
        waitFor(() -> "659.70".equals(text(head, R.id.tv_salerDayOrderAmount)));
        assertEquals("68.00", text(head, R.id.tv_amount_zy));
        // By time the 19:41 order comes first; by self-operated amount the 126.00 one; by total the 533.70 one.
        assertEquals(-1, before(rowTexts(list), "533.70", "126.00"));
        main.findViewById(R.id.bt_sortByZy).performClick();
        waitFor(() -> before(rowTexts(list), "126.00", "533.70") < 0);
        main.findViewById(R.id.bt_sortByAll).performClick();
        waitFor(() -> before(rowTexts(list), "533.70", "126.00") < 0);

        // Calendar.add rolls over month and year when stepping back from the first of a month. The
        // picker takes a 1-based month, hence the + 1 (MONTH 0 becomes 1).
        Calendar y = Calendar.getInstance();
        y.add(Calendar.DAY_OF_MONTH, -1);
        main.findViewById(R.id.ll_calendarDay).performClick();
        pick(y.get(Calendar.YEAR), y.get(Calendar.MONTH) + 1, y.get(Calendar.DAY_OF_MONTH));
        // Yesterday: 24.40 and 129.60.
        waitFor(() -> rowTexts(list).contains("129.60"));
        waitFor(() -> "154.00".equals(text(main.findViewById(R.id.bt_sortByTime).getRootView(), R.id.tv_salerDayOrderAmount)));
        // The list is replaced, not merged, so today's 533.70 order must be gone.
        assertTrue(!rowTexts(list).contains("533.70"));
    }
}
