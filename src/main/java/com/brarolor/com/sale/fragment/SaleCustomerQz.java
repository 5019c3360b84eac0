/*
 * Hosts four child fragments in one container as tabs switched by four buttons, and records the
 * visible tab in the static nowTab as "1" to "4". onInitView adds every child hidden and then
 * shows shfragment. When the session's user flag equals SaleApplication.startIndex and
 * CustomerShow.flag is false, it also hides two buttons, shows ghfragment and fetches counts for
 * the two remaining button labels. onClick resets all tabs and buttons, highlights the clicked
 * button and shows one child; under that same condition rb_sh and rb_gh show each other's
 * fragment.
 */
package com.brarolor.com.sale.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.customer.activity.CustomerShow;
import com.brarolor.com.sale.customer.response.QkCustomerResponse;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.fragment.customer.FzcgFragment;
import com.brarolor.com.sale.fragment.customer.Ghfragment;
import com.brarolor.com.sale.fragment.customer.Shfragment;
import com.brarolor.com.sale.fragment.customer.Ztjfragment;
import com.brarolor.com.sale.global.SaleApplication;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.utils.ToastManager;

import java.util.HashMap;

public class SaleCustomerQz extends BaseFragment {

    public Shfragment shfragment;
    public Ztjfragment ztjfragment;
    public Ghfragment ghfragment;
    public FzcgFragment fzcgFragment;
    public Button rb_sh;
    public Button rb_ztj;
    public Button rb_gh;
    public Button rb_fzcg;
    /**
     * Static, so the last chosen tab code is shared by every instance and outlives this fragment;
     * "1" marks shfragment, "2" ztjfragment, "3" ghfragment and "4" fzcgFragment, as set in
     * onInitView and onClick.
     */
    public static String nowTab = "1";

    @Override
    protected int provideLayoutId() {
        return R.layout.sale_customer_qz;
    }

    @Override
    protected int setType() {
        return LAYOUT_TYPE_NORMAL;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {

        shfragment = new Shfragment();
        ztjfragment = new Ztjfragment();
        ghfragment = new Ghfragment();
        fzcgFragment = new FzcgFragment();
        // All four children are added and hidden in one transaction before shfragment is shown, so
        // later tab switches only toggle visibility of fragments that already exist and never add
        // them again.
        getChildFragmentManager().beginTransaction().add(R.id.customer_container, shfragment).hide(shfragment)
                .add(R.id.customer_container, ztjfragment).hide(ztjfragment)
                .add(R.id.customer_container, ghfragment).hide(ghfragment)
                .add(R.id.customer_container, fzcgFragment).hide(fzcgFragment)
                .show(shfragment).commit();
        rb_sh = (Button) mContentView.findViewById(R.id.rb_sh);
        rb_sh.setOnClickListener(this);
        rb_sh.setSelected(true);
        // The bottom drawable acts as the selection underline; onClick clears it from all four
        // buttons and redraws it only under the chosen one.
        rb_sh.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                getResources().getDrawable(R.drawable.qk_item_line));

        rb_ztj = (Button) mContentView.findViewById(R.id.rb_ztj);
        rb_ztj.setOnClickListener(this);
        rb_gh = (Button) mContentView.findViewById(R.id.rb_gh);
        rb_gh.setOnClickListener(this);
        rb_fzcg = (Button) mContentView.findViewById(R.id.rb_fzcg);
        rb_fzcg.setOnClickListener(this);

        // The same test is repeated in onClick. Here it hides the ztj and fzcg buttons so only two
        // tabs remain, and replaces shfragment with ghfragment as the first view (nowTab "3"),
        // while rb_sh stays selected, matching onClick where rb_sh shows ghfragment.
        if (SessionManager.getInstance().getUserFlag() == SaleApplication.startIndex && !CustomerShow.flag) {
            rb_ztj.setVisibility(View.GONE);
            rb_fzcg.setVisibility(View.GONE);
            getChildFragmentManager().beginTransaction().hide(shfragment).show(ghfragment).commit();
            nowTab = "3";
            // Requests the first page (offset 0, limit 10) with type 1; only the two count fields
            // of the reply are used.
            HashMap<String, String> map = new HashMap<>();
            map.put("access_token", SessionManager.getInstance().getAccessToken());
            map.put("limit", "10");
            map.put("offset", "0");
            map.put("type", "1");
            downLoadData(map, new QkCustomerResponse(), HttpConstans.s_customer_dirPotentialCustomer, new ResponseCallback() {
                @Override
                public void onResult(BaseResponse response) {
                    // A null response is ignored silently; a nonzero errno shows the server's
                    // message and leaves the button labels unchanged.
                    if (response != null) {
                        if (response.errno == 0) {
                            QkCustomerResponse qkCustomerResponse = (QkCustomerResponse) response;
                            // rb_gh gets privateNum and rb_sh gets publicNum, each wrapped in
                            // parentheses after the fixed label.
                            rb_gh.setText("私海(" + qkCustomerResponse.data.privateNum + ")");
                            rb_sh.setText("公海(" + qkCustomerResponse.data.publicNum + ")");
                        } else {
                            ToastManager.show(response.getErrmsg());
                        }
                    }
                }
            }, 0);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every child is hidden first, then the switch below commits a second transaction showing
        // one; committed transactions run in order, so exactly one child ends up visible. An id
        // the switch does not match would leave all four hidden.
        getChildFragmentManager().beginTransaction().hide(shfragment)
                .hide(ztjfragment).hide(ghfragment).hide(fzcgFragment).commit();
        rb_sh.setSelected(false);
        rb_ztj.setSelected(false);
        rb_gh.setSelected(false);
        rb_fzcg.setSelected(false);
        rb_sh.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        rb_ztj.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        rb_gh.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        rb_fzcg.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        // Selection and underline are reapplied only to the clicked button, after all four were
        // cleared above.
        mContentView.findViewById(v.getId()).setSelected(true);
        ((Button) mContentView.findViewById(v.getId())).setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                getResources().getDrawable(R.drawable.qk_item_line));
        switch (v.getId()) {
            case R.id.rb_sh:
                // Under the restricted condition rb_sh and rb_gh are swapped: rb_sh shows
                // ghfragment with nowTab "3", and rb_gh shows shfragment with nowTab "1".
                if (SessionManager.getInstance().getUserFlag() == SaleApplication.startIndex && !CustomerShow.flag) {
                    getChildFragmentManager().beginTransaction().show(ghfragment).commit();
                    nowTab = "3";
                } else {
                    getChildFragmentManager().beginTransaction().show(shfragment).commit();
                    nowTab = "1";
                }
                break;
            case R.id.rb_gh:
                if (SessionManager.getInstance().getUserFlag() == SaleApplication.startIndex && !CustomerShow.flag) {
                    getChildFragmentManager().beginTransaction().show(shfragment).commit();
                    nowTab = "1";
                } else {
                    getChildFragmentManager().beginTransaction().show(ghfragment).commit();
                    nowTab = "3";
                }

                break;
            case R.id.rb_ztj:
                getChildFragmentManager().beginTransaction().show(ztjfragment).commit();
                nowTab = "2";
                break;
            case R.id.rb_fzcg:
                getChildFragmentManager().beginTransaction().show(fzcgFragment).commit();
                nowTab = "4";
                break;
        }
    }
}
