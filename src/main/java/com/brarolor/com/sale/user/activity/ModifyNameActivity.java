/*
 * Edits the user's name, starting from the value passed in the "name" extra and limiting typing to
 * 4 characters. On confirm it sends real_name with type "1", the session's sale id and the access
 * token to S_UPDATE_USER_INFO. On errno 0 it returns the new name in the "name" extra with
 * RESULT_OK and closes; on any other errno it shows a failure toast and stays open. The back icon
 * closes the screen without setting a result.
 */
package com.brarolor.com.sale.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
 * 修改姓名
 */
public class ModifyNameActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The name input; it is filled in onCreate and read when the user taps confirm.
     */
    private EditText etNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.modify_name_layout, LAYOUT_TYPE_NORMAL);

        String name = getIntent().getStringExtra("name");
        etNum = (EditText) findViewById(R.id.et_modify);
        etNum.setText(name);
        // Puts the cursor after the filled-in text; a missing extra gives null, which setText
        // shows as an empty field.
        etNum.setSelection(etNum.getText().toString().length());
        etNum.requestFocus();
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);

        //限制输入长度为4位
        etNum.addTextChangedListener(new TextWatcher() {
            // Copy of the text taken before each edit; afterTextChanged compares against it to
            // tell a growing edit from a deletion.
            private CharSequence beforeText;
            // Cursor range read after the edit; the inserted text ends at selectionEnd.
            private int selectionStart;
            private int selectionEnd;
            private boolean enabled = true;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = etNum.getSelectionStart();
                selectionEnd = etNum.getSelectionEnd();
                // Trims only when an edit grows the text beyond 4 characters. It then
                // removes the added characters beyond 4 (or beyond a longer text before the edit)
                // before the cursor and moves the cursor to the end.
                if (s.length() > 4 && s.length() > beforeText.length()) {
                    // Example: the text is "abcd" with the cursor at the end and "ef" is pasted. s
                    // becomes "abcdef" with the selection at 6..6, so it deletes from 6-(6-4)=4 to
                    // 6, leaving "abcd".
                    s.delete(selectionStart - (s.length() - Math.max(4, beforeText.length())), selectionEnd);
                    // Setting the text fires this watcher again, but the new text is no longer
                    // longer than both limits, so the trim does not repeat.
                    etNum.setText(s);
                    etNum.setSelection(etNum.getText().length());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_ok:
                String name = etNum.getText().toString();
                // The name is not trimmed here, so only a fully empty field is rejected; a name of
                // only spaces is sent.
                if (name.equals("")) {
                    ToastManager.show("\u59d3\u540d\u4e0d\u80fd\u4e3a\u7a7a");
                } else {
                    // The screen closes once the server accepts the new name.
                    sendUpdateNameMessage(name);
                }
                break;
        }
    }

    /**
     * 发送修改姓名消息
     */
    private void sendUpdateNameMessage(final String name) {
        HashMap<String, String> map = new HashMap<>();
        map.put("real_name", name);
        // Requests to the shared S_UPDATE_USER_INFO endpoint are told apart by type: "1" here and
        // "3" on the phone screen.
        map.put("type", "1");
        map.put("sale_id", SessionManager.getInstance().getUserId());
        map.put("access_token", SessionManager.getInstance().getAccessToken());

        downLoadData(map, new BaseResponse(), HttpConstans.S_UPDATE_USER_INFO, new ResponseCallback() {
            @Override
            public void onResult(BaseResponse response) {
                if (response.errno == 0) {
                    Intent intent = new Intent();
                    // The caller gets back the name that was sent, not a value echoed by the
                    // server.
                    intent.putExtra("name", name);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    ToastManager.show("\u4fee\u6539\u5931\u8d25");
                }
            }
        }, 1);
    }
}
