/*
 * Shows the customer list for a sale_id in one of two modes, chosen by the boolean "flag" extra.
 * When flag is true, rows come from the registered-customer request into customer_entities and are
 * shown by the inner CustomerAdapter. When false, rows come from the area-registered request into
 * customers and are shown by a SectionedCustomerAdapter. onCreate wires the views, adapters and
 * listeners, then loads once; pull-down refresh and EventBus Message events clear both lists,
 * notify the adapter and load again. A radio group swaps the list for a SaleCustomerQz fragment,
 * and the static flag and sale_id are also read by FzcgSearchActivity.
 */
package com.brarolor.com.sale.customer.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.achievement.activity.ShopMonthOrderActivity;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.activity.SkuListActivity;
import com.brarolor.com.sale.adapter.SectionedCustomerAdapter;
import com.brarolor.com.sale.customer.response.AreaRegistered;
import com.brarolor.com.sale.customer.response.CustomerResponse;
import com.brarolor.com.sale.entity.Customer_Entity;
import com.brarolor.com.sale.fragment.SaleCustomerQz;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.utils.DensityUtil;
import com.brarolor.com.sale.utils.ToastManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我的客户
 */
public class CustomerShow extends BaseActivity {
    @ViewInject(viewId = R.id.mycustomer)
    public PullToRefreshListView customerLv;
    @ViewInject(viewId = R.id.rvll_left_return)
    public LinearLayout rvLlLeftReturn;
    public CustomerAdapter customerAdapter;
    /**
     * Static, so the value stays visible to other classes such as FzcgSearchActivity.loadData.
     * Each onCreate overwrites it from the intent, and it defaults to false when the extra is
     * absent.
     */
    public static boolean flag;
    /**
     * Static as well and set from the "sale_id" extra, so it is null when the extra is missing. It
     * goes into the registered request, the try-out intent, the achievement intent and
     * FzcgSearchActivity's searches.
     */
    public static String sale_id;
    /**
     * Backing list for the sectioned adapter in non-flag mode. After onCreate passes it to the
     * adapter, it is only cleared and appended to, never reassigned, so the adapter keeps seeing
     * the same list.
     */
    public ArrayList<AreaRegistered.DataEntity.CustomerInfoListEntity> customers;
    @ViewInject(viewId = R.id.search)
    public ImageView iv_right_search;
    /**
     * Rows for flag mode, read both by CustomerAdapter.getView and by the item-click handler.
     */
    public ArrayList<Customer_Entity> customer_entities;
    /**
     * Created the first time the customer_qz radio option is chosen; after that it is only shown
     * or hidden.
     */
    public SaleCustomerQz saleCustomerQz;
    @ViewInject(viewId = R.id.act_custom_bt_try)
    FrameLayout mCustomTryOutBt;

    public SectionedCustomerAdapter mManagerCustomerAdapter;
    private LinearLayout mRlLoadingLayout;
    private ImageView mIvLoadingBar;
    /**
     * Written by the scroll listener, then passed to smoothScrollBy after each successful load.
     */
    private int mCurrentPosition = 0;
    /**
     * 加载动画
     */
    private ObjectAnimator yAlphaBouncer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.customershow, LAYOUT_TYPE_NORMAL);
        // Paired with unregister in onDestroy; between the two, onEventMainThread receives posted
        // events.
        EventBus.getDefault().register(this);
        // Installs the radio listener that switches between the list and the SaleCustomerQz
        // fragment.
        setOption();
        rvLlLeftReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must be read before the adapter choice and loadData below, since both branch on it.
        flag = getIntent().getBooleanExtra("flag", false);
        sale_id = getIntent().getStringExtra("sale_id");
        mRlLoadingLayout = (LinearLayout) findViewById(R.id.rl_loading);
        mIvLoadingBar = (ImageView) findViewById(R.id.iv_progress_bar);
        // The spinner keeps turning until a load callback cancels it.
        startProgressAnimation();
        customers = new ArrayList<>();
        ((ListView) customerLv.getRefreshableView()).setDivider(getResources().getDrawable(R.color.bg_color));
        ((ListView) customerLv.getRefreshableView()).setDividerHeight(DensityUtil.dip2px(this, 8.0F));
        customer_entities = new ArrayList<>();
        // Only pull-down refresh is enabled, which is why the pull-up callback below is left
        // empty.
        customerLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Only the adapter for the active mode is created; the other adapter field stays null for
        // the life of this activity.
        if (flag) {
            customerAdapter = new CustomerAdapter();
            customerLv.setAdapter(customerAdapter);
        } else {
            mManagerCustomerAdapter = new SectionedCustomerAdapter(this, customers);
            customerLv.setAdapter(mManagerCustomerAdapter);
        }
        customerLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both lists are emptied and the adapter notified before the request. Stale rows
                // disappear at once, and the response is appended to an empty list instead of to
                // the old rows.
                customers.clear();
                customer_entities.clear();
                notifyListAdapter();
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // Initial load. The loading overlay set up above stays visible until its callback runs.
        loadData();

        mCustomTryOutBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CustomerShow.this,AddTryOutCustomActivity.class);
                // The try-out button is visible only in flag mode, so this intent carries the
                // sale_id of that mode.
                intent.putExtra("sale_id",sale_id);
                startActivity(intent);
            }
        });
        customerLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (flag) {
                    Intent intent = new Intent(CustomerShow.this, CustomerDetail.class);
                    // Row 0 of the refreshable list is the pull-to-refresh header, so list
                    // position 1 maps to customer_entities index 0.
                    intent.putExtra("shop_id", customer_entities.get(position - 1).shop_id + "");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(CustomerShow.this, CustomerDetail.class);
                    // As above, the pull-to-refresh header is row 0.
                    intent.putExtra("shop_id", mManagerCustomerAdapter.getUser(position - 1).getShop_id());
                    startActivity(intent);
                }
            }
        });
        customerLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mCurrentPosition = firstVisibleItem;
                mCurrentPosition = view.getScrollY();
            }
        });
        iv_right_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is visible only while the registered option is chosen. Otherwise the
                // fragment is showing, and its static nowTab string picks which search screen
                // opens.
                if (customerLv.getVisibility() == View.VISIBLE) {
                    Intent intent = new Intent(CustomerShow.this, RegistedSearchActivity.class);
                    startActivity(intent);
                } else {
                    // A nowTab value other than "1" to "4" matches no case and starts nothing.
                    switch (SaleCustomerQz.nowTab) {
                        case "1":
                            startActivity(new Intent(CustomerShow.this, ShSearchActivity.class));
                            break;
                        case "2":
                            startActivity(new Intent(CustomerShow.this, ZtjSearchActivity.class));
                            break;
                        case "3":
                            startActivity(new Intent(CustomerShow.this, GhSearchActivity.class));
                            break;
                        case "4":
                            startActivity(new Intent(CustomerShow.this, FzcgSearchActivity.class));
                            break;
                    }
                }
            }
        });
    }

    /**
     * Start progress animation
     */
    private void startProgressAnimation() {
        // One full turn every 1000 ms, repeated without end. The linear interpolator keeps the
        // rotation speed even across the turn.
        yAlphaBouncer = ObjectAnimator.ofFloat(mIvLoadingBar, "rotation", 0, 360)
                .setDuration(1000);
        yAlphaBouncer.setRepeatCount(ValueAnimator.INFINITE);
        yAlphaBouncer.setInterpolator(new LinearInterpolator());
        yAlphaBouncer.start();
    }

    /**
     * cancel progress animation
     */
    private void cancelProgressAnimation() {
        // Does nothing if the animator was never created.
        if (yAlphaBouncer != null) {
            yAlphaBouncer.cancel();
        }
    }

    /**
     * Tells the adapter for the current flag mode that its list has changed.
     */
    private void notifyListAdapter() {
        // The branch must match flag, because only that mode's adapter exists and the other field
        // is null.
        if (flag) {
            customerAdapter.notifyDataSetChanged();
        } else {
            mManagerCustomerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Flag mode shows the try-out button and requests registered customers for sale_id. The
        // other mode hides the button and sends only the access token to the area-registered
        // endpoint.
        if (flag) {
            mCustomTryOutBt.setVisibility(View.VISIBLE);
            HashMap<String, String> map = new HashMap<>();
            map.put("sale_id", sale_id);
            map.put("access_token", SessionManager.getInstance().getAccessToken());
            downLoadData(map, new CustomerResponse(), HttpConstans.s_customer_registered, new ResponseCallback() {
                @Override
                public void onResult(BaseResponse response) {
                    // The loading overlay is hidden and the spinner stopped for every callback,
                    // even a null response, and the refresh header is reset. A null response
                    // changes nothing else.
                    mRlLoadingLayout.setVisibility(View.GONE);
                    yAlphaBouncer.cancel();
                    customerLv.onRefreshComplete();
                    if (response != null) {
                        if (response.errno == 0) {
                            customerLv.onRefreshComplete();
                            CustomerResponse str = (CustomerResponse) response;
                            // Rows are appended, not replaced. Every caller of loadData clears
                            // customer_entities first; otherwise a second load would list each row
                            // twice.
                            customer_entities.addAll(str.data.customerInfoList);
                            customerAdapter.notifyDataSetChanged();
                            ((ListView) customerLv.getRefreshableView())
                                    .smoothScrollBy(mCurrentPosition, 100);
                        } else {
                            customerLv.onRefreshComplete();
                            // On a non-zero errno, the list keeps whatever it held before and the
                            // server message is shown as a toast.
                            ToastManager.show(response.errmsg);
                        }
                    }
                }
            }, 0);
        } else {
            mCustomTryOutBt.setVisibility(View.GONE);
            HashMap<String, String> map = new HashMap<>();
            map.put("access_token", SessionManager.getInstance().getAccessToken());
            downLoadData(map, new AreaRegistered(), HttpConstans.s_customer_areaRegistered, new ResponseCallback() {
                @Override
                public void onResult(BaseResponse response) {
                    // Same overlay, spinner and header handling as the registered-customer
                    // callback above, applied to the area response.
                    mRlLoadingLayout.setVisibility(View.GONE);
                    yAlphaBouncer.cancel();
                    customerLv.onRefreshComplete();
                    if (response != null) {
                        if (response.errno == 0) {
                            customerLv.onRefreshComplete();
                            AreaRegistered str = (AreaRegistered) response;
                            // Appended into the list instance the sectioned adapter holds, then
                            // that adapter is notified.
                            customers.addAll(str.getData().getCustomerInfoList());
                            mManagerCustomerAdapter.notifyDataSetChanged();
                            ((ListView) customerLv.getRefreshableView())
                                    .smoothScrollBy(mCurrentPosition, 100);
                        } else {
                            customerLv.onRefreshComplete();
                            ToastManager.show(response.errmsg);
                        }
                    }
                }
            }, 0);
        }
    }

    private void setOption() {
        // Each radio selection toggles the list's visibility and the fragment's visibility
        // together, so only one of them is shown at a time.
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.customer_qz:
                        customerLv.setVisibility(View.GONE);
                        // Added to R.id.container only once; later selections reuse the same
                        // instance.
                        if (saleCustomerQz == null) {
                            saleCustomerQz = new SaleCustomerQz();
                            Bundle bundle = new Bundle();
                            saleCustomerQz.setArguments(bundle);
                            getSupportFragmentManager().beginTransaction()
                                    .add(R.id.container, saleCustomerQz).commit();
                        }
                        // Show runs in its own transaction on every selection, including the
                        // first, right after the add transaction.
                        getSupportFragmentManager().beginTransaction()
                                .show(saleCustomerQz).commit();
                        break;
                    case R.id.customer_registed:
                        customerLv.setVisibility(View.VISIBLE);
                        // The fragment is null if the qz option was never chosen, so there is
                        // nothing to hide.
                        if (saleCustomerQz != null) {
                            getSupportFragmentManager().beginTransaction()
                                    .hide(saleCustomerQz).commit();
                        }
                        break;
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Object object) {
        // Only android.os.Message events are handled; any other posted object is ignored.
        if (object.getClass() == Message.class) {
            Message str = (Message) object;
            switch (str.what) {
                // Message what values 2 and 3 both trigger the same clear-and-reload as a
                // pull-down refresh; any other value does nothing.
                case 2:
                    customer_entities.clear();
                    customers.clear();
                    notifyListAdapter();
                    loadData();
                    break;
                case 3:
                    customer_entities.clear();
                    customers.clear();
                    notifyListAdapter();
                    loadData();
                    break;
            }
        }
    }

    /**
     * Set on the list only in flag mode. getCount and getItem branch on flag, but getView always
     * reads customer_entities.
     */
    public class CustomerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (flag) {
                return customer_entities.size();
            } else {
                return customers.size();
            }
        }

        @Override
        public Object getItem(int position) {
            if (flag) {
                return customer_entities.get(position);
            } else {
                return customers.get(position);
            }

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and their child views cached in a ViewHolder stored as the
            // tag. Recycled rows reuse the cached views instead of looking them up again.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(CustomerShow.this).inflate(R.layout.customer_item, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.customer_name);
                holder.account = (TextView) convertView.findViewById(R.id.customer_account);
                holder.addTryOrderButton = (Button) convertView.findViewById(R.id.bt_add_try_order);
                holder.registDate = (TextView) convertView.findViewById(R.id.customer_registdate);
                holder.achievementButton = (Button) convertView.findViewById(R.id.bt_examine_achievement);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final Customer_Entity customer_entity = customer_entities.get(position);
            holder.account.setText(customer_entity.amount + "");
            holder.name.setText(customer_entity.name);
            holder.registDate.setText(customer_entity.ctime);
            // Listeners are replaced on every bind. This way a recycled row's buttons act on the
            // customer it now shows, not the one it showed before.
            holder.achievementButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CustomerShow.this, ShopMonthOrderActivity.class);
                    intent.putExtra("shop_id", customer_entity.shop_id + "");
                    intent.putExtra("saler_id", sale_id);
                    // The month shown on the achievement screen comes from the session's current
                    // date, not from the row.
                    intent.putExtra("date", SessionManager.getInstance().getCurrentDate());
                    startActivity(intent);
                }
            });
            holder.addTryOrderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CustomerShow.this, SkuListActivity.class);
                    // Here shop_id is passed as the entity field itself, while the achievement and
                    // detail intents convert it to a String first.
                    intent.putExtra("shop_id", customer_entity.shop_id);
                    intent.putExtra("shop_name", customer_entity.name);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Caches the five child views of one customer_item row.
         */
        private class ViewHolder {
            private TextView name;
            private TextView account;
            private TextView registDate;
            private Button addTryOrderButton;
            private Button achievementButton;
        }
    }
}
