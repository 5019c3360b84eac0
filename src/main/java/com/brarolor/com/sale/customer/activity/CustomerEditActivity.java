/*
 * Pre-fills an edit form for one shop from the intent extras, checks the required fields, and
 * posts the trimmed values with the session token to the shop update endpoint. The form prefers
 * the shopinfo inside the "shopinfoMore" reply and falls back to the customer detail's shopInfo.
 * With neither, the fields stay blank. On a successful reply it returns RESULT_OK and closes. On a
 * failed reply it shows the server's message and keeps the form open for another try.
 */
package com.brarolor.com.sale.customer.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.customer.response.CustomerDetailResponse;
import com.brarolor.com.sale.customer.response.CustomerDetailResponseMore;
import com.brarolor.com.sale.entity.ShopInfo;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.ToastManager;

import java.util.HashMap;

/**
 * Edits a registered shop. CustomerDetail starts it for a result with "shop_id", "shopinfo" (its
 * CustomerDetailResponse) and "shopinfoMore" (the /s_shop/detailShopinfo reply, null while that
 * request runs), and reloads itself when this screen closes.
 */
public class CustomerEditActivity extends BaseActivity {

    @ViewInject(viewId = R.id.edit_shop_name)
    public EditText edit_shop_name;
    @ViewInject(viewId = R.id.edit_contact_name)
    public EditText edit_contact_name;
    @ViewInject(viewId = R.id.edit_mobile)
    public EditText edit_mobile;
    @ViewInject(viewId = R.id.edit_address)
    public EditText edit_address;
    @ViewInject(viewId = R.id.save)
    public Button save;

    /**
     * Read once in onCreate and sent back unchanged as "shop_id" with each save. If the extra is
     * absent it is null, and the map carries that null.
     */
    private String shop_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_customer_edit, LAYOUT_TYPE_HEADER_PROGRESS);
        setCenterTitleAndLeftImage(R.mipmap.img_back, "编辑客户");
        shop_id = getIntent().getStringExtra("shop_id");

        // The shop's own info fills the form when it has arrived; the customer detail otherwise.
        ShopInfo shopInfo = null;
        // getSerializableExtra returns null for a missing extra and a null cast does not throw.
        // The chained checks below cover a missing reply, a missing data and a missing shopinfo
        // separately.
        CustomerDetailResponseMore more = (CustomerDetailResponseMore) getIntent().getSerializableExtra("shopinfoMore");
        if (more != null && more.data != null && more.data.shopinfo != null) {
            shopInfo = more.data.shopinfo;
        } else {
            CustomerDetailResponse detail = (CustomerDetailResponse) getIntent().getSerializableExtra("shopinfo");
            if (detail != null && detail.data != null) {
                shopInfo = detail.data.shopInfo;
            }
        }
        // Without shop info the form starts empty, but saving still works with whatever is typed.
        if (shopInfo != null) {
            edit_shop_name.setText(shopInfo.getShop_name());
            edit_contact_name.setText(shopInfo.getContact_name());
            edit_mobile.setText(shopInfo.getMobile());
            edit_address.setText(shopInfo.getAddress());
        }

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSave();
            }
        });
    }

    /**
     * Shop name and phone are required; the other fields are sent as typed.
     */
    private void doSave() {
        // Trimming first makes a name of only spaces count as empty. The values sent are trimmed
        // the same way, so what passed the check is what goes out.
        if (TextUtils.isEmpty(edit_shop_name.getText().toString().trim())) {
            ToastManager.show("店铺名称不能为空!");
            return;
        }
        if (TextUtils.isEmpty(edit_mobile.getText().toString().trim())) {
            ToastManager.show("联系电话不能为空!");
            return;
        }
        // Shown before the request; the callback dismisses it as its first step, so every outcome,
        // including a null reply, closes it.
        showProgressDialog("正在保存，请稍后...");
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("access_token", SessionManager.getInstance().getAccessToken());
        map.put("shop_id", shop_id);
        map.put("shop_name", edit_shop_name.getText().toString().trim());
        map.put("contact_name", edit_contact_name.getText().toString().trim());
        map.put("mobile", edit_mobile.getText().toString().trim());
        map.put("address", edit_address.getText().toString().trim());
        // Only errno and errmsg are read from the reply, so a plain BaseResponse is enough to
        // parse it into.
        downLoadData(map, new BaseResponse(), HttpConstans.s_customer_shopInfoUpDate, new ResponseCallback() {
            @Override
            public void onResult(BaseResponse response) {
                dismissProgressDialog();
                // On a null reply there is no toast and the screen stays open, so the user can tap
                // save again.
                if (response == null) {
                    return;
                }
                if (response.errno == 0) {
                    ToastManager.show("修改成功");
                    // CustomerDetail reloads the shop for any result.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // Any nonzero errno shows the server's text and leaves the typed values in
                    // place.
                    ToastManager.show(response.getErrmsg());
                }
            }
        }, 1);
    }
}
