/*
 * Checks the leader's saler screens end to end through the app's UI: the saler list, the search
 * that opens a result screen, one saler's centre, and adding a saler who then shows up after a
 * refresh. Each test logs in, opens the customer tab, and waits on the fragment's loaded data
 * before acting, because loading is asynchronous. Screens opened by a click are taken with next()
 * and driven directly. The counts and names asserted come from the seeded server data.
 */
package com.brarolor.com.sale.customer;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brarolor.com.sale.AppTestBase;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.MainActivity;
import com.brarolor.com.sale.customer.activity.SaleInfoActivity;
import com.brarolor.com.sale.customer.activity.SalerSearchResult;
import com.brarolor.com.sale.fragment.CustomerFragment;

import android.content.Intent;

import com.brarolor.com.sale.customer.activity.Addsale;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.brarolor.com.sale.customer.CustomerSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The leader's saler list, saler search, one saler's centre, add a saler. */
public class SalerListTest extends AppTestBase {

    @Test
    public void leaderSeesSalersSearchesAndOpensOne() throws Exception {
        MainActivity main = login("leader", "123456");
        CustomerFragment f = customerTab(main);
        // Waiting on the loaded list, not the views, keeps the rows from being read before the
        // seed's four salers have arrived.
        waitFor(() -> f.salerInfos.size() == 4);
        ListView lv = f.customerLv.getRefreshableView();
        List<String> names = texts(lv, R.id.sale_name);
        assertEquals(4, names.size());
        // Position 2 is the first saler, not the third, so the name on the opened centre is
        // compared with salerInfos.get(0).
        clickRow(lv, 2);
        SaleInfoActivity info = next(main, SaleInfoActivity.class);
        waitFor(() -> ((TextView) info.findViewById(R.id.username)).getText().length() > 0);
        assertEquals(f.salerInfos.get(0).name, ((TextView) info.findViewById(R.id.username)).getText().toString());
        // The first saler's rank column reads "1".
        assertEquals("1", texts(lv, R.id.top).get(0));

        f.iv_search.performClick();
        f.edit_search.setText("王强");
        f.btn_search.performClick();
        // The search result screen is started asynchronously, so next() is only called once an
        // activity has been started.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        SalerSearchResult result = next(main, SalerSearchResult.class);
        ListView rl = result.mycustomer.getRefreshableView();
        assertEquals(1, result.salerInfos.size());
        // The single match's name is at index 1 of the collected texts, not 0.
        assertEquals("王强", texts(rl, R.id.sale_name).get(1));
        assertEquals(result.salerInfos.get(0).order_num, texts(rl, R.id.order_num).get(1));
        clickRow(rl, 2);
        Intent open = shadowOf(result).getNextStartedActivity();
        // The row opens the saler's centre with sale_id "3" as a string extra.
        assertEquals("3", open.getStringExtra("sale_id"));
    }

    @Test
    public void leaderAddsSalerWhoThenAppearsInTheList() throws Exception {
        MainActivity main = login("leader", "123456");
        CustomerFragment f = customerTab(main);
        // The area picker in the add screen needs the static area list, so both it and the saler
        // list must be loaded first.
        waitFor(() -> f.salerInfos.size() == 4 && CustomerFragment.areas.size() == 4);
        f.iv_right_third.performClick();
        Addsale add = next(main, Addsale.class);
        add.findViewById(R.id.area).performClick();
        // Picks the area at position 1 of the dialog's list.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        add.sale_name.setText("newsaler");
        add.sale_pwd.setText("123456");
        add.act_name.setText("周新");
        add.sale_mobile.setText("1380000");
        // Clearing old toasts lets the wait below see only the toast raised by this save.
        ShadowToast.reset();
        add.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // A seven-digit mobile is refused and the add screen stays open.
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        add.sale_mobile.setText("13800001111");
        add.findViewById(R.id.btn_ok).performClick();
        waitFor(add::isFinishing);
        assertEquals("添加成功！", ShadowToast.getTextOfLatestToast());

        pull(f.customerLv, true);
        waitFor(() -> f.salerInfos.size() == 5);
        // The list shows the saler's display name set in act_name, not the login name.
        assertTrue(texts(f.customerLv.getRefreshableView(), R.id.sale_name).contains("周新"));
    }
}
