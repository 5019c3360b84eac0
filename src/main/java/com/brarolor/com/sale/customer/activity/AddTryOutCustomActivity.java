/*
 * onCreate loads the area list into xz_area_infos. Tapping the area field hands that list to
 * MutilChoseActivity, and the position it returns picks areaInfo from the same list. doSave checks
 * the required fields and posts the form; on errno 0 it broadcasts a reload message and closes the
 * screen. Both requests dismiss the progress dialog on any reply, null included.
 */
package com.brarolor.com.sale.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.customer.response.SalerAddQKAreaResponse;
import com.brarolor.com.sale.entity.AreaInfo;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.ToastManager;
import com.brarolor.com.sale.view.MutilChoseActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Form for adding a trial customer of the saler in the "sale_id" extra. It posts to the
 * create-customer path with is_try set to 1; the area is picked in MutilChoseActivity.
 */
public class AddTryOutCustomActivity extends BaseActivity {
    /**
     * Request code that ties the chooser's result to this form in onActivityResult.
     */
    public final static int INTENT_XZ_AREA = 300;
    @ViewInject(viewId = R.id.shop_name)
    public EditText shop_name;
    @ViewInject(viewId = R.id.controler)
    public EditText controler;
    @ViewInject(viewId = R.id.link_phone)
    public EditText link_phone;
    @ViewInject(viewId = R.id.xz_area)
    public TextView xz_area_text;
    @ViewInject(viewId = R.id.address_detail)
    public EditText address_detail;
    @ViewInject(viewId = R.id.other)
    public EditText other;
    @ViewInject(viewId = R.id.save)
    public Button save;
    /**
     * Null until the area list reply arrives with errno 0; it stays null if that request fails.
     */
    public ArrayList<AreaInfo> xz_area_infos;
    /**
     * Set only from the chooser's result; doSave refuses to send while it is null.
     */
    public AreaInfo areaInfo;
    /**
     * Read once from the extra and put into the form as it came, null included.
     */
    private String sale_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_add_try_out_custom, LAYOUT_TYPE_HEADER_PROGRESS);
        setCenterTitleAndLeftImage(R.mipmap.img_back, "添加试用客户");
        sale_id = getIntent().getStringExtra("sale_id");

        xz_area_text.setOnClickListener(this);
        save.setOnClickListener(this);
        getXzareaList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.xz_area:
                Intent intent = new Intent(this, MutilChoseActivity.class);
                intent.putExtra("kind", 0);
                intent.putExtra("data", xz_area_infos);
                startActivityForResult(intent, INTENT_XZ_AREA);
                break;
            case R.id.save:
                doSave();
                break;
            default:
                break;
        }
    }

    public void getXzareaList() {
        showProgressDialog("初始化数据请稍后...");
        HashMap<String, String> formmap = new HashMap<String, String>();
        formmap.put("access_token", SessionManager.getInstance().getAccessToken());
        downLoadData(formmap, new SalerAddQKAreaResponse(), HttpConstans.s_customer_getAreaList, new ResponseCallback() {

            @Override
            public void onResult(BaseResponse response) {
                // Dismissed before the checks, so a null or failed reply still closes the dialog.
                dismissProgressDialog();
                if (null != response && response.errno == 0) {
                    xz_area_infos = ((SalerAddQKAreaResponse) response).data;
                }
            }
        }, 0);
    }

    /**
     * Shop name, phone and area are required; the other fields are sent as typed.
     */
    private void doSave() {
        // Shop name and phone are checked after trimming, so whitespace alone counts as empty; the
        // checks stop at the first missing field and show its toast.
        if (TextUtils.isEmpty(shop_name.getText().toString().trim())) {
            ToastManager.show("店铺名称不能为空!");
            return;
        }
        if (TextUtils.isEmpty(link_phone.getText().toString().trim())) {
            ToastManager.show("联系电话不能为空!");
            return;
        }
        if (null == areaInfo) {
            ToastManager.show("行政区域不能为空!");
            return;
        }
        showProgressDialog("正在添加，请稍后...");
        HashMap<String, String> formmap = new HashMap<String, String>();
        formmap.put("sale_id", sale_id);
        // is_try "1" is what marks the new customer as a trial one on the create-customer path.
        formmap.put("is_try", "1");
        formmap.put("shop_name", shop_name.getText().toString().trim());
        // Contact name, address and remark are sent untrimmed and may be empty.
        formmap.put("name", controler.getText().toString());
        formmap.put("mobile", link_phone.getText().toString().trim());
        formmap.put("area_id", areaInfo.area_id);
        formmap.put("address", address_detail.getText().toString());
        formmap.put("remark", other.getText().toString());
        formmap.put("access_token", SessionManager.getInstance().getAccessToken());
        downLoadData(formmap, new BaseResponse(), HttpConstans.s_customer_createCustomer, new ResponseCallback() {

            @Override
            public void onResult(BaseResponse response) {
                dismissProgressDialog();
                // On a null reply the dialog closes and the form stays open with no message.
                if (null == response) {
                    return;
                }
                if (response.errno == 0) {
                    ToastManager.show("试用客户添加成功");
                    // Code 3 makes CustomerFragment and CustomerShow reload their customers.
                    Message message = Message.obtain();
                    message.what = 3;
                    EventBus.getDefault().post(message);
                    finish();
                } else {
                    ToastManager.show(response.getErrmsg());
                }
            }
        }, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, and results with no data, leave the chosen area as it was.
        if (requestCode != INTENT_XZ_AREA || null == data) {
            return;
        }
        // position indexes xz_area_infos, the list sent to the chooser.
        areaInfo = xz_area_infos.get(data.getIntExtra("position", 0));
        xz_area_text.setText(areaInfo.area_name);
        MutilChoseActivity.selectedPosition = 0;
    }
}
