/*
 * Shows a login screen for a returning user: the avatar and user name come from the SessionManager
 * singleton, so the user only types a password. Tapping the login button with non-empty text
 * shrinks the button, swaps it for a progress bar and sends the login request. The response
 * callback brings the button back and, on errno 0, stores the login flag, role, id and access
 * token in the session, then opens MainActivity. If the session already holds a login and a token
 * when the screen is created, MainActivity opens at once. Back has to be pressed twice within
 * three seconds to quit; a Handler clears the pending-exit flag.
 */
package com.brarolor.com.sale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.user.response.LoginResponse;
import com.brarolor.com.sale.utils.ToastManager;

import java.util.HashMap;

public class AlreadyLoginActivity extends BaseActivity {

    private RelativeLayout rl;
    private EditText mPassword;
    private Button mLogin;
    /**
     * Not looked up in initView; it depends on the ViewInject annotation being processed before
     * dismissLoginBtn makes it visible.
     */
    @ViewInject(viewId = R.id.pg_bar)
    public ProgressBar pg_bar;

    /**
     * True from the first Back press until the Handler message 3000 ms later resets it; a second
     * Back in that window quits.
     */
    private boolean mIsExit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.sometime_ago_login_layout, LAYOUT_TYPE_PROGRESS);

        // Both conditions must hold, so a login flag without a token still shows this screen.
        // finish() does not end onCreate, so initView still runs afterwards.
        if (SessionManager.getInstance().isLogin() && SessionManager.getInstance().getAccessToken() != null) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);

            finish();
        }

        initView();
    }

    /**
     * Reacts only when the previous bottom is known and the bottom moved up by more than 150 px.
     * For example, oldBottom 1920 and bottom 1100 give srcoll(820), while a first layout with
     * oldBottom 0 is ignored.
     */
    public View.OnLayoutChangeListener mListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            Log.i("OnLayoutChangeListener", oldLeft + "\t" + oldRight + "\t" + oldTop + "\t" + oldBottom);
            Log.i("OnLayoutChangeListener", left + "\t" + right + "\t" + top + "\t" + bottom);
            // the layout shrank noticeably, e.g. because the soft keyboard opened
            if (oldBottom != 0 && oldBottom - bottom > 150) {
                srcoll(oldBottom - bottom);
            }

        }
    };


    /**
     * Wires the root layout listener, fills the avatar and name from the session, and installs the
     * two click handlers.
     */
    private void initView() {

        rl = (RelativeLayout) findViewById(R.id.root);
        rl.addOnLayoutChangeListener(mListener);


        ImageView headView = (ImageView) findViewById(R.id.iv_avatar);
        String imageUrl = SessionManager.getInstance().getAvatar();
        // A null or empty avatar URL, or a failed load, both show the default user_photo image.
        // The image is drawn with rounded corners of radius 160.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .displayer(new RoundedBitmapDisplayer(160))
                .showImageForEmptyUri(R.mipmap.user_photo)
                .showImageOnFail(R.mipmap.user_photo).build();
        ImageLoader.getInstance().displayImage(imageUrl,
                headView, options);

        TextView userName = (TextView) findViewById(R.id.tv_login_name);

        userName.setText(SessionManager.getInstance().getUserName());
        mPassword = (EditText) findViewById(R.id.et_password);
        mLogin = (Button) findViewById(R.id.bt_login);

        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check uses the trimmed text, so input made only of spaces counts as empty.
                // The request in dismissLoginBtn reads the field again, untrimmed.
                String pwd = mPassword.getText().toString().trim();  //password

                if (pwd.equals("")) {
                    ToastManager.show("请输入密码");
                    return;
                }

                // The request is sent from the end of the shrink animation, not from here.
                dismissLoginBtn();
            }
        });

        findViewById(R.id.tv_switch_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AlreadyLoginActivity.this, SwitchLoginActivity.class);
                startActivity(intent);
            }
        });
    }

    public void srcoll(int space){

    }

    public void dismissLoginBtn() {
        // Scales the width from 1 to 0 around the centre and keeps the height. fillAfter keeps the
        // button collapsed once the 500 ms run ends.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The text is cleared first so it is not drawn squeezed while the width shrinks.
                mLogin.setText("");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLogin.setVisibility(View.INVISIBLE);
                pg_bar.setVisibility(View.VISIBLE);

                // The user name comes from the session, not from any input on this screen.
                HashMap<String, String> params = new HashMap<>();
                params.put("device_token", "sdfsd");
                params.put("device_type", "android");
                params.put("pwd", mPassword.getText().toString());
                params.put("uname", SessionManager.getInstance().getUserName());

                // The empty LoginResponse tells downLoadData which type to fill, and the callback
                // casts the result back to it.
                downLoadData(params, new LoginResponse(), HttpConstans.s_user_login, new ResponseCallback() {
                    @Override
                    public void onResult(BaseResponse response) {
                        // The button is restored before the response is checked, so a null
                        // response only brings the button back and changes nothing else.
                        pg_bar.setVisibility(View.GONE);
                        mLogin.setVisibility(View.VISIBLE);
                        showLoginbtn();
                        if (response != null) {
                            if (response.errno == 0) {
                                LoginResponse loginResponse = (LoginResponse) response;
                                // Writing the login flag and token is what lets onCreate skip this
                                // screen on the next launch.
                                SessionManager.getInstance().setLogin(true);
                                SessionManager.getInstance().setUserFlag(loginResponse.data.info.is_supervisor); //角色
                                SessionManager.getInstance().setUserId(loginResponse.data.info.id); //id
                                SessionManager.getInstance().setAccessToken(loginResponse.data.access_token); //token

                                Intent intent = new Intent(AlreadyLoginActivity.this, MainActivity.class);
                                startActivity(intent);

                                finish();
                            } else {
                                // The button is visible again here; on success the activity
                                // finishes instead.
                                mLogin.setVisibility(View.VISIBLE);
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

        mLogin.startAnimation(animation);
    }

    /**
     * The reverse of dismissLoginBtn: the width grows from 0 to 1 over 200 ms, and the label is
     * set back only when the growth ends.
     */
    private void showLoginbtn() {
        ScaleAnimation animation = new ScaleAnimation(0.0f, 1f, 1.0f, 1, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLogin.setText("登录");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        mLogin.startAnimation(animation);
    }

    /**
     * The toast asks the user to press again to exit, and the delayed message 0 ends that window
     * after 3000 ms.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!mIsExit) {
                mIsExit = true;
                ToastManager.show("再按一次退出销售客户端");
                handler.sendEmptyMessageDelayed(0, 3000);
            } else {
                quit();
            }
        }
        // Only Back is reported as handled; every other key reaches the default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    /**
     * Created when the activity is built on the main thread, so it uses the main looper. It reacts
     * to any message by clearing mIsExit.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            mIsExit = false;
        }
    };
}
