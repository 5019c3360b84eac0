/*
 * Searches registered customers as the user types and lists them in a pull-to-refresh list. Each
 * change in the search box passes a filter that stores the text in mKeyWords and shows or hides
 * the spinner and empty view. It then waits out a 150 ms debounce and switchMaps onto
 * searchCustomer. The result replaces the contents of the shared customers list, which
 * RegistedSearchAdapter renders. A pull-down refresh, or a sticky EventBus Message whose what is
 * 3, reruns the same search with the current mKeyWords. onCreate registers with EventBus and
 * starts the text watch, and onDestroy undoes both.
 */
package com.brarolor.com.sale.customer.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.activity.ShopMonthOrderActivity;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.activity.SkuListActivity;
import com.brarolor.com.sale.api.ApiServiceProvider;
import com.brarolor.com.sale.customer.response.AreaRegistered;
import com.brarolor.com.sale.global.SaleApplication;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.CommonUtils;
import com.brarolor.com.sale.utils.DensityUtils;
import com.brarolor.com.sale.view.ClearEditText;

import com.jakewharton.rxbinding.widget.RxTextView;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RegistedSearchActivity extends BaseActivity {

    @ViewInject(viewId = R.id.edit_search)
    public ClearEditText edit_search;
    /**
     * Holds the whole text-watch chain so onDestroy can unsubscribe it; assigned only in
     * watchSearchEditText.
     */
    private Subscription mSearchSubscription;
    /**
     * Backing list read directly by the adapter; every result replaces its contents instead of
     * appending, and an empty keyword clears it.
     */
    public ArrayList<AreaRegistered.DataEntity.RegistedBean> customers;
    public RegistedSearchAdapter myadapter;
    @ViewInject(viewId = R.id.qk_list)
    public PullToRefreshListView qk_list;
    @ViewInject(viewId = R.id.mEmptyView)
    RelativeLayout mEmptyView;
    @ViewInject(viewId = R.id.search_progress_bar)
    ProgressBar mSearchProgressBar;

    /**
     * Latest search-box text, written by the filter before the debounce; pull-down,
     * event-triggered and typed searches all send this value, and onNext drops results once it is
     * empty.
     */
    private String mKeyWords = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; because the subscriber below is sticky, a Message
        // posted earlier can be delivered as soon as this registers.
        EventBus.getDefault().register(this);
        setView(R.layout.registed_search, LAYOUT_TYPE_HEADER_PROGRESS);
        setCenterTitleAndLeftImage(R.mipmap.icon_return, "已注册客户搜索");
        // Both hinted cases, a flag equal to count or equal to startIndex with CustomerShow.flag
        // set, take a sale-search branch in searchCustomer rather than the area search.
        if (SessionManager.getInstance().getUserFlag() == SaleApplication.count || (SessionManager.getInstance().getUserFlag() == SaleApplication.startIndex && CustomerShow.flag)) {
            edit_search.setHint("请输入店铺名称");
        }

        // Created before the adapter is attached, since getCount and getView read this list.
        customers = new ArrayList<>();
        ((ListView) qk_list.getRefreshableView()).setDivider(new ColorDrawable(0x0000));
        ((ListView) qk_list.getRefreshableView()).setDividerHeight(DensityUtils.dp2px(this, 5));
        // Only pull-down is enabled, and the pull-up handler below is left empty.
        qk_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        qk_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reruns the search with the current mKeyWords, even when it is empty; a failed
                // request becomes an empty stream, so it lands in onCompleted, ends the refresh
                // and leaves the list unchanged.
                searchCustomer().subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<AreaRegistered>() {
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
                            public void onNext(AreaRegistered registered) {
                                // Ends the refresh indicator and swaps in the returned customers;
                                // this path does not show the empty view when none come back.
                                qk_list.onRefreshComplete();
                                customers.clear();
                                customers.addAll(registered.getData().customerList);
                                myadapter.notifyDataSetChanged();
                            }
                        });
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        myadapter = new RegistedSearchAdapter();
        qk_list.setAdapter(myadapter);


        watchSearchEditText();

    }

    /**
     * Picks the endpoint from the user flag. A flag equal to startIndex with CustomerShow.flag
     * unset uses the area search with keyword and token. A flag equal to count uses the sale
     * search and adds this user's sale_id. Every other case calls the sale search with the
     * keyword, token and CustomerShow's sale_id.
     */
    private Observable<AreaRegistered> searchCustomer() {
        // Each branch wraps its request in onErrorResumeNext(Observable.empty()), so a failed
        // request completes without emitting instead of calling a subscriber's onError.
        Observable<AreaRegistered> observable;
        if (SessionManager.getInstance().getUserFlag() == SaleApplication.startIndex && !CustomerShow.flag) {
            Map<String, String> mSearchMap = new HashMap<>();
            mSearchMap.put("search", mKeyWords);
            mSearchMap.put("access_token", SessionManager.getInstance().getAccessToken());
            observable = ApiServiceProvider.getService().searchAreaRegistered(mSearchMap)
                    .onErrorResumeNext(Observable.empty());

        } else if (SessionManager.getInstance().getUserFlag() == SaleApplication.count) {
            Map<String, String> mSearchMap = new HashMap<>();
            mSearchMap.put("search", mKeyWords);
            mSearchMap.put("sale_id", SessionManager.getInstance().getUserId());
            mSearchMap.put("access_token", SessionManager.getInstance().getAccessToken());
            observable = ApiServiceProvider.getService().searchSaleRegistered(mSearchMap)
                    .onErrorResumeNext(Observable.empty());
        } else {
            HashMap map = new HashMap<>();
            Map<String, String> map1 = new HashMap<>();
            map1.put("search", mKeyWords);
            // The sale id comes from CustomerShow's static field, not the session, so the value
            // last stored there decides whose customers are searched.
            map1.put("sale_id", CustomerShow.sale_id);
            map1.put("access_token", SessionManager.getInstance().getAccessToken());
            observable = ApiServiceProvider.getService().searchSaleRegistered(map1)
                    .onErrorResumeNext(Observable.empty());
        }
        return observable;
    }

    /**
     * RxTextView emits the box's current text once on subscribe, so an empty box at start runs the
     * empty branch of the filter and clears the list.
     */
    private void watchSearchEditText() {
        mSearchSubscription = RxTextView.textChanges(edit_search)
                .filter(new Func1<CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence charSequence) {
                        // Stored before the debounce, so when a delayed search runs,
                        // searchCustomer reads the newest text rather than necessarily the value
                        // that passed this filter.
                        mKeyWords = charSequence.toString();
                        // an empty keyword clears the list instead of searching
                        if (charSequence.length() > 0) {
                            // For a non-empty keyword the spinner shows and the empty view hides
                            // at once, before the 150 ms wait.
                            qk_list.onRefreshComplete();
                            mSearchProgressBar.setVisibility(View.VISIBLE);
                            mEmptyView.setVisibility(View.GONE);
                            return true;
                        } else {
                            customers.clear();
                            mEmptyView.setVisibility(View.GONE);
                            myadapter.notifyDataSetChanged();
                            mSearchProgressBar.setVisibility(View.GONE);
                            return false;
                        }
                    }
                }).debounce(150, TimeUnit.MILLISECONDS)
                .switchMap(new Func1<CharSequence, Observable<AreaRegistered>>() {
                    @Override
                    public Observable<AreaRegistered> call(CharSequence charSequence) {
                        return searchCustomer()
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnCompleted(new Action0() {
                                    @Override
                                    public void call() {
                                        // Runs on completion, which also covers failed requests
                                        // because they complete empty.
                                        mSearchProgressBar.setVisibility(View.GONE);
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AreaRegistered>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // After onError the subscription ends, so typing no longer triggers
                        // searches for the rest of this screen's life.
                        mSearchProgressBar.setVisibility(View.GONE);
                        qk_list.onRefreshComplete();

                    }

                    @Override
                    public void onNext(AreaRegistered s) {
                        mSearchProgressBar.setVisibility(View.GONE);
                        qk_list.onRefreshComplete();
                        // A result arriving after the box was cleared is dropped, so it cannot
                        // refill the list the filter just emptied.
                        if (mKeyWords.length() == 0)
                            return;
                        customers.clear();
                        customers.addAll(s.getData().customerList);
                        myadapter.notifyDataSetChanged();
                        // The empty view is shown only on this typing path, when a non-empty
                        // keyword returns no customers.
                        if (customers.size() == 0) {
                            mEmptyView.setVisibility(View.VISIBLE);
                        }

                    }
                });

    }


    /**
     * Sticky with priority 1: an earlier posted event is delivered on registration, and this
     * handler runs before lower-priority subscribers of the same event.
     */
    @Subscribe(threadMode = ThreadMode.MainThread, priority = 1, sticky = true)
    public void onEventMainThread(Object object) {

        // Exact class match, so only android.os.Message objects reach the switch, and only what ==
        // 3 acts; anything else is ignored.
        if (object.getClass() == Message.class) {
            switch (((Message) object).what) {
                case 3:
                    // Reloads with the current mKeyWords and replaces the list without touching
                    // the spinner, refresh indicator or empty view.
                    searchCustomer().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<AreaRegistered>() {
                                @Override
                                public void call(AreaRegistered registered) {
                                    customers.clear();
                                    customers.addAll(registered.getData().customerList);
                                    myadapter.notifyDataSetChanged();
                                }
                            });
                    break;

            }

        }
    }



    /**
     * Positions index straight into the activity's customers list, so the rows always reflect what
     * the last search stored there.
     */
    public class RegistedSearchAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return customers.size();
        }

        @Override
        public Object getItem(int position) {
            return customers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Kept in the row's tag so a recycled row reuses its child views instead of looking them
         * up again.
         */
        private class ViewHolder {
            public TextView orderTime;
            public TextView orderMoney;
            private TextView customerName;
            private TextView customerAccount;
            private TextView registDate;
            private Button achievementButton;
            private Button addTryOrderButton;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(RegistedSearchActivity.this).inflate(R.layout.customer_item, null);
                holder = new ViewHolder();
                holder.customerName = (TextView) convertView.findViewById(R.id.customer_name);
                holder.customerAccount = (TextView) convertView.findViewById(R.id.customer_account);
                holder.addTryOrderButton = (Button) convertView.findViewById(R.id.bt_add_try_order);
                holder.registDate = (TextView) convertView.findViewById(R.id.customer_registdate);
                holder.achievementButton = (Button) convertView.findViewById(R.id.bt_examine_achievement);
                holder.orderTime = (TextView) convertView.findViewById(R.id.customer_order_time);
                holder.orderMoney = (TextView) convertView.findViewById(R.id.customer_order_money);
                convertView.setTag(holder);


            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Captured as final for the click listeners below; they are set again on every bind,
            // so a recycled row never keeps an earlier customer's handlers.
            final AreaRegistered.DataEntity.RegistedBean registedBean = customers.get(position);
            holder.customerAccount.setText(registedBean.amount + "元");
            holder.customerName.setText(registedBean.shop_name);
            holder.registDate.setText(registedBean.ctime);
            // An empty relative-time string means no last order and is shown as 从未下单.
            String lastTime = CommonUtils.getRelativeTime(SessionManager.getInstance().getCurrentDate(), customers.get(position).lasttime);
            holder.orderTime.setText(TextUtils.isEmpty(lastTime) ? "从未下单" : lastTime);
            holder.orderMoney.setText(customers.get(position).monthprice + "元");

            holder.achievementButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RegistedSearchActivity.this, ShopMonthOrderActivity.class);
                    // The row's sale id travels under the key saler_id, together with the
                    // session's current date.
                    intent.putExtra("shop_id", registedBean.shop_id);
                    intent.putExtra("saler_id", registedBean.sale_id);
                    intent.putExtra("date", SessionManager.getInstance().getCurrentDate());
                    startActivity(intent);
                }
            });


            holder.addTryOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RegistedSearchActivity.this, SkuListActivity.class);
                    // SkuListActivity gets shop_id as a boxed Integer, while the other two screens
                    // receive the field as it is.
                    intent.putExtra("shop_id", Integer.valueOf(registedBean.shop_id));
                    intent.putExtra("shop_name", registedBean.shop_name);
                    startActivity(intent);
                }
            });

            // A tap on the row outside its two buttons opens the customer detail for this shop.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RegistedSearchActivity.this, CustomerDetail.class);
                    intent.putExtra("shop_id", registedBean.shop_id);
                    startActivity(intent);
                }
            });

            return convertView;
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the text watch so no pending debounce or request updates views after destruction.
        mSearchSubscription.unsubscribe();
        EventBus.getDefault().unregister(this);
    }
}
