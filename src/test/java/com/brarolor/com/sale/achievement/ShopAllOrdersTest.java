package com.brarolor.com.sale.achievement;

import android.content.Intent;
import android.widget.ListView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.activity.ShopAllOrderActivity;
import com.brarolor.com.sale.activity.MainActivity;
import com.brarolor.com.sale.user.SessionManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 41: a shop's orders under way and finished (as the customer detail opens it); switching tabs shows each once. */
public class ShopAllOrdersTest extends AchievementTestBase {

    @Test
    public void ordersUnderWayAndFinishedEachShownOnceAcrossTabSwitches() throws Exception {
        MainActivity main = login("saler", "123456");
        Intent i = new Intent(main, ShopAllOrderActivity.class).putExtra("shop_id", "202")
                .putExtra("saler_id", "2").putExtra("date", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
        ShopAllOrderActivity shop = start(ShopAllOrderActivity.class, i);
        ListView ing = ((PullToRefreshListView) shop.findViewById(R.id.rlv_ing)).getRefreshableView();
        ListView ed = ((PullToRefreshListView) shop.findViewById(R.id.rlv_ed)).getRefreshableView();
        // Today's two orders are only created: under way.
        waitFor(() -> rowTexts(ing).contains("533.70元"));
        shop.findViewById(R.id.tv_ribao).performClick();
        waitFor(() -> !rowTexts(ed).isEmpty() && !rowTexts(ed).contains("533.70元") && rowTexts(ed).size() > 1);
        shop.findViewById(R.id.tv_task).performClick();
        waitFor(() -> false, 1500);
        assertEquals(1, Collections.frequency(rowTexts(ing), "533.70元"));
        assertTrue(!rowTexts(ing).contains("169.50元"));
    }
}
