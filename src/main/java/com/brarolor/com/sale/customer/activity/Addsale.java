/*
 * Form for creating a sale account from a login, password, real name, mobile and one area picked
 * from CustomerFragment.areas. onCreate binds the fields and copies the area names into cities. It
 * wires the area field to a single-choice dialog and the OK button to a request to the create-sale
 * endpoint. The chosen area id is kept in chose_area_id between the two handlers.
 */
package com.brarolor.com.sale.customer.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.fragment.CustomerFragment;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.utils.ToastManager;

import java.util.HashMap;

public class Addsale extends BaseActivity {
    public EditText sale_name, sale_pwd, sale_mobile, act_name;
    public String[] cities;
    /**
     * Sent as the area value; it stays empty if the user never picks from the dialog.
     */
    public String chose_area_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.add_sale, LAYOUT_TYPE_HEADER_PROGRESS);
        setCenterTitleAndLeftImage(R.mipmap.img_back, "添加销售");
        sale_name = (EditText) findViewById(R.id.sale_name);
        act_name = (EditText) findViewById(R.id.act_name);
        sale_pwd = (EditText) findViewById(R.id.sale_pwd);
        sale_mobile = (EditText) findViewById(R.id.sale_mobile);
        // Names are copied once at creation, index for index, so a dialog position maps back to
        // the same entry in CustomerFragment.areas.
        cities = new String[CustomerFragment.areas.size()];
        for (int i = 0; i < CustomerFragment.areas.size(); i++) {
            cities[i] = CustomerFragment.areas.get(i).area_name;
        }

        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows loading until the reply arrives; the callback hides it for every reply,
                // null included. No field is checked before sending.
                setProgressType(PROGRESS_LOADING);
                HashMap<String, String> formmap = new HashMap<String, String>();
                formmap.put("area", chose_area_id);
                formmap.put("login", sale_name.getText().toString());
                formmap.put("pwd", sale_pwd.getText().toString());
                formmap.put("real_name", act_name.getText().toString());
                formmap.put("mobile", sale_mobile.getText().toString());
                formmap.put("access_token", SessionManager.getInstance().getAccessToken());
                downLoadData(formmap, new BaseResponse(), HttpConstans.s_user_createSale, new ResponseCallback() {
                    @Override
                    public void onResult(BaseResponse response) {
                        setProgressType(PROGRESS_GONE);
                        if (null == response) {
                            return;
                        }
                        // errno 0 means success, which shows a toast and closes the screen;
                        // otherwise the server's errmsg is shown.
                        if (response.errno == 0) {
                            ToastManager.show("添加成功！");
                            Addsale.this.finish();
                        } else {
                            ToastManager.show(response.errmsg);
                        }
                    }
                }, 1);
            }
        });

        findViewById(R.id.area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        Addsale.this);
                builder.setTitle("选择一个城市");
                builder.setItems(cities,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                ((TextView) v).setText(cities[which]);
                                // The which index addresses both cities and
                                // CustomerFragment.areas, relying on the matching copy made in
                                // onCreate.
                                chose_area_id = CustomerFragment.areas.get(which).area_id;
                            }
                        });
                builder.show();
            }
        });
    }
}
