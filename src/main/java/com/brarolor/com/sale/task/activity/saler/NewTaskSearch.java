/*
 * Builds a new task by searching customers, ticking them in CustomerTaskAdapter, choosing a
 * morning or afternoon slot and submitting. Text typed in mSearchEdit flows through an RxJava
 * chain into getData. Each successful response replaces mShopArrayList and switches between the
 * result, no-result and empty layouts, and pull-down reruns the same query. The submit button's
 * selected state doubles as its enabled flag: onEventMainThread sets it from the checked-shop
 * count and mCurrentChooseTime, and onClick calls commitData only while it is selected. EventBus
 * messages keyed by the int constants link this screen with others, and onDestroy releases the
 * registration and subscriptions.
 */
package com.brarolor.com.sale.task.activity.saler;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.api.ApiServiceProvider;
import com.brarolor.com.sale.customer.activity.AddQkActivity;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.task.adapter.CustomerTaskAdapter;
import com.brarolor.com.sale.task.entity.SHOP;
import com.brarolor.com.sale.task.response.SalerChooseCustomerResponse;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.ToastManager;
import com.brarolor.com.sale.view.ClearEditText;

import rx.functions.Func1;
import rx.Subscriber;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 新建任务界面
 */
public class NewTaskSearch extends BaseActivity {
	/**
	 * EventBus codes matched in onEventMainThread. CHOOSESHOP refreshes the selected count and the
	 * submit state, CHOOSETIME re-checks the submit state after a slot is first chosen, and
	 * FINISHACTIVITY closes this screen.
	 */
	public static final int CHOOSETIME = 517;
	public static final int FINISHACTIVITY = 518;
	public static final int CHOOSESHOP = 519;
	/**
	 * 上下午状态
	 */
	private static final String AM = "上午";
	/**
	 * AM and PM are the only values mCurrentChooseTime takes besides null, and commitData sends
	 * the chosen one as time_quantum.
	 */
	private static final String PM = "下午";

	@ViewInject(viewId = R.id.ll_head_return_back)
	private LinearLayout mActivityReturn;// 返回上个界面

	@ViewInject(viewId = R.id.et_searchshop)
	private EditText mSearchEdit;// 搜索编辑框

	@ViewInject(viewId = R.id.ll_chooseClose)
	private LinearLayout mSearchClose;// 清空搜索编辑框

	@ViewInject(viewId = R.id.ll_search)
	private LinearLayout mShowSearchLayout;// 展示搜索结果

	@ViewInject(viewId = R.id.search_progress_bar)
	ProgressBar mSearchProgressBar;

	@ViewInject(viewId = R.id.rlv_taskShop)
	private PullToRefreshListView mShopListView;// 展示客户数据

	@ViewInject(viewId = R.id.ll_searchEnter)
	private LinearLayout mCustomerEnterSearchLayout;// 录入进行客户搜索的界面

	@ViewInject(viewId = R.id.tv_entersea)
	private TextView mEnterSeaBtn;// 去公海录入客户

	@ViewInject(viewId = R.id.tv_addshop)
	private TextView mAddShopBtn;// 添加潜客按钮

	@ViewInject(viewId = R.id.tv_selectNum)
	private TextView mSelectNumText;// 选择客户的数量

	@ViewInject(viewId = R.id.edit_search)
	private ClearEditText mSearchEidt;// 搜索框

	@ViewInject(viewId = R.id.img_chooseShopAM)
	private ImageView mChooseShopAMImg;// 选择上午

	@ViewInject(viewId = R.id.ll_chooseShopAM)
	private LinearLayout mChooseShopAMLayout;// 上午点击区域

	@ViewInject(viewId = R.id.img_chooseShopPM)
	private ImageView mChooseShopPMImg;// 下午

	@ViewInject(viewId = R.id.ll_chooseShopPM)
	private LinearLayout mChooseShopPMLayout;// 下午点击区域

	@ViewInject(viewId = R.id.tv_commitTask)
	private TextView mSubmitTask;// 提交任务

	@ViewInject(viewId = R.id.ll_newtask_empty)
	private RelativeLayout mNoSearchLayout;// 无搜索界面

	@ViewInject(viewId = R.id.img_empty)
	private ImageView mNoSearchImg;// 无搜索图片

	@ViewInject(viewId = R.id.tv_shopSearch)
	private TextView mNoSearchText;// 无搜索是数据

	private ArrayList<SHOP> mShopArrayList = new ArrayList<SHOP>();
	private CustomerTaskAdapter mTaskAdapter;// 自定义任务adapter
	/**
	 * Null means no slot is chosen; onEventMainThread and the commit click both treat null as
	 * blocking submission.
	 */
	private String mCurrentChooseTime = null;// 选中的时间
	/**
	 * Last text seen by the search filter, including empty text; the search subscriber uses it to
	 * drop responses that arrive after the box was cleared.
	 */
	private String mKeyWords;
	/**
	 * Held so onDestroy can unsubscribe and stop pending responses from touching views after the
	 * screen is gone.
	 */
	private rx.Subscription mRefreshSubscription;
	private rx.Subscription mSearchSubscription;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initEdit();
		initRefreshListView();
		// Registered before any click can post CHOOSETIME, so this activity also receives the
		// messages it posts itself.
		EventBus.getDefault().register(this);
		setOnClickListener();
	}

	private void initView() {
		// Must come first, because watchSearchEditText and the later init steps use view fields
		// from this layout.
		setView(R.layout.activity_newtask_search, LAYOUT_TYPE_PROGRESS);
		watchSearchEditText();
	}

	private void initEdit() {
		mSearchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the clear button only while the search box has text.
				if (s.toString().length() == 0)
					mSearchClose.setVisibility(View.GONE);
				else
					mSearchClose.setVisibility(View.VISIBLE);
			}
		});
	}

	private void initRefreshListView() {
		// The adapter gets the same list instance that the responses clear and refill, and
		// refreshShops is called after each change.
		mTaskAdapter = new CustomerTaskAdapter(this, mShopArrayList);
		mShopListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mShopListView.setAdapter(mTaskAdapter);

		mShopListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down reruns the search for the current text on an IO thread and delivers
				// the result on the main thread; unlike the typing chain, it does not check for
				// empty text first.
				mRefreshSubscription = getData().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<SalerChooseCustomerResponse>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						// On failure only the spinners stop, and the current list stays as it was.
						mSearchProgressBar.setVisibility(View.GONE);
						mShopListView.onRefreshComplete();
					}

					@Override
					public void onNext(SalerChooseCustomerResponse response) {
						mShopListView.onRefreshComplete();
						// Errno 0 means success; any other code shows the server message and
						// leaves the list unchanged.
						if (response.getErrno() == 0) {
							mShopArrayList.clear();
							mShopArrayList.addAll(response.data.customerList);
							mShopListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							mTaskAdapter.refreshShops(mShopArrayList);
							// An empty result shows the no-result layout naming the search text
							// instead of the list.
							if (mShopArrayList.size() > 0) {
								showSearch();
							} else {
								showNoSearch();
							}
						} else {
							// 依据状态码处理
							ToastManager.show(response.getErrmsg());
						}
					}
				});
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		mTaskAdapter.refreshShops(mShopArrayList);
	}

	/**
	 * 设置点击事件
	 */
	private void setOnClickListener() {
		// Every view registered here routes to this activity's onClick, which dispatches on the
		// view id.
		mActivityReturn.setOnClickListener(this);
		mSearchClose.setOnClickListener(this);
		mAddShopBtn.setOnClickListener(this);
		mEnterSeaBtn.setOnClickListener(this);
		mSubmitTask.setOnClickListener(this);
		mChooseShopAMLayout.setOnClickListener(this);
		mChooseShopPMLayout.setOnClickListener(this);
	}

	private void showSearch() {
		mNoSearchLayout.setVisibility(View.GONE);
		mShowSearchLayout.setVisibility(View.VISIBLE);
		mCustomerEnterSearchLayout.setVisibility(View.GONE);
		mSearchProgressBar.setVisibility(View.GONE);
	}

	private void showNoSearch() {
		mNoSearchLayout.setVisibility(View.VISIBLE);
		mNoSearchImg.setVisibility(View.VISIBLE);
		mNoSearchText.setVisibility(View.VISIBLE);
		// For example, searching abc shows 没有“abc”的搜索结果.
		mNoSearchText.setText("没有“" + mSearchEdit.getText().toString()
				+ "”" + "的搜索结果");
		mCustomerEnterSearchLayout.setVisibility(View.VISIBLE);
		mShowSearchLayout.setVisibility(View.GONE);
		mSearchProgressBar.setVisibility(View.GONE);
	}

	@Subscribe
	public void onEventMainThread(Object o) {
		// Every posted object reaches this method, but only android.os.Message instances with a
		// known what code are acted on.
		if (o.getClass() == Message.class) {
			Message message = (Message) o;
			if (message.what == CHOOSESHOP) {
				mSelectNumText.setText("已选" + " " + (mTaskAdapter.checkedShops.size()) + " 个");
				// Submit is enabled only when a slot is chosen and at least one shop is checked;
				// for example, 2 shops with no time give "已选 2 个" and a grey, disabled button.
				if (mCurrentChooseTime == null || mTaskAdapter.checkedShops.size() <= 0) {
					mSubmitTask.setSelected(false);
					mSubmitTask.setTextColor(Color.parseColor("#b2b2b2"));
				} else {
					mSubmitTask.setSelected(true);
					mSubmitTask.setTextColor(getResources().getColor(R.color.white));
				}
			} else if (message.what == CHOOSETIME) {
				// CHOOSETIME is posted only right after a slot is set, so only the shop count
				// needs checking here.
				if (mTaskAdapter.checkedShops.size() > 0) {
					mSubmitTask.setSelected(true);
					mSubmitTask.setTextColor(getResources().getColor(R.color.white));
				} else {
					mSubmitTask.setSelected(false);
					mSubmitTask.setTextColor(Color.parseColor("#b2b2b2"));
				}
			} else if (message.what == FINISHACTIVITY) {
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering keeps EventBus from delivering to a destroyed activity, and the
		// unsubscribes stop pending responses from updating its views.
		EventBus.getDefault().unregister(this);
		if (mRefreshSubscription != null) {
			mRefreshSubscription.unsubscribe();
		}
		if (mSearchSubscription != null) {
			mSearchSubscription.unsubscribe();
		}
	}

	/**
	 * 上传任务，并且结束当前activity
	 */
	private void commitData() {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("access_token", SessionManager.getInstance()
				.getAccessToken());
		// Non-null here, because the submit button is selected only while a slot is chosen, and
		// clearing the search deselects both.
		paramMap.put("time_quantum", mCurrentChooseTime.trim());
		StringBuffer sb = new StringBuffer();
		// Builds user_ids as id#target_type, each followed by a comma, in map iteration order;
		// shops 7 with type 1 and 9 with type 2 give "7#1,9#2,".
		for (Map.Entry<String, SHOP> entry : mTaskAdapter.checkedShops.entrySet()) {
			sb.append(((SHOP) entry.getValue()).id);
			sb.append("#");
			sb.append(((SHOP) entry.getValue()).target_type);
			sb.append(",");
		}
		paramMap.put("user_ids", sb.toString());
		// The loading indicator stays up until the callback, which hides it before rsp is checked.
		setProgressType(PROGRESS_LOADING);
		downLoadData(paramMap, new BaseResponse(),
				HttpConstans.s_task_createTask, new ResponseCallback() {
					@Override
					public void onResult(BaseResponse rsp) {
						setProgressType(PROGRESS_GONE);
						if (rsp != null) {
							if (rsp.getErrno() == 0) {
								ToastManager.show("新建任务成功");
								// On success it posts SHOWNOTBEGIN for the task fragment, then
								// 514, then closes; on an error code the screen stays open and
								// shows the server message.
								Message m = new Message();
								m.what = com.brarolor.com.sale.task.fragment.TaskFrag_task.SHOWNOTBEGIN;
								EventBus.getDefault().post(m);
								Message message = new Message();
								// The task list reloads, and 514 closes NewTaskActivity too.
								message.what = 514;
								EventBus.getDefault().post(message);
								finish();
							} else {
								ToastManager.show(rsp.getErrmsg());
							}
						}
					}
				}, 0);
	}

	private rx.Observable<SalerChooseCustomerResponse> getData() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("access_token", SessionManager.getInstance().getAccessToken());
		// The query uses the trimmed box text, so leading or trailing spaces do not change the
		// search.
		params.put("search", mSearchEdit.getText().toString().trim());
		return ApiServiceProvider.getService().getChooseCustomers(params);
	}

	private void watchSearchEditText() {
		// Each change passes the filter, then a 150 ms debounce, so a burst of keystrokes sends
		// one request for the last text. switchMap then drops the previous in-flight request when
		// newer text arrives, so an older response cannot overwrite a newer one.
		mSearchSubscription = com.jakewharton.rxbinding.widget.RxTextView.textChanges(mSearchEdit)
				.filter(new Func1<CharSequence, Boolean>() {
					@Override
					public Boolean call(CharSequence charSequence) {
						// Records every value, even empty, before deciding. Empty text hides all
						// result layouts and is filtered out, so no request is made.
						mKeyWords = charSequence.toString();
						if (charSequence.length() > 0) {
							mSearchProgressBar.setVisibility(View.VISIBLE);
							return true;
						} else {
							mNoSearchLayout.setVisibility(View.GONE);
							mShowSearchLayout.setVisibility(View.GONE);
							mCustomerEnterSearchLayout.setVisibility(View.GONE);
							mSearchProgressBar.setVisibility(View.GONE);
							return false;
						}

					}
				})
				.debounce(150, TimeUnit.MILLISECONDS, rx.android.schedulers.AndroidSchedulers.mainThread())
				.switchMap(new Func1<CharSequence, rx.Observable<SalerChooseCustomerResponse>>() {
					@Override
					public rx.Observable<SalerChooseCustomerResponse> call(CharSequence charSequence) {
						// A request's error stops the spinners and is replaced with an empty
						// stream, so a failure ends only that inner stream and the outer text
						// subscription keeps serving later typing.
						return getData().subscribeOn(rx.schedulers.Schedulers.io())
								.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
								.doOnError(new rx.functions.Action1<Throwable>() {
									@Override
									public void call(Throwable throwable) {
										mSearchProgressBar.setVisibility(View.GONE);
										mShopListView.onRefreshComplete();
									}
								})
								.onErrorResumeNext(rx.Observable.<SalerChooseCustomerResponse>empty());
					}
				})
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<SalerChooseCustomerResponse>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						mSearchProgressBar.setVisibility(View.GONE);
						mShopListView.onRefreshComplete();
					}

					@Override
					public void onNext(SalerChooseCustomerResponse response) {
						// If the text was cleared after the request went out, the response is
						// ignored so results do not reappear under an empty box.
						if (mKeyWords.length() == 0)
							return;
						if (response.getErrno() == 0) {
							mShopArrayList.clear();
							mShopArrayList.addAll(response.data.customerList);
							mShopListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							mTaskAdapter.refreshShops(mShopArrayList);
							if (mShopArrayList.size() > 0) {
								showSearch();
							} else {
								showNoSearch();
							}
						} else {
							ToastManager.show(response.getErrmsg());
						}
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RequestCode 0 is the AddQkActivity launch below; result 200 posts message 516 and closes
		// this screen.
		if (requestCode == 0 && resultCode == 200) {
			Message message = new Message();
			message.what = 516;
			EventBus.getDefault().post(message);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.ll_head_return_back:
				NewTaskSearch.this.finish();
				break;
			case R.id.ll_chooseClose:
				// SetText fires the text watchers synchronously, hiding every layout, so the
				// visibility set after it decides what remains: the empty layout without its image
				// or text.
				mSearchEdit.setText("");
				mNoSearchLayout.setVisibility(View.VISIBLE);
				mNoSearchImg.setVisibility(View.GONE);
				mNoSearchText.setVisibility(View.GONE);
				mShowSearchLayout.setVisibility(View.GONE);
				// Clearing also drops the checked shops and the chosen slot, so submit goes back
				// to grey and disabled.
				mTaskAdapter.checkedShops.clear();
				mShopArrayList.clear();
				mTaskAdapter.refreshShops(mShopArrayList);
				mCurrentChooseTime = null;
				mChooseShopAMImg.setSelected(false);
				mChooseShopPMImg.setSelected(false);
				mSubmitTask.setSelected(false);
				mSubmitTask.setTextColor(Color.parseColor("#b2b2b2"));
				break;
			case R.id.tv_search:
				mShopArrayList.clear();
				getData();
				break;
			case R.id.tv_addshop:
				NewTaskSearch.this.startActivityForResult(new Intent(NewTaskSearch.this, AddQkActivity.class), 0);
				break;
			case R.id.tv_entersea:
				startActivity((new Intent(NewTaskSearch.this, ShopSeaActivity.class)));
				break;
			case R.id.ll_chooseShopAM:
				// The first choice of a slot posts CHOOSETIME to enable submit if shops are
				// checked. Switching between AM and PM only moves the check mark, since submit
				// depends only on whether a slot exists. Tapping the slot already chosen does
				// nothing.
				if (mCurrentChooseTime == null) {
					mCurrentChooseTime = AM;
					mChooseShopAMImg.setSelected(true);
					mChooseShopPMImg.setSelected(false);
					Message message = new Message();
					message.what = CHOOSETIME;
					EventBus.getDefault().post(message);
				} else if (mCurrentChooseTime.equals(PM)) {
					mCurrentChooseTime = AM;
					mChooseShopAMImg.setSelected(true);
					mChooseShopPMImg.setSelected(false);
				}
				break;
			case R.id.ll_chooseShopPM:
				if (mCurrentChooseTime == null) {
					mCurrentChooseTime = PM;
					mChooseShopAMImg.setSelected(false);
					mChooseShopPMImg.setSelected(true);
					Message message = new Message();
					message.what = CHOOSETIME;
					EventBus.getDefault().post(message);
				} else if (mCurrentChooseTime.equals(AM)) {
					mCurrentChooseTime = PM;
					mChooseShopAMImg.setSelected(false);
					mChooseShopPMImg.setSelected(true);
				}
				break;
			case R.id.tv_commitTask:
				// When submit is disabled, the toast names the first missing input, shops before
				// time.
				if (mSubmitTask.isSelected()) {
					commitData();
				} else {
					if (mTaskAdapter.checkedShops.size() == 0) {
						ToastManager.show("请选择客户");
					} else if (mCurrentChooseTime == null) {
						ToastManager.show("请选择任务时间");
					}
				}
				break;
		}
	}
}
