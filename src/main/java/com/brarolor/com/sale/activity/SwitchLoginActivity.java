/*
 * Login screen. It checks that account and password are not blank, collapses the login button into
 * a progress bar, then posts the credentials to the login endpoint. On errno 0 it stores the login
 * state, user name, supervisor flag, user id and access token in SessionManager, opens
 * MainActivity and finishes. On any other errno it toasts the server message and shows the button
 * again.
 */
package com.brarolor.com.sale.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.user.response.LoginResponse;
import com.brarolor.com.sale.utils.ToastManager;

import java.util.HashMap;

public class SwitchLoginActivity extends BaseActivity {

	/**
	 * The request map is reused across attempts. Each attempt overwrites the same four keys.
	 */
	HashMap<String, String> argue_map = new HashMap<>();

	@ViewInject(viewId = R.id.account)
	public EditText account;
	@ViewInject(viewId = R.id.pass)
	public EditText pass;
	@ViewInject(viewId = R.id.login)
	public Button login;
	@ViewInject(viewId = R.id.pg_bar)
	public ProgressBar pg_bar;

	private boolean mIsExit = false;
	private String mUserName = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_login, LAYOUT_TYPE_HEADER_PROGRESS);
		setCenterTitleAndLeftImage(R.mipmap.img_back, "登录");
        ImageView photo = (ImageView)findViewById(R.id.iv_avatar);
		// The avatar is drawn as a RoundedDrawable with a corner radius of 150 and no margin.
		photo.setImageDrawable(new RoundedBitmapDisplayer.RoundedDrawable(BitmapFactory.decodeResource(getResources(), R.mipmap.user_photo), 150, 0));
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whitespace-only input counts as empty for both fields. The password is trimmed
				// only for this check and is sent as typed.
				if (account.getText().toString().trim().equals("")) {
					ToastManager.show("请输入账号");
					return;
				}
				if (pass.getText().toString().trim().equals("")) {
					ToastManager.show("请输入密码");
					return;
				}
				dismissLoginBtn();
			}
		});
	}

	public void dismissLoginBtn() {
		// Squeezes the button's width from full to zero about its center while the height stays
		// the same. fillAfter keeps it collapsed until showLoginbtn runs.
		ScaleAnimation animation = new ScaleAnimation(1, 0, 1, 1, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(500);
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The label is cleared as the collapse starts so the text does not squash with the
				// button. showLoginbtn restores it afterwards.
				login.setText("");
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			// The request is sent only once the collapse has finished, so the progress bar takes
			// the button's place first.
			@Override
			public void onAnimationEnd(Animation animation) {
				login.setVisibility(View.INVISIBLE);
				pg_bar.setVisibility(View.VISIBLE);
				argue_map.put("device_token", "sdfsd");
				argue_map.put("device_type", "android");
				// The user name is trimmed and kept in mUserName so the same value is saved to
				// SessionManager on success.
				mUserName = account.getText().toString().trim();
				argue_map.put("pwd", pass.getText().toString());
				argue_map.put("uname", mUserName);

				downLoadData(argue_map, new LoginResponse(), HttpConstans.s_user_login, new ResponseCallback() {
					@Override
					public void onResult(BaseResponse result) {

						// The progress bar is hidden and the expand animation is started for every
						// response, before the result is checked.
						pg_bar.setVisibility(View.GONE);
						showLoginbtn();
						if (result != null) {
							if (result.errno == 0) {

								LoginResponse data = (LoginResponse) result;
								SessionManager.getInstance().setLogin(true);
								SessionManager.getInstance().setUserName(mUserName);
								// is_supervisor is stored as the user flag. SkuListActivity later
								// compares this flag with SaleApplication.startIndex to choose
								// where to go after an order.
								SessionManager.getInstance().setUserFlag(data.data.info.is_supervisor);
								SessionManager.getInstance().setUserId(data.data.info.id);
								SessionManager.getInstance().setAccessToken(data.data.access_token);
								Intent iht = new Intent(SwitchLoginActivity.this, MainActivity.class);
								startActivity(iht);
								finish();

							} else {
								login.setVisibility(View.VISIBLE);
								ToastManager.show(result.errmsg);
								showLoginbtn();
							}
						}
					}
				}, 1);

			}
		});
		login.startAnimation(animation);
	}

	private void showLoginbtn() {
		// Pivot type 1 is RELATIVE_TO_SELF, so the width grows from zero to full about the center
		// in 200 ms. This reverses dismissLoginBtn.
		ScaleAnimation animation = new ScaleAnimation(0, 1, 1, 1, 1, 0.5f, 1, 0.5f);
		animation.setDuration(200);
		animation.setFillAfter(true);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The label that dismissLoginBtn cleared is put back only after the button has
				// fully expanded.
				login.setText("登录");
			}
		});
		login.startAnimation(animation);
	}
}
