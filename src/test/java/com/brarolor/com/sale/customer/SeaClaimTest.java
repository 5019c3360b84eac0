package com.brarolor.com.sale.customer;

import android.widget.ListView;

import com.brarolor.com.sale.AppTestBase;
import com.brarolor.com.sale.activity.MainActivity;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.customer.activity.GhDetail;
import com.brarolor.com.sale.customer.activity.ShDetailActivity;
import com.brarolor.com.sale.fragment.SaleCustomerQz;
import com.brarolor.com.sale.fragment.customer.Ghfragment;

import com.brarolor.com.sale.entity.Qk_Customer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.brarolor.com.sale.customer.CustomerSteps.*;
import static org.junit.Assert.*;

/** Claiming from the public sea within the quota, and returning a prospect to it. */
public class SeaClaimTest extends AppTestBase {

    /** The public-sea tab of a logged-in saler, with its rows laid out. */
    static Ghfragment sea(SaleCustomerQz qz, int rows) throws Exception {
        qz.rb_gh.performClick();
        waitFor(() -> qz.ghfragment.qk_customers.size() == rows);
        texts(qz.ghfragment.qk_list.getRefreshableView(), R.id.shop_name);
        return qz.ghfragment;
    }

    static List<String> names(List<Qk_Customer.CustomerListEntity> l) {
        List<String> out = new ArrayList<>();
        for (Qk_Customer.CustomerListEntity c : l) out.add(c.getShop_name());
        return out;
    }

    /** Ticks the n-th customer row (0 the first) of the public sea. */
    static void tick(Ghfragment gh, int n) {
        gh.qk_list.getRefreshableView().getChildAt(n + 2).findViewById(R.id.checkbox).performClick();
    }

    @Test
    public void salerClaimsTwoAndReturnsOne() throws Exception {
        MainActivity main = login("saler", "123456");
        SaleCustomerQz qz = ProspectTabsTest.prospects(main);
        waitFor(() -> qz.shfragment.qk_customers.size() == 5);
        Ghfragment gh = sea(qz, 6);
        assertEquals("5", gh.sh_customer_num.getText().toString());
        assertEquals("8", gh.account.getText().toString());
        String first = gh.qk_customers.get(0).getShop_name(), second = gh.qk_customers.get(1).getShop_name();
        tick(gh, 0);
        tick(gh, 1);
        gh.import_sh.performClick();
        waitFor(() -> "领入成功！".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> gh.qk_customers.size() == 4);
        assertEquals("7", gh.sh_customer_num.getText().toString());

        // both are now the saler's own prospects, the latest claimed first
        qz.rb_sh.performClick();
        waitFor(() -> qz.shfragment.qk_customers.size() == 7);
        ListView lv = qz.shfragment.qk_list.getRefreshableView();
        List<String> own = names(qz.shfragment.qk_customers);
        assertTrue(own.contains(first) && own.contains(second));
        String back = qz.shfragment.qk_customers.get(0).getShop_name();
        clickRow(lv, 2);
        ShDetailActivity detail = next(main, ShDetailActivity.class);
        detail.ic_return.performClick();
        waitFor(detail::isFinishing);
        assertEquals("潜客已退回公海!", ShadowToast.getTextOfLatestToast());
        waitFor(() -> qz.shfragment.qk_customers.size() == 6);
        Ghfragment again = sea(qz, 5);
        assertTrue(names(again.qk_customers).contains(back));
    }

    /** Another saler, on another phone, claims the prospect id: a plain request to the server. */
    private void claimedElsewhere(String uname, String id) throws Exception {
        String login = get("/s_user/login?uname=" + uname + "&pwd=123456");
        String token = login.replaceAll(".*\"access_token\":\"([0-9a-f]+)\".*", "$1");
        assertTrue(get("/s_customer/getCustomer?access_token=" + token + "&user_ids=" + id).contains("\"errno\":0"));
    }

    private String get(String path) throws Exception {
        try (java.io.InputStream in = new java.net.URL("http://127.0.0.1:" + server.port() + path).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    @Test
    public void takenProspectAndFullQuotaAreRefused() throws Exception {
        // zhaomin holds 5 prospects of 6
        MainActivity main = login("zhaomin", "123456");
        SaleCustomerQz qz = ProspectTabsTest.prospects(main);
        waitFor(() -> qz.shfragment.qk_customers.size() == 5);
        Ghfragment gh = sea(qz, 6);

        // taken meanwhile by another saler: refused, and the sea reloads without it
        tick(gh, 0);
        claimedElsewhere("wangqiang", "" + gh.qk_customers.get(0).getId());
        gh.import_sh.performClick();
        waitFor(() -> "该客户已被领取".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> gh.qk_customers.size() == 5);
        assertEquals("", Ghfragment.sb.toString());

        // one free place: a second tick is refused in the list
        texts(gh.qk_list.getRefreshableView(), R.id.shop_name);
        tick(gh, 0);
        tick(gh, 1);
        assertEquals("已经超出限额...", ShadowToast.getTextOfLatestToast());
        gh.import_sh.performClick();
        waitFor(() -> "领入成功！".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> gh.qk_customers.size() == 4);

        // a claim from the prospect's own screen past the quota is refused by the server
        texts(gh.qk_list.getRefreshableView(), R.id.shop_name);
        clickRow(gh.qk_list.getRefreshableView(), 2);
        GhDetail detail = next(main, GhDetail.class);
        waitFor(() -> detail.shop_name.getText().length() > 0);
        detail.import_sh.performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast().startsWith("超出私海客户上限"));
        assertFalse(detail.isFinishing());
    }
}
