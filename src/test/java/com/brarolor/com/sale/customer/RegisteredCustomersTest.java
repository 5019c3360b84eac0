package com.brarolor.com.sale.customer;

import android.widget.ListView;
import android.widget.TextView;

import com.brarolor.com.sale.AppTestBase;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.MainActivity;
import com.brarolor.com.sale.customer.activity.CustomerDetail;
import com.brarolor.com.sale.customer.activity.RegistedSearchActivity;
import com.brarolor.com.sale.fragment.CustomerFragment;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.brarolor.com.sale.customer.CustomerSteps.*;
import static org.junit.Assert.*;

/** The saler's registered customers, their sorts and no-more footer, and their search. */
public class RegisteredCustomersTest extends AppTestBase {

    private static List<String> names(CustomerFragment f) {
        List<String> l = new ArrayList<>();
        for (int i = 0; i < f.customers.size(); i++) l.add(f.customers.get(i).name);
        return l;
    }

    @Test
    public void salerSortsOwnCustomersAndSeesTheEnd() throws Exception {
        MainActivity main = login("saler", "123456");
        CustomerFragment f = customerTab(main);
        waitFor(() -> f.customers.size() == 4);
        ListView lv = f.customerLv.getRefreshableView();
        waitFor(() -> false, 200); // a frame lays the screen out
        // the sort row takes one line, its selected red label on no red ground, and all four customers show
        assertEquals(1, ((TextView) main.findViewById(R.id.rb_order_mocash)).getLineCount());
        assertNull(main.findViewById(R.id.rb_registTime).getBackground());
        assertTrue(lv.getLastVisiblePosition() >= 4);
        assertEquals(Arrays.asList("德顺酒店1号店", "德顺食堂4号店", "好再来食堂2号店", "好再来超市3号店"), texts(lv, R.id.customer_name));
        assertEquals(1, lv.getFooterViewsCount() - 1);

        // the list opens on register time, newest first, so its first tap turns the order round
        main.findViewById(R.id.rb_registTime).performClick();
        waitFor(() -> answered() && f.customers.size() == 4);
        assertEquals(Arrays.asList("好再来超市3号店", "好再来食堂2号店", "德顺食堂4号店", "德顺酒店1号店"), names(f));

        // total amount, highest first; a second tap turns the order round
        main.findViewById(R.id.rb_orderCash).performClick();
        waitFor(() -> f.customers.size() == 4);
        List<String> desc = names(f);
        double first = Double.parseDouble(f.customers.get(0).amount), last = Double.parseDouble(f.customers.get(3).amount);
        assertTrue(first >= last);
        assertEquals(1, lv.getFooterViewsCount() - 1);
        main.findViewById(R.id.rb_orderCash).performClick();
        waitFor(() -> f.customers.size() == 4);
        List<String> asc = names(f);
        java.util.Collections.reverse(asc);
        assertEquals(desc, asc);
    }

    @Test
    public void salerSearchesRegisteredCustomersAndOpensOne() throws Exception {
        MainActivity main = login("saler", "123456");
        CustomerFragment f = customerTab(main);
        waitFor(() -> f.customers.size() == 4);
        f.iv_right_search.performClick();
        RegistedSearchActivity search = next(main, RegistedSearchActivity.class);
        search.edit_search.setText("好再来");
        waitFor(() -> search.customers.size() == 2);
        ListView lv = search.qk_list.getRefreshableView();
        assertEquals(Arrays.asList("好再来食堂2号店", "好再来超市3号店"), texts(lv, R.id.customer_name));
        // a box emptied before its search went out stays empty
        typeAndClear(search.edit_search, "德");
        assertTrue(search.customers.isEmpty());
        search.edit_search.setText("金源");
        waitFor(() -> search.customers.isEmpty() && search.findViewById(R.id.mEmptyView).isShown());
        search.edit_search.setText("德顺酒店");
        waitFor(() -> search.customers.size() == 1);
        texts(lv, R.id.customer_name);
        lv.getChildAt(1).performClick();
        assertEquals("201", next(search, CustomerDetail.class).getIntent().getStringExtra("shop_id"));
    }
}
