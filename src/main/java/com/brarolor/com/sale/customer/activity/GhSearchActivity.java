/*
 * Searches public-pool customers by the keyword typed into edit_search, lists them with checkboxes
 * and claims the checked ones. Each text change goes through a filter that stores mKeyWords, waits
 * out a 150 ms debounce, and then goes to loadData through switchMap, so only the newest keyword's
 * result reaches the list. The adapter reports each checkbox change to refresh, which keeps the
 * chosen ids in the static Ghfragment.sb as a comma-terminated string that the claim button sends.
 * A pull-down reruns the current keyword. onDestroy ends the text subscription.
 */
package com.brarolor.com.sale.customer.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.adapter.CheckableCustomerAdapter;
import com.brarolor.com.sale.api.ApiServiceProvider;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.customer.response.QkCustomerResponse;
import com.brarolor.com.sale.entity.Qk_Customer;
import com.brarolor.com.sale.fragment.customer.Ghfragment;
import com.brarolor.com.sale.global.SaleApplication;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.ToastManager;
import com.brarolor.com.sale.view.ClearEditText;

import com.jakewharton.rxbinding.widget.RxTextView;

import de.greenrobot.event.EventBus;

import rx.functions.Func1;
import rx.Subscriber;
import rx.Subscription;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class GhSearchActivity extends BaseActivity implements CheckableCustomerAdapter.SelectionListener {
	@ViewInject(viewId = R.id.edit_search)
	public ClearEditText edit_search;
	private Subscription mSearchSubscription;
	@ViewInject(viewId = R.id.qk_list)
	public PullToRefreshListView qk_list;
	@ViewInject(viewId = R.id.import_sh)
	public Button import_sh;
	@ViewInject(viewId = R.id.sh_customer_num)
	public TextView sh_customer_num;
	@ViewInject(viewId = R.id.account)
	public TextView account;
	@ViewInject(viewId = R.id.bottom_layout)
	public RelativeLayout bottom_layout;
	@ViewInject(viewId = R.id.mEmptyView)
	RelativeLayout mEmptyView;
	@ViewInject(viewId = R.id.search_progress_bar)
	ProgressBar mSearchProgressBar;
	public CheckableCustomerAdapter ghadapter;
	public int ver = 10;
	public ArrayList<Qk_Customer.CustomerListEntity> qk_customers = new ArrayList<Qk_Customer.CustomerListEntity>();
	/**
	 * The last text seen by the search filter; an empty value means no search is active, and both
	 * loadData and the pull-down read it.
	 */
	private String mKeyWords = "";
	/**
	 * Column header row, added above the results only when there is at least one result.
	 */
	public View headview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.gh_search, LAYOUT_TYPE_HEADER_PROGRESS);
		setCenterTitleAndLeftImage(R.mipmap.img_back, "公海客户");
		headview = LayoutInflater.from(GhSearchActivity.this).inflate(R.layout.item_gh_customer, null);

		// For startIndex users both the header's choose label and the bottom claim bar are hidden,
		// so they can only browse.
		if (SessionManager.getInstance().getUserFlag() == SaleApplication.startIndex) {
			headview.findViewById(R.id.chose_label).setVisibility(View.GONE);
		}
		sh_customer_num.setText(Ghfragment.customerTotal + "");
		account.setText(Ghfragment.maxNumber + "");
		if (SessionManager.getInstance().getUserFlag() == SaleApplication.startIndex) {
			bottom_layout.setVisibility(View.GONE);
		}
		((ListView) qk_list.getRefreshableView()).setSelector(new BitmapDrawable());
		qk_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		((ListView) qk_list.getRefreshableView()).setDivider(new ColorDrawable(getResources().getColor(R.color.line_gray)));
		((ListView) qk_list.getRefreshableView()).setDividerHeight(1);
		ghadapter = new CheckableCustomerAdapter(this, qk_customers, this);
		qk_list.setAdapter(ghadapter);
		qk_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// With no keyword there is nothing to reload, so the refresh animation is simply
				// ended.
				if (mKeyWords.equals("")) {
					qk_list.onRefreshComplete();
				} else {
					// The list and header are cleared first. Since loadData turns errors into an
					// empty stream, a failed reload reaches onCompleted without onNext and leaves
					// the list empty.
					qk_customers.clear();
					((ListView) qk_list.getRefreshableView()).removeHeaderView(headview);
					loadData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
							.subscribe(new Subscriber<QkCustomerResponse>() {

								@Override
								public void onCompleted() {
									qk_list.onRefreshComplete();
									ghadapter.notifyDataSetChanged();
								}

								@Override
								public void onError(Throwable e) {
									e.printStackTrace();
									qk_list.onRefreshComplete();
								}

								@Override
								public void onNext(QkCustomerResponse data) {
									qk_list.onRefreshComplete();
									qk_customers.clear();
									qk_customers.addAll(data.data.getCustomerList());
									if (qk_customers.size() > 0) {
										((ListView) qk_list.getRefreshableView()).addHeaderView(headview);
									}
									ghadapter.notifyDataSetChanged();
								}
							});
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();
			}
		});
		qk_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The code treats the first two list positions as rows above the data, one of them
				// headview; a tap at position 5 opens the customer at index 3.
				if (position > 1) {
					Intent intent = new Intent(GhSearchActivity.this, GhDetail.class);
					intent.putExtra("user_id", qk_customers.get(position - 2).getId() + "");
					startActivity(intent);
				}
			}

		});
		watchSearchEditText();

		import_sh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty builder means no checkbox is ticked, because refresh appends one "id,"
				// for each checked customer.
				if (Ghfragment.sb.toString().length() == 0) {
					ToastManager.show("尚未选择领取的客户!");
				} else {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("access_token", SessionManager.getInstance().getAccessToken());
					// The substring covers the whole string, so the trailing comma is sent too,
					// e.g. "12,34,".
					map.put("user_ids", Ghfragment.sb.toString().substring(0, Ghfragment.sb.toString().length()));
					downLoadData(map, new QkCustomerResponse(), HttpConstans.s_customer_getCustomer, new ResponseCallback() {

						@Override
						public void onResult(BaseResponse response) {
							qk_list.onRefreshComplete();
							if (response != null) {
								// A non-zero errno shows nothing and keeps the screen open;
								// success clears the list, finishes and posts a Message with what
								// = 1 on EventBus.
								if (response.errno == 0) {
									qk_customers.clear();
									loadData();
									ToastManager.show("领入成功！");
									GhSearchActivity.this.finish();
									Message m = new Handler().obtainMessage();
									m.what = 1;
									EventBus.getDefault().post(m);
								}
							}
						}

					}, 0);
				}
			}
		});
	}

	/**
	 * Builds the search request with type "2". sale_id comes from CustomerShow.sale_id only for
	 * startIndex users while CustomerShow.flag is set, and from the session otherwise. The user
	 * flag also picks the manager or saler endpoint. Any error is turned into an empty stream, so
	 * subscribers see completion without a value.
	 */
	public Observable<QkCustomerResponse> loadData() {
		HashMap<String, String> params = new HashMap<>();
		params.put("access_token", SessionManager.getInstance().getAccessToken());
		params.put("search", mKeyWords);
		params.put("type", "2");
		if (CustomerShow.flag && SessionManager.getInstance().getUserFlag() == SaleApplication.startIndex) {
			params.put("sale_id", CustomerShow.sale_id);
		} else {
			params.put("sale_id", SessionManager.getInstance().getUserId());
		}
		if (SessionManager.getInstance().getUserFlag() == SaleApplication.startIndex) {
			return ApiServiceProvider.getService().searchManagerCustomers(params).onErrorResumeNext(Observable
					.empty());
		} else {
			return ApiServiceProvider.getService().searchSalerCustomers(params).onErrorResumeNext(Observable
					.empty());
		}

	}

	private void watchSearchEditText() {
		// RxTextView emits the current text on subscribe, so the initially empty field takes the
		// clearing branch at once.
		mSearchSubscription = RxTextView.textChanges(edit_search).filter(new Func1<CharSequence, Boolean>() {
			@Override
			public Boolean call(CharSequence charSequence) {
				// mKeyWords is updated even for empty text, which lets onNext drop a result that
				// arrives after the field was cleared.
				mKeyWords = charSequence.toString();
				if (charSequence.length() > 0) {
					mSearchProgressBar.setVisibility(View.VISIBLE);
					mEmptyView.setVisibility(View.GONE);
					return true;
				} else {
					qk_customers.clear();
					((ListView) qk_list.getRefreshableView()).removeHeaderView(headview);
					ghadapter.notifyDataSetChanged();
					mEmptyView.setVisibility(View.GONE);
					mSearchProgressBar.setVisibility(View.GONE);
					// Returning false keeps empty text from reaching the debounce, so clearing the
					// field starts no request.
					return false;
				}
			}
		}).debounce(150, TimeUnit.MILLISECONDS).switchMap(new Func1<CharSequence, Observable<QkCustomerResponse>>() {

			@Override
			public Observable<QkCustomerResponse> call(CharSequence charSequence) {

				// A failed request becomes an empty stream in loadData; defaultIfEmpty turns it
				// into a single null, which onNext reports as a failed search.
				return loadData().defaultIfEmpty(null);
			}
		})
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<QkCustomerResponse>() {

					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						// After onError the subscription ends, so later text changes start no
						// further searches.
						mSearchProgressBar.setVisibility(View.GONE);
						qk_list.onRefreshComplete();
					}

					@Override
					public void onNext(QkCustomerResponse data) {
						// The field was cleared while this request was in flight, so the result is
						// dropped and the cleared list stays.
						if (mKeyWords.length() == 0)
							return;
						if (data == null) {
							mSearchProgressBar.setVisibility(View.GONE);
							ToastManager.show("搜索失败，请重试");
							return;
						}
						qk_customers.clear();
						mSearchProgressBar.setVisibility(View.GONE);
						qk_customers.addAll(data.data.getCustomerList());
						// drop the header from an earlier result before adding it again
						((ListView) qk_list.getRefreshableView()).removeHeaderView(headview);
						if (qk_customers.size() > 0) {
							((ListView) qk_list.getRefreshableView()).addHeaderView(headview);
						}
						// The empty view was hidden when typing began, and it is shown again only
						// for a successful search with zero results.
						if (qk_customers.size() == 0) {
							mEmptyView.setVisibility(View.VISIBLE);
						}
						ghadapter.notifyDataSetChanged();
					}
				});

	}

	@Override
	public void refresh(String customerId, boolean isChecked) {
		if (isChecked) {
			Ghfragment.sb.append(customerId + ",");
		} else {
			// match the whole id between separators, not a part of a longer id
			int start = ("," + Ghfragment.sb).indexOf("," + customerId + ",");
			// Prefixing "," shifts every index by one, so the match index is exactly where the id
			// starts in sb. For example, sb "12,34," becomes ",12,34,"; ",34," is found at 3, and
			// replacing 3 to 6 removes "34,".
			if (start >= 0) {
				Ghfragment.sb.replace(start, start + customerId.length() + 1, "");
			}
		}
		sh_customer_num.setText(Ghfragment.customerTotal + "");
	}

	@Override
	protected void onDestroy() {
		// Unsubscribing also cancels any search still running through switchMap, so no result
		// callback touches the views after destroy.
		mSearchSubscription.unsubscribe();
		super.onDestroy();
	}
}
