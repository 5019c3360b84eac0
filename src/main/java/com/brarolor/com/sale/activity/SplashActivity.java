/*
 * Full-screen splash screen. It fades its image from 0.8 to full opacity over 2.5 seconds, then
 * opens AlreadyLoginActivity if SessionManager holds a non-empty user name, or LoginActivity
 * otherwise, and finishes itself. Before the animation, onCreate collects network info, creates a
 * Volley request queue and stores the app's version name in SessionManager. While the splash is
 * showing, a fixed set of keys is consumed so they do nothing.
 */
package com.brarolor.com.sale.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.net.NetworkUtil;
import com.brarolor.com.sale.net.RequestDispatcher;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.user.activity.LoginActivity;

public class SplashActivity extends Activity {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private ImageView splashImage;
    private Boolean started = false;
	protected RequestQueue requestQueue;
	protected RequestDispatcher httpHelper = new RequestDispatcher();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		NetworkUtil.collectNetworkInfo();
		requestQueue = Volley.newRequestQueue(getApplicationContext());

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);

		splashImage = (ImageView) findViewById(R.id.splash_img);

		// If the package lookup fails, the version name is simply not stored and the splash still
		// runs.
		try {
			PackageInfo packageinfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			String versionName = packageinfo.versionName;
			SessionManager.getInstance().setAppVersionCode(versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		runSplashAnimation();
	}

	public void runSplashAnimation() {
		// The fade goes from 0.8 to 1.0, so the image starts slightly dimmed, not invisible.
		AlphaAnimation animation = new AlphaAnimation(((float)0.8), 1);
		animation.setDuration(2500);

		splashImage.setAnimation(animation);

		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Intent i = new Intent();
				String userName = SessionManager.getInstance().getUserName();
				// A null or empty stored user name both send the user to LoginActivity.
				if (userName != null && userName.length() > 0) {
					i.setClass(SplashActivity.this, AlreadyLoginActivity.class);
				} else {
					i.setClass(SplashActivity.this, LoginActivity.class);
				}
				startActivity(i);
				// Finishing removes the splash from the back stack, so back from the next screen
				// does not return here.
				finish();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true marks these keys as handled, so back, volume and the other listed keys do
		// nothing during the splash. All other keys go to the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_HOME:
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_CALL:
		case KeyEvent.KEYCODE_STAR:
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_SYM:
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
}
