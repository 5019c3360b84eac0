/*
 * Searches one category of customers as the user types, lists the results and opens GhDetail for a
 * tapped row. watchSearchEditText turns text changes into requests: non-empty text shows a spinner
 * and, after a 150 ms pause, calls loadData. loadData picks the sale_id and service method from
 * the session's user flag and from the static CustomerShow.flag and sale_id. switchMap drops
 * results for text the user has since changed, and an emptied box clears the list without any
 * request. Pull-down refresh reruns the current keyword, and onDestroy ends the text subscription.
 */
package com.brarolor.com.sale.customer.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.adapter.CustomerListAdapter;
import com.brarolor.com.sale.customer.response.QkCustomerResponse;
import com.brarolor.com.sale.api.ApiServiceProvider;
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

/**
 * 客户搜索界面
 */
public class FzcgSearchActivity extends BaseActivity {
    @ViewInject(viewId = R.id.edit_search)
    public ClearEditText edit_search;
    /**
     * Holds the text-change chain so onDestroy can unsubscribe it.
     */
    private Subscription mSearchSubscription;
    @ViewInject(viewId = R.id.qk_list)
    public PullToRefreshListView qk_list;
    public CustomerListAdapter fzcgadapter;
    public int ver = 10;
    /**
     * Passed to CustomerListAdapter and only ever cleared and refilled in place.
     */
    public ArrayList<Qk_Customer.CustomerListEntity> qk_customers = new ArrayList<>();
    @ViewInject(viewId = R.id.btn_search)
    public Button btn_search;
    @ViewInject(viewId = R.id.mEmptyView)
    RelativeLayout mEmptyView;
    @ViewInject(viewId = R.id.search_progress_bar)
    ProgressBar mSearchProgressBar;
    /**
     * 搜索关键词
     */
    private String mKeyWords = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.sh_search, LAYOUT_TYPE_HEADER_PROGRESS);
        setCenterTitleAndLeftImage(R.mipmap.img_back, "发展成功客户");
        ((ListView) qk_list.getRefreshableView()).setSelector(new BitmapDrawable());
        qk_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        ((ListView) qk_list.getRefreshableView()).setDivider(new ColorDrawable(getResources().getColor(R.color.line_gray)));
        ((ListView) qk_list.getRefreshableView()).setDividerHeight(1);
        qk_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no keyword there is nothing to search, so the refresh header is simply
                // reset.
                if(mKeyWords.equals("")){
                    qk_list.onRefreshComplete();
                }else{
                    qk_customers.clear();
                    fzcgadapter.notifyDataSetChanged();
                    // The request runs on the io scheduler, and results come back on the main
                    // thread so the list can be updated.
                    loadData().subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<QkCustomerResponse>() {
                                @Override
                                public void onCompleted() {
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
                                    // Cleared again on arrival, because a text-change result may
                                    // have refilled the list between the pull and this response.
                                    qk_customers.clear();
                                    qk_customers.addAll(qkCustomerResponse.data.getCustomerList());
                                    fzcgadapter.notifyDataSetChanged();
                                }
                            });
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadData();
            }
        });
        fzcgadapter = new CustomerListAdapter(this, qk_customers);
        qk_list.setAdapter(fzcgadapter);
        qk_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the pull-to-refresh header and is skipped; position 1 maps to
                // qk_customers index 0.
                if(position != 0){
                    Intent intent = new Intent(FzcgSearchActivity.this, GhDetail.class);
                    intent.putExtra("user_id", qk_customers.get(position - 1).getId() + "");
                    intent.putExtra("option", 0);
                    startActivity(intent);
                }
            }
        });
        watchSearchEditText();
    }

    public Observable<QkCustomerResponse> loadData() {
        HashMap<String, String> map = new HashMap<>();
        // CustomerShow's static sale_id is used only when its flag is set and the user flag equals
        // SaleApplication.startIndex. In every other case the session's own user id is used.
        if (CustomerShow.flag && SessionManager.getInstance().getUserFlag()== SaleApplication.startIndex) {
            map.put("sale_id", CustomerShow.sale_id);
        } else {
            map.put("sale_id", SessionManager.getInstance().getUserId());
        }
        Observable<QkCustomerResponse> observable;
        // Three request shapes, all with type "4". For startIndex without CustomerShow.flag, the
        // area search uses the sale_id chosen above. For SaleApplication.count, the sale search
        // uses the session user id. Every other case uses the sale search with
        // CustomerShow.sale_id, overwriting the earlier value. For example, startIndex with
        // CustomerShow.flag true reaches the last branch.
        if (SessionManager.getInstance().getUserFlag() == SaleApplication.startIndex && !CustomerShow.flag) {
            map.put("access_token", SessionManager.getInstance().getAccessToken());
            map.put("search", mKeyWords);
            map.put("type", "4");
            // onErrorResumeNext(Observable.empty()) turns a failed request into a stream that
            // completes with no value, so subscribers get onCompleted instead of onError.
            observable = ApiServiceProvider.getService().searchAreaCustomer(map).onErrorResumeNext(Observable.empty());
        } else if (SessionManager.getInstance().getUserFlag() == SaleApplication.count) {
            map.put("access_token", SessionManager.getInstance().getAccessToken());
            map.put("search", mKeyWords);
            map.put("type", "4");
            map.put("sale_id", SessionManager.getInstance().getUserId());
            observable = ApiServiceProvider.getService().searchSaleCustomer(map).onErrorResumeNext(Observable.empty());
        } else {
            map.put("access_token", SessionManager.getInstance().getAccessToken());
            map.put("search", mKeyWords);
            map.put("type", "4");
            map.put("sale_id", CustomerShow.sale_id);
            observable = ApiServiceProvider.getService().searchSaleCustomer(map).onErrorResumeNext(Observable.empty());
        }
        return observable;
    }

    private void watchSearchEditText() {
        mSearchSubscription = com.jakewharton.rxbinding.widget.RxTextView.textChanges(edit_search)
                .filter(new Func1<CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence charSequence) {
                        // Stored before the length check, so an emptied box is recorded too;
                        // onNext later relies on that.
                        mKeyWords = charSequence.toString();
                        if(charSequence.length() > 0){
                            mSearchProgressBar.setVisibility(View.VISIBLE);
                            mEmptyView.setVisibility(View.GONE);
                            return true;
                        }else{
                            // Clearing the box empties the results and hides both the spinner and
                            // the empty view. The filter returns false, so no request is made.
                            qk_customers.clear();
                            fzcgadapter.notifyDataSetChanged();
                            mEmptyView.setVisibility(View.GONE);
                            mSearchProgressBar.setVisibility(View.GONE);
                            return false;
                        }
                    }
                })
                .debounce(150L, TimeUnit.MILLISECONDS)
                .switchMap(new Func1<CharSequence, Observable<QkCustomerResponse>>() {
                    @Override
                    public Observable<QkCustomerResponse> call(CharSequence charSequence) {
                        // switchMap unsubscribes the earlier request when newer text arrives, so
                        // only the latest keyword's result reaches onNext. Because a failed
                        // request just completes, doOnCompleted still hides the spinner.
                        return loadData()
                                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                .doOnCompleted(new Action0() {
                                    @Override
                                    public void call() {
                                        mSearchProgressBar.setVisibility(View.GONE);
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
                        // Hides the spinner and resets the refresh header if the chain itself
                        // fails.
                        mSearchProgressBar.setVisibility(View.GONE);
                        qk_list.onRefreshComplete();
                    }

                    @Override
                    public void onNext(QkCustomerResponse qkCustomerResponse) {
                        mSearchProgressBar.setVisibility(View.GONE);
                        // A response that arrives after the box was emptied is dropped, so the
                        // cleared list stays empty.
                        if (mKeyWords.length() == 0)
                            return;
                        qk_customers.clear();
                        qk_customers.addAll(qkCustomerResponse.data.getCustomerList());
                        // The empty view appears only when a search returns zero customers; the
                        // filter hides it again on the next keystroke.
                        if(qk_customers.size() == 0){
                            mEmptyView.setVisibility(View.VISIBLE);
                        }
                        fzcgadapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops the text-change chain, along with any request still in flight, before the activity
        // is destroyed.
        mSearchSubscription.unsubscribe();
        super.onDestroy();
    }
}
