/*
 * Logs in as a saler and walks from the month tab's shop list to one shop's orders of the month,
 * then to an order's detail, then cancels it through the confirm dialog. After the cancel, both
 * the detail and the shop's month screen are started afresh, so what they show comes back from the
 * server and not from the earlier screens. The second test opens an already confirmed order
 * directly by its id and checks that no cancel button is shown.
 */
package com.brarolor.com.sale.achievement;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.activity.OrderDetailActivity;
import com.brarolor.com.sale.achievement.activity.ShopMonthOrderActivity;
import com.brarolor.com.sale.activity.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A shop's orders of the month, an order's detail, and cancelling it. */
public class OrderTest extends AchievementTestBase {

    /**
     * Returns the intent the activity was started with, so the shop screen can be started again
     * with the same extras.
     */
    static android.content.Intent shadowIntent(android.app.Activity a) {
        return a.getIntent();
    }

    static ListView list(android.app.Activity a, int id) {
        return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
    }

    @Test
    public void salerOpensAShopsOrdersAndCancelsANewOrder() throws Exception {
        MainActivity main = login("saler", "123456");
        android.widget.RadioGroup tabs = (android.widget.RadioGroup) main.findViewById(R.id.rg_tab_indicator);
        tabs.check(tabs.getChildAt(1).getId());
        waitFor(() -> tab(main, "month") != null && rowTexts((RecyclerView) tab(main, "month").findViewById(R.id.list)).contains("好再来食堂2号店"));
        RecyclerView shops = (RecyclerView) tab(main, "month").findViewById(R.id.list);
        // Rows are bound one at a time, starting from 1, until one shows the shop. The item
        // container of that row carries the click.
        for (int i = 1; ; i++)
            if (texts(row(shops, i)).contains("好再来食堂2号店")) {
                row(shops, i).findViewById(R.id.item).performClick();
                break;
            }
        ShopMonthOrderActivity shop = next(main, ShopMonthOrderActivity.class);
        ListView orders = list(shop, R.id.rlv_monthOrder);
        // This month's orders at shop 202 include today's 533.70 and 126.00.
        waitFor(() -> rowTexts(orders).contains("533.70元") && rowTexts(orders).contains("126.00元"));
        String m = new SimpleDateFormat("yyyy-MM").format(new Date());
        double t = 0;
        // The expected month total adds up the amounts of saler 2's seeded orders this month at
        // shop 202, because the shop screen shows that total.
        for (com.google.gson.JsonObject o : seededOrders("2", m)) if (o.get("shop_id").getAsString().equals("202")) t += o.get("amount").getAsDouble();
        assertTrue(texts(shop).toString(), texts(shop).toString().contains(String.format("%.2f", t)));

        // clickRow clicks a clickable view inside the row if there is one, and otherwise performs
        // an item click on the row.
        clickRow(orders, "126.00元");
        OrderDetailActivity detail = next(shop, OrderDetailActivity.class);
        waitFor(() -> "SO001001".equals(text(detail.getWindow().getDecorView(), R.id.tv_orderId)));
        // Two batches: the self-operated oil and the soy sauce.
        ListView groups = list(detail, R.id.rlv_order);
        assertTrue(rowTexts(groups).contains("菜籽油5L"));
        assertTrue(rowTexts(groups).contains("生抽500ml"));

        detail.findViewById(R.id.bt_cancel_order).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The cancel only goes to the server once the dialog's confirm view is clicked.
        confirm.findViewById(R.id.tv_sure).performClick();
        waitFor(() -> "已取消".equals(text(detail.getWindow().getDecorView(), R.id.tv_orderState)));
        assertTrue(detail.findViewById(R.id.bt_cancel_order).getVisibility() != android.view.View.VISIBLE);
        // It stays cancelled when opened again, and the shop's month no longer counts it.
        OrderDetailActivity again = start(OrderDetailActivity.class, new android.content.Intent(main, OrderDetailActivity.class).putExtra("orderid", "1001"));
        waitFor(() -> "已取消".equals(text(again.getWindow().getDecorView(), R.id.tv_orderState)));
        ShopMonthOrderActivity reopened = start(ShopMonthOrderActivity.class, shadowIntent(shop));
        // The shop's total must drop by the cancelled order's 126.00. For example, 659.70 would
        // become 533.70 if these were its only two orders.
        String less = String.format("%.2f", t - 126.00);
        waitFor(() -> texts(reopened).toString().contains(less));
    }

    @Test
    public void anOrderAlreadyConfirmedCannotBeCancelled() throws Exception {
        // Yesterday's order is confirmed: the detail offers no cancel, and the server refuses one.
        MainActivity main = login("saler", "123456");
        android.content.Intent i = new android.content.Intent(main, OrderDetailActivity.class).putExtra("orderid", "1003");
        // Started directly with the order id, the detail screen loads order 1003 without going
        // through the lists.
        OrderDetailActivity detail = start(OrderDetailActivity.class, i);
        waitFor(() -> "SO001003".equals(text(detail.getWindow().getDecorView(), R.id.tv_orderId)));
        assertEquals("已确认", text(detail.getWindow().getDecorView(), R.id.tv_orderState));
        assertTrue(detail.findViewById(R.id.bt_cancel_order).getVisibility() != android.view.View.VISIBLE);
    }
}
