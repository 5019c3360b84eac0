/*
 * Logs in as a leader and taps a saler in the team list to open that saler's day orders, then
 * checks the order rows and the day total. From there it opens the saler's month and compares the
 * month total and one shop's row with sums taken from the seeded orders of "5".
 */
package com.brarolor.com.sale.achievement;

import android.widget.ListView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.activity.saler.AchievementSalerDay;
import com.brarolor.com.sale.achievement.activity.saler.AchievementSalerMonth;
import com.brarolor.com.sale.activity.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The leader opens one saler's day, then that saler's month. */
public class SalerOfLeaderTest extends AchievementTestBase {

    @Test
    public void leaderOpensOneSalersDayAndMonth() throws Exception {
        MainActivity main = login("leader", "123456");
        // The team list sits inside a pull-to-refresh wrapper, so its inner ListView is taken for
        // reading rows and clicking.
        ListView team = ((PullToRefreshListView) main.findViewById(R.id.rlv_achievement)).getRefreshableView();
        waitFor(() -> rowTexts(team).contains("孙磊"));
        clickRow(team, "孙磊");
        AchievementSalerDay day = next(main, AchievementSalerDay.class);
        ListView orders = ((PullToRefreshListView) day.findViewById(R.id.rlv_achievement)).getRefreshableView();
        // Sun Lei's orders today: 864.00 and 165.00.
        waitFor(() -> rowTexts(orders).contains("864.00") && rowTexts(orders).contains("165.00"));
        // The day total, 864.00 plus 165.00, is 1029.00.
        waitFor(() -> "1029.00".equals(text(orders, R.id.tv_salerDayOrderAmount)));
        // The 864.00 row must hold the shop layout and its shop name.
        assertTrue(holds(rowOf(orders, "864.00"), R.id.ll_salershop, R.id.tv_orderShop));

        day.findViewById(R.id.ll_searchmonth).performClick();
        AchievementSalerMonth month = next(day, AchievementSalerMonth.class);
        String m = new SimpleDateFormat("yyyy-MM").format(new Date());
        // The month screen's figure is read through its decor view and must equal the seeded total
        // for "5" this month.
        waitFor(() -> seededAmount("5", m).equals(text(month.getWindow().getDecorView(), R.id.tv_salerMonthOrderAmount)));
        ListView shops = ((PullToRefreshListView) month.findViewById(R.id.rlv_saler_monthorder)).getRefreshableView();
        waitFor(() -> rowTexts(shops).contains("德顺便利店16号店"));
        // The shop's row shows its order total in the order money column, as the shop lists do.
        double total = 0;
        // Sums the amounts of every seeded order of shop 216 this month. For example, 100.5 and 20
        // would be formatted as "120.50".
        for (com.google.gson.JsonObject o : seededOrders("5", m)) if (o.get("shop_id").getAsString().equals("216")) total += o.get("amount").getAsDouble();
        for (int i = 0; i < shops.getAdapter().getCount(); i++) {
            // Calling getView with no recycled view builds each row fresh from the adapter, so
            // rows that are off screen are checked too.
            android.view.View row = shops.getAdapter().getView(i, null, shops);
            // Only the row that shows the shop's name is compared, in its order money column.
            if (texts(row).contains("德顺便利店16号店")) assertEquals(String.format("%.2f", total), text(row, R.id.tv_orderMoney));
        }
    }
}
