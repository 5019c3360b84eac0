/*
 * Each edit of the search box, once 300 ms pass with no more typing, stores the trimmed text in
 * mKeyWords and either starts a search from offset 0 or, for an empty box, empties the list.
 * searchSku takes a snapshot of mKeyWords and pages through /s_sku/list, and its reply fills the
 * shared products list that ProductAdapter shows. Pull-down restarts at offset 0, pull-up asks
 * from products.size(), and each reply turns pull-up on or off. onDestroy ends the text
 * subscription, so no search starts after the screen is gone.
 */
package com.brarolor.com.sale.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.adapter.ProductAdapter;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.customer.ShoppingCart;
import com.brarolor.com.sale.customer.entity.Product;
import com.brarolor.com.sale.customer.response.ProductResponse;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.ToastManager;
import com.brarolor.com.sale.view.ClearEditText;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jakewharton.rxbinding.widget.RxTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Keyword search over the SKUs, opened from SkuListActivity with its "shop_id" and "shop_name".
 * The rows add to the same cart as SkuListActivity (ProductAdapter reads shopCartCenter), which
 * redraws its bottom bar when it comes back.
 */
public class SearchTempActivity extends BaseActivity {

    /**
     * Page size, sent as limit with every search.
     */
    public static final int ver_data = 10;

    @ViewInject(viewId = R.id.edit_search)
    ClearEditText edit_search;
    @ViewInject(viewId = R.id.sku_list)
    PullToRefreshListView sku_list;
    @ViewInject(viewId = R.id.search_progress_bar)
    ProgressBar mSearchProgressBar;
    @ViewInject(viewId = R.id.tv_empty)
    TextView mEmptyView;

    public ShoppingCart shopCartCenter;
    private int shop_id;
    private String shop_name;
    private ArrayList<Product> products = new ArrayList<>();
    private ProductAdapter productAdapter;
    /**
     * The text last typed; a reply for an older keyword is dropped.
     */
    private String mKeyWords = "";
    private Subscription mSearchSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_search_temp, LAYOUT_TYPE_HEADER_PROGRESS);
        setCenterTitleAndLeftImage(R.mipmap.img_back, "商品搜索");
        Intent i = getIntent();
        // shop_id falls back to -1 when the extra is missing, and the cart is then looked up under
        // "-1".
        shop_id = i.getIntExtra("shop_id", -1);
        shop_name = i.getStringExtra("shop_name");
        if (shop_name != null) {
            edit_search.setHint("在" + shop_name + "的商品中搜索");
        }
        // The cart of this shop, the same instance SkuListActivity holds.
        shopCartCenter = ShoppingCart.getInstance("" + shop_id);

        productAdapter = new ProductAdapter(this, products);
        sku_list.setAdapter(productAdapter);
        sku_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        sku_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                searchSku(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page starts after the rows already shown: with 10 rows, the request
                // asks from offset 10.
                searchSku(products.size());
            }
        });

        // RxBinding emits the current text on subscribe, so at start the empty box runs the else
        // branch once. debounce delivers on a background scheduler, hence observeOn the main
        // thread before touching views.
        mSearchSubscription = RxTextView.textChanges(edit_search)
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence charSequence) {
                        mKeyWords = charSequence.toString().trim();
                        // Any earlier empty-result notice is hidden while the new text is handled.
                        mEmptyView.setVisibility(View.GONE);
                        if (mKeyWords.length() > 0) {
                            mSearchProgressBar.setVisibility(View.VISIBLE);
                            searchSku(0);
                        } else {
                            mSearchProgressBar.setVisibility(View.GONE);
                            // Clearing the rows and turning pull-up off leaves nothing to page
                            // from; a late reply for the old text is dropped by the keyword check
                            // in searchSku.
                            products.clear();
                            productAdapter.setProducts(products);
                            sku_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                });
    }

    /**
     * Sends the keyword with the same paging params as the category lists: offset 0 replaces the
     * rows, any other offset appends the next page.
     */
    private void searchSku(final int offset) {
        // The keyword is captured now so that, when the reply arrives, it can be compared with the
        // text typed by then.
        final String keyWords = mKeyWords;
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", SessionManager.getInstance().getAccessToken());
        map.put("search", keyWords);
        map.put("limit", String.valueOf(ver_data));
        map.put("offset", String.valueOf(offset));
        downLoadData(map, new ProductResponse(), "/s_sku/list", new ResponseCallback() {
            @Override
            public void onResult(BaseResponse result) {
                // The spinners stop on every reply, before the checks, so a dropped or failed
                // reply does not leave them running.
                mSearchProgressBar.setVisibility(View.GONE);
                sku_list.onRefreshComplete();
                // A reply for an empty keyword is dropped as well, for example one from pulling
                // down with an empty box.
                if (result == null || !keyWords.equals(mKeyWords) || keyWords.length() == 0) {
                    return;
                }
                if (result.getErrno() != 0) {
                    ToastManager.show(result.getErrmsg());
                    return;
                }
                ProductResponse response = (ProductResponse) result;
                if (offset == 0) {
                    products.clear();
                }
                if (response.data != null && response.data.list != null) {
                    products.addAll(response.data.list);
                }
                // Example with num 25: the first page shows 10 rows and turns pull-up on, the pull
                // from 10 shows 20, and the pull from 20 shows 25 and turns pull-up off.
                productAdapter.setProducts(products);
                mEmptyView.setVisibility(products.size() == 0 ? View.VISIBLE : View.GONE);
                // Pull-up stays on while the server holds more than is shown.
                if (response.data != null && products.size() < response.data.num) {
                    sku_list.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    sku_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
            }
        }, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSearchSubscription != null) {
            mSearchSubscription.unsubscribe();
        }
    }
}
