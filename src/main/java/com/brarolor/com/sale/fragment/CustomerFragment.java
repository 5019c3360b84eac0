/*
 * Shows one of two paged lists, chosen by whether the session user flag equals
 * SaleApplication.startIndex: a list of salers with a text search (saler mode), or the user's
 * registered customers with four sortable columns and a tab that swaps in a SaleCustomerQz child
 * fragment (customer mode). Both modes append pages to shared lists, and each list's current size
 * is the offset for the next request. After the first page, customer-mode pages go through the
 * debounced mPush subject, while saler pages are requested directly by loadData. Pull-to-refresh,
 * sort clicks, EventBus messages and the static reHandler all reload through loadData, and
 * pull-down, sort clicks and EventBus messages first clear the lists to restart from the first
 * page.
 */
package com.brarolor.com.sale.fragment;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.adapter.AchievementAdapter;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.customer.activity.AddTryOutCustomActivity;
import com.brarolor.com.sale.customer.activity.Addsale;
import com.brarolor.com.sale.customer.activity.CustomerDetail;
import com.brarolor.com.sale.customer.activity.FzcgSearchActivity;
import com.brarolor.com.sale.customer.activity.GhSearchActivity;
import com.brarolor.com.sale.customer.activity.RegistedSearchActivity;
import com.brarolor.com.sale.customer.activity.SaleInfoActivity;
import com.brarolor.com.sale.customer.activity.SalerSearchResult;
import com.brarolor.com.sale.customer.activity.ShSearchActivity;
import com.brarolor.com.sale.customer.activity.ZtjSearchActivity;
import com.brarolor.com.sale.customer.response.AreaResponse;
import com.brarolor.com.sale.customer.response.CustomerResponse;
import com.brarolor.com.sale.customer.response.SalersResponse;
import com.brarolor.com.sale.entity.AreaInfo;
import com.brarolor.com.sale.entity.Customer_Entity;
import com.brarolor.com.sale.entity.SalerInfo;
import com.brarolor.com.sale.global.SaleApplication;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.user.response.UserInfoResponse;
import com.brarolor.com.sale.utils.DensityUtil;
import com.brarolor.com.sale.utils.ToastManager;
import com.brarolor.com.sale.view.ClearEditText;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.Observable;
import rx.subjects.PublishSubject;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class CustomerFragment extends BaseFragment {
    @Override
    protected int provideLayoutId() {
        return R.layout.fragment_third;
    }

    /**
     * Saler mode gets the progress-capable layout type; customer mode gets the normal one.
     */
    @Override
    protected int setType() {
        return SessionManager.getInstance().getUserFlag() == SaleApplication.startIndex ? LAYOUT_TYPE_PROGRESS : LAYOUT_TYPE_NORMAL;
    }

    /**
     * Each onNext asks for the next customer page, and the Boolean says whether the progress
     * dialog should close 500 ms after the response. Emissions are debounced in initPublish, so a
     * burst becomes one request.
     */
    public PublishSubject<Boolean> mPush = PublishSubject.create();
    /**
     * Sort direction state. Its value is the code of the column last clicked an odd number of
     * times in a row (1 order time, 2 cash, 3 register time, 4 total cash), or 0 after a second
     * click on the same column. A value of 0 sends orders "1" and any other value sends "0". It
     * starts at 3 to match the default register-time sort.
     */
    private int flag = 3;
    //指示选中的是第几条
    private int mCurrentPositon = 0;
    @ViewInject(viewId = R.id.net_error)
    RelativeLayout mNetError;
    @ViewInject(viewId = R.id.edit_search)
    public ClearEditText edit_search;

    @ViewInject(viewId = R.id.iv_right_third)
    public ImageView iv_right_third;
    @ViewInject(viewId = R.id.iv_right_search)
    public ImageView iv_search;
    /**
     * Saler-mode rows. Its size is the offset of the next saler page, so clearing it restarts
     * paging from the beginning.
     */
    public ArrayList<SalerInfo> salerInfos;

    private View noMoreFoot;

    @ViewInject(viewId = R.id.check_city)
    public TextView check_city;

    /**
     * Customer-mode rows, shared by reference with the adapter. Its size is both the next offset
     * and the count compared with the server total to decide when no more pages exist.
     */
    public ArrayList<Customer_Entity> customers;

    @ViewInject(viewId = R.id.customer_sort_layout)
    LinearLayout mCust_sortLayout;
    @ViewInject(viewId = R.id.rb_registTime)
    TextView mBt_rTime;
    @ViewInject(viewId = R.id.rb_orderCash)
    TextView mBt_cash;
    @ViewInject(viewId = R.id.rb_orderTime)
    TextView mBt_oTime;
    @ViewInject(viewId = R.id.rb_order_mocash)
    TextView mBt_tCash;


    public static Handler reHandler;
    /**
     * This instance's own handler, kept so onDestroy can clear its queue and detect whether the
     * static reHandler still points at it.
     */
    private Handler mReHandler;

    public PullToRefreshListView customerLv;

    /**
     * Built over the same customers and salerInfos objects, so rows appended to those lists become
     * visible once the adapter is notified.
     */
    public AchievementAdapter myadapter;
    //首页提取下来，放在公有变量中
    public static int LV_NUM = 10;//每次获取的个数
    private View mFoot;
    /**
     * Static, so the most recent area list stays available after this fragment is gone. It is
     * cleared before addAll, so each reload replaces the contents instead of duplicating them.
     */
    public static ArrayList<AreaInfo> areas = new ArrayList<AreaInfo>();//首页页面，各个区域信息
    ImageView imageView ;
    @ViewInject(viewId = R.id.search)
    public ImageView iv_right_search;
    @ViewInject(viewId = R.id.btn_search)
    public Button btn_search;
    /**
     * These four codes are compared with SaleCustomerQz.nowTab to choose which search screen the
     * search icon opens while the area tab is showing.
     */
    public static final String CUSTOMER_ZTJ = "2";
    public static final String CUSTOMER_GH = "3";
    public static final String CUSTOMER_SH = "1";
    public static final String CUSTOMER_FZCG = "4";

    /**
     * N is set on every inactive sort column, Z on a column when it is newly chosen, and D when
     * the same column is clicked again.
     */
    private Drawable mSortIcDrawableD;
    private Drawable mSortIcDrawableZ;
    private Drawable mSortIcDrawableN;
    /**
     * Created lazily the first time the area tab is checked, then only shown or hidden afterwards.
     */
    public SaleCustomerQz saleCustomerQz;
    @ViewInject(viewId = R.id.act_custom_bt_try)
    FrameLayout mCustomBtTryout;
    @Override
    protected void onInitView(final Bundle savedInstanceState) {
        // The top search icon is hidden in saler mode, which instead uses the input layout toggled
        // by iv_search.
        if (SessionManager.getInstance().getUserFlag() == SaleApplication.startIndex)
            iv_right_search.setVisibility(View.GONE);
        else iv_right_search.setVisibility(View.VISIBLE);
        // Footer for customer mode; saler mode uses its own mFoot, inflated from the same layout,
        // so the two modes never share one footer view.
        noMoreFoot = LayoutInflater.from(getActivity()).inflate(R.layout.item_nomore_foot, null);
        // Subscribes before any listener or event can call loadData. A PublishSubject does not
        // replay, so an emission sent before this subscription would be dropped.
        initPublish();
        salerInfos = new ArrayList<>();
        customers = new ArrayList<>();
        // The guard keeps the fragment from being registered twice if initialisation runs again;
        // onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        iv_right_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Which search screen opens depends on the visible tab: the customer list when it
                // is visible, otherwise the area tab's current nowTab code.
                if(CustomerFragment.this.customerLv.getVisibility() == View.VISIBLE){//客户标签
                    Intent intent = new Intent(getActivity(), RegistedSearchActivity.class);
                    startActivity(intent);
                }else {//区镇标签
                    switch (SaleCustomerQz.nowTab){
                        case CUSTOMER_ZTJ:
                            startActivity(new Intent(getActivity(), ZtjSearchActivity.class));
                            break;
                        case CUSTOMER_GH:
                            startActivity(new Intent(getActivity(), GhSearchActivity.class));
                            break;
                        case CUSTOMER_SH:
                            startActivity(new Intent(getActivity(), ShSearchActivity.class));
                            break;
                        case CUSTOMER_FZCG:
                            startActivity(new Intent(getActivity(), FzcgSearchActivity.class));
                            break;
                    }
                }
            }
        });
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the search box, then sends its text to the saler search. A successful
                // result is passed whole to SalerSearchResult, and an error shows errmsg.
                View view = mContentView.findViewById(R.id.input_layout);
                view.setVisibility(View.GONE);
                ObjectAnimator.ofFloat(view, "alpha", 1, 0).setDuration(1000).start();
                setProgressType(PROGRESS_LOADING);
                HashMap<String, String> map = new HashMap<>();
                map.put("access_token", SessionManager.getInstance().getAccessToken());
                map.put("search", edit_search.getText().toString());
                downLoadData(map, new SalersResponse(), HttpConstans.s_sale_search, new ResponseCallback() {
                    @Override
                    public void onResult(BaseResponse response) {
                        setProgressType(PROGRESS_GONE);
                        if (null != response) {
                            if (response.errno == 0) {
                                SalersResponse salersResponse = (SalersResponse) response;
                                Intent intent = new Intent(getActivity(), SalerSearchResult.class);
                                intent.putExtra("sale_info", salersResponse.data);
                                startActivity(intent);
                            } else {
                                ToastManager.show(response.errmsg);
                            }
                        }
                    }
                }, 0);
            }
        });
        //城市
        HashMap<String, String> areaMap = new HashMap<>();
        areaMap.put("access_token", SessionManager.getInstance().getAccessToken());
        downLoadData(areaMap, new AreaResponse(), HttpConstans.s_sale_areaList, new ResponseCallback() {
            @Override
            public void onResult(BaseResponse response) {
                if (!(null == response)) {
                    if (response.errno == 0) {
                        AreaResponse resp = (AreaResponse) response;
                        areas.clear();
                        areas.addAll(resp.data.areaList);
                    } else {
                        ToastManager.show(response.errmsg);
                    }
                }
            }
        }, 0);
        HashMap<String, String> areaMap2 = new HashMap<>();
        areaMap2.put("access_token", SessionManager.getInstance().getAccessToken());
        // Sets the city label from the admin info; this request runs in both modes.
        downLoadData(areaMap2, new UserInfoResponse(), HttpConstans.s_user_adminInfo, new ResponseCallback() {
            @Override
            public void onResult(BaseResponse response) {
                if (!(null == response)) {
                    if (response.errno == 0) {
                        UserInfoResponse resp = (UserInfoResponse) response;
                        check_city.setText(resp.data.getCity());
                    } else {
                        ToastManager.show(response.errmsg);
                    }
                }
            }
        }, 0);
        customerLv = (PullToRefreshListView) mContentView.findViewById(R.id.mycustomer);
        mFoot = LayoutInflater.from(getActivity()).inflate(R.layout.item_nomore_foot,null);
        // An empty drawable as selector, so tapped rows show no highlight.
        customerLv.getRefreshableView().setSelector(new BitmapDrawable());
        // Pull-up starts disabled; customer mode switches to BOTH right away, and each page result
        // then decides whether more pages can be pulled.
        customerLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //数据间加分割线
        customerLv.getRefreshableView()
                .setDivider(new ColorDrawable(getResources().getColor(R.color.line_gray)));
        customerLv.getRefreshableView().setDividerHeight(1);
        customerLv.setOnRefreshListener(new PullToRefreshBase
                .OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing both lists drops the offset to 0, so the pull-down reloads from the
                // first page.
                salerInfos.clear();
                customers.clear();
                loadData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The lists are kept, so the offset equals the number of rows already loaded and
                // the next page is appended.
                loadData(false);
            }

        });
        //加这个滑动侦听是用来记录当前选中的行数
        customerLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only the first visible index is tracked; it is read back after each saler page
                // is appended.
                mCurrentPositon = firstVisibleItem;
            }
        });
        // Saler-mode setup: sort bar, try-out button and tab radio group are hidden, and the first
        // page is requested immediately.
        if (SessionManager.getInstance().getUserFlag() == SaleApplication.startIndex) {
            mCust_sortLayout.setVisibility(View.GONE);
            mCustomBtTryout.setVisibility(View.GONE);
            mContentView.findViewById(R.id.radio_group).setVisibility(View.GONE);
            loadData(false);
            final View view = mContentView.findViewById(R.id.input_layout);
            iv_right_third.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), Addsale.class));
                }
            });
            // The input layout stays hidden until the search icon is tapped, then fades in over
            // 1000 ms.
            view.setVisibility(View.GONE);
            iv_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (view.getVisibility() == View.GONE && view.getVisibility() == View.GONE) {
                        view.setVisibility(View.VISIBLE);
                        ObjectAnimator.ofFloat(view, "alpha", 0, 1).setDuration(1000).start();
                    }
                }
            });
            imageView = (ImageView)mContentView.findViewById(R.id.ic_up_image);
            imageView.setVisibility(View.GONE);
            // This header plus one more leading row means saler data starts at list position 2,
            // which the item click handler below relies on.
            View head = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_customer_headview, null);
            customerLv.getRefreshableView().addHeaderView(head);
            myadapter = new AchievementAdapter(getActivity(), customers, salerInfos);

        customerLv.setAdapter(myadapter);
        customerLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                              @Override
                                              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                  // Position 1 is skipped and the data index is
                                                  // position minus 2. For example, tapping position 2
                                                  // opens salerInfos.get(0), and position 5 opens
                                                  // salerInfos.get(3).
                                                  if (position != 1) {
                                                      Intent intent = new Intent(getActivity(), SaleInfoActivity.class);
                                                      intent.putExtra("sale_id", salerInfos.get(position - 2).sale_id);
                                                      startActivity(intent);
                                                  }

                                              }
                                          }
        );
        } else {
            // Customer-mode setup: the try-out button is shown, the saler section is hidden, and
            // rows are separated by an 8 dp gap.
            mCustomBtTryout.setVisibility(View.VISIBLE);
            mContentView.findViewById(R.id.sale).setVisibility(View.GONE);
            //设置分割线的宽高
            customerLv.getRefreshableView().setDivider(getResources().getDrawable(R.color.bg_color));
            customerLv.getRefreshableView()
                    .setDividerHeight(DensityUtil.dip2px(getActivity(), 8));
            customerLv.setMode(PullToRefreshBase.Mode.BOTH);

            // The first customer request sends no limit or offset, and uses orders "0" and type
            // "1", which match the initial flag 3 and mSortType 1. Later pages go through mPush
            // with explicit paging.
            HashMap<String, String> orderMap = new HashMap<>();
            orderMap.put("access_token", SessionManager.getInstance().getAccessToken());
            orderMap.put("sale_id", SessionManager.getInstance().getUserId());
            orderMap.put("orders", "0");
            orderMap.put("type", "1");
            downLoadData(orderMap, new CustomerResponse(), HttpConstans.s_customer_registerednew, new ResponseCallback() {
                @Override
                public void onResult(BaseResponse response) {
                    if (null == response) {
                        return;
                    }
                    if (response.errno == 0) {
                        mCust_sortLayout.setVisibility(View.VISIBLE);
                        mNetError.setVisibility(View.GONE);
                        CustomerResponse resp = (CustomerResponse) response;
                        if (null != resp.data && null != resp.data.customerInfoList) {
                            sortInfo(resp.data.customerInfoList);
                            customers.addAll(resp.data.customerInfoList);
                            myadapter.setHighlightColumn(mSortType);
                        }
                        // The footer is removed before it may be re-added, so it is never attached
                        // twice. When the loaded count equals the server total num (say 25 of 25),
                        // the footer is shown and pull-up is turned off; at 20 of 25, pull-up
                        // stays on.
                        customerLv.getRefreshableView().removeFooterView(noMoreFoot);
                        if (null != resp.data && customers.size() == resp.data.num) {
                            customerLv.getRefreshableView().addFooterView(noMoreFoot, null, false);
                            customerLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        } else
                            customerLv.setMode(PullToRefreshBase.Mode.BOTH);
                        // With no customers at all, the sort bar is hidden and the empty view is
                        // left on its own.
                        if (customers.size() == 0) {
                            mCust_sortLayout.setVisibility(View.GONE);
                        }
                    } else {
                        ToastManager.show(response.errmsg);
                        // A failed load shows the error view; tapping it retries with delayDismiss
                        // true, so the progress dialog lingers 500 ms after the retry returns.
                        mNetError.setVisibility(View.VISIBLE);
                        mNetError.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadData(true);
                            }
                        });
                    }
                }
            }, 0);


            myadapter = new AchievementAdapter(getActivity(), customers, salerInfos);
            customerLv.setAdapter(myadapter);
            // Shown by the pull-to-refresh list whenever the adapter has no rows.
            View noView = getActivity().getLayoutInflater().inflate(R.layout.not_date_tip, null);
            TextView tvError = (TextView) noView.findViewById(R.id.tv_error);
            tvError.setText("没有客户");
            customerLv.setEmptyView(noView);
            customerLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent toCustomerDetail = new Intent(getActivity(), CustomerDetail.class);
                    // 传 shop_id 到 customerdetail 页面
                    toCustomerDetail.putExtra("shop_id", String.valueOf(customers.get(position - 1).shop_id));
                    startActivity(toCustomerDetail);
                }
            });

        }
        // Opens the try-out form for the current user id. The button is hidden in saler mode, so
        // only customer mode can reach this listener.
        mCustomBtTryout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),AddTryOutCustomActivity.class);
                intent.putExtra("sale_id",SessionManager.getInstance().getUserId());
                startActivity(intent);
            }
        });
//        区镇
        setOption(mContentView);

        // reHandler is static and points at the handler of the most recently created instance
        // until that instance is destroyed. Any
        // message loads another page without clearing the list first.
        reHandler = mReHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                loadData(false);

            }
        };
        // 客户排序部分
        sortClick();
    }

    private void initPublish() {
        // Waits until 300 ms pass with no new emission, then runs on the main thread with the last
        // delayDismiss value. For example, three calls 100 ms apart produce one request, sent 300
        // ms after the third call.
        mPush.asObservable().debounce(300, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(final Boolean delayDismiss) {
                showProgressDialog("正在加载中，请稍后...");
                HashMap<String, String> orderMap = new HashMap<>();
                orderMap.put("access_token", SessionManager.getInstance().getAccessToken());
                orderMap.put("sale_id", SessionManager.getInstance().getUserId());
                orderMap.put("limit", LV_NUM + "");
                // The offset is the number of customers already loaded. A sort click clears the
                // list first, so its request starts at 0.
                orderMap.put("offset", customers.size() + "");
                // Direction comes only from flag: "1" after a second click on the same column, "0"
                // otherwise.
                orderMap.put("orders", flag == 0 ? "1" : "0");
                orderMap.put("type", mSortType + "");
                downLoadData(orderMap, new CustomerResponse(), HttpConstans.s_customer_registerednew, new ResponseCallback() {
                    @Override
                    public void onResult(BaseResponse response) {
                        // Stops the pull indicator before the null check, so a null response does
                        // not leave the list stuck in its refreshing state.
                        customerLv.onRefreshComplete();
                        if (null == response) {
                            dismissProgressDialog();
                            return;
                        }
                        if (delayDismiss) {  //delayDismiss 为true时延迟关闭进度框
                            Observable.just("").delay(500, TimeUnit.MILLISECONDS).subscribe(new Action1<String>() {
                                @Override
                                public void call(String s) {
                                    dismissProgressDialog();
                                }
                            });
                        } else dismissProgressDialog();
                        if (response.errno == 0) {
                            mNetError.setVisibility(View.GONE);
                            mCust_sortLayout.setVisibility(View.VISIBLE);
                            CustomerResponse resp = (CustomerResponse) response;
                            if (null != resp.data && null != resp.data.customerInfoList) {
                                customers.addAll(resp.data.customerInfoList);
                                myadapter.setHighlightColumn(mSortType);
                            }
                            customerLv.getRefreshableView().removeFooterView(noMoreFoot);
                            // Same end-of-data rule as the first load: a footer and pull-down only
                            // once customers.size() reaches the total num.
                            if (null != resp.data && customers.size() == resp.data.num) {
                                customerLv.getRefreshableView().addFooterView(noMoreFoot, null, false);
                                customerLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            } else {
                                customerLv.setMode(PullToRefreshBase.Mode.BOTH);
                            }
                            if (customers.size() == 0) {
                                mCust_sortLayout.setVisibility(View.GONE);
                            }
                        } else {
                            ToastManager.show(response.errmsg);
                            mNetError.setVisibility(View.VISIBLE);
                            mNetError.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadData(true);
                                }
                            });
                        }
                    }
                }, 0);

            }
        });
    }

    private int mSortType = 1; //默认按注册时间排序
    /**
     * Colours only the column whose code equals mSortType (1 register time, 2 total cash, 3 order
     * time, 4 cash) and greys the other three, overriding any colour set earlier in a click
     * handler.
     */
    private void setTextColor(){
        mBt_rTime.setTextColor(getResources().getColor(mSortType == 1 ? R.color.theme_red : R.color.gray_9));
        mBt_tCash.setTextColor(getResources().getColor(mSortType == 2 ? R.color.theme_red : R.color.gray_9));
        mBt_oTime.setTextColor(getResources().getColor(mSortType == 3 ? R.color.theme_red : R.color.gray_9));
        mBt_cash.setTextColor(getResources().getColor(mSortType == 4 ? R.color.theme_red : R.color.gray_9));
    }
    /**
     * The initial state matches the defaults: register time is coloured with icon Z, and every
     * other column shows icon N.
     */
    private void sortClick() {
        mSortIcDrawableZ = getResources().getDrawable(R.mipmap.ic_sort_z);
        mSortIcDrawableD = getResources().getDrawable(R.mipmap.ic_sort_d);
        mSortIcDrawableN = getResources().getDrawable(R.mipmap.ic_sort_n);
        mBt_tCash.setCompoundDrawablesWithIntrinsicBounds(null, null, mSortIcDrawableN, null);
        mBt_cash.setCompoundDrawablesWithIntrinsicBounds(null, null, mSortIcDrawableN, null);
        mBt_oTime.setCompoundDrawablesWithIntrinsicBounds(null, null, mSortIcDrawableN, null);
        mBt_rTime.setCompoundDrawablesWithIntrinsicBounds(null, null, mSortIcDrawableZ, null);
        mBt_rTime.setTextColor(getResources().getColor(R.color.theme_red));
        // Cash column: type 4, flag code 2. Starting from flag 3, a first click sets flag 2, shows
        // Z and sends orders "0". A second click sets flag 0, shows D and sends orders "1". A
        // third click sets flag 2 again.
        mBt_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != customers) {
                    mSortType = 4;
                    if (flag == 2) {
                        mBt_cash.setCompoundDrawablesWithIntrinsicBounds(null, null, mSortIcDrawableD, null);
                        flag = 0;
                    } else {
                        flag = 2;
                        mBt_cash.setCompoundDrawablesWithIntrinsicBounds(null, null, mSortIcDrawableZ, null);
                    }
                    mBt_oTime.setCompoundDrawablesWithIntrinsicBounds(null, null, mSortIcDrawableN, null);
                    mBt_rTime.setCompoundDrawablesWithIntrinsicBounds(null, null, mSortIcDrawableN, null);
                    mBt_tCash.setCompoundDrawablesWithIntrinsicBounds(null, null, mSortIcDrawableN, null);
                    // Clearing before loadData resets the offset to 0, so the re-sorted list is
                    // fetched from the first row instead of being appended after old rows.
                    customers.clear();
                    setTextColor();
                    loadData(false);
                }
            }
        });
        // Order-time column: type 3, flag code 1, with the same two-click toggle as the cash
        // column.
        mBt_oTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != customers) {
                    mSortType = 3;
                    if (flag == 1) {
                        mBt_oTime.setCompoundDrawablesWithIntrinsicBounds(null, null, mSortIcDrawableD, null);
                        flag = 0;
                    } else {
                        flag = 1;
                        mBt_oTime.setCompoundDrawablesWithIntrinsicBounds(null, null, mSortIcDrawableZ, null);
                        mBt_oTime.setTextColor(getResources().getColor(R.color.theme_red));
                    }
                    mBt_tCash.setCompoundDrawablesWithIntrinsicBounds(null, null, mSortIcDrawableN, null);
                    mBt_cash.setCompoundDrawablesWithIntrinsicBounds(null, null, mSortIcDrawableN, null);
                    mBt_rTime.setCompoundDrawablesWithIntrinsicBounds(null, null, mSortIcDrawableN, null);
                    setTextColor();
                    customers.clear();
                    loadData(false);
                }
            }
        });
        // Register-time column: type 1, flag code 3. Because flag starts at 3, the very first
        // click on this column switches straight to D and orders "1".
        mBt_rTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != customers) {
                    mSortType = 1;
                    if (flag == 3) {
                        mBt_rTime.setCompoundDrawablesWithIntrinsicBounds(null, null, mSortIcDrawableD, null);
                        flag = 0;
                    } else {
                        flag = 3;
                        mBt_rTime.setCompoundDrawablesWithIntrinsicBounds(null, null, mSortIcDrawableZ, null);
                        mBt_rTime.setTextColor(getResources().getColor(R.color.theme_red));

                    }
                    mBt_tCash.setCompoundDrawablesWithIntrinsicBounds(null, null, mSortIcDrawableN, null);
                    mBt_cash.setCompoundDrawablesWithIntrinsicBounds(null, null, mSortIcDrawableN, null);
                    mBt_oTime.setCompoundDrawablesWithIntrinsicBounds(null, null, mSortIcDrawableN, null);
                    setTextColor();
                    customers.clear();
                    loadData(false);
                }
            }
        });

        // Total-cash column: type 2, flag code 4, with the same toggle. The other three columns
        // are reset to icon N before the list is cleared and reloaded.
        mBt_tCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != customers) {
                    mSortType = 2;
                    if (flag ==4) {
                        mBt_tCash.setCompoundDrawablesWithIntrinsicBounds(null, null, mSortIcDrawableD, null);
                        flag = 0;
                    } else {
                        flag = 4;
                        mBt_tCash.setCompoundDrawablesWithIntrinsicBounds(null, null, mSortIcDrawableZ, null);
                        mBt_tCash.setTextColor(getResources().getColor(R.color.theme_red));

                    }
                    mBt_rTime.setCompoundDrawablesWithIntrinsicBounds(null, null, mSortIcDrawableN, null);
                    mBt_cash.setCompoundDrawablesWithIntrinsicBounds(null, null, mSortIcDrawableN, null);
                    mBt_oTime.setCompoundDrawablesWithIntrinsicBounds(null, null, mSortIcDrawableN, null);
                    setTextColor();
                    customers.clear();
                    loadData(false);
                }
            }
        });
    }
    private void sortInfo(ArrayList<Customer_Entity> Info){

    }

    //    区镇
    private void setOption(View view) {
        ((RadioGroup) view.findViewById(R.id.radio_group)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.customer_registed:
                        customerLv.setVisibility(View.VISIBLE);
                        if (null != saleCustomerQz) {
                            getChildFragmentManager().beginTransaction().hide(saleCustomerQz).commit();
                        }
                        // Ends any pull still in progress, because the list may have been hidden
                        // mid-refresh.
                        customerLv.onRefreshComplete();
                        break;
                    case R.id.customer_qz:
                        customerLv.setVisibility(View.GONE);
                        if (null == saleCustomerQz) {
                            saleCustomerQz = new SaleCustomerQz();
                            getChildFragmentManager().beginTransaction().add(R.id.container, saleCustomerQz).commit();
                        }
                        getChildFragmentManager().beginTransaction().show(saleCustomerQz).commit();
                        break;

                }
            }
        });
    }

    /**
     * In saler mode, requests the next saler page directly. In customer mode, only emits into
     * mPush, so the request is debounced and built in initPublish, and delayDismiss matters only
     * there.
     */
    private void loadData(boolean delayDismiss) {

        if (SessionManager.getInstance().getUserFlag() == SaleApplication.startIndex) {
            HashMap<String, String> map = new HashMap<>();
            map.put("access_token", SessionManager.getInstance().getAccessToken());
            map.put("limit", LV_NUM + "");
            // The offset is the number of salers already loaded, and the page size is LV_NUM.
            map.put("offset", salerInfos.size() + "");
            showProgressDialog("正在加载中，请稍后...");
            downLoadData(map, new SalersResponse(), HttpConstans.s_sale_saleList, new ResponseCallback() {
                @Override
                public void onResult(BaseResponse response) {
                    customerLv.onRefreshComplete();
                    dismissProgressDialog();
                    if (!(null == response)) {
                        if (response.errno == 0) {
                            mNetError.setVisibility(View.GONE);

                            SalersResponse response1 = (SalersResponse) response;

                            // A nonzero page size that is a multiple of 10 keeps pull-up on, in
                            // case more rows exist. For example, 10 rows keeps BOTH, while 7 rows
                            // or 0 rows switches to PULL_FROM_START.
                            if (response1 != null && response1.data != null && response1.data.saleList.size() % 10 == 0 && response1.data.saleList.size() != 0) {
                                customerLv.setMode(PullToRefreshBase.Mode.BOTH);
                            } else {
                                customerLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                            salerInfos.addAll(response1.data.saleList);
                            myadapter.notifyDataSetChanged();
                            // Restores the scroll position after notifyDataSetChanged, so
                            // appending a page does not move the list back to the top.
                            customerLv.getRefreshableView().setSelection(mCurrentPositon);
                            // The footer is removed and only re-added when pull-up is off, so it
                            // appears once, after the last page.
                            customerLv.getRefreshableView().removeFooterView(mFoot);
                            if (customerLv.getMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                                customerLv.getRefreshableView().addFooterView(mFoot, null, false);
                            }


                        } else {
                            ToastManager.show(response.getErrmsg());
                        }
                    }
                }
            }, 0);
        }else
            mPush.onNext(delayDismiss);



    }
    /**
     * Unregisters from EventBus and drops any pending messages on this instance's handler, so
     * queued reloads do not run after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (null != mReHandler) {
            mReHandler.removeCallbacksAndMessages(null);
        }
        // The static handler is replaced only while it still points at this instance, so a newer
        // fragment's handler is never overwritten. The replacement is a plain Handler whose
        // messages trigger nothing.
        if (reHandler == mReHandler) {
            reHandler = new Handler();
        }
    }
    /**
     * When the fragment becomes visible again, it reloads only if nothing has been loaded yet.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            // The && binds tighter than ||, so the reload happens when customers is null, or when
            // both customers and salerInfos are empty.
            if(null == customers || customers.size() == 0 && (null == salerInfos || salerInfos.size() == 0)){
                loadData(false);
            }
        }
    }
    /**
     * Only exact Message instances with what 2 or 3 trigger a reload from the first page. Other
     * objects, including Message subclasses, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread, sticky = true, priority = 1)
    public void onEventMainThread(Object obj) {
        if (obj.getClass() == Message.class) {
            switch (((Message) obj).what) {
                case 2:
                    // Both lists are cleared so that loadData's offset is 0 in either mode.
                    salerInfos.clear(); customers.clear();
                    loadData(false);
                    break;
                case 3:
                    salerInfos.clear(); customers.clear();
                    loadData(false);
                    break;
                default:

                    break;
            }
        }
    }
}
