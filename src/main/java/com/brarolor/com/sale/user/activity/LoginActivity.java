/*
 * Signs a user in by checking the stored session, reading the account and password fields, and
 * sending them to the login endpoint. If the session already has both a login flag and an access
 * token, it opens MainActivity straight away; otherwise it fills in the last saved user name and
 * waits for the button. A click with both fields filled shrinks the button, and the request is
 * sent only when that animation ends. On errno 0 the callback saves the session and opens
 * MainActivity, and on any other errno it shows the server message. Back presses share mIsExit
 * with a delayed Handler message to make a two-press exit.
 */
package com.brarolor.com.sale.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.activity.MainActivity;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.user.response.LoginResponse;
import com.brarolor.com.sale.utils.ToastManager;

import java.util.HashMap;

public class LoginActivity extends BaseActivity {


    @ViewInject(viewId = R.id.login)
    public Button login;

    /**
     * Spinner shown in the button's place while the login request is running.
     */
    @ViewInject(viewId = R.id.pg_bar)
    public ProgressBar pg_bar;
    @ViewInject(viewId = R.id.account)
    public EditText account;
    @ViewInject(viewId = R.id.pass)
    public EditText pass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_login, LAYOUT_TYPE_PROGRESS);
        // Both the login flag and a non-null access token are needed to skip the form; if either
        // is missing, the login screen is shown.
        if (SessionManager.getInstance().isLogin() && SessionManager.getInstance().getAccessToken() != null) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        // Fills the account field with the last stored user name; a null or empty name leaves the
        // field blank.
        mUserName = SessionManager.getInstance().getUserName();
        if (mUserName != null && mUserName.length() > 0) {
            account.setText(mUserName);
        }
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks use trimmed text, so spaces alone count as empty; the account is
                // checked first, so each click shows at most one toast.
                if (account.getText().toString().trim().equals("")) {
                    ToastManager.show("\u8bf7\u8f93\u5165\u8d26\u53f7");
                } else if (pass.getText().toString().trim().equals("")) {
                    ToastManager.show("\u8bf7\u8f93\u5165\u5bc6\u7801");
                } else {
                    // Input is valid, but the request is started from the animation's end, not
                    // here.
                    dismissLoginBtn();
                }
            }
        });
    }

    /**
     * Shrinks the login button's width to zero around its centre over 500 ms (X scale 1 to 0, Y
     * unchanged), then swaps in the progress bar and sends the login request from onAnimationEnd.
     */
    public void dismissLoginBtn() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 1, android.view.animation.Animation.RELATIVE_TO_SELF,
                0.5f, android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        // setFillAfter keeps the button at zero width after the animation until showLoginbtn
        // scales it back out.
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new android.view.animation.Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Clears the label so the text does not squash along with the shrinking button.
                login.setText("");


            }

            @Override
            public void onAnimationEnd(Animation animation) {
                login.setVisibility(View.INVISIBLE);
                pg_bar.setVisibility(View.VISIBLE);
                // argue_map is a field, so it is reused across attempts, and each put overwrites
                // the earlier value for its key.
                argue_map.put("device_token", "sdfsd");
                argue_map.put("device_type", "android");
                // The trimmed account is kept in mUserName so the success path saves the same name
                // that was sent; the password is sent untrimmed.
                mUserName = account.getText().toString().trim();
                argue_map.put("pwd", pass.getText().toString());
                argue_map.put("uname", mUserName);
                downLoadData(argue_map, new LoginResponse(), HttpConstans.s_user_login, new ResponseCallback() {
                    @Override
                    public void onResult(BaseResponse response) {
                        // These lines run for every outcome, including a null response, so the
                        // spinner is hidden and the button comes back before the result is
                        // checked.
                        pg_bar.setVisibility(View.GONE);
                        login.setVisibility(View.VISIBLE);
                        showLoginbtn();

                        if (response != null) {
                            if (response.errno == 0) {
                                LoginResponse res = (LoginResponse) response;

                                // The session is written before MainActivity starts, so a later
                                // launch of this screen passes the check in onCreate and skips the
                                // form.
                                SessionManager.getInstance().setLogin(true);
                                SessionManager.getInstance().setUserName(mUserName);
                                // The supervisor flag and user id come from data.info, and the
                                // access token comes from data itself.
                                SessionManager.getInstance().setUserFlag(res.data.info.is_supervisor);
                                SessionManager.getInstance().setUserId(res.data.info.id);
                                SessionManager.getInstance().setAccessToken(res.data.access_token);

                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                                LoginActivity.this.finish();
                            } else {
                                login.setVisibility(View.VISIBLE);
                                ToastManager.show(response.errmsg);
                                showLoginbtn();

                            }
                        }
                    }
                }, 1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        login.startAnimation(scaleAnimation);
    }

    /**
     * Undoes the shrink: scales the button's width from 0 back to 1 around its centre in 200 ms,
     * and restores the label only when the animation ends.
     */
    private void showLoginbtn() {

        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 1, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        scaleAnimation.setFillAfter(true);
        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                login.setText("\u767b\u5f55");

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        login.startAnimation(scaleAnimation);
    }

    /**
     * Login request parameters, filled in onAnimationEnd each time the button is pressed.
     */
    HashMap<String, String> argue_map = new HashMap<>();


    /**
     * True during the 3000 ms after a first back press; the handler below sets it back to false.
     */
    private boolean mIsExit = false;
    /**
     * Name shown in or read from the account field; it is saved to the session after a successful
     * login.
     */
    private String mUserName = null;

    /**
     * Any delayed message clears mIsExit, which closes the double-press window that onKeyDown
     * opens.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mIsExit = false;
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press arms a 3000 ms window and shows a toast; a second press inside it
        // calls quit(). Only the back key is consumed; other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!mIsExit) {
                mIsExit = true;
                ToastManager.show("\u518d\u6309\u4e00\u6b21\u9000\u51fa\u9500\u552e\u5ba2\u6237\u7aef");
                handler.sendEmptyMessageDelayed(0, 3000);
            } else {
                quit();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
