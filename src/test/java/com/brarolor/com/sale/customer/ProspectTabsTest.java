/*
 * Checks the prospect screen and its four tabs. prospects opens the screen from the customer tab
 * and waits until each tab's first page has been answered. The saler test selects each tab in turn
 * and opens its search screen through the shared search icon. It checks that results match the
 * term and that a box typed into and then cleared shows none. The leader test checks that a leader
 * gets the public tab shown and the private tab hidden.
 */
package com.brarolor.com.sale.customer;

import com.brarolor.com.sale.AppTestBase;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.MainActivity;
import com.brarolor.com.sale.customer.activity.FzcgSearchActivity;
import com.brarolor.com.sale.customer.activity.GhSearchActivity;
import com.brarolor.com.sale.customer.activity.ShSearchActivity;
import com.brarolor.com.sale.customer.activity.ZtjSearchActivity;
import com.brarolor.com.sale.entity.Qk_Customer;
import com.brarolor.com.sale.fragment.CustomerFragment;
import com.brarolor.com.sale.fragment.SaleCustomerQz;

import org.junit.Test;

import java.util.List;

import static com.brarolor.com.sale.customer.CustomerSteps.*;
import static org.junit.Assert.*;

/** A saler's prospects in four tabs, each with its search screen. */
public class ProspectTabsTest extends AppTestBase {

    static SaleCustomerQz prospects(MainActivity main) throws Exception {
        CustomerFragment f = customerTab(main);
        waitFor(() -> f.customers.size() > 0);
        main.findViewById(R.id.customer_qz).performClick();
        // Its four tabs, each with its first page (a tab shown while that is on its way loads it again).
        waitFor(() -> f.saleCustomerQz != null && f.saleCustomerQz.fzcgFragment != null
                && f.saleCustomerQz.fzcgFragment.getView() != null && answered());
        return f.saleCustomerQz;
    }

    private static boolean allHave(List<Qk_Customer.CustomerListEntity> l, String text) {
        for (Qk_Customer.CustomerListEntity c : l) if (!c.getShop_name().contains(text)) return false;
        // An empty list returns false, so a search that found nothing fails the check instead of
        // passing vacuously.
        return !l.isEmpty();
    }

    @Test
    public void salerSeesFourTabsAndSearchesEach() throws Exception {
        MainActivity main = login("saler", "123456");
        SaleCustomerQz qz = prospects(main);
        // Fragment index 2 is the customer tab's fragment, the one customerTab returned. Its
        // search icon opens the search screen of whichever prospect tab is selected.
        CustomerFragment f = (CustomerFragment) main.getSupportFragmentManager().getFragments().get(2);
        waitFor(() -> qz.shfragment.qk_customers.size() == 5);
        waitFor(() -> false, 200); // a frame lays the screen out
        // the four sub-tabs share one row and the prospect rows show below it
        assertTrue(qz.rb_fzcg.getTop() < qz.rb_sh.getBottom());
        assertOnScreen(qz.rb_fzcg);
        // Child 2 is a prospect row, which must lie on screen below the tab row.
        assertOnScreen(qz.shfragment.qk_list.getRefreshableView().getChildAt(2));

        qz.rb_ztj.performClick();
        waitFor(() -> qz.ztjfragment.qk_customers.size() == 3);
        f.iv_right_search.performClick();
        ZtjSearchActivity ztj = next(main, ZtjSearchActivity.class);
        ztj.edit_search.setText("餐厅");
        waitFor(() -> ztj.qk_customers.size() == 1);
        assertTrue(allHave(ztj.qk_customers, "餐厅"));
        // After a term is typed and the box is emptied, the list must stay empty.
        typeAndClear(ztj.edit_search, "餐");
        assertTrue(ztj.qk_customers.isEmpty());

        qz.rb_gh.performClick();
        waitFor(() -> qz.ghfragment.qk_customers.size() == 6);
        f.iv_right_search.performClick();
        GhSearchActivity gh = next(main, GhSearchActivity.class);
        gh.edit_search.setText("顺风");
        waitFor(() -> gh.qk_customers.size() == 2);
        assertTrue(allHave(gh.qk_customers, "顺风"));
        typeAndClear(gh.edit_search, "顺");
        assertTrue(gh.qk_customers.isEmpty());

        qz.rb_fzcg.performClick();
        waitFor(() -> qz.fzcgFragment.qk_customers.size() == 1);
        f.iv_right_search.performClick();
        FzcgSearchActivity fz = next(main, FzcgSearchActivity.class);
        // The success tab's only prospect is searched by its first two characters, and this search
        // is sent with the button.
        fz.edit_search.setText(qz.fzcgFragment.qk_customers.get(0).getShop_name().substring(0, 2));
        fz.btn_search.performClick();
        waitFor(() -> fz.qk_customers.size() == 1);
        typeAndClear(fz.edit_search, "餐");
        assertTrue(fz.qk_customers.isEmpty());

        qz.rb_sh.performClick();
        waitFor(() -> qz.shfragment.qk_customers.size() == 5);
        f.iv_right_search.performClick();
        ShSearchActivity sh = next(main, ShSearchActivity.class);
        sh.edit_search.setText("利民");
        waitFor(() -> sh.qk_customers.size() == 3);
        assertTrue(allHave(sh.qk_customers, "利民"));
        typeAndClear(sh.edit_search, "利");
        assertTrue(sh.qk_customers.isEmpty());
    }

    @Test
    public void leaderSeesOnlyThePublicSea() throws Exception {
        MainActivity main = login("leader", "123456");
        CustomerFragment f = customerTab(main);
        main.findViewById(R.id.customer_qz).performClick();
        waitFor(() -> f.saleCustomerQz != null && f.saleCustomerQz.ghfragment != null
                && f.saleCustomerQz.ghfragment.qk_customers.size() > 0 && answered());
        assertFalse(f.saleCustomerQz.ghfragment.isHidden());
        // The leader's view keeps the private tab hidden.
        assertTrue(f.saleCustomerQz.shfragment.isHidden());
    }
}
