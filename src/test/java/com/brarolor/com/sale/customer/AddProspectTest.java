/*
 * Drives the add-prospect form end to end under Robolectric. openForm reaches the form from the
 * self-added prospect tab. pick fills each multi-choice field through its chooser screen and feeds
 * the chooser's result back to the form. back replays the pause and resume of the screen
 * underneath. One test fills and saves the form, then finds the new prospect first in the
 * self-added list and in its detail. The other checks the order of the form's refusals, the
 * three-cuisine limit, the 30-character remark and the server's refusal of a mobile already on
 * file.
 */
package com.brarolor.com.sale.customer;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.brarolor.com.sale.AppTestBase;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.MainActivity;
import com.brarolor.com.sale.customer.activity.AddQkActivity;
import com.brarolor.com.sale.customer.activity.GhDetail;
import com.brarolor.com.sale.fragment.SaleCustomerQz;
import com.brarolor.com.sale.view.MutilChoseActivity;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.brarolor.com.sale.customer.CustomerSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A saler adds a prospect, which then shows among the self-added ones. */
public class AddProspectTest extends AppTestBase {

    /** Taps a picker of the form, clicks the grid items at the positions given, confirms, and hands the result back. */
    static void pick(Activity form, int pickerId, int... positions) throws Exception {
        form.findViewById(pickerId).performClick();
        // The intent is peeked, not taken, before the chooser is built, so that the same request
        // can later go to receiveResult, which pairs it with the form's pending
        // startActivityForResult call.
        Intent started = shadowOf(form).peekNextStartedActivity();
        MutilChoseActivity chooser = next(form, MutilChoseActivity.class);
        GridView grid = (GridView) chooser.findViewById(R.id.gv_chose);
        // Each position is clicked on the chooser's grid with the position also given as row id;
        // for example, positions 0 and 2 check two items.
        for (int p : positions) grid.performItemClick(null, p, p);
        chooser.findViewById(R.id.bt_chose_ok).performClick();
        ShadowActivity sc = shadowOf(chooser);
        // Hands the chooser's own result code and intent to the form, as the system would when the
        // chooser finishes, so that the form's result handling fills its field.
        shadowOf(form).receiveResult(started, sc.getResultCode(), sc.getResultIntent());
    }

    /** The screen under a finished one comes back: it pauses and resumes as the person returns to it. */
    static void back(Activity under) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(under);
        // Callers wait for the list on this screen to change after it resumes, so the pause and
        // resume must both run and in this order.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(under);
    }

    static AddQkActivity openForm(MainActivity main, SaleCustomerQz qz) throws Exception {
        qz.rb_ztj.performClick();
        // Three self-added prospects must have loaded before adding, so that the later wait for
        // four shows exactly one new prospect.
        waitFor(() -> qz.ztjfragment.qk_customers.size() == 3);
        qz.ztjfragment.btn_add.performClick();
        AddQkActivity add = next(main, AddQkActivity.class);
        // pick clicks grid positions of the form's area and cuisine lists, which come back from a
        // load, so both must be present first.
        waitFor(() -> add.xz_area_infos != null && add.foodKinds != null);
        return add;
    }

    @Test
    public void salerAddsProspectThatShowsAmongSelfAdded() throws Exception {
        MainActivity main = login("saler", "123456");
        SaleCustomerQz qz = ProspectTabsTest.prospects(main);
        AddQkActivity add = openForm(main, qz);
        pick(add, R.id.sale_area, 1);
        assertEquals("徐汇区", add.sale_area_text.getText().toString());
        pick(add, R.id.xz_area, 2);
        assertEquals("闵行区", add.xz_area_text.getText().toString());
        pick(add, R.id.fk_linear, 0, 2);
        assertEquals(2, add.checkedFkinds.size());
        add.shop_name.setText("新开张餐厅");
        add.controler.setText("钱先生");
        add.link_phone.setText("13711112222");
        add.address_detail.setText("田林路1号");
        add.findViewById(R.id.save).performClick();
        waitFor(add::isFinishing);
        // A successful save finishes the form with result code 200.
        assertEquals(200, shadowOf(add).getResultCode());

        back(main);
        // The new prospect is the fourth entry and comes first in the list.
        waitFor(() -> qz.ztjfragment.qk_customers.size() == 4);
        assertEquals("新开张餐厅", qz.ztjfragment.qk_customers.get(0).getShop_name());

        // its detail shows the sale area picked, apart from the administrative one
        clickRow(qz.ztjfragment.qk_list.getRefreshableView(), 2);
        GhDetail detail = next(main, GhDetail.class);
        waitFor(() -> "徐汇区".equals(detail.sale_area.getText().toString()));
    }

    @Test
    public void formChecksEachChoiceAndShowsTheServersRefusal() throws Exception {
        MainActivity main = login("saler", "123456");
        AddQkActivity add = openForm(main, ProspectTabsTest.prospects(main));
        add.findViewById(R.id.save).performClick();
        // A save with nothing chosen reports the sale area first. Each later save, after one more
        // choice, reports the next empty field, so the checks run sale area, administrative area,
        // then cuisine.
        assertEquals("销售区域不能为空!", ShadowToast.getTextOfLatestToast());
        pick(add, R.id.sale_area, 0);
        add.findViewById(R.id.save).performClick();
        assertEquals("行政区域不能为空!", ShadowToast.getTextOfLatestToast());
        pick(add, R.id.xz_area, 0);
        add.findViewById(R.id.save).performClick();
        assertEquals("菜系不能为空!", ShadowToast.getTextOfLatestToast());

        // at most three cuisines: the fourth is refused, and the full form opens no picker
        pick(add, R.id.fk_linear, 0, 1, 2, 3);
        // Four positions were clicked, but only three stay checked.
        assertEquals(3, add.checkedFkinds.size());
        add.fk_linear.performClick();
        assertEquals("已选择三种商品", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity also takes the intent off the queue, so a null here means the tap
        // started no chooser.
        assertNull(shadowOf(add).getNextStartedActivity());

        // the remark stops at 30 characters
        add.other.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十");
        // The cursor goes to the end, so the appended character would land after the thirty
        // already there. The length stays 30 and the counter shows none left.
        add.other.setSelection(30);
        add.other.getText().append("多");
        assertEquals(30, add.other.getText().length());
        assertEquals("0/30", add.font_count.getText().toString());

        // a mobile already on file is refused and the form stays open
        add.shop_name.setText("重名餐厅");
        add.controler.setText("钱先生");
        add.link_phone.setText("13700000002");
        add.findViewById(R.id.save).performClick();
        waitFor(() -> "该手机号已存在".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the form open with its entries, unlike the successful save above.
        assertFalse(add.isFinishing());
    }
}
