/*
 * Covers order entry for a saler's first shop. orderEntry walks from the customer tab through the
 * shop's detail to the category screen. Each test then works the product lists, cart bar and cart
 * popup, checking totals as text against known prices. Placing an order empties the cart and opens
 * a main screen whose day figure includes the order. The search screen adds to the same shop's
 * cart. Paging and an empty cart are checked at their limits.
 */
package com.brarolor.com.sale.customer;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brarolor.com.sale.AppTestBase;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.MainActivity;
import com.brarolor.com.sale.activity.SearchTempActivity;
import com.brarolor.com.sale.activity.SkuListActivity;
import com.brarolor.com.sale.customer.activity.CustomerDetail;
import com.brarolor.com.sale.fragment.CustomerFragment;
import com.brarolor.com.sale.fragment.customer.ProductListFragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static com.brarolor.com.sale.customer.CustomerSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Order entry from a shop's detail: categories, the cart and its popup, the order, and the SKU search. */
public class OrderEntryTest extends AppTestBase {

    /** Logs in as the saler and opens order entry for their first shop (德顺酒店1号店). */
    static SkuListActivity orderEntry(AppTestBase t, MainActivity main) throws Exception {
        // customerTab waits out the shell's first load before tapping, so the four customers come
        // from a single answer.
        CustomerFragment f = customerTab(main);
        waitFor(() -> f.customers.size() == 4);
        // Position 1 is the first shop, because position 0 is the list's header.
        clickRow(f.customerLv.getRefreshableView(), 1);
        CustomerDetail detail = next(main, CustomerDetail.class);
        waitFor(() -> detail.shop_name.getText().length() > 0);
        detail.mBtCreateOrder.performClick();
        SkuListActivity sku = next(detail, SkuListActivity.class);
        // Each page's sub-categories and first SKUs have come (a page asks for them twice).
        waitFor(() -> sku.fragments != null && sku.fragments[0].mLvLeftList != null && answered());
        return sku;
    }

    @Test
    public void salerOrdersForAShopAndTheDayFiguresGrow() throws Exception {
        MainActivity main = login("saler", "123456");
        // The day amount before ordering is 659.70; the final check expects 659.70 + 91.80 =
        // 751.50.
        waitFor(() -> text(main.findViewById(R.id.bt_sortByTime).getRootView(), R.id.tv_salerDayOrderAmount).equals("659.70"));
        SkuListActivity sku = orderEntry(this, main);
        assertEquals(Arrays.asList("粮油", "调味品", "冻品"), Arrays.asList(sku.labString));
        ProductListFragment p = sku.fragments[0];
        // the sub-categories show (the list is told of them) and "all" lists the first page of the parent's SKUs
        waitFor(() -> texts(p.mLvLeftList, R.id.tv_first_catagery).size() == 3);
        assertEquals(Arrays.asList("全部", "大米", "食用油"), texts(p.mLvLeftList, R.id.tv_first_catagery));
        waitFor(() -> p.products.size() == 10);
        // Position 1 picks the first sub-category after the "all" entry, which narrows the
        // products from ten to six.
        clickRow(p.mLvLeftList, 1);
        waitFor(() -> p.products.size() == 6);
        ListView lv = p.mLRightList.getRefreshableView();
        assertEquals("散装籼米", texts(lv, R.id.product_name).get(5));
        // two bags of rice at 44.30 and one 3.20 loose rice (no brand, no unit)
        lv.getChildAt(1).findViewById(R.id.item_sku_add).performClick();
        lv.getChildAt(1).findViewById(R.id.item_sku_add).performClick();
        lv.getChildAt(6).findViewById(R.id.item_sku_add).performClick();
        // The cart number counts distinct lines, two here, not the three units.
        assertEquals("2", text(sku.getWindow().getDecorView(), R.id.shoping_cart_num));
        assertEquals("￥91.80", text(sku.getWindow().getDecorView(), R.id.total_price));

        sku.findViewById(R.id.shoping_cart_img).performClick();
        Dialog pop = ShadowDialog.getLatestDialog();
        ListView rows = (ListView) pop.findViewById(R.id.pop_listview);
        assertTrue(texts(rows, R.id.product_name).containsAll(Arrays.asList("东北大米5kg(联营)(袋)", "散装籼米")));
        assertEquals("￥91.80", text(pop.getWindow().getDecorView(), R.id.total_price));
        pop.findViewById(R.id.choose_done).performClick();
        // The next screen starts after the click, so the test waits for the started intent before
        // checking that the category screen closes and its cart is cleared.
        waitFor(() -> shadowOf(sku).peekNextStartedActivity() != null);
        assertTrue(sku.isFinishing());
        assertTrue(sku.shopCartCenter.products.isEmpty());

        // the main screen it opens counts the order in the saler's day: 659.70 + 91.80
        MainActivity after = next(sku, MainActivity.class);
        waitFor(() -> text(after.findViewById(R.id.bt_sortByTime).getRootView(), R.id.tv_salerDayOrderAmount).equals("751.50"));
    }

    @Test
    public void skuSearchAddsToTheShopsCart() throws Exception {
        MainActivity main = login("saler", "123456");
        SkuListActivity sku = orderEntry(this, main);
        sku.findViewById(R.id.tv_search_sku).performClick();
        SearchTempActivity search = next(sku, SearchTempActivity.class);
        EditText box = (EditText) search.findViewById(R.id.edit_search);
        box.setText("油");
        ListView lv = ((PullToRefreshListView) search.findViewById(R.id.sku_list)).getRefreshableView();
        // Typing alone starts the search, and seven products match the single character.
        waitFor(() -> texts(lv, R.id.product_name).size() == 7);
        assertTrue(texts(lv, R.id.product_name).contains("蒸鱼豉油(联营)(瓶)"));
        box.setText("橄榄");
        // A longer term narrows the results to one product, which is added from child 1 because
        // child 0 is the header.
        waitFor(() -> texts(lv, R.id.product_name).equals(Arrays.asList("橄榄油1L(自营)(瓶)")));
        lv.getChildAt(1).findViewById(R.id.item_sku_add).performClick();
        box.setText("没有的商品");
        waitFor(() -> search.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        // The adapter count minus header and footer rows is the number of products, zero here
        // alongside the shown empty view.
        assertEquals(0, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());

        // back on the category screen the bar shows the searched product in this shop's cart
        search.finish();
        // The category screen is resumed by hand after the search closes, and its bar then reads
        // the shop's cart: one line at 88.00.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(sku);
        assertEquals("1", text(sku.getWindow().getDecorView(), R.id.shoping_cart_num));
        assertEquals("￥88.00", text(sku.getWindow().getDecorView(), R.id.total_price));
    }

    @Test
    public void productPagesEndAndAnEmptyCartMakesNoOrder() throws Exception {
        MainActivity main = login("saler", "123456");
        SkuListActivity sku = orderEntry(this, main);
        ProductListFragment p = sku.fragments[0];
        // twelve grain and oil SKUs: ten, then the last two, and no more pulling up
        waitFor(() -> p.products.size() == 10);
        // BOTH means the list can still be pulled up for more.
        assertEquals(PullToRefreshBase.Mode.BOTH, p.mLRightList.getMode());
        // Lays the rows out so the pull below moves across a sized list.
        texts(p.mLRightList.getRefreshableView(), R.id.product_name);
        pull(p.mLRightList, false);
        waitFor(() -> p.products.size() == 12);
        // Once all twelve have loaded, pulling from the end is switched off.
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, p.mLRightList.getMode());

        // an empty cart neither opens its popup nor starts an order
        ShadowDialog.reset();
        sku.findViewById(R.id.shoping_cart_img).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        sku.findViewById(R.id.choose_done).performClick();
        // Lets 500 ms pass, so a late dialog or screen start would appear before the checks.
        waitFor(() -> false, 500);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(sku).peekNextStartedActivity());
    }

    @Test
    public void cartPopupKeepsTheTotalsAndClosesWhenEmptied() throws Exception {
        MainActivity main = login("saler", "123456");
        SkuListActivity sku = orderEntry(this, main);
        ProductListFragment p = sku.fragments[0];
        waitFor(() -> p.products.size() == 10);
        ListView lv = p.mLRightList.getRefreshableView();
        texts(lv, R.id.product_name);
        lv.getChildAt(1).findViewById(R.id.item_sku_add).performClick();
        lv.getChildAt(2).findViewById(R.id.item_sku_add).performClick();
        sku.findViewById(R.id.shoping_cart_img).performClick();
        Dialog pop = ShadowDialog.getLatestDialog();
        View bar = pop.getWindow().getDecorView();
        ListView rows = (ListView) pop.findViewById(R.id.pop_listview);
        // 44.30 + 24.90; one more of the first line, then both lines taken down to nothing
        assertEquals("￥69.20", text(bar, R.id.total_price));
        texts(rows, R.id.product_name);
        // The popup's row order is not assumed, so the rice line is found by name and the other
        // line takes the remaining index of the two.
        int rice = texts(rows, R.id.product_name).indexOf("东北大米5kg(联营)(袋)"), other = 1 - rice;
        rows.getChildAt(rice).findViewById(R.id.item_sku_add).performClick();
        // 69.20 + 44.30 = 113.50, still two lines.
        assertEquals("￥113.50", text(bar, R.id.total_price));
        assertEquals("2", text(bar, R.id.shoping_cart_num));
        rows.getChildAt(other).findViewById(R.id.item_sku_miuns).performClick();
        // Removing the other line's only unit drops the line: 113.50 − 24.90 = 88.60, leaving one
        // line.
        assertEquals("￥88.60", text(bar, R.id.total_price));
        assertEquals("1", text(bar, R.id.shoping_cart_num));
        assertTrue(pop.isShowing());
        // Laid out again after a line went away, so child 0 is now the rice line.
        texts(rows, R.id.product_name);
        rows.getChildAt(0).findViewById(R.id.item_sku_miuns).performClick();
        rows.getChildAt(0).findViewById(R.id.item_sku_miuns).performClick();
        // Two minus taps take the rice from two units to none, and the emptied cart closes its
        // popup and shows 0.00 on the bar.
        assertFalse(pop.isShowing());
        assertTrue(sku.shopCartCenter.products.isEmpty());
        assertEquals("￥0.00", text(sku.getWindow().getDecorView(), R.id.total_price));
    }
}
