/*
 * Changes the signed-in user's password. The submit handler checks the three fields in a fixed
 * order and shows a toast for the first failure only. When all checks pass, it sends the old, new
 * and confirm passwords with the access token to s_user_editPwd, showing a loading state that the
 * callback clears. On errno 0 the session is ended and LoginActivity opens; on any other errno the
 * server's errmsg is shown.
 */
package com.brarolor.com.sale.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.ToastManager;
import com.brarolor.com.sale.view.ClearEditText;

import java.util.HashMap;

/**
 * Password change screen. After a successful change it calls quit(), ends the session and opens LoginActivity so the
 * user signs in again.
 */
public class UpdatePass extends BaseActivity {


    @ViewInject(viewId = R.id.orign_pass)
    public ClearEditText orign_pass;
    @ViewInject(viewId = R.id.newpass)
    public ClearEditText newpass;


    @ViewInject(viewId = R.id.reinput)
    public ClearEditText reinput;
    /**
     * Trimmed copies used only for the checks; the request reads each field's raw text instead.
     */
    private String mOrignStr;
    private String mNewPassStr;
    private String mMakesureStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.update_pass, LAYOUT_TYPE_HEADER_PROGRESS);

        setCenterTitleAndLeftImage(R.mipmap.img_back, "\u4fee\u6539\u5bc6\u7801");
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOrignStr = orign_pass.getText().toString().trim();
                mNewPassStr = newpass.getText().toString().trim();
                mMakesureStr = reinput.getText().toString().trim();
                if (mOrignStr == null || mOrignStr.length() == 0) {
                    ToastManager.show("\u8bf7\u8f93\u5165\u539f\u59cb\u5bc6\u7801");
                } else if (mNewPassStr == null || mNewPassStr.length() == 0) {
                    ToastManager.show("\u8bf7\u8f93\u5165\u65b0\u5bc6\u7801");
                } else if (mNewPassStr.length() < 6) {
                    ToastManager.show("\u65b0\u5bc6\u7801\u81f3\u5c116\u4f4d\u5b57\u7b26");
                } else if (mNewPassStr.length() > 16) {
                    ToastManager.show("\u65b0\u5bc6\u7801\u81f3\u591a16\u4f4d\u5b57\u7b26");
                } else if (mMakesureStr == null || mMakesureStr.length() == 0) {
                    ToastManager.show("\u8bf7\u91cd\u65b0\u8f93\u5165\u5bc6\u7801");
                } else if (!mNewPassStr.equals(mMakesureStr)) {
                    ToastManager.show("\u65b0\u5bc6\u7801\u548c\u786e\u8ba4\u5bc6\u7801\u4e0d\u4e00\u81f4");
                } else {
                    // The loading state starts before the request; the callback resets it to
                    // PROGRESS_GONE first, even for a null response.
                    setProgressType(PROGRESS_LOADING);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("new_pwd", newpass.getText().toString());
                    map.put("confirm_pwd", reinput.getText().toString());
                    map.put("pwd", orign_pass.getText().toString());
                    map.put("access_token", SessionManager.getInstance().getAccessToken());
                    downLoadData(map, new BaseResponse(), HttpConstans.s_user_editPwd, new ResponseCallback() {
                        @Override
                        public void onResult(BaseResponse response) {
                            setProgressType(PROGRESS_GONE);
                            if (response != null) {
                                if (response.errno == 0) {
                                    ToastManager.show("\u4fee\u6539\u6210\u529f");
                                    quit();
                                    // The session is cleared before LoginActivity starts, so its
                                    // onCreate finds no login and shows the form instead of going
                                    // to MainActivity.
                                    SessionManager.getInstance().clearSession();
                                    Intent intent = new Intent(UpdatePass.this, LoginActivity.class);
                                    startActivity(intent);
                                } else {
                                    // The server's message is shown, and the fields keep their
                                    // text so the user can try again.
                                    ToastManager.show(response.errmsg);
                                }
                            }
                        }
                    }, 1);

                }
            }
        });
    }
}
