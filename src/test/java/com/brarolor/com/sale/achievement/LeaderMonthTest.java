/*
 * Logs in as the leader, opens the month screen from the main screen and checks its totals, then
 * steps back one month and opens a saler row. The expected totals are computed at run time by
 * seededAmount and seededOrders from the seed file and the current date, so they match on any day.
 * The opened saler screen is checked only through the intent it was started with.
 */
package com.brarolor.com.sale.achievement;

import android.content.Intent;
import android.widget.ListView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.activity.saleleader.AchievementSaleLeaderMonth;
import com.brarolor.com.sale.achievement.activity.saler.AchievementSalerMonth;
import com.brarolor.com.sale.activity.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The leader's month with the chart, the month before, and a saler of the month shown. */
public class LeaderMonthTest extends AchievementTestBase {

    @Test
    public void leaderSeesTheMonthGoesBackAndOpensASalerOfThatMonth() throws Exception {
        MainActivity main = login("leader", "123456");
        waitFor(() -> !text(main.getWindow().getDecorView(), R.id.tv_saleLeaderDayOrderAmount).isEmpty());
        main.findViewById(R.id.ll_searchmonth).performClick();
        AchievementSaleLeaderMonth month = next(main, AchievementSaleLeaderMonth.class);
        String m = new SimpleDateFormat("yyyy-MM").format(new Date());
        waitFor(() -> seededAmount(null, m).equals(text(month.getWindow().getDecorView(), R.id.tv_saleLeaderOrderAmount)));
        // The order count must equal the number of seeded orders whose date falls in this month,
        // counting all salers.
        assertEquals(String.valueOf(seededOrders(null, m).size()), text(month.getWindow().getDecorView(), R.id.tv_saleLeaderOrderNum));

        // The left arrow moves the screen to the previous month. lastMonth builds the same yyyy-MM
        // from today, and the wait makes sure that month's salers have loaded before a row is
        // clicked.
        month.findViewById(R.id.ll_monthleft).performClick();
        String last = lastMonth();
        waitFor(() -> seededAmount(null, last).equals(text(month.getWindow().getDecorView(), R.id.tv_saleLeaderOrderAmount)));
        ListView salers = ((PullToRefreshListView) month.findViewById(R.id.rlv_salerleader_monthorder)).getRefreshableView();
        clickRow(salers, "王强");
        Intent started = shadowOf(month).getNextStartedActivity();
        assertEquals(AchievementSalerMonth.class.getName(), started.getComponent().getClassName());
        // The intent carries the month shown and the saler's id as strings, and the seeded saler
        // clicked has id 3.
        assertEquals(last, started.getStringExtra("monthdate"));
        assertEquals("3", started.getStringExtra("saler_id"));

        // The title's back arrow leaves the screen.
        month.findViewById(R.id.rvll_left_return).performClick();
        assertTrue(month.isFinishing());
    }
}
