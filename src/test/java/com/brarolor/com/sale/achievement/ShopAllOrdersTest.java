package com.brarolor.com.sale.achievement;

import android.content.Intent;
import android.widget.ListView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.activity.ShopAllOrderActivity;
import com.brarolor.com.sale.activity.MainActivity;
import com.brarolor.com.sale.user.SessionManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A shop's orders under way and finished (as the customer detail opens it); switching tabs shows each once. */
public class ShopAllOrdersTest extends AchievementTestBase {

    @Test
    public void ordersUnderWayAndFinishedEachShownOnceAcrossTabSwitches() throws Exception {
        MainActivity main = login("saler", "123456");
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // This month's seeded orders at shop 202: today's and yesterday's are under way, older ones finished.
        List<String> under = new ArrayList<>(), done = new ArrayList<>();
        for (com.google.gson.JsonObject o : seededOrders("2", today.substring(0, 7)))
            if (o.get("shop_id").getAsString().equals("202"))
                (o.get("dayOffset").getAsInt() >= -1 ? under : done).add(String.format("%.2f元", o.get("amount").getAsDouble()));
        assertTrue(under.contains("533.70元"));
        Intent i = new Intent(main, ShopAllOrderActivity.class).putExtra("shop_id", "202")
                .putExtra("saler_id", "2").putExtra("date", today);
        ShopAllOrderActivity shop = start(ShopAllOrderActivity.class, i);
        ListView ing = ((PullToRefreshListView) shop.findViewById(R.id.rlv_ing)).getRefreshableView();
        ListView ed = ((PullToRefreshListView) shop.findViewById(R.id.rlv_ed)).getRefreshableView();
        waitFor(() -> rowTexts(ing).containsAll(under));
        shop.findViewById(R.id.tv_ribao).performClick();
        // Finished: the month's older orders, or (early in a month, when it has none) the empty view.
        waitFor(() -> done.isEmpty() ? ed.getEmptyView() != null : rowTexts(ed).containsAll(done));
        assertTrue(Collections.disjoint(rowTexts(ed), under));
        shop.findViewById(R.id.tv_task).performClick();
        waitFor(() -> answered());
        for (String a : under) assertEquals(a, 1, Collections.frequency(rowTexts(ing), a));
        assertTrue(Collections.disjoint(rowTexts(ing), done));
        for (String a : done) assertEquals(a, 1, Collections.frequency(rowTexts(ed), a));
    }
}
