/*
 * Checks two of a leader's customer screens. The first is the area list reached from the mine tab,
 * which groups shops under saler names. The second is the one-saler list reached from a saler's
 * info screen, where the leader places an order and sees the shop's amount grow. Both tests walk
 * real screen transitions with next and wait for loaded data before asserting.
 */
package com.brarolor.com.sale.customer;

import android.content.Intent;
import android.widget.ListView;

import com.brarolor.com.sale.AppTestBase;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.MainActivity;
import com.brarolor.com.sale.activity.SkuListActivity;
import com.brarolor.com.sale.customer.activity.CustomerDetail;
import com.brarolor.com.sale.customer.activity.CustomerShow;
import com.brarolor.com.sale.customer.activity.SaleInfoActivity;
import com.brarolor.com.sale.fragment.CustomerFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static com.brarolor.com.sale.customer.CustomerSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The leader's customers, by area (grouped by saler) or of one saler. */
public class LeaderCustomersTest extends AppTestBase {

    @Test
    public void leaderSeesTheAreasCustomersBySalerAndOpensOne() throws Exception {
        MainActivity main = login("leader", "123456");
        main.findViewById(R.id.rb_mine).performClick();
        main.findViewById(R.id.layout_mine).performClick();
        CustomerShow show = next(main, CustomerShow.class);
        // The list shows sixteen shop rows from these four entries, so the rows are counted from
        // the laid-out list and not from customers.
        waitFor(() -> show.customers.size() == 4);
        ListView lv = show.customerLv.getRefreshableView();
        List<String> shops = texts(lv, R.id.customer_name);
        assertEquals(16, shops.size());
        assertEquals(Arrays.asList("德顺酒店1号店", "好再来食堂5号店", "金源便利店9号店", "鸿运便利店13号店"),
                Arrays.asList(shops.get(0), shops.get(4), shops.get(8), shops.get(12)));
        // each saler's name heads their first shop only
        List<String> salers = texts(lv, R.id.sale_name);
        assertEquals("李娜", salers.get(0));
        assertEquals("王强", salers.get(4));
        // Child 2 is the second shop, because child 0 is the header. Its saler-name view exists
        // but is hidden; texts collects the text of hidden views too, so visibility is checked
        // here.
        assertFalse(lv.getChildAt(2).findViewById(R.id.sale_name).isShown());

        // a row opens its own shop (row 0 is the pull-to-refresh header)
        clickRow(lv, 1);
        // getNextStartedActivity takes this intent off the queue, so the screen opened by the
        // row-5 click is the one left for next.
        assertEquals("201", shadowOf(show).getNextStartedActivity().getStringExtra("shop_id"));
        clickRow(lv, 5);
        CustomerDetail detail = next(show, CustomerDetail.class);
        waitFor(() -> detail.shop_name.getText().toString().equals("好再来食堂5号店"));
    }

    @Test
    public void leaderOrdersForOneSalersShopAndTheListCountsIt() throws Exception {
        MainActivity main = login("leader", "123456");
        CustomerFragment f = customerTab(main);
        // Four saler entries must be there before a row is clicked. Position 2 leads to the first
        // of them, as the sale_id check below shows.
        waitFor(() -> f.salerInfos.size() == 4);
        clickRow(f.customerLv.getRefreshableView(), 2);
        SaleInfoActivity info = next(main, SaleInfoActivity.class);
        waitFor(() -> text(info.getWindow().getDecorView(), R.id.username).length() > 0);
        info.findViewById(R.id.layout_mine).performClick();
        CustomerShow show = next(info, CustomerShow.class);
        String sale = f.salerInfos.get(0).sale_id;
        // CustomerShow holds the saler in a static field, so the list it shows is bound to the
        // saler chosen on the info screen.
        assertEquals(sale, CustomerShow.sale_id);
        waitFor(() -> show.customer_entities.size() == 4);
        ListView lv = show.customerLv.getRefreshableView();
        // Called only to lay the rows out, so that getChildAt finds them.
        texts(lv, R.id.customer_name);
        String shop = show.customer_entities.get(0).name;
        // The amount arrives as text and is parsed so it can be compared after the order.
        double before = Double.parseDouble(show.customer_entities.get(0).amount);

        // Child 1 is the first shop row, the same entry recorded above.
        lv.getChildAt(1).findViewById(R.id.bt_add_try_order).performClick();
        SkuListActivity sku = next(show, SkuListActivity.class);
        assertEquals(shop, sku.shop_name);
        waitFor(() -> sku.fragments != null && sku.fragments[0].products.size() == 10);
        ListView products = sku.fragments[0].mLRightList.getRefreshableView();
        texts(products, R.id.product_name);
        products.getChildAt(1).findViewById(R.id.item_sku_add).performClick();
        sku.findViewById(R.id.shoping_cart_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_done).performClick();

        // back to the open list of this saler's customers (not a new one in area mode), which reloads
        waitFor(() -> shadowOf(sku).peekNextStartedActivity() != null);
        Intent back = shadowOf(sku).getNextStartedActivity();
        assertEquals(CustomerShow.class.getName(), back.getComponent().getClassName());
        // These two flags bring back the existing CustomerShow instead of stacking a new one,
        // which is why the same show object is polled below.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());
        // One unit of the first product was ordered, so the shop's amount must rise by 44.30. The
        // 0.001 tolerance absorbs double rounding of the parsed text.
        waitFor(() -> show.customer_entities.size() == 4 && show.customer_entities.get(0).name.equals(shop)
                && Math.abs(Double.parseDouble(show.customer_entities.get(0).amount) - before - 44.30) < 0.001);
    }
}
