/*
 * Edits the user's phone number, starting from the value in the "phone" extra. On confirm it
 * requires at least 11 characters, then sends the number as mobile with type "3", the session's
 * sale id and the access token to S_UPDATE_USER_INFO. On errno 0 it returns the number in the
 * "phone" extra with RESULT_OK and closes; other results leave the screen open.
 */
package com.brarolor.com.sale.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.ToastManager;

import java.util.HashMap;

/**
 * 修改手机号码
 */
public class ModifyPhoneActivity extends BaseActivity {
    private EditText etNum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.motify_phone_layout, LAYOUT_TYPE_NORMAL);
        String phone = getIntent().getStringExtra("phone");
        etNum = (EditText) findViewById(R.id.et_modify);
        etNum.setText(phone);
        // Puts the cursor after the filled-in number so typing continues from the end.
        etNum.setSelection(etNum.getText().toString().length());
        etNum.requestFocus();
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = etNum.getText().toString();
                // The field takes at most 11 characters (maxLength in its layout), so this asks for 11.
                if(str.length() < 11) {
                    ToastManager.show("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801");
                }else {
                    //send
                    sendUpdatePhoneMessage(str);
                }
            }
        });
    }
    /**
     * 发送修改手机号码消息
     */
    private void sendUpdatePhoneMessage(final String phone) {
        // The map is built fresh on each confirm, so nothing carries over from an earlier attempt.
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("type", "3");
        map.put("sale_id", SessionManager.getInstance().getUserId());
        map.put("access_token", SessionManager.getInstance().getAccessToken());

        downLoadData(map, new BaseResponse(), HttpConstans.S_UPDATE_USER_INFO, new ResponseCallback() {
            @Override
            public void onResult(BaseResponse response) {
                if (response.errno == 0) {
                    Intent intent = new Intent();
                    // The caller gets the submitted number under the same "phone" key it passed
                    // in.
                    intent.putExtra("phone", phone);
                    ModifyPhoneActivity.this.setResult(RESULT_OK, intent);
                    ModifyPhoneActivity.this.finish();
                }
            }
        }, 1);
    }

}
