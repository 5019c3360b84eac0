/*
 * Base activity for the app's screens. On creation it tints the status bar, adds itself to the
 * session's activity list so quit() can finish every screen, and creates one Volley queue that all
 * subclasses share. Subclasses call setView or setViewNoSwif to wrap their layout in a BaseLayout
 * with a title bar; header and reload clicks go through onClick to press_* hooks that subclasses
 * override. Requests sent through downLoadData are checked for errno 2, which opens a re-login
 * dialog instead of reaching the caller. Helpers cover the soft keyboard, progress dialogs, JPEG
 * compression and Base64 image upload.
 */
package com.brarolor.com.sale.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.customer.activity.CustomerShow;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.httpmessage.json.JsonMarshaller;
import com.brarolor.com.sale.net.RequestDispatcher;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.LogUtil;
import com.brarolor.com.sale.utils.ToastManager;
import com.brarolor.com.sale.utils.ViewInjector;
import com.brarolor.com.sale.utils.image.ImageItem;
import com.brarolor.com.sale.view.BaseLayout;
import com.brarolor.com.sale.view.HFFinishRelativeLayout;
import com.brarolor.com.sale.view.SystemBarTint;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends AppCompatActivity implements
		View.OnClickListener, HFFinishRelativeLayout.ScrollFinishListener {

	/**
	 * Re-login dialog; it is built on the first errno 2 response and reused after that.
	 */
	Dialog dialog;
	View dialogview;
	/**
	 * Type 0 uses the layout as the content view directly; every other value is passed to
	 * BaseLayout, which builds the header or progress frame.
	 */
	protected static final int LAYOUT_TYPE_NORMAL = 0;
	protected static final int LAYOUT_TYPE_HEADER = 1;
	protected static final int LAYOUT_TYPE_PROGRESS = 2;
	protected static final int LAYOUT_TYPE_HEADER_PROGRESS = 3;
	protected static final int LAYOUT_TYPE_HEADER_SEARCH = 4;
	/**
	 * Progress states handed through setProgressType to BaseLayout.
	 */
	public static final int PROGRESS_LOADING = 0;
	public static final int PROGRESS_EREER = 1;
	public static final int PROGRESS_NODATA = 2;
	public static final int PROGRESS_GONE = 3;
	/**
	 * Static, so every activity instance shares the one queue that initNetUtil creates.
	 */
	protected static RequestQueue mQueue;
	protected static RequestDispatcher api = new RequestDispatcher();
	/**
	 * Holds at most one dialog at a time; each show call replaces it.
	 */
	public ProgressDialog progressDialog;
	private HFFinishRelativeLayout hfFinishRelativeLayout;
	/**
	 * Stays null after a LAYOUT_TYPE_NORMAL setView, and the title and progress setters below
	 * dereference it, so they need a non-normal type first.
	 */
	protected BaseLayout baseLayout;
	/**
	 * Set in onDestroy so dismissProgressDialog stops touching the dialog once the window is gone.
	 */
	private boolean isDestroyed = false;
	/** 记录是否正在显示重新登录对话框 */
	private boolean isShowReLoginDialog = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_TRANSLUCENT_STATUS exists from API 19, so the status bar is made translucent and a
		// tint view is drawn behind it only on those versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTint tintManager = new SystemBarTint(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.theme_red);// 通知栏所需颜色
		}
		// The contains check keeps the shared list free of duplicate entries for this instance.
		if (!SessionManager.getInstance().getActivities().contains(this)) {
			SessionManager.getInstance().getActivities().add(this);
		}
		initNetUtil();
	}

	/**
	 * 退出应用
	 */
	public void quit() {

		// Finishes every non-null activity in the shared list; the list itself is not cleared
		// here.
		for (Activity acitivity : SessionManager.getInstance().getActivities()) {
			if (acitivity != null)
				acitivity.finish();
		}
		 // Resets the static flag and the session's current date along with the screens.
		 CustomerShow.flag = false;
		 SessionManager.getInstance().setCurrentDate(null);
	}

	/**
	 * 设置基本布局框架（包含标题头
	 * 
	 * @param layoutResID
	 * @param type
	 */
	protected void setView(int layoutResID, int type) {
		// Views are injected after setContentView in both branches, because injection needs the
		// inflated views to exist.
		switch (type) {
		case LAYOUT_TYPE_NORMAL:
			setContentView(layoutResID);
			ViewInjector.injectViews(this, null);
			break;

		default:
			baseLayout = new BaseLayout(this, layoutResID, type);
			setContentView(baseLayout);
			ViewInjector.injectViews(this, null);
			break;
		}
		// Each header view is null-checked since a given layout type may not contain it; every
		// view that exists is routed to onClick.
		if (baseLayout != null) {
			if (baseLayout.leftReturnView != null)
				baseLayout.leftReturnView.setOnClickListener(this);
			if (baseLayout.leftImageView != null)
				baseLayout.leftImageView.setOnClickListener(this);

			if (baseLayout.rightFirstView != null)
				baseLayout.rightFirstView.setOnClickListener(this);
			if (baseLayout.rightSecondView != null)
				baseLayout.rightSecondView.setOnClickListener(this);
			if (baseLayout.rightThirdView != null)
				baseLayout.rightThirdView.setOnClickListener(this);
			if (baseLayout.reloadView != null)
				baseLayout.reloadView.setOnClickListener(this);
		}

		// Swipe-to-finish is scheduled after the content view is in place.
		initSwifFinishLayout();
	}
	
	/**
	 * 设置基本布局框架（包含标题头),并无手势滑动
	 * 
	 * @param layoutResID
	 * @param type
	 */
	protected void setViewNoSwif(int layoutResID, int type) {
		// Same view setup as setView, but without scheduling swipe-to-finish.
		switch (type) {
		case LAYOUT_TYPE_NORMAL:
			setContentView(layoutResID);
			ViewInjector.injectViews(this, null);
			break;

		default:
			baseLayout = new BaseLayout(this, layoutResID, type);
			setContentView(baseLayout);
			ViewInjector.injectViews(this, null);
			break;
		}
		if (baseLayout != null) {
			if (baseLayout.leftReturnView != null)
				baseLayout.leftReturnView.setOnClickListener(this);
			if (baseLayout.leftImageView != null)
				baseLayout.leftImageView.setOnClickListener(this);

			if (baseLayout.rightFirstView != null)
				baseLayout.rightFirstView.setOnClickListener(this);
			if (baseLayout.rightSecondView != null)
				baseLayout.rightSecondView.setOnClickListener(this);
			if (baseLayout.rightThirdView != null)
				baseLayout.rightThirdView.setOnClickListener(this);
			if (baseLayout.reloadView != null)
				baseLayout.reloadView.setOnClickListener(this);
		}
	}

	/**
	 * 
	 * 初始化滑动返回
	 */
	public void initSwifFinishLayout() {
		// postAtTime takes an absolute uptime; 10 ms has long passed, so the runnable runs on the
		// next turn of the main looper, after the caller's setup returns.
		new Handler().postAtTime(new Runnable() {

			@Override
			public void run() {
				setFinishScrollLeft();
			}
		}, 10);

	}

	/**
	 * Inflates the swipe-to-finish layout and wires this activity as its owner and as its finish
	 * listener.
	 */
	public void setFinishScrollLeft() {

		hfFinishRelativeLayout = (HFFinishRelativeLayout) LayoutInflater.from(
				this).inflate(R.layout.activity_finish_base, null);
		hfFinishRelativeLayout.setActivity(this);
		hfFinishRelativeLayout.setScrollLeftFinishListener(this);

	}

	/**
	 * Called by the swipe-to-finish layout when the swipe completes.
	 */
	@Override
	public void finishPage() {
		finish();
	}

	/**
	 * 获取屏幕宽度
	 * 
	 * @return
	 */
	public int getScreenWidth() {
		// Width in pixels from the default display's metrics.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	/**
	 * 获取屏幕高度
	 * 
	 * @return
	 */
	public int getScreenHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/**
	 * Uses the application context so the static queue holds no reference to a single activity.
	 */
	public void initNetUtil() {
		if (mQueue == null) {
			LogUtil.log("info", "初始化VolleyApi");
			mQueue = Volley.newRequestQueue(getApplicationContext());
		}
	}

	/**
	 * 用户以外区域点击，软键盘收起
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is examined, and the event is always passed on to super, so the tap
		// still reaches its target after the keyboard is hidden.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideKeyboard(v, ev)) {

				hideKeyboard(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	// 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
	private boolean isShouldHideKeyboard(View v, MotionEvent event) {
		// Hides only when an EditText has focus and the tap lands outside its bounds. Example: an
		// EditText at window position (20,100), 200 wide and 50 high, covers x 20–220 and y
		// 100–150; a tap at (30,120) returns false, one at (30,300) returns true. The comparisons
		// are strict, so a tap exactly on an edge counts as outside.
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击EditText的事件，忽略它。
				return false;
			} else {
				return true;
			}
		}
		// 如果焦点不是EditText则忽略
		return false;
	}

	/**
	 * 获取InputMethodManager，隐藏软键盘
	 * 
	 * @param token
	 */
	private void hideKeyboard(IBinder token) {
		// A view that is not attached has no token, so nothing is done in that case.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Makes the field focusable in touch mode and requests focus before showing the keyboard.
	 */
	public void showKeyBoard(final EditText editText) {
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.requestFocus();
		// 获取InputMethodManager，显示软键盘
		final Timer timer = new Timer();
		// Waits 500 ms on a Timer thread before asking for the keyboard, and cancels the timer
		// after its single run so the thread ends.
		timer.schedule(new TimerTask() {
			public void run() {
				// 开启软件盘
				InputMethodManager inputManager = (InputMethodManager) editText
						.getContext().getSystemService(INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(editText, 0);
				timer.cancel();
			}
		}, 500);
	}

	/**
	 * A dialog that is still showing is dismissed before the new one is created; BadTokenException
	 * is caught because show fails when the activity's window is no longer valid.
	 */
	public void showProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("加载中...");
		try {
			progressDialog.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}

	public void showProgressDialog(String message) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(message);
		try {
			progressDialog.show();
		} catch (WindowManager.BadTokenException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing when there is no dialog, it is already hidden, or the activity is destroyed.
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()
				&& !isDestroyed) {
			new Activity();
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Both the return area and the left image map to press_iv_left_image, and both reload views
	 * map to press_tv_reload.
	 */
	@Override
	public void onClick(View v) {
		// 这里重申一下，很多人在这里都会忘了，添加点击事件后还需在下面添加后续动作
		// 所以这里我提醒大家一下，别忘了
		switch (v.getId()) {
		case R.id.rvll_left_return:
			press_iv_left_image();
			break;
		case R.id.iv_left_image:
			press_iv_left_image();
			break;
		case R.id.iv_right_first:
			press_iv_right_first();
			break;
		case R.id.iv_right_second:
			press_iv_right_second();
			break;
		case R.id.iv_right_third:
			press_iv_right_thrid();
			break;
		case R.id.tv_reload:
		case R.id.tv_reload2:
			press_tv_reload();
			break;

		default:
			break;
		}
	}

	/**
	 * 下载数据，并进行网络请求拦截
	 * 
	 * @param params
	 *            请求参数
	 * @param response
	 *            返回数据存储类
	 * @param url
	 *            请求url
	 * @param callback
	 *            回调
	 * @param method
	 *            请求方法
	 */
	protected <U extends BaseResponse> void downLoadData(HashMap params,
			final U response, String url, final ResponseCallback callback,
			int method) {
		// Wraps the caller's callback: a result with errno 2 opens the re-login dialog and the
		// callback is not called; any other result, null included, is passed through.
		api.sendRequest(this, params, mQueue, url, response,
				new ResponseCallback<U>() {
					@Override
					public void onResult(U result) {
						/**
						 * 网络请求拦截
						 */
						if (result != null && result.getErrno() == 2) {
							isShowReLoginDialog = true;
							showReLoginDialog();
						}
						else{
							callback.onResult(result);
						}
						
					}
				}, method);
	}

	/**
	 * 设置背景进度条状态
	 * 
	 * @param type
	 */
	public void setProgressType(int type) {
		// Takes one of the PROGRESS_* values.
		baseLayout.setProgressType(type);
	}

	/**
	 * 设置无内容进度条提示
	 * 
	 * @param message
	 */
	public void setNoDataProgressType(String message) {
		baseLayout.setNoDataText(message);
	}

	/**
	 * 设置标题和左按钮背景，不设置文字
	 * 
	 * @param rightReturn
	 * @param title
	 */
	public void setCenterTitleAndLeftImage(int rightReturn, String title) {
		// This and the title setters below only forward to BaseLayout, passing an empty string
		// where no left text is wanted.
		this.baseLayout.setCenterTitle(title);
		this.baseLayout.setLeftImage(rightReturn, "");

	}

	/**
	 * 设置标题和右两个按钮背景
	 * 
	 * @param rightReturn
	 * @param title
	 * @param iv_1
	 * @param iv_2
	 */
	public void setCenterTitleAndButton(int rightReturn, String title, int iv_1,
			int iv_2) {
		this.baseLayout.setCenterTitle(title);
		this.baseLayout.setRightButtons(rightReturn, "", iv_1, iv_2);
	}

	/**
	 * 设置单纯标题
	 * 
	 * @param title
	 */
	public void setCenterTitle(String title) {
		this.baseLayout.setTitles("", title);
	}

	/**
	 * 设置标题和按钮背景和右按钮
	 * 
	 * @param rightReturn
	 * @param title
	 * @param rightFirst
	 */
	public void setCenterTitleAndButton(int rightReturn, String title,
			int rightFirst) {
		this.baseLayout.setRightButton(rightReturn, title, rightFirst);
	}

	/**
	 * 设置单纯标题栏按钮
	 * 
	 * @param title
	 * @param rightFirst
	 */
	public void setCenterTitleAndButton(String title, int rightFirst) {
		this.baseLayout.setCenterButton(title, rightFirst);
	}

	public void setCenterTitleAndButton(String title, int rightFirst, int iv_1) {
		this.baseLayout.setCenterButtonWithIndex(title, rightFirst, iv_1);
	}

	public void setCenterTitleAndButton(String title, int rightFirst, int iv_1,
			int iv_2) {
		this.baseLayout.setCenterButtonsAll(title, rightFirst, iv_1, iv_2);
	}

	/**
	 * 设置标题和右按钮背景和文字
	 * 
	 * @param rightReturn
	 * @param title
	 */
	public void setTitleAndButton(int rightReturn, String title) {
		this.baseLayout.setLeftImage(rightReturn, title);
	}

	/**
	 * 设置标题和右按钮背景和文字
	 * 
	 * @param rightReturn
	 * @param title
	 * @param rightFirst
	 */
	public void setTitleAndButton(int rightReturn, String title, int rightFirst) {
		this.baseLayout.setTitleButton(rightReturn, title, rightFirst);
	}

	/**
	 * 设置标题和右按钮背景和文字
	 * 
	 * @param rightReturn
	 * @param title
	 * @param rightFirst
	 * @param rightSecend
	 */
	public void setTitleAndButton(int rightReturn, String title, int rightFirst,
			int rightSecend) {
		this.baseLayout.setRightButtons(rightReturn, title, rightFirst,
				rightSecend);
	}

	/**
	 * 设置标题和按钮位置实现功能不同
	 * 
	 * @param rightReturn
	 * @param title
	 * @param rightFirst
	 * @param rightSecend
	 * @param rightThird
	 */
	public void setTitleAndButton(int rightReturn, String title,
			int rightFirst, int rightSecend, int rightThird) {
		this.baseLayout.setRightButtonsWithIndex(rightReturn, title,
				rightFirst, rightSecend, rightThird);
	}

	protected void setTitle(String title, String subTitle) {

	}

	/**
	 * Default hooks do nothing; subclasses override the ones their header uses.
	 */
	protected void press_tv_reload() {

	}

	/**
	 * By default the left header button finishes the screen through exit().
	 */
	protected void press_iv_left_image() {
		exit();
	}

	protected void press_iv_right_first() {

	}

	protected void press_iv_right_second() {

	}

	protected void press_iv_right_thrid() {

	}

	public void exit() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marked after super so later progress dialog calls skip dismissing.
		isDestroyed = true;
	}

	/**
	 * "input_method" is the same value as Context.INPUT_METHOD_SERVICE.
	 */
	public static void hideSystemKeyBoard(Context paramContext,
			View paramEditText) {
		InputMethodManager inputMethodManager = (InputMethodManager) paramContext
				.getSystemService("input_method");
		inputMethodManager.hideSoftInputFromWindow(
				paramEditText.getWindowToken(), 0);
	}

	/**
	 * Encodes the bitmap as JPEG at quality 80, then Base64 with flag 0 (DEFAULT, which inserts
	 * line breaks). Returns null for a null bitmap or when an exception is thrown.
	 */
	public String base64Done(Bitmap bm) {
		if (bm != null) {
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bm.compress(Bitmap.CompressFormat.JPEG, 80, baos);

				baos.close();
				byte[] b = baos.toByteArray();
				System.out.println("图片的大小：" + b.length);
				String result = Base64.encodeToString(b, 0, b.length, 0);
				System.out.println(result);
				return result;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	// 上传结果回调
	public interface UploadListener {
		void onSuccess();

		void onFailure();
	}

	public void uploadFile(ArrayList<ImageItem> list, String urlPath,
			final UploadListener listener) {
		showProgressDialog("正在上传中请稍后...");

		RequestParams params = new RequestParams();
		StringBuffer sbuffer = new StringBuffer();
		// Each image becomes one Base64 string, and the strings are joined with commas.
		for (ImageItem item : list) {
			String get = base64Done(item.getBitmap());
			sbuffer.append(get + ",");
		}
		String e = sbuffer.toString();
		// Drops the trailing comma; an empty list leaves an empty string.
		if (e.length() > 0)
			e = e.substring(0, e.length() - 1);
		// Sends the joined images, the target path and the session access token as form fields.
		params.put("pic", e);
		params.put("subcontract", urlPath);
		params.put("access_token", SessionManager.getInstance().getAccessToken());
		AsyncHttpClient absHttpClient = new AsyncHttpClient();

	}

	public void uploadFile(final Context context, Bitmap bitmap, String urlPath,
			final UploadListener listener, String id, String category_id,
			String content, String measure_id, String name,
			String parent_category_id, String remark, String spec,
			String unit_id, String unit_number, String unit_price) {

		// Exceptions from compression or parameter building are only printed, and the listener is
		// not called in that case.
		try {
			RequestParams params = new RequestParams();
			JSONObject jsonObject = new JSONObject();
			// The image is JPEG at quality 50 and is sent only when a bitmap is given.
			if(bitmap!=null){
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
				baos.close();
				byte[] b = baos.toByteArray();
				System.out.println("图片的大小：" + b.length);
				String result = Base64.encodeToString(b, 0, b.length, 0);
				System.out.println(result);
				params.put("pic_url", result);
			}
			
			// id is added only when non-null; the other fields are put as given.
			if (id != null)
				params.put("id", id);

			params.put("category_id", category_id);
			params.put("content", content);
			params.put("measure_id", measure_id);
			params.put("name", name);
			params.put("parent_category_id", parent_category_id);
			params.put("remark", remark);
			params.put("spec", spec);
			params.put("unit_id", unit_id);
			params.put("unit_number", unit_number);
			params.put("unit_price", unit_price);
			params.put("access_token", SessionManager.getInstance()
					.getAccessToken());
			AsyncHttpClient absHttpClient = new AsyncHttpClient();
			absHttpClient.post(urlPath, params, new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int i, cz.msebera.android.httpclient.Header[] headers, String s) {
					// The progress dialog is closed before the body is parsed.
					dismissProgressDialog();

					try {
						BaseResponse respon = JsonMarshaller.unmarshal(s,
								BaseResponse.class);
						// errno 0 means success and shows a completion toast; any other errno
						// calls onFailure and then shows the server's errmsg.
						if (respon.errno == 0) {
							ToastManager.show("操作已完成!");
							listener.onSuccess();
						} else {
							listener.onFailure();
							ToastManager.show(respon.errmsg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						listener.onFailure();
					}
				}

				@Override
				public void onFailure(int i, cz.msebera.android.httpclient.Header[] headers, String msg, Throwable error) {
					// Transport failures go straight to the listener.
					listener.onFailure();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * OR sets the translucent flag and AND-NOT clears it; the change applies once the attributes
	 * are written back.
	 */
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	@SuppressLint("NewApi")
	public void onLowMemory() {
		super.onLowMemory();
		// Asks the VM to collect; the runtime may ignore the request.
		System.gc();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟页面统计
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 友盟页面统计
		MobclickAgent.onPause(this);
	}

	private void showReLoginDialog() {
		// A dialog built earlier is reused and shown only if hidden, so repeated errno 2 responses
		// do not stack dialogs.
		if (dialogview != null && dialog != null) {
			if (!dialog.isShowing())
				dialog.show();
		} else {
			dialogview = getLayoutInflater().inflate(R.layout.dialog_tip, null);
			dialog = new Dialog(this, R.style.dialog);
			// Not cancelable, so back or an outside tap cannot dismiss it; one of the two buttons
			// must be chosen.
			dialog.setCancelable(false);
			dialog.setContentView(dialogview);
			dialog.show();

			dialogview.findViewById(R.id.tv_quit).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Quit ends the app and clears the session, but saves the user name
							// first and restores it afterwards.
							isShowReLoginDialog = false;
							dialog.dismiss();
							String userName = SessionManager.getInstance()
									.getUserName();
							SessionManager.getInstance().exitApp();
							SessionManager.getInstance().clearSession();
							if (userName != null) {
								SessionManager.getInstance()
										.setUserName(userName);
							}
						}
					});
			dialogview.findViewById(R.id.tv_sure).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Confirm opens the login screen with "from" set to "expired", then
							// ends the app and clears the session.
							isShowReLoginDialog = false;
							dialog.dismiss();
							Intent intentLogin = new Intent();
							intentLogin.setClass(getApplicationContext(),
									AlreadyLoginActivity.class);
							intentLogin.putExtra("from", "expired");
							startActivity(intentLogin);
							SessionManager.getInstance().exitApp();
							SessionManager.getInstance().clearSession();
						}
					});
		}
	}

	/**
	 * 图片质量压缩
	 * 
	 * @param image
	 * @return
	 */
	public Bitmap compressImage(Bitmap image) {

		// Starts at quality 100 and lowers it by 10 while the result is over 100 KB, stopping at
		// 10, so there are at most nine re-encodes. The size uses integer division, so up to
		// 103423 bytes still counts as 100 KB. Example: 400 KB at 100 and 90 KB at 80 stops at 80.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中   
		int options = 100;
		while (baos.toByteArray().length / 1024 > 100 && options > 10) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩         
			baos.reset();// 重置baos即让下一个baos数据覆盖之前的
			options -= 10;// 每次都减少10         
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
		}    
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中

		// The decoded bitmap keeps the original pixel size; only JPEG quality is lost.
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片     
		return bitmap;
	}

}
