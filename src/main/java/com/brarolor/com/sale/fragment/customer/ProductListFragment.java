/*
 * Shows a two-pane purchase screen. The left list holds sub-categories fetched for the parent id
 * given in the fragment arguments. The right pull-to-refresh list holds products loaded page by
 * page for the chosen category. onInitView reads parent_id, wires both adapters and the refresh
 * listener, then buildData either fetches categories (putting a "全部" entry with id "0" first) or,
 * for parent id "-1", hides the left list and loads products at once. Product pages go through
 * refresh, which records category_id and calls loadrightdata; its callback replaces or appends
 * products and turns pull-up on only while more items remain on the server.
 */
package com.brarolor.com.sale.fragment.customer;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.adapter.ProductAdapter;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.customer.ShoppingCart;
import com.brarolor.com.sale.customer.entity.Category;
import com.brarolor.com.sale.customer.entity.Product;
import com.brarolor.com.sale.customer.response.CategoryInfo;
import com.brarolor.com.sale.customer.response.ProductResponse;
import com.brarolor.com.sale.fragment.BaseFragment;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.ToastManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 采购列表
 */
public class ProductListFragment extends BaseFragment {

    /**
     * Sent as the limit of every product request made through refresh.
     */
    public static final int ver_data = 10;

    public CheckBox checkbox;

    public ListView mLvLeftList;

    public PullToRefreshListView mLRightList;

    /**
     * Starts empty and is replaced as a whole by the server list in buildData, so CategoryAdapter
     * must keep reading this field rather than a copy taken earlier.
     */
    public List<Category> categorys = new ArrayList<Category>();

    /**
     * Taken from the "parent_id" argument; "-1" means there is no category level, and the value is
     * also sent as parent_category_id with every product request.
     */
    public String parent_id;

    /**
     * Category of the latest product request; it stays null until refresh first runs, and the pull
     * listeners reuse it so that further pages stay in the same category.
     */
    public String category_id;

    /**
     * The same list is handed to ProductAdapter at construction and again through setProducts
     * after each page; its size is the offset of the next page.
     */
    public ArrayList<Product> products = new ArrayList<>();

    public ProductAdapter productAdapter;

    private ShoppingCart mCartCenter;

    /**
     * Position of the highlighted left row; getView and onItemClick both compare against it, and
     * it starts at 0, the "全部" entry.
     */
    public int lastSelect = 0;

    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_product_manage;
    }

    @Override
    protected int setType() {
        return LAYOUT_TYPE_PROGRESS;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView, so onEventMainThread receives events only
        // while this view exists.
        EventBus.getDefault().register(this);
        // 条件准备
        parent_id = getArguments().getString("parent_id");

        mLvLeftList = (ListView) mContentView.findViewById(R.id.left_list);
        mLvLeftList.setAdapter(new CategoryAdapter());

        // 右边
        mLRightList = (PullToRefreshListView) mContentView.findViewById(R.id.product_list);
        productAdapter = new ProductAdapter(getActivity(),products);
        mLRightList.setAdapter(productAdapter);
        // Set here, not with the categories, so that a list without a category level ("-1") has it
        // too: its pages also turn pull-up on.
        mLRightList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh(category_id, 0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The offset is the number of products already held, e.g. after two full pages of
                // 10 the next request asks for offset 20.
                refresh(category_id, products.size());
            }
        });

        // Loading starts only when no categories are held; a list kept from an earlier load on the
        // same instance skips the request.
        if (categorys == null || categorys.isEmpty()) {
            setProgressType(PROGRESS_LOADING);
            buildData();
        }
        // Posts the message built in notifyCarBar each time the view is set up.
        notifyCarBar();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void buildData() {

        // With no category level there is no category request: products load with parent_id itself
        // sent as category_id.
        if ("-1".equals(parent_id)) {
            mLvLeftList.setVisibility(View.GONE);
            refresh(parent_id, 0);
        } else {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("access_token", SessionManager.getInstance().getAccessToken());

            params.put("parent_id", parent_id);
            downLoadData(params, new CategoryInfo(), "/s_category/sub", new ResponseCallback() {
                @Override
                public void onResult(BaseResponse response) {
                    // A null response or a nonzero errno only ends the progress dialog (plus a
                    // toast of the server message for errno) and leaves both lists as they were.
                    if (response == null) {
                        dismissProgressDialog();
                        return;
                    }
                    if (response.getErrno() != 0) {
                        dismissProgressDialog();
                        ToastManager.show(response.getErrmsg());
                        return;
                    }
                    CategoryInfo category = (CategoryInfo) response;
                    // A missing data block or list shows the no-data state instead of an empty
                    // category pane.
                    if (category.data == null || category.data.list == null) {
                        setProgressType(PROGRESS_GONE);
                        setProgressType(PROGRESS_NODATA);
                        dismissProgressDialog();
                        return;
                    }

                    // 先生成一个全部的类
                    Category all = new Category();
                    all.name = "全部";
                    all.id = "0";
                    // The field is replaced by the server list; CategoryAdapter reads the field, and
                    // is told the list changed.
                    categorys = category.data.list;
                    // Inserting at index 0 makes "全部" the default row that matches lastSelect 0,
                    // and shifts every server category down by one position.
                    categorys.add(0, all);
                    ((BaseAdapter) mLvLeftList.getAdapter()).notifyDataSetChanged();

                    // Pull-down only until the first page shows that more items exist.
                    mLRightList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    // Loads the first page of the "全部" entry, id "0".
                    refresh(categorys.get(0).id, 0);
                    // The click listener is set only once categories exist, so a click never
                    // indexes an empty list.
                    mLvLeftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // getChildAt counts only visible rows, so the first visible position
                            // is subtracted: lastSelect 5 with first visible 3 gives child 2. A
                            // row scrolled off screen gives null and is skipped; getView repaints
                            // it from lastSelect when it returns.
                            RelativeLayout layout = (RelativeLayout) mLvLeftList.getChildAt(lastSelect - mLvLeftList.getFirstVisiblePosition());
                            if (layout != null) {
                                TextView tv_first_catagery = (TextView) layout.findViewById(R.id.tv_first_catagery);
                                TextView tv_first_div = (TextView) layout.findViewById(R.id.tv_first_div);

                                tv_first_catagery.setTextColor(getResources().getColor(R.color.text_black));
                                layout.setBackgroundColor(getResources().getColor(R.color.categroy_bg_gray));
                                tv_first_div.setBackgroundColor(getResources().getColor(R.color.line_gray));
                            }

                            // The clicked row is on screen, so the same offset finds its child
                            // view.
                            RelativeLayout layout_1 = (RelativeLayout) mLvLeftList.getChildAt(position - mLvLeftList.getFirstVisiblePosition());

                            TextView tv_first_catagery1 = (TextView) layout_1.findViewById(R.id.tv_first_catagery);
                            tv_first_catagery1.setTextColor(getResources().getColor(R.color.theme_red));
                            layout_1.setBackgroundColor(getResources().getColor(R.color.white));
                            layout_1.findViewById(R.id.tv_first_div).setBackgroundColor(getResources().getColor(R.color.white));

                            // Stored so that rows drawn later by getView show the new selection.
                            lastSelect = position;

                            // Offset 0 makes the callback clear the old category's products before
                            // adding the new page.
                            refresh(categorys.get(position).id, 0);
                            category_id = categorys.get(position).id;
                        }
                    });
                }
            }, 0);
        }
    }

    /**
     * Stores the id first so pull-down and pull-up keep requesting this category, then asks for a
     * page of ver_data items at the offset.
     */
    public void refresh(String id, int offset) {
        category_id = id;
        loadrightdata(id, offset, "/s_sku/list", ver_data);
    }

    @Override
    protected void press_tv_reload() {
        buildData();
    }

    /**
     * Sends limit and offset as numbers, not strings, and its callback only dismisses the progress
     * dialog; products and the list mode are left untouched.
     */
    public void preLoadrightdata(String id, int offset, String url) {
        HashMap<String, Object> rparams = new HashMap<String, Object>();
        rparams.put("access_token", SessionManager.getInstance().getAccessToken());
        rparams.put("category_id", id);
        rparams.put("parent_category_id", parent_id);
        rparams.put("limit", 10);
        rparams.put("offset", offset);
        downLoadData(rparams, new ProductResponse(), url, new ResponseCallback() {
            @Override
            public void onResult(BaseResponse response) {
                handleResponse((ProductResponse) response);
            }

            public void handleResponse(ProductResponse response) {
                dismissProgressDialog();
            }
        }, 0);

    }

    public void loadrightdata(String id, final int offset, String url, int ver) {
        // The refreshing indicator shown here is stopped by onRefreshComplete in the callback for
        // any response, null included.
        mLRightList.setRefreshing(true);
        HashMap<String, Object> rparams = new HashMap<String, Object>();
        rparams.put("access_token", SessionManager.getInstance().getAccessToken());
        rparams.put("category_id", id);
        rparams.put("parent_category_id", parent_id);
        // Limit and offset go to the server as strings.
        rparams.put("limit", String.valueOf(ver));
        rparams.put("offset", String.valueOf(offset));
        downLoadData(rparams, new ProductResponse(), url, new ResponseCallback() {
            @Override
            public void onResult(BaseResponse response) {
                handleResponse((ProductResponse) response);
            }

            public void handleResponse(ProductResponse response) {
                // Runs before the null and errno checks, so a failed request still clears the
                // progress view and the pull indicator.
                setProgressType(PROGRESS_GONE);
                mLRightList.onRefreshComplete();
                if (response != null) {
                    if (response.getErrno() != 0) {
                        ToastManager.show(response.getErrmsg());
                    } else if (response.getErrno() == 0 && response.data != null && response.data.list != null) {
                        // Offset 0 comes from a new category or a pull-down and replaces the list;
                        // any other offset appends.
                        if (offset == 0) {
                            products.clear();
                        }

                        products.addAll(response.data.list);

                        productAdapter.setProducts(products);

                        // With num 25 and pages of 10, after two pages 20 < 25 keeps pull-up on;
                        // the third page brings 25 and leaves pull-down only.
                        if (products.size() < response.data.num) {
                            mLRightList.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mLRightList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }

                    }
                }
            }
        }, 0);

    }

    @Subscribe
    public void onEventMainThread(Object event) {
        // An exact class check, so only Message objects are handled and other event types are
        // ignored.
        if (event.getClass() == Message.class) {
            Message message = (Message) event;
            switch (message.what) {
                // Redraws the products list with the list already held, without a new request.
                case android.R.attr.icon:
                    productAdapter.setProducts(products);
                    break;
                default:
                    break;
            }
        }
    }

    private void notifyCarBar() {
        // Message.obtain reuses a pooled Message instead of allocating one.
        Message message = Message.obtain();
        message.what = android.R.attr.label;
        EventBus.getDefault().post(message);
    }

    // 类型适配器
    class CategoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return categorys.size();
        }

        @Override
        public Object getItem(int position) {
            return categorys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so each row's colors
            // are set fresh from lastSelect.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.purchase_first_item, null);
            TextView tv_first_catagery = (TextView) view.findViewById(R.id.tv_first_catagery);
            TextView tv_first_div = (TextView) view.findViewById(R.id.tv_first_div);
            // Same colors as onItemClick uses, so a row drawn after a click matches the one
            // repainted in place.
            if (lastSelect == position) {
                tv_first_catagery.setTextColor(getResources().getColor(R.color.theme_red));
                view.setBackgroundColor(getResources().getColor(R.color.white));
                tv_first_div.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                tv_first_catagery.setTextColor(getResources().getColor(R.color.text_black));
                view.setBackgroundColor(getResources().getColor(R.color.categroy_bg_gray));
                tv_first_div.setBackgroundColor(getResources().getColor(R.color.line_gray));
            }
            tv_first_catagery.setText(categorys.get(position).name);
            return view;
        }
    }
}
