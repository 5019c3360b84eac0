/*
 * Base for the app's fragments. It builds the content view from a subclass's layout id and
 * template type, injects annotated views, sends header and reload clicks to hooks that subclasses
 * can override, and sends network requests through one request queue and one dispatcher shared by
 * every instance. onCreate creates the queue; onCreateView then builds or reuses mContentView, and
 * only after that calls onInitView, so subclasses can use injected fields there. downLoadData
 * sends errno 2 to a relogin dialog instead of to the caller's callback. onResume and onPause
 * report the host activity to MobclickAgent analytics.
 */
package com.brarolor.com.sale.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.AlreadyLoginActivity;
import com.brarolor.com.sale.net.RequestDispatcher;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.ViewInjector;
import com.brarolor.com.sale.view.BaseLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**********
 * 
 * 基类
 *
 */

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	/**
	 * setType must return one of these; only LAYOUT_TYPE_NORMAL inflates the layout directly, and
	 * every other value wraps it in a BaseLayout.
	 */
	protected static final int LAYOUT_TYPE_NORMAL = 0; // 正常加载内容
	protected static final int LAYOUT_TYPE_HEADER = 1; // 带头
	protected static final int LAYOUT_TYPE_PROGRESS = 2; // 只带错误和进度条
	protected static final int LAYOUT_TYPE_HEADER_PROGRESS = 3; // 带头带错误或进度条
	protected static final int LAYOUT_TYPE_HEADER_SEARCH = 4;// 带头带搜索框

	/**
	 * 顶部进度条0(显示加载状态)
	 */
	public static final int PROGRESS_LOADING = 0;

	/**
	 * 顶部进度条1(显示失败状态)
	 */
	public static final int PROGRESS_EREER = 1;

	/**
	 * 加载界面高度为0
	 */
	public static final int PROGRESS_GONE = 3;
	/**
	 * 顶部进度条3(显示无数据状态)
	 */
	public static final int PROGRESS_NODATA = 2;

	/**
	 * 没有订单状态
	 */
	public static final int PROGRESS_NO_ORDER_DATA = 4;

	/**
	 * Static, so one Volley queue serves all fragments; it is created with the activity of the
	 * first fragment that reaches onCreate.
	 */
	protected static RequestQueue mQueue;

	public Dialog dialog;
	public View dialogview;

	/**
	 * Static dispatcher shared by every subclass; downLoadData hands each request to it together
	 * with mQueue.
	 */
	protected static RequestDispatcher api = new RequestDispatcher();
	/**
	 * 
	 * 确定当前模版
	 * 
	 * @return
	 */
	protected abstract int setType();

	/**
	 * Replaced on each new show and set to null on dismiss, so it only refers to the latest
	 * dialog.
	 */
	public ProgressDialog progressDialog;

	protected View mContentView;

	protected BaseLayout baseLayout;

	/**
	 * 是否已经显示重新登录框
	 */
	private boolean isShowReLoginDialog = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before onCreateView, so the queue exists by the time onInitView starts its first
		// request.
		initNetUtil();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must come before onInitView, because subclasses read mContentView, baseLayout and
		// injected fields there.
		initContentView(inflater);
		onInitView(savedInstanceState);
		return mContentView;
	}

	// 显示提交对话框
	public void showProgressDialog(String mesage) {
		// If a dialog is already showing, the call does nothing and the new message is not
		// applied.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage(mesage); // 默认文字
			try {
				progressDialog.show();
			} catch (WindowManager.BadTokenException e) {
				e.printStackTrace();
			}
		}

	}

	// 关闭对话框
	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			// Cleared so that the next showProgressDialog builds a fresh dialog.
			progressDialog = null;
		}
	}

	/**
	 * 
	 * 设置内容
	 * 
	 * @return
	 */
	protected abstract int provideLayoutId();

	protected abstract void onInitView(Bundle savedInstanceState);

	private void initContentView(LayoutInflater inflater) {
		// The view is built once per fragment instance; when onCreateView runs again, the existing
		// view is reused.
		if (mContentView == null) {
			switch (setType()) {
			case LAYOUT_TYPE_NORMAL:
				mContentView = inflater.inflate(provideLayoutId(), null);
				ViewInjector.injectViews(this, mContentView);// view注入
				break;
			default:
				// setType is called again here, so it should return the same value on every call.
				baseLayout = new BaseLayout(getActivity(), provideLayoutId(),
						setType());
				mContentView = baseLayout;
				ViewInjector.injectViews(this, mContentView);// view注入
				break;
			}

		} else {
			// A reused view may still be attached to its old container, and a View can have only
			// one parent; if it is not attached, getParent is null and the resulting exception is
			// caught.
			try {
				((ViewGroup)mContentView.getParent()).removeView(mContentView);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		// Runs on both the first and the reuse path; for LAYOUT_TYPE_NORMAL baseLayout stays null,
		// so no header clicks reach onClick.
		if (baseLayout != null) {
			if (baseLayout.ivLeftImage != null) {
				baseLayout.ivLeftImage.setOnClickListener(this);
			}
			if (baseLayout.ivRightFirst != null) {
				baseLayout.ivRightFirst.setOnClickListener(this);
			}
			if (baseLayout.ivRightSecond != null) {
				baseLayout.ivRightSecond.setOnClickListener(this);
			}
			if (baseLayout.rvllLeftReturn != null) {
				baseLayout.rvllLeftReturn.setOnClickListener(this);
			}
			if (baseLayout.ivRightThird != null) {
				baseLayout.ivRightThird.setOnClickListener(this);
			}
			if (baseLayout.tvReload != null) {
				baseLayout.tvReload.setOnClickListener(this);
			}
		}
	}

	public void initNetUtil() {
		// Only the first call creates the queue; later fragments reuse it.
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(getActivity());
		}
	}

	/**
	 * 提交数据的方法
	 * 
	 * @param params
	 *            参数
	 * @param baseReponse
	 *            响应体
	 * @param url
	 *            http连接
	 * @param callback
	 *            响应回调
	 * @param requestMode
	 *            请求方式 (Request.Method.GET、Request.Method.POST)
	 */
	protected <U extends BaseResponse> void downLoadData(HashMap params,
			final U baseReponse, String url,
			final ResponseCallback callback, int requestMode) {
		// The callback passed to the dispatcher wraps the caller's callback: with errno 2 the
		// caller's callback is never called and the relogin dialog opens; a null result or any
		// other errno is passed on unchanged.
		api.sendRequest(getActivity(), params, mQueue, url, baseReponse,
				new ResponseCallback<U>() {

					@Override
					public void onResult(U result) {
						if (result != null && result.getErrno() == 2) {
							isShowReLoginDialog = true;
							showReLoginDialog();
						} else {
							callback.onResult(result);
						}
					}

				}, requestMode);
	}

    public void setProgressType(int progressType) {
        // Requires a template type other than LAYOUT_TYPE_NORMAL, because only those types set
        // baseLayout; the same holds for every title and button setter below.
        baseLayout.setProgressType(progressType);
    }

    public void setNoDataProgressType(String str) {
        baseLayout.setNoDataText(str);
    }

	// 单点击事件方法
	@Override
	public void onClick(View v) {
		// The return area and the left image both lead to press_iv_left_image, and both reload
		// views lead to press_tv_reload.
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
			press_tv_reload();
			break;
		case R.id.tv_reload2:
			press_tv_reload();
			break;
		default:
			break;
		}
	}
	
	public void setCenterTitleAndLeftImage(int leftResourceId,
			String centerTitleContent) {
		baseLayout.setTitleText("", centerTitleContent);
		baseLayout.setTitleAndButton(leftResourceId, "");
	}

	public void setCenterTitleAndButton(int leftResourceId,
			String centerTitleContent, int centerResourceId, int rightResourceId) {
		baseLayout.setCenterTitle(centerTitleContent);
		
		baseLayout.setTitleAndButton(leftResourceId, "", centerResourceId, rightResourceId);
	}
	
	

	public void setCenterTitle(String centerTitleContent) {
		baseLayout.setTitleText("", centerTitleContent);
	}

	public void setCenterTitleAndButton(String content, int leftResourceId) {
		baseLayout.setCenterTitleAndButton(content, leftResourceId);
	}

	public void setCenterTitleAndButton(String centerTitleContent,
			int rightResourceId, int leftResourceId) {
		baseLayout.setCenterTitleAndButton(centerTitleContent, rightResourceId, leftResourceId);
	}

	public void setCenterTitleAndButton(String centerTitleContent,
			int rightResourceId, int leftResourceId, int centerResourceId) {
		baseLayout.setCenterTitleAndButton(centerTitleContent, rightResourceId, leftResourceId,centerResourceId);
	}

	public void setTitleAndButton(int leftResourceId, String centerTitle){
		baseLayout.setTitleAndButton(leftResourceId, centerTitle);
	}
	
	public void setTitleAndButton(int leftResourceId, String centerTitle,
			int centerResourceId) {
		baseLayout.setTitleAndCenterButton(leftResourceId, centerTitle, centerResourceId);
	}

	public void setTitleAndButton(int leftResourceId, String centerTitle,
			int centerResourceId, int rightResourceId) {
		baseLayout.setTitleAndButton(leftResourceId, centerTitle, centerResourceId,
				rightResourceId);
	}

	public void setTitleAndButton(int leftResourceId, String centerTitle,
			int centerResourceId, int rightResourceId, int sixResourceId) {
		baseLayout.setTitleAndButton(leftResourceId, centerTitle, centerResourceId,
				rightResourceId, sixResourceId);
	}

	protected void setTitle(String center, String right) {
	}

	/**
	 * Defaults to finishing the host activity; subclasses override it to change the back
	 * behaviour.
	 */
	protected void press_iv_left_image() {
		exit();
	}

	/**
	 * Empty hooks; a subclass overrides only the buttons its header shows.
	 */
	protected void press_iv_right_first() {
	}

	protected void press_iv_right_second() {
	}

	protected void press_iv_right_thrid() {
	}

	protected void press_tv_reload() {
	}


	public void exit() {
		// Finishes the whole host activity, not just this fragment.
		getActivity().finish();
	}

    /**
     * 尝试友盟统计
     */
    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call below so that each resume has a matching pause.
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

	/**
	 * 重新登录提示框
	 */
	private void showReLoginDialog (){
		// The dialog is built once per fragment and reused; repeated errno 2 responses only show
		// it again if it is hidden.
		if (dialogview!=null && dialog!=null){
			if (!dialog.isShowing()){
				dialog.show();
			}
			return;
		}
		dialogview = getActivity().getLayoutInflater().inflate(R.layout.dialog_tip, null);
		dialog = new Dialog(getActivity(), R.style.dialog);
		// Not cancelable, so the user must choose quit or sure.
		dialog.setCancelable(false);
		dialog.setContentView(dialogview);
		dialog.show();
		dialogview.findViewById(R.id.tv_quit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				isShowReLoginDialog = false;

				dialog.dismiss();

				// The username is read before clearSession and written back afterwards, so it is
				// the one session value kept after quitting.
				String  username = SessionManager.getInstance().getUserName();

				SessionManager.getInstance().clearSession();
				SessionManager.getInstance().exitApp();

				if (username != null){
					SessionManager.getInstance().setUserName(username);
				}

			}
		});
		dialogview.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isShowReLoginDialog = false;
				dialog.dismiss();

				// Opens AlreadyLoginActivity with from set to expired before ending the app state
				// and clearing the session.
				Intent intent = new Intent();
				intent.setClass(getActivity(), AlreadyLoginActivity.class);
				intent.putExtra("from", "expired");
				startActivity(intent);

				SessionManager.getInstance().exitApp();
				SessionManager.getInstance().clearSession();
			}
		});
	}
}
