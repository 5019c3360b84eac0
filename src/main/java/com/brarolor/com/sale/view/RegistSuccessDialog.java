/*
 * Cancel just closes the screen; confirm sends the trimmed phone number with user_id and the
 * session's access token, and the reply decides the rest. On errno 0 the screen toasts, posts
 * user_id on EventBus and finishes; on any other errno it shows the server's message and stays
 * open for another try.
 */
package com.brarolor.com.sale.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.ToastManager;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

/**
 * Dialog-styled screen that marks the prospect in the "user_id" extra (from ShDetailActivity) as
 * registered: the phone number the shop registered with is checked against the prospect by
 * /s_customer/validateCustomer.
 */
public class RegistSuccessDialog extends BaseActivity {

    @ViewInject(viewId = R.id.et_regist_phone)
    EditText et_regist_phone;
    @ViewInject(viewId = R.id.tv_cancel)
    TextView tv_cancel;
    @ViewInject(viewId = R.id.tv_confirm)
    TextView tv_confirm;

    private String user_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The manifest gives this screen the app theme; the dialog look is set here.
        setTheme(R.style.Theme_AppCompat_Light_Dialog);
        // The theme is set before super.onCreate so it is in place before the window and its views
        // are built.
        super.onCreate(savedInstanceState);
        // Window features have to be requested before content is added, so this comes ahead of
        // setView.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setView(R.layout.activity_regist_success_dialog, LAYOUT_TYPE_NORMAL);
        // A tap outside the dialog window leaves it open.
        setFinishOnTouchOutside(false);
        // Without the extra, user_id is null and goes into the request as null.
        user_id = getIntent().getStringExtra("user_id");

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRegist();
            }
        });
    }

    private void doRegist() {
        String mobile = et_regist_phone.getText().toString().trim();
        // The number is trimmed first, so input of only spaces, such as "   ", becomes "" and is
        // rejected here without a request.
        if (TextUtils.isEmpty(mobile)) {
            ToastManager.show("注册手机号不能为空!");
            return;
        }
        showProgressDialog("正在提交，请稍后...");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", user_id);
        params.put("mobile", mobile);
        params.put("access_token", SessionManager.getInstance().getAccessToken());
        downLoadData(params, new BaseResponse(), HttpConstans.s_customer_validateCustomer, new ResponseCallback() {
            @Override
            public void onResult(BaseResponse response) {
                dismissProgressDialog();
                // With no response the progress dialog is already gone and the screen stays open
                // with no message.
                if (response == null) {
                    return;
                }
                if (response.errno == 0) {
                    ToastManager.show("已标记为注册成功");
                    // A String event makes the private-prospect list reload.
                    EventBus.getDefault().post(user_id);
                    finish();
                } else {
                    ToastManager.show(response.getErrmsg());
                }
            }
        }, 1);
    }
}
