/*
 * Searches customers of type 3 as the user types and lists them in a pull-to-refresh list; tapping
 * a row opens GhDetail with forword set to 2. watchSearchEditText stores each text in mKeyWords,
 * debounces it and switches to a request from loadData. loadData reads mKeyWords and picks its
 * endpoint and sale_id from the session's user flag and CustomerShow's static fields. Results
 * replace the contents of qk_customers, which CustomerAdapter shares, and headview appears above
 * the rows only when there are matches. A pull-down reruns the current keyword.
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

import rx.functions.Func1;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class ZtjSearchActivity extends BaseActivity {
    @ViewInject(viewId = R.id.edit_search)
    public ClearEditText edit_search;
    private Subscription mSearchSubscription;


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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.sh_search, LAYOUT_TYPE_HEADER_PROGRESS);
        setCenterTitleAndLeftImage(R.mipmap.img_back, "自添加客户");
        qk_list.getRefreshableView().setSelector(new BitmapDrawable());
        qk_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        qk_list.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(R.color.line_gray)));
        qk_list.getRefreshableView().setDividerHeight(1);
        qk_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // mKeyWords starts as an empty string, so a pull before any typing stops the
                // spinner without a request.
                if (mKeyWords.equals("")) {
                    qk_list.onRefreshComplete();
                    return;
                }
                qk_customers.clear();
                qk_list.getRefreshableView().removeHeaderView(headview);
                // This loadData does not swallow errors, so a failed request reaches onError
                // below.
                loadData().subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Subscriber<QkCustomerResponse>() {
                    // The spinner is stopped in onNext or onError, so completion has nothing left
                    // to do.
                    @Override
                    public void onCompleted() {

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
        shadapter = new CustomerAdapter(ZtjSearchActivity.this, qk_customers);
        qk_list.setAdapter(shadapter);
        headview = LayoutInflater.from(ZtjSearchActivity.this).inflate(R.layout.item_sh_customer, null);
        qk_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the first two rows are the refresh header and the list header
                if (position > 1) {
                    Intent intent = new Intent(ZtjSearchActivity.this, GhDetail.class);
                    // Example: position 3 maps to qk_customers index 1, because of the two header
                    // rows.
                    intent.putExtra("user_id", "" + qk_customers.get(position - 2).getId());
                    intent.putExtra("forword", "2");
                    startActivity(intent);
                }
            }
        });
        // The filter in this chain touches shadapter and headview, so it is started only after
        // both exist.
        watchSearchEditText();
    }

    /**
     * The returned Observable passes request errors through; the search chain and the pull-down
     * subscriber each deal with them.
     */
    public Observable<QkCustomerResponse> loadData() {
        HashMap<String, String> param = new HashMap<>();

        // This value survives only in the first branch below, where CustomerShow.flag is false, so
        // it is then the session's own user id. The other two branches overwrite it.
        if (CustomerShow.flag && SessionManager.getInstance().getUserFlag() == SaleApplication.startIndex)
            param.put("sale_id", CustomerShow.sale_id);
        else
            param.put("sale_id", SessionManager.getInstance().getUserId());

        Observable<QkCustomerResponse> in;
        // A startIndex user viewing their own data uses searchCustomers. A user whose flag equals
        // SaleApplication.count uses searchSaleCustomers with their own id. Every other case uses
        // searchSaleCustomers for CustomerShow.sale_id. All three send type 3.
        if (SessionManager.getInstance().getUserFlag() == SaleApplication.startIndex && !CustomerShow.flag) {
            param.put("access_token", SessionManager.getInstance().getAccessToken());
            // The keyword comes from mKeyWords, set by the text filter, so this never reads the
            // edit field.
            param.put("search", mKeyWords);
            param.put("type", "3");
            in = ApiServiceProvider.getService().searchCustomers(param);
        } else if (SessionManager.getInstance().getUserFlag() == SaleApplication.count) {
            param.put("access_token", SessionManager.getInstance().getAccessToken());
            param.put("search", mKeyWords);
            param.put("type", "3");
            param.put("sale_id", SessionManager.getInstance().getUserId());
            in = ApiServiceProvider.getService().searchSaleCustomers(param);
        } else {
            param.put("access_token", SessionManager.getInstance().getAccessToken());
            param.put("search", mKeyWords);
            param.put("type", "3");
            param.put("sale_id", CustomerShow.sale_id);
            in = ApiServiceProvider.getService().searchSaleCustomers(param);
        }
        return in;

    }

    /**
     * Starts as an empty string so the pull-down check works before any text event.
     */
    private String mKeyWords = "";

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
                            mEmptyView.setVisibility(View.GONE);
                            mSearchProgressBar.setVisibility(View.GONE);
                            shadapter.notifyDataSetChanged();
                            return false;

                        }
                    }
                })
                .debounce(150, TimeUnit.MILLISECONDS)
                .switchMap(new Func1<CharSequence, Observable<QkCustomerResponse>>() {
                    @Override
                    public Observable<QkCustomerResponse> call(CharSequence charSequence) {
                        // No subscribeOn is applied, so the request is subscribed on the thread
                        // that debounce emits on, RxJava's computation scheduler. switchMap drops
                        // an older request when newer text arrives.
                        return loadData()
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .doOnError(new rx.functions.Action1<Throwable>() {
                                    // Hides the progress bar for a failed request.
                                    // onErrorResumeNext then replaces the error with an empty
                                    // completion, so the outer text-change subscription survives
                                    // and later typing still searches.
                                    @Override
                                    public void call(Throwable throwable) {
                                        mSearchProgressBar.setVisibility(View.GONE);
                                        qk_list.onRefreshComplete();
                                    }
                                })
                                .onErrorResumeNext(Observable.<QkCustomerResponse>empty());
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<QkCustomerResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Request failures are swallowed inside switchMap, so this handles errors
                        // raised elsewhere in the chain.
                        mSearchProgressBar.setVisibility(View.GONE);
                        qk_list.onRefreshComplete();
                    }

                    @Override
                    public void onNext(QkCustomerResponse qkCustomerResponse) {
                        // Empty text is filtered out before switchMap and so never cancels a
                        // pending request. A reply for older text can therefore arrive after the
                        // field was cleared; this drops it.
                        if (mKeyWords.length() == 0)
                            return;
                        qk_customers.clear();
                        // Removing before re-adding keeps a single headview above the rows across
                        // successive searches.
                        qk_list.getRefreshableView().removeHeaderView(headview);
                        mSearchProgressBar.setVisibility(View.GONE);
                        qk_customers.addAll(qkCustomerResponse.data.getCustomerList());
                        if (qk_customers.size() > 0)
                            qk_list.getRefreshableView().addHeaderView(headview);
                        // The empty view is shown only after a finished search with no matches;
                        // the filter hides it on the next keystroke.
                        if (qk_customers.size() == 0) {
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                        shadapter.notifyDataSetChanged();

                    }
                });

    }

    @Override
    protected void onDestroy() {
        // mSearchSubscription is set in onCreate before this can run. Unsubscribing stops pending
        // replies from touching views after destroy.
        mSearchSubscription.unsubscribe();
        super.onDestroy();
    }
}
