/*
 * Searches customers as the user types in edit_search and shows matches in a pull-to-refresh list;
 * tapping a row opens ShDetailActivity. watchSearchEditText turns text changes into debounced
 * requests built by loadData, whose endpoint and sale_id depend on the session's user flag and on
 * CustomerShow's static flag and sale_id. Each response replaces the contents of qk_customers, the
 * list CustomerAdapter renders, and headview sits above the rows only while there are results. A
 * pull-down reruns the search for the current text through the same loadData. Both Rx
 * subscriptions are kept in fields so onDestroy can cancel them.
 */
package com.brarolor.com.sale.customer.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.adapter.CustomerAdapter;
import com.brarolor.com.sale.api.ApiServiceProvider;
import com.brarolor.com.sale.customer.response.QkCustomerResponse;
import com.brarolor.com.sale.entity.Qk_Customer;
import com.brarolor.com.sale.global.SaleApplication;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.view.ClearEditText;

import rx.functions.Action0;
import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class ShSearchActivity extends BaseActivity {
    @ViewInject(viewId = R.id.edit_search)
    public ClearEditText edit_search;


    @ViewInject(viewId = R.id.mEmptyView)
    RelativeLayout mEmptyView;

    @ViewInject(viewId = R.id.qk_list)
    public PullToRefreshListView qk_list;
    @ViewInject(viewId = R.id.search_progress_bar)
    ProgressBar mSearchProgressBar;
    public int ver = 10;
    public View headview;
    public ArrayList<Qk_Customer.CustomerListEntity> qk_customers = new ArrayList<>();

    public CustomerAdapter shadapter;

    private Subscription mSearchSubscription;
    private Subscription mRefreshSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.sh_search, LAYOUT_TYPE_HEADER_PROGRESS);
        setCenterTitleAndLeftImage(R.mipmap.img_back, "私海客户");
        // An empty BitmapDrawable as selector draws nothing, so pressed rows get no visible
        // highlight.
        qk_list.getRefreshableView().setSelector(new BitmapDrawable());
        // Only pull-down is enabled, so the gesture reaches onPullDownToRefresh and not the
        // pull-up callback.
        qk_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        qk_list.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(R.color.line_gray)));
        qk_list.getRefreshableView().setDividerHeight(1);
        qk_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // mKeyWords is written by the text filter in watchSearchEditText. With no keyword
                // there is nothing to search, so the spinner is stopped at once.
                if (mKeyWords.equals("")) {
                    qk_list.onRefreshComplete();
                    return;
                }
                // The list and header are cleared before the request so old results don't stay on
                // screen while it runs.
                qk_customers.clear();
                qk_list.getRefreshableView().removeHeaderView(headview);
                // Kept in a field so onDestroy can cancel it. The request runs on the io scheduler
                // and its result is handled on the main thread, where the list may be touched.
                mRefreshSubscription = loadData().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<QkCustomerResponse>() {
                    @Override
                    public void onCompleted() {
                        // loadData turns request errors into an empty completion, so this, not
                        // onError, stops the spinner when a request fails.
                        qk_list.onRefreshComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        qk_list.onRefreshComplete();
                    }

                    @Override
                    public void onNext(QkCustomerResponse qkCustomerResponse) {
                        qk_list.onRefreshComplete();
                        qk_customers.clear();
                        qk_customers.addAll(qkCustomerResponse.data.getCustomerList());
                        // headview was removed before the request and is added back only when the
                        // response has rows.
                        if (qk_customers.size() > 0)
                            qk_list.getRefreshableView().addHeaderView(headview);
                        shadapter.notifyDataSetChanged();
                    }
                });

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });

        // The adapter wraps the same qk_customers list, so each clear or addAll followed by
        // notifyDataSetChanged is what redraws the rows.
        shadapter = new CustomerAdapter(ShSearchActivity.this, qk_customers);
        qk_list.setAdapter(shadapter);
        // Inflated once and reused, so every removeHeaderView and addHeaderView call refers to the
        // same view.
        headview = LayoutInflater.from(ShSearchActivity.this).inflate(R.layout.item_sh_customer, null);
        qk_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the first two rows are the refresh header and the list header
                if (position > 1) {
                    Intent intent = new Intent(ShSearchActivity.this, ShDetailActivity.class);
                    // Example: with both header rows present, position 2 maps to qk_customers
                    // index 0. The id is sent as a string extra.
                    intent.putExtra("user_id", "" + qk_customers.get(position - 2).getId());
                    startActivity(intent);
                }
            }
        });
        // The filter in this chain touches shadapter and headview, so it is started only after
        // both are set up.
        watchSearchEditText();
    }

    /**
     * Returns the request as an Observable; each caller picks its own schedulers and subscribes.
     */
    public Observable<QkCustomerResponse> loadData() {
        HashMap<String, String> param = new HashMap<>();

        // This value survives only in the first branch below, where CustomerShow.flag is false, so
        // it is then the session's own user id. The other two branches overwrite it.
        if (CustomerShow.flag && SessionManager.getInstance().getUserFlag() == SaleApplication.startIndex)
            param.put("sale_id", CustomerShow.sale_id);
        else
            param.put("sale_id", SessionManager.getInstance().getUserId());

        // Every branch ends with onErrorResumeNext(empty), so a failed request completes with no
        // item instead of calling onError.
        Observable<QkCustomerResponse> in;
        // A startIndex user viewing their own data uses searchCustomers. A user whose flag equals
        // SaleApplication.count uses searchSaleCustomers with their own id. Every other case,
        // including startIndex with CustomerShow.flag set, uses searchSaleCustomers for
        // CustomerShow.sale_id. All three send type 1.
        if (SessionManager.getInstance().getUserFlag() == SaleApplication.startIndex && !CustomerShow.flag) {
            param.put("access_token", SessionManager.getInstance().getAccessToken());
            // The keyword is read from the field when loadData runs, not from mKeyWords.
            param.put("search", edit_search.getText().toString());
            param.put("type", "1");
            in = ApiServiceProvider.getService().searchCustomers(param)
                    .onErrorResumeNext(Observable.empty());
        } else if (SessionManager.getInstance().getUserFlag() == SaleApplication.count) {
            param.put("access_token", SessionManager.getInstance().getAccessToken());
            param.put("search", edit_search.getText().toString());
            param.put("type", "1");
            param.put("sale_id", SessionManager.getInstance().getUserId());
            in = ApiServiceProvider.getService().searchSaleCustomers(param)
                    .onErrorResumeNext(Observable.empty());
        } else {
            param.put("access_token", SessionManager.getInstance().getAccessToken());
            param.put("search", edit_search.getText().toString());
            param.put("type", "1");
            param.put("sale_id", CustomerShow.sale_id);
            in = ApiServiceProvider.getService().searchSaleCustomers(param)
                    .onErrorResumeNext(Observable.empty());
        }
        return in;
    }

    /**
     * Last text seen by the search filter. It stays null until that filter first runs, and it is
     * read by the pull-down handler and by onNext.
     */
    private String mKeyWords;

    /**
     * Each text change updates mKeyWords. Empty text clears the list and goes no further. Other
     * text shows the progress bar, waits for 150 ms without typing, and is then swapped for a
     * request whose response fills the list. Example: typing "ab" quickly sends one request, for
     * "ab".
     */
    private void watchSearchEditText() {
        mSearchSubscription = com.jakewharton.rxbinding.widget.RxTextView.textChanges(edit_search)
                .filter(new Func1<CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence charSequence) {
                        mKeyWords = charSequence.toString();
                        if (charSequence.length() > 0) {
                            mSearchProgressBar.setVisibility(View.VISIBLE);
                            mEmptyView.setVisibility(View.GONE);
                            return true;
                        } else {
                            // An emptied field empties the list here, in the filter, without any
                            // server call.
                            qk_customers.clear();
                            qk_list.getRefreshableView().removeHeaderView(headview);
                            shadapter.notifyDataSetChanged();
                            mEmptyView.setVisibility(View.GONE);
                            mSearchProgressBar.setVisibility(View.GONE);
                            return false;
                        }
                    }
                })
                .debounce(150, TimeUnit.MILLISECONDS)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .switchMap(new Func1<CharSequence, Observable<QkCustomerResponse>>() {
                    // switchMap drops the previous request when newer text arrives, so a slow
                    // reply for older text cannot replace newer results.
                    @Override
                    public Observable<QkCustomerResponse> call(CharSequence charSequence) {
                        // loadData reads edit_search, so the chain is moved to the main thread
                        // before this call. The request itself is subscribed on io.
                        return loadData().subscribeOn(rx.schedulers.Schedulers.io())
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .doOnCompleted(new Action0() {
                                    @Override
                                    public void call() {
                                        // Completion also follows a request error swallowed by
                                        // loadData, so the progress bar is hidden here in both
                                        // cases.
                                        mSearchProgressBar.setVisibility(View.GONE);
                                        qk_list.onRefreshComplete();
                                    }
                                });
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<QkCustomerResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request failures are already turned into completion by loadData, so this
                        // handles errors raised elsewhere in the chain.
                        mSearchProgressBar.setVisibility(View.GONE);
                        qk_list.onRefreshComplete();
                    }

                    @Override
                    public void onNext(QkCustomerResponse qkCustomerResponse) {
                        qk_list.onRefreshComplete();
                        mSearchProgressBar.setVisibility(View.GONE);
                        // Empty text is filtered out before switchMap and so never cancels a
                        // pending request. A reply for older text can therefore arrive after the
                        // field was cleared; this drops it.
                        if (mKeyWords.length() == 0)
                            return;
                        qk_customers.clear();
                        // Removing before re-adding keeps a single headview above the rows across
                        // successive searches.
                        qk_list.getRefreshableView().removeHeaderView(headview);
                        qk_customers.addAll(qkCustomerResponse.data.getCustomerList());
                        if (qk_customers.size() > 0)
                            qk_list.getRefreshableView().addHeaderView(headview);
                        // The empty view is shown only after a finished search with no matches;
                        // the filter hides it again on the next keystroke.
                        if (qk_customers.size() == 0) {
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                        shadapter.notifyDataSetChanged();

                    }
                });

    }

    @Override
    protected void onDestroy() {
        // mRefreshSubscription is set only after a pull-down, hence the null checks. Unsubscribing
        // stops pending replies from updating views of a destroyed activity.
        if (mSearchSubscription != null)
            mSearchSubscription.unsubscribe();
        if (mRefreshSubscription != null)
            mRefreshSubscription.unsubscribe();
        super.onDestroy();
    }

}
