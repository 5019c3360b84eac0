/*
 * A saler fills in the trial-customer form, picks a district from the area list, saves, and the
 * customer tab's list grows from four to five and shows the new shop name.
 */
package com.brarolor.com.sale.customer;

import com.brarolor.com.sale.AppTestBase;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.MainActivity;
import com.brarolor.com.sale.customer.activity.AddTryOutCustomActivity;
import com.brarolor.com.sale.fragment.CustomerFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.brarolor.com.sale.customer.CustomerSteps.*;
import static org.junit.Assert.*;

/** A saler adds a trial customer, who joins the saler's registered customers. */
public class TrialCustomerTest extends AppTestBase {

    @Test
    public void salerAddsTrialCustomerWhoJoinsTheCustomerList() throws Exception {
        MainActivity main = login("saler", "123456");
        CustomerFragment f = customerTab(main);
        waitFor(() -> f.customers.size() == 4);
        main.findViewById(R.id.act_custom_bt_try).performClick();
        AddTryOutCustomActivity add = next(main, AddTryOutCustomActivity.class);
        // The area list must have arrived before the district can be picked.
        waitFor(() -> add.xz_area_infos != null);
        add.shop_name.setText("试吃小馆");
        add.controler.setText("孔先生");
        add.link_phone.setText("13655556666");
        // Picks the entry at position 3 of the area chooser.
        AddProspectTest.pick(add, R.id.xz_area, 3);
        assertEquals("静安区", add.xz_area_text.getText().toString());
        add.save.performClick();
        waitFor(add::isFinishing);
        assertEquals("试用客户添加成功", ShadowToast.getTextOfLatestToast());

        waitFor(() -> f.customers.size() == 5);
        assertTrue(texts(f.customerLv.getRefreshableView(), R.id.customer_name).contains("试吃小馆"));
    }
}
