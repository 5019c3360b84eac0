/*
 * Checks a registered shop's detail screen and its edit screen. firstShop opens the saler's first
 * shop from the customer tab and waits until its fields are filled. save submits the edit and
 * routes its result back to the detail screen by hand, which makes the detail screen reload the
 * changed fields. The second test covers refusals from the edit screen's own field checks and one
 * from the server.
 */
package com.brarolor.com.sale.customer;

import com.brarolor.com.sale.AppTestBase;
import com.brarolor.com.sale.activity.MainActivity;
import com.brarolor.com.sale.customer.activity.CustomerDetail;
import com.brarolor.com.sale.customer.activity.CustomerEditActivity;
import com.brarolor.com.sale.fragment.CustomerFragment;
import com.brarolor.com.sale.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.brarolor.com.sale.customer.CustomerSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A registered shop's detail, and editing it. */
public class ShopDetailTest extends AppTestBase {

    /** The saler's first shop (德顺酒店1号店) opened from the customer tab, loaded. */
    static CustomerDetail firstShop(MainActivity main) throws Exception {
        CustomerFragment f = customerTab(main);
        waitFor(() -> f.customers.size() == 4);
        // Position 1 opens the first shop of this list.
        clickRow(f.customerLv.getRefreshableView(), 1);
        CustomerDetail detail = next(main, CustomerDetail.class);
        // A filled shop name marks the end of the detail request.
        waitFor(() -> detail.shop_name.getText().length() > 0);
        return detail;
    }

    /** Saves the edit and hands its result back to the detail screen. */
    static void save(CustomerDetail detail, CustomerEditActivity edit) throws Exception {
        edit.save.performClick();
        waitFor(edit::isFinishing);
        // Robolectric does not return a result to the caller by itself, so the request recorded on
        // the detail screen is paired with the edit screen's result code and intent and handed
        // back through receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        shadowOf(detail).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    @Test
    public void salerOpensShopEditsItAndSeesTheChange() throws Exception {
        MainActivity main = login("saler", "123456");
        CustomerDetail detail = firstShop(main);
        assertEquals("德顺酒店1号店", detail.name.getText().toString());
        assertEquals("徐汇区", detail.area.getText().toString());
        assertEquals("陈女士", detail.fzr.getText().toString());
        assertEquals("13900000001", detail.tel.getText().toString());
        assertEquals("张杨路13号", detail.address.getText().toString());
        // the visits made to the shop: the seed's five tasks there
        assertEquals(5, detail.visitHistoaries.size());
        // With five visits the empty-history view stays hidden.
        assertEquals(android.view.View.GONE, detail.view_empty.getVisibility());

        detail.findViewById(R.id.iv_right_first).performClick();
        CustomerEditActivity edit = next(detail, CustomerEditActivity.class);
        assertEquals("德顺酒店1号店", edit.edit_shop_name.getText().toString());
        assertEquals("13900000001", edit.edit_mobile.getText().toString());
        edit.edit_contact_name.setText("李经理");
        edit.edit_address.setText("张杨路100号");
        save(detail, edit);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The detail reloads after receiving the result, so the new contact is waited for rather
        // than read at once.
        waitFor(() -> detail.fzr.getText().toString().equals("李经理"));
        assertEquals("张杨路100号", detail.address.getText().toString());
        assertEquals("德顺酒店1号店", detail.shop_name.getText().toString());
    }

    @Test
    public void anEditNeedsNameAndPhoneAndTheServersRefusalIsShown() throws Exception {
        MainActivity main = login("saler", "123456");
        CustomerDetail detail = firstShop(main);
        detail.findViewById(R.id.iv_right_first).performClick();
        CustomerEditActivity edit = next(detail, CustomerEditActivity.class);
        // A name of one space is refused the same as an empty one.
        edit.edit_shop_name.setText(" ");
        edit.save.performClick();
        // This toast is read without waiting, so the name check runs before any request.
        assertEquals("店铺名称不能为空!", ShadowToast.getTextOfLatestToast());
        edit.edit_shop_name.setText("德顺酒店");
        edit.edit_mobile.setText("");
        edit.save.performClick();
        assertEquals("联系电话不能为空!", ShadowToast.getTextOfLatestToast());
        edit.edit_mobile.setText("12345");
        edit.save.performClick();
        // Five digits pass the local empty check; the format refusal arrives later, hence the
        // wait, and the edit screen stays open.
        waitFor(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(edit.isFinishing());
    }
}
