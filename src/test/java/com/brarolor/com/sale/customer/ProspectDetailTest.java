/*
 * Opens the first prospect of a saler's private tab, checks its detail, and marks it registered
 * through the registration dialog. The dialog refuses an empty phone and a phone already held by
 * another shop before accepting the prospect's own. The prospect then leaves the private tab,
 * which goes from five to four, and the success tab holds two.
 */
package com.brarolor.com.sale.customer;

import android.widget.EditText;
import android.widget.ListView;

import com.brarolor.com.sale.AppTestBase;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.MainActivity;
import com.brarolor.com.sale.customer.activity.ShDetailActivity;
import com.brarolor.com.sale.fragment.SaleCustomerQz;
import com.brarolor.com.sale.view.RegistSuccessDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.brarolor.com.sale.customer.CustomerSteps.*;
import static org.junit.Assert.*;

/** A prospect's detail, and marking it registered. */
public class ProspectDetailTest extends AppTestBase {

    @Test
    public void salerOpensProspectAndMarksItRegistered() throws Exception {
        MainActivity main = login("saler", "123456");
        SaleCustomerQz qz = ProspectTabsTest.prospects(main);
        waitFor(() -> qz.shfragment.qk_customers.size() == 5);
        ListView lv = qz.shfragment.qk_list.getRefreshableView();
        String name = qz.shfragment.qk_customers.get(0).getShop_name();
        // Position 2 opens the prospect at index 0, as the detail's shop-name check shows.
        clickRow(lv, 2);
        ShDetailActivity detail = next(main, ShDetailActivity.class);
        // The detail puts a label before the shop name, so the whole text is compared.
        waitFor(() -> detail.shop_name.getText().toString().equals("店铺：" + name));
        assertEquals("13700000001", detail.telno.getText().toString());

        detail.findViewById(R.id.customer_actsuccess).performClick();
        RegistSuccessDialog dialog = next(detail, RegistSuccessDialog.class);
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("注册手机号不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_regist_phone)).setText("13900000001");
        dialog.findViewById(R.id.tv_confirm).performClick();
        // The refusal arrives after the click, so its toast is waited for, and the dialog stays
        // open for another try.
        waitFor(() -> "该手机号已被其他店铺注册".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) dialog.findViewById(R.id.et_regist_phone)).setText("13700000001");
        dialog.findViewById(R.id.tv_confirm).performClick();
        // Accepting the prospect's own phone finishes the dialog.
        waitFor(dialog::isFinishing);
        assertEquals("已标记为注册成功", ShadowToast.getTextOfLatestToast());

        // it leaves the private tab for the success tab
        waitFor(() -> qz.shfragment.qk_customers.size() == 4);
        qz.rb_fzcg.performClick();
        waitFor(() -> qz.fzcgFragment.qk_customers.size() == 2);
    }
}
