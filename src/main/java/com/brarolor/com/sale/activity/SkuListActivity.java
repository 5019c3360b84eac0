/*
 * Shows one shop's product categories as tabs over a pager of product-list fragments, with a
 * bottom bar that sums up the shop's shopping cart and submits it as an order. onCreate reads the
 * shop id and name from the intent and takes that shop's cart. initView loads the categories from
 * the server, and bindData wires the cart, confirm and back buttons for a logged-in session.
 * Fragments and this activity talk through EventBus Message objects: the what code picks a
 * bottom-bar refresh, an order submission or the fly-to-cart animation. After a successful order
 * the cart is emptied, the shared cart instance is dropped and the user goes to one of two
 * screens, chosen by the user flag.
 */
package com.brarolor.com.sale.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.adapter.MainPagerAdapter;
import com.brarolor.com.sale.customer.activity.CustomerShow;
import com.brarolor.com.sale.customer.response.CategoryInfo;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.customer.ShoppingCart;
import com.brarolor.com.sale.fragment.customer.ProductListFragment;
import com.brarolor.com.sale.global.SaleApplication;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.DensityUtils;
import com.brarolor.com.sale.utils.MoveAnimator;
import com.brarolor.com.sale.utils.ToastManager;
import com.brarolor.com.sale.view.CartPopup;
import com.brarolor.com.sale.view.OrderStatusDialog;
import com.brarolor.com.sale.view.PagerSlidingTab;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * 品类页
 */
public class SkuListActivity extends BaseActivity {
    /**
     * Each annotated field is bound to the layout view with the given viewId through ViewInject.
     */
    @ViewInject(viewId = R.id.net_error)
    FrameLayout mNetError;
    @ViewInject(viewId = R.id.bt_net_retry)
    TextView mNetRetry;
    @ViewInject(viewId = R.id.shoping_cart_img)
    ImageView mCartImg;
    @ViewInject(viewId = R.id.shoping_cart_num)
    TextView mCartNum;
    @ViewInject(viewId = R.id.total_price)
    TextView mTotalPrice;
    @ViewInject(viewId = R.id.choose_done)
    TextView mOk;
    @ViewInject(viewId = R.id.rl_progress)
    RelativeLayout mProgress;
    @ViewInject(viewId = R.id.ll_head_return)
    LinearLayout mOut;
    @ViewInject(viewId = R.id.tv_search_sku)
    private TextView mTvGoSearch;
    private String sale_id;
    /**
     * This is the cart for the current shop, taken by the shop id string. onDestroy saves its
     * products and clears the shared ShoppingCart.instance.
     */
    public ShoppingCart shopCartCenter;
    public CategoryInfo categoryResponse;
    /**
     * These are the tab titles, one per category, indexed the same way as fragments. Both arrays
     * are rebuilt together on each successful category load.
     */
    public String[] labString;
    public String shop_name;
    private int shop_id;
    public ProductListFragment[] fragments;

    public PagerSlidingTab orderPagerSlidingTab;

    @ViewInject(viewId = R.id.order_ViewPager)
    ViewPager vp;

    public OrderPagerAdapter adapter;

    /**
     * Set from onPause until the next onResume. While it is true, the fly-to-cart animation
     * message is ignored.
     */
    public boolean isPouse = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViewNoSwif(R.layout.activity_skulist, LAYOUT_TYPE_NORMAL);
        EventBus.getDefault().register(this);
        Intent i = getIntent();
        // Without a shop_id extra the default -1 is returned, which leads to finish().
        shop_id = i.getIntExtra("shop_id", -1);
        shop_name = i.getStringExtra("shop_name");
        if (shop_id == -1)
            finish();

        // The cart key is the shop id as text. For example, shop 12 uses the key "12".
        shopCartCenter = ShoppingCart.getInstance("" + shop_id);
        initView();
        // The cart, confirm and back listeners are attached only when the session is logged in, so
        // for a guest those views get no click handling here.
        if (SessionManager.getInstance().isLogin()) {
            bindData();
        }
        // The search screen gets the same shop id and name in a Bundle, so it works on the same
        // shop.
        mTvGoSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SkuListActivity.this, SearchTempActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("shop_id", shop_id);
                bundle.putString("shop_name", shop_name);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Wires the bottom bar: the cart icon opens a CartPopup over this shop's cart, confirm goes
     * through runOk, and the header back area closes the activity.
     */
    private void bindData() {

        mCartImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CartPopup pop = new CartPopup(SkuListActivity.this, shopCartCenter, shop_name);
                pop.setStyle(R.style.popDialogStyle);
                pop.initViews();
            }
        });
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                runOk();
            }
        });
        mOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * An empty cart makes the confirm button do nothing. This matches notifyBootom, which grays
     * the button out when products is empty.
     */
    private void runOk() {
        if (shopCartCenter.products.size() > 0) {
            createOrder();
        }
    }

    /**
     * Submits the cart as an order. A progress dialog is shown first. On failure it is replaced by
     * a fail dialog that closes after one second. On success the dialog switches to its ok state,
     * and one second later the activity navigates away and finishes.
     */
    private void createOrder() {

        // The size check is repeated here because onEventMainThread can call createOrder directly,
        // without going through runOk.
        if (shopCartCenter.products.size() > 0) {

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("access_token", SessionManager.getInstance().getAccessToken());
            Gson gson = new Gson();
            // The order lines are sent as one JSON string built by Gson from getOrderItems(), next
            // to the token, the shop id and the remark.
            map.put("order_detail", gson.toJson(shopCartCenter.getOrderItems()));
            map.put("shop_id", String.valueOf(shop_id));
            // A null or empty remark is sent as an empty string, so the remark parameter is always
            // present.
            String order_remark = TextUtils.isEmpty(shopCartCenter.remark) ? "" : shopCartCenter.remark;
            map.put("remark", order_remark);
            final OrderStatusDialog dialog = new OrderStatusDialog(this, OrderStatusDialog.OrderState.ORDER_ING);
            dialog.show();
            downLoadData(map, new BaseResponse(), "/s_order/create", new ResponseCallback() {
                @Override
                public void onResult(BaseResponse result) {


                    // Any nonzero errno counts as failure: the server message is toasted and the
                    // fail dialog is shown for one second.
                    if (result.getErrno() != 0) {
                        //下单失败...
                        dialog.dismiss();
                        ToastManager.show(result.getErrmsg());
                        final OrderStatusDialog failDialog = new OrderStatusDialog(SkuListActivity.this, OrderStatusDialog.OrderState.ORDER_FAIL);
                        failDialog.show();
                        Observable.timer(1L, TimeUnit.SECONDS)
                                .subscribe(new Action1() {
                                    @Override
                                    public void call(Object aLong) {
                                        failDialog.dismiss();
                                    }
                                });
                    } else {


                        // The cart is emptied before the ok state is shown. notifyBootom grays the
                        // bar at once, and notifyList posts a refresh for list subscribers.
                        shopCartCenter.products.clear();
                        notifyBootom();
                        notifyList();

                        dialog.showOkState();

                        // The delayed work is moved to the main thread with observeOn, because it
                        // dismisses a dialog and starts activities. RxJava's timer otherwise emits
                        // on a background scheduler.
                        Observable.timer(1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1() {
                            @Override
                            public void call(Object aLong) {

                                dialog.dismiss();
                                // When the user flag equals SaleApplication.startIndex, a what=3
                                // message is posted and CustomerShow is brought to the front with
                                // SINGLE_TOP and CLEAR_TOP. Otherwise MainActivity is started and
                                // a what=2 message is posted after it.
                                if (SessionManager.getInstance().getUserFlag() == SaleApplication.startIndex) {

                                    managerNotify();

                                    Intent carMag = new Intent(SkuListActivity.this, CustomerShow.class);
                                    carMag.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    carMag.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(carMag);
                                    // Clearing the static ShoppingCart.instance drops the
                                    // class-wide cart reference once the order is placed.
                                    ShoppingCart.instance = null;
                                } else {
                                    Intent main = new Intent(SkuListActivity.this, MainActivity.class);
                                    startActivity(main);
                                    ShoppingCart.instance = null;

                                    notifyMainActivity();
                                }
                                finish();
                            }
                        });
                    }
                }
            }, 1);
        }
    }

    /**
     * Posts a Message with what = android.R.attr.icon. onEventMainThread maps that code to
     * notifyBootom, and any other subscriber on the bus receives it too.
     */
    private void notifyList() {
        Message msg = Message.obtain();
        msg.what = android.R.attr.icon;
        EventBus.getDefault().post(msg);
    }


    /**
     * The cart is saved before the shared instance is cleared. Unregistering here balances the
     * register call in onCreate, so the bus stops delivering to this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        shopCartCenter.saveCart(shopCartCenter.getProducts());
        ShoppingCart.instance = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts what = 2 on the bus. It is used only after a successful order on the MainActivity
     * path.
     */
    private void notifyMainActivity() {
        Message message = Message.obtain();
        message.what = 2;
        EventBus.getDefault().post(message);
    }

    /**
     * Posts what = 3 on the bus. It is used only after a successful order on the CustomerShow
     * path.
     */
    private void managerNotify() {
        Message message = Message.obtain();
        message.what = 3;
        EventBus.getDefault().post(message);
    }

    /**
     * Each time the screen returns, the pause flag is cleared and the bottom bar and list refresh
     * are run again. This way cart changes made while another screen was on top are shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isPouse = false;
        notifyBootom();
        notifyList();

    }

    @Override
    protected void onPause() {
        super.onPause();
        isPouse = true;
    }

    /**
     * Everything here depends on whether products is non-empty. With one or more entries the icon,
     * price and confirm button are red and the badge shows products.size(), so 3 entries show "3".
     * With none they are gray and the badge is hidden and blank.
     */
    private void notifyBootom() {
        mCartImg.setImageResource(shopCartCenter.products.size() > 0 ? R.mipmap.ic_car_r : R.mipmap.ic_car_g);
        mCartNum.setVisibility(shopCartCenter.products.size() > 0 ? View.VISIBLE : View.INVISIBLE);
        mTotalPrice.setTextColor(shopCartCenter.products.size() > 0 ? getResources().getColor(R.color.theme_red) : getResources().getColor(R.color.gray_b1));
        mOk.setBackgroundResource(shopCartCenter.products.size() > 0 ? R.color.theme_red : R.color.gray_b1);
        if (shopCartCenter.products.size() > 0) {
            mCartNum.setText(String.valueOf(shopCartCenter.products.size()));
        } else {
            mCartNum.setText("");
        }
        // The total is turned into text by string concatenation, formatted by
        // DensityUtils.formatPrice and prefixed with the yen sign before Html.fromHtml renders it.
        mTotalPrice.setText(Html.fromHtml("￥" + DensityUtils.formatPrice(shopCartCenter.getTotalPrice() + "")));
    }


    /**
     * Loads the top-level categories from /s_category/top. It builds one ProductListFragment per
     * category, each getting the category id as parent_id, and binds the tab strip to the pager.
     */
    private void initView() {

        //加载分类

        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", SessionManager.getInstance().getAccessToken());
        downLoadData(map, new CategoryInfo(), "/s_category/top", new ResponseCallback() {
            @Override
            public void onResult(BaseResponse result) {

                // The loading overlay is hidden for every outcome, including failure.
                mProgress.setVisibility(View.GONE);

                // A null result and errno 10 both show the network-error panel. Other nonzero
                // errnos only toast the server message.
                if (result == null || result.getErrno() == 10) {
                    ToastManager.show("网络异常");
                    mNetError.setVisibility(View.VISIBLE);
                    // Retry calls initView again. A later success hides the error panel and
                    // rebuilds the arrays.
                    mNetRetry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            initView();
                        }
                    });
                } else {
                    if (result.getErrno() != 0) {
                        //失败...
                        ToastManager.show(result.getErrmsg());
                    } else {
                        mNetError.setVisibility(View.GONE);
                        categoryResponse = (CategoryInfo) result;
                        // Both arrays are sized from the same list, so index i gives the title,
                        // the fragment and the parent_id of the same category.
                        labString = new String[categoryResponse.data.list.size()];
                        fragments = new ProductListFragment[categoryResponse.data.list.size()];
                        for (int i = 0; i < categoryResponse.data.list.size(); i++) {
                            labString[i] = categoryResponse.data.list.get(i).name;
                            ProductListFragment fragment = new ProductListFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("parent_id", categoryResponse.data.list.get(i).id);
                            fragment.setArguments(bundle);
                            fragments[i] = fragment;
                        }

                        // The adapter is created only on the first success. Later reloads reuse
                        // it, and notifyDataSetChanged with POSITION_NONE makes the pager rebuild
                        // its pages from the new fragments array.
                        if (adapter == null) {
                            adapter = new OrderPagerAdapter(getSupportFragmentManager());
                            vp.setAdapter(adapter);
                        }

                        adapter.notifyDataSetChanged();

                        orderPagerSlidingTab = (PagerSlidingTab) findViewById(R.id.order_PagerSlidingTab);

                        // Four or fewer titles call setShouldExpand(true). For example, 3
                        // categories expand and 6 do not.
                        if (labString.length <= 4) {
                            orderPagerSlidingTab.setShouldExpand(true);
                        } else {
                            orderPagerSlidingTab.setShouldExpand(false);
                        }

                        orderPagerSlidingTab.setViewPager(vp);
                    }
                }
            }
        }, 0);


    }


    /**
     * Ignores the arguments passed in and hands MainPagerAdapter the activity's current fragments
     * and labString. It therefore always reflects the latest category load.
     */
    class OrderPagerAdapter extends MainPagerAdapter {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment[] setFragments(Fragment... fragments) {
            return SkuListActivity.this.fragments;
        }

        @Override
        public String[] setTabArrays(String... titles) {
            return labString;
        }

        /**
         * Returning POSITION_NONE makes ViewPager treat every existing page as removed on
         * notifyDataSetChanged, so pages are recreated instead of kept from an earlier load.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Receives everything posted on the default bus, but acts only on android.os.Message.
     * Framework attribute ids are used as the what codes: label and icon refresh the bottom bar,
     * name submits the order, and manageSpaceActivity runs the fly-to-cart animation.
     */
    @Subscribe
    public void onEventMainThread(Object str) {
        // The exact class must match, so Message subclasses and any other event type fall through
        // untouched.
        if (str.getClass() == Message.class) {

            Message msg = (Message) str;

            switch (msg.what) {

                case android.R.attr.label:
                    notifyBootom();
                    break;
                case android.R.attr.icon:
                    notifyBootom();
                    break;
                case android.R.attr.name:
                    createOrder();
                    break;
                case android.R.attr.manageSpaceActivity:
                    // The animation is skipped while paused. For this case, msg.obj must carry the
                    // int[] start location used by runAnim.
                    if (!isPouse) {
                        runAnim(msg);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Treats msg.obj as an int[] window position. It shrinks the cart badge, reads the cart icon's
     * window position, and has MoveAnimator move a new ball image from the start point to the
     * icon.
     */
    private void runAnim(Message msg) {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int[] start_location = (int[]) msg.obj;
        ImageView ivBall = new ImageView(this);// 创建一个球
        ivBall.setImageResource(R.mipmap.ic_ball);// 设置球图片
        int[] end_location = new int[2];// 这个数组用于存储小球最后的位置
        // Scales from full size to half in both axes over 200 ms, about the absolute pivot point
        // (1, 1) in pixels. Without fillAfter the badge returns to full size when the animation
        // ends.
        ScaleAnimation sa = new ScaleAnimation(1, 0.5f, 1, 0.5f, 1.0f, 1.0f);
        sa.setDuration(200);
        mCartNum.startAnimation(sa);
        mCartImg.getLocationInWindow(end_location);// 获取购物车图标的位置
        MoveAnimator anim = new MoveAnimator();// 开始掉落动画
        anim.startMoveAnimation(ivBall, SkuListActivity.this, start_location, end_location);
    }
}
