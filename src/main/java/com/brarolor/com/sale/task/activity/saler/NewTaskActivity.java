/*
 * Builds a new task by letting the user check customers in two paged lists and pick a morning or
 * afternoon slot, then posts all checked customers to the create-task endpoint. Both lists ask the
 * same endpoint for pages of ten, with type 1 for the registered list and type 0 for the Qz list.
 * The registered list loads through a debounced subject, while the Qz list calls the endpoint
 * directly. Both lists share the sort fields flag and mSortType, and each has its own next-page
 * offset (connect and offset). EventBus messages set the submit button state, close the screen, or
 * reload both lists.
 */
package com.brarolor.com.sale.task.activity.saler;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.customer.activity.AddQkActivity;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.task.adapter.CustomerTaskAdapter;
import com.brarolor.com.sale.task.entity.SHOP;
import com.brarolor.com.sale.task.fragment.TaskFrag_task;
import com.brarolor.com.sale.task.response.SalerChooseCustomerResponse;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.ToastManager;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Registers itself as the click listener for several views, so BaseActivity's onClick dispatch
 * ends up in this class's onClick override.
 */
public class NewTaskActivity extends BaseActivity {
    /**
     * Each emission asks for one load of the registered list. The emitted string is ignored, so
     * only the timing of calls matters.
     */
    private PublishSubject mPublish = PublishSubject.create();
    @ViewInject(viewId = R.id.rb_orderCash)
    TextView mBt_cash;
    @ViewInject(viewId = R.id.rb_orderTime)
    TextView mBt_oTime;
    @ViewInject(viewId = R.id.rb_registTime)
    TextView mBt_rTime;
    @ViewInject(viewId = R.id.rb_order_mocash)
    TextView mBt_tCash;
    @ViewInject(viewId = R.id.img_chooseShopAM)
    private ImageView mChooseShopAMImg;
    @ViewInject(viewId = R.id.ll_chooseShopAM)
    private LinearLayout mChooseShopAMLayout;
    @ViewInject(viewId = R.id.img_chooseShopPM)
    private ImageView mChooseShopPMImg;
    @ViewInject(viewId = R.id.ll_chooseShopPM)
    private LinearLayout mChooseShopPMLayout;
    @ViewInject(viewId = R.id.ll_newtask_empty)
    private RelativeLayout mEmptyShopLayout;
    @ViewInject(viewId = R.id.tv_addshop)
    private TextView mAddShopBtn;
    @ViewInject(viewId = R.id.tv_entersea)
    private TextView mEnterSeaBtn;
    /**
     * Sort direction shared by all four sort buttons. 0 sends order "1" and any other value sends
     * "0". Each button toggles between its own value and 0: rTime 3, oTime 1, cash 2, tCash 4. It
     * starts at rTime's value, the key shown ascending at start.
     */
    private int flag = 3;
    @ViewInject(viewId = R.id.rlv_taskShop)
    private PullToRefreshListView mNowListView;
    @ViewInject(viewId = R.id.rlv_taskShop_qz)
    private PullToRefreshListView mQzListView;
    @ViewInject(viewId = R.id.radio_group)
    RadioGroup mRadio;
    @ViewInject(viewId = R.id.tv_commitTask)
    private TextView mSubmitTask;
    @ViewInject(viewId = R.id.tv_selectNum)
    private TextView mSelectNumText;
    @ViewInject(viewId = R.id.iv_left_image)
    ImageView mReturn;
    @ViewInject(viewId = R.id.search)
    ImageView mSerchBt;
    @ViewInject(viewId = R.id.customer_sort_layout)
    LinearLayout mSortLayout;
    private LinearLayout footNotDate,footNotDate2;
    private LinearLayout noMoreFoot;
    /**
     * Sort key sent as stype. It is 1 for rTime, 2 for tCash, 3 for oTime and 4 for cash, and
     * setTextColor uses the same mapping to colour the active button red. It starts at 1 to match
     * rTime being highlighted at start.
     */
    private int mSortType = 1;
    private CustomerTaskAdapter mTaskAdapter;
    private CustomerTaskAdapter mQzTaskAdapter;
    /**
     * Backing list of the registered adapter. It is only cleared and appended in place, so the
     * adapter keeps seeing the same instance.
     */
    private ArrayList<SHOP> mShopArrayList = new ArrayList<>();
    /**
     * Backing list of the Qz adapter, kept in place the same way as the registered list.
     */
    private ArrayList<SHOP> mShopQZArrayList = new ArrayList<>();
    private static final int ENTERSEA = 0;
    private static final int ADDSHOP = 1;
    private static final int SEARCH = 3;
    /**
     * These what codes are matched in onEventMainThread. They are public so other screens can post
     * them on the default EventBus.
     */
    public static final int CHOOSETIME = 513;
    public static final int FINISHACTIVITY = 514;
    public static final int CHOOSESHOP = 515;
    public static final int REFRESHSHOP = 516;
    /**
     * Next page offset for the Qz list. It equals the number of Qz rows loaded so far and is reset
     * to 0 on pull-down, error or REFRESHSHOP.
     */
    private int offset = 0;
    /**
     * AM and PM are sent as time_quantum, and equals() checks against them track which slot is
     * chosen.
     */
    private static final String AM = "上午";
    private static final String PM = "下午";
    /**
     * Stays null until the first slot tap and never goes back to null, so its null check tells
     * whether the user has picked a time yet.
     */
    private String mCurrentChooseTime = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The injected views are used only after setView has loaded this layout.
        setView(R.layout.activity_task_newtask, LAYOUT_TYPE_PROGRESS);
        // Paired with the unregister in onDestroy, so no bus events reach this activity after it
        // is destroyed.
        EventBus.getDefault().register(this);
        // There are two separate empty-tip instances because a view can have only one parent:
        // footNotDate serves the Qz list and footNotDate2 the registered list.
        footNotDate = (LinearLayout) getLayoutInflater().inflate(R.layout.not_date_tip,null);
        footNotDate2 = (LinearLayout) getLayoutInflater().inflate(R.layout.not_date_tip,null);
        noMoreFoot =(LinearLayout)getLayoutInflater().inflate(R.layout.item_nomore_foot, null);
        initTitleTab();
        // Must run before initRefreshListView. getData emits into a PublishSubject, which delivers
        // only to subscribers already present, so an earlier first load would be lost.
        initPublish();
        initRefreshListView();
        sortClick();
        initClickListener();
        initRefreshQZListView();
    }

    private void initPublish() {
        // debounce on the main thread keeps only the last emission within 600 ms. A quick sort tap
        // followed by a pull therefore sends one request, using whatever flag, mSortType and
        // connect hold when it fires.
        mPublish.asObservable()
                .debounce(600L, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        loadShops((String) o);
                    }
                    // Builds the registered list query from the current fields (type 1, ten rows
                    // from offset connect) and shows a progress dialog until the reply arrives.
                    public void loadShops(String str) {
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("access_token", SessionManager.getInstance().getAccessToken());
                        // Only flag 0 (descending after a second tap on the same key) sends order
                        // "1". Every ascending state (flag 1 to 4) sends "0".
                        params.put("order", flag == 0 ? "1" : "0");
                        params.put("limit", "10");
                        params.put("stype", mSortType + "");
                        params.put("type", "1");
                        params.put("offset",connect+"");
                        showProgressDialog("正在加载中，请稍后...");
                        downLoadData(params,
                                new SalerChooseCustomerResponse(), HttpConstans.s_task_chooseCustomerNew, new ResponseCallback() {
                                    @Override
                                    public void onResult(BaseResponse response) {
                                        // Stops the pull spinner before the null check, so it ends
                                        // even when no response arrives.
                                        mNowListView.onRefreshComplete();
                                        if (response != null) {
                                            dismissProgressDialog();
                                            if (response.getErrno() == 0) {
                                                mSortLayout.setVisibility(View.VISIBLE);
                                                SalerChooseCustomerResponse getShopResponse = (SalerChooseCustomerResponse) response;
                                                // Appends the page and moves connect to the new row
                                                // count. For example, a first page of 10 rows gives
                                                // connect 10, and a next page of 4 rows gives
                                                // connect 14.
                                                mShopArrayList.addAll(getShopResponse.data.customerList);
                                                connect =mShopArrayList.size();
                                                // Removing first keeps at most one no-more footer
                                                // attached, because addFooterView would otherwise
                                                // add the same view again on each short page.
                                                mNowListView.getRefreshableView().removeFooterView(noMoreFoot);
                                                // A page of 1 to 9 rows is the last one, so the
                                                // footer is shown and pull-up is turned off. A page
                                                // of exactly 10 rows, or an empty page, leaves both
                                                // pull directions on.
                                                if (getShopResponse.data.customerList.size() > 0 && getShopResponse.data.customerList.size() < 10) {
                                                    mNowListView.getRefreshableView().addFooterView(noMoreFoot);
                                                    mNowListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                                } else {
                                                    mNowListView.setMode(PullToRefreshBase.Mode.BOTH);
                                                }
                                                mTaskAdapter.refreshShopsWithHighlight(mShopArrayList, mSortType);
                                                mNowListView.getRefreshableView().removeFooterView(footNotDate);
                                                // With no rows at all, the sort bar is hidden and
                                                // the centred empty tip becomes the list's empty
                                                // view, and only pull-down stays available to retry.
                                                if (mShopArrayList.size() == 0) {
                                                    mNowListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                                    footNotDate2.setGravity(Gravity.CENTER);
                                                    mSortLayout.setVisibility(View.GONE);
                                                    mNowListView.setEmptyView(footNotDate2);
                                                }
                                            } else {
                                                // On a server error the list and its offset are
                                                // reset and the server's message is toasted, so the
                                                // next load starts from the first page.
                                                connect = 0;
                                                mShopArrayList.clear();
                                                mTaskAdapter.notifyDataSetChanged();
                                                ToastManager.show(response.getErrmsg());
                                            }
                                        }
                                    }
                                }, 0);
                    }
                });

    }
    private void initRefreshQZListView() {
        // The third constructor argument true marks this adapter as the Qz variant. It is also the
        // one that gets refreshShops, not refreshShopsWithHighlight.
        mQzTaskAdapter = new CustomerTaskAdapter(this, mShopQZArrayList,true);
        mQzListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mQzListView.setAdapter(mQzTaskAdapter);
        mQzListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts the Qz list from offset 0 after emptying it. Pull-up keeps
                // offset, which already points past the loaded rows.
                mShopQZArrayList.clear();
                offset = 0;
                getQzData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getQzData();
            }
        });
        // The first Qz page loads at once, without the debounce used by the registered list.
        getQzData();
    }

    private void initTitleTab() {
        // The registered list shows first. Hidden here, not in the layout: PullToRefreshListView
        // hands its layout attributes to its inner list, which would stay gone when shown.
        mQzListView.setVisibility(View.GONE);
        // Switching tabs only changes visibility, and both lists keep their rows and offsets.
        mRadio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.customer_registed:
                        mQzListView.setVisibility(View.GONE);
                        mNowListView.setVisibility(View.VISIBLE);
                        // The sort bar returns only if the registered list has rows, which matches
                        // the empty-state handling in loadShops.
                        mSortLayout.setVisibility(mShopArrayList.size() == 0 ? View.GONE : View.VISIBLE);
                        break;
                    case R.id.customer_qz:
                        // The sort bar is hidden on the Qz tab because sort taps reload only the
                        // registered list. The Qz list uses the current sort only on its next
                        // request.
                        mSortLayout.setVisibility(View.GONE);
                        mQzListView.setVisibility(View.VISIBLE);
                        mNowListView.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initRefreshListView() {
        mTaskAdapter = new CustomerTaskAdapter(this, mShopArrayList);
        mNowListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mNowListView.setAdapter(mTaskAdapter);
        mNowListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down empties the rows and resets connect before asking for page one.
                // Pull-up just asks again from the current connect.
                mShopArrayList.clear();
                connect =0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData();
            }
        });
        // connect is reset explicitly so the first load reads from offset 0.
        connect = 0;
        getData();
    }


    private void initClickListener() {
        // These five views route to this activity's onClick switch. Search and back get their own
        // listeners below.
        mAddShopBtn.setOnClickListener(this);
        mEnterSeaBtn.setOnClickListener(this);
        mSubmitTask.setOnClickListener(this);
        mChooseShopAMLayout.setOnClickListener(this);
        mChooseShopPMLayout.setOnClickListener(this);
        mSerchBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewTaskActivity.this,NewTaskSearch.class));
            }
        });
        mReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * The right title icon also opens the search screen, the same as the search button.
     */
    @Override
    protected void press_iv_right_first() {
        super.press_iv_right_first();
        startActivity(new Intent(this,NewTaskSearch.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, matching the register in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_addshop:
                Intent startAddShop = new Intent(this, AddQkActivity.class);
                // Opened with request code ADDSHOP, but onActivityResult only delegates to super.
                startActivityForResult(startAddShop, ADDSHOP);
                break;
            case R.id.tv_entersea:
                Intent intent = new Intent(this, ShopSeaActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_chooseShopAM:
                // The first slot choice posts CHOOSETIME so the submit button state is recomputed
                // with a time now set. Later switches between AM and PM post nothing, since the
                // button state does not depend on which slot is chosen. Tapping the slot already
                // chosen does nothing.
                if(mCurrentChooseTime ==null){
                    mCurrentChooseTime = AM;
                    mChooseShopAMImg.setSelected(true);
                    mChooseShopPMImg.setSelected(false);
                    Message m= new Message();
                    m.what = CHOOSETIME;
                    EventBus.getDefault().post(m);
                }else if(mCurrentChooseTime.equals(PM)){
                    mCurrentChooseTime = AM;
                    mChooseShopAMImg.setSelected(true);
                    mChooseShopPMImg.setSelected(false);
                }
                break;
            case R.id.ll_chooseShopPM:
                // Same rule as the AM branch, with the roles of AM and PM swapped.
                if(mCurrentChooseTime ==null){
                    mCurrentChooseTime = PM;
                    mChooseShopAMImg.setSelected(false);
                    mChooseShopPMImg.setSelected(true);
                    Message m= new Message();
                    m.what = CHOOSETIME;
                    EventBus.getDefault().post(m);
                }else if(mCurrentChooseTime.equals(AM)){
                    mCurrentChooseTime = PM;
                    mChooseShopAMImg.setSelected(false);
                    mChooseShopPMImg.setSelected(true);
                }
                break;
            case R.id.tv_commitTask:
                // The selected state doubles as the enabled flag. It is set only by
                // onEventMainThread, when at least one customer is checked and (for CHOOSESHOP) a
                // time is chosen.
                if(mSubmitTask.isSelected()){
                    //提交数据
                    commitData();
                }else{
                    // When submit is not selected, explains why: it checks customers first, then
                    // the time. Neither toast fires if both conditions are met but no bus message
                    // has yet updated the button.
                    if(mTaskAdapter.checkedShops.size() + mQzTaskAdapter.checkedShops.size() == 0 ){
                        ToastManager.show("请选择客户");
                    }else if(mCurrentChooseTime ==null){
                        ToastManager.show("请选择任务时间");
                    }
                }
                break;
        }
    }

    //多个事件的事件总线。
    @Subscribe
    public void onEventMainThread(Object o) {
        // Exact class match, so only plain android.os.Message instances are handled. Any other
        // posted object is ignored.
        if (o.getClass() == Message.class) {
            Message msg = (Message) o;
            if (msg.what == CHOOSESHOP) {
                // The count shown adds both adapters' checked maps. For example, 2 registered and
                // 1 Qz customer show 3.
                mSelectNumText.setText("已选 " + (mTaskAdapter.checkedShops.size() + mQzTaskAdapter.checkedShops.size()) + " 个");
                // Enables submit only when a time is chosen and the total checked is above zero.
                // Otherwise the button is greyed and deselected.
                if(mCurrentChooseTime ==null||mTaskAdapter.checkedShops.size() + mQzTaskAdapter.checkedShops.size()<=0){
                    mSubmitTask.setSelected(false);
                    mSubmitTask.setTextColor(Color.parseColor("#b2b2b2"));
                }else{
                    mSubmitTask.setSelected(true);
                    mSubmitTask.setTextColor(getResources().getColor(R.color.white));
                }
            }else if(msg.what == CHOOSETIME){
                // CHOOSETIME is posted only after a time has been set, so this branch checks the
                // checked count alone.
                if( mTaskAdapter.checkedShops.size() + mQzTaskAdapter.checkedShops.size()<=0){
                    mSubmitTask.setSelected(false);
                    mSubmitTask.setTextColor(Color.parseColor("#b2b2b2"));
                }else{
                    mSubmitTask.setSelected(true);
                    mSubmitTask.setTextColor(getResources().getColor(R.color.white));
                }
            } else if (msg.what == FINISHACTIVITY) {
                finish();
            }else if(msg.what ==REFRESHSHOP) {
                // Both lists are emptied and reloaded from their first page, so no stale entries stay visible.
                mShopArrayList.clear();
                mShopQZArrayList.clear();
                connect = offset = 0;
                getQzData();
                getData();
            }
        }
    }

    private void getData() {
       // Goes through the debounced subject instead of loading directly, so bursts of calls
       // collapse into one request.
       mPublish.onNext("");
    }


    private void getQzData() {
        // Same query as loadShops but with type 0 and the Qz offset. It shows no progress dialog
        // and is not debounced.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", SessionManager.getInstance().getAccessToken());
        params.put("order", flag == 0 ? "1" : "0");
        params.put("limit", "10");
        params.put("stype", mSortType + "");
        params.put("type", "0");
        params.put("offset", offset + "");
        downLoadData(params,
                new SalerChooseCustomerResponse(), HttpConstans.s_task_chooseCustomerNew, new ResponseCallback() {
                    @Override
                    public void onResult(BaseResponse response) {
                        // As in loadShops, the spinner stops before the null check.
                        mQzListView.onRefreshComplete();
                        if (response != null) {
                            if (response.getErrno() == 0) {
                                SalerChooseCustomerResponse getShopResponse = (SalerChooseCustomerResponse) response;
                                mShopQZArrayList.addAll(getShopResponse.data.customerList);
                                // offset becomes the Qz row count, which gives the start of the
                                // next page.
                                offset = mShopQZArrayList.size();
                                mQzListView.getRefreshableView().removeFooterView(noMoreFoot);
                                // Pages of 1 to 9 rows end paging with the footer and pull-down
                                // only. Pages of 10 rows, or empty pages, enable both directions.
                                if (getShopResponse.data.customerList.size() > 0&&getShopResponse.data.customerList.size() < 10) {
                                    mQzListView.getRefreshableView().addFooterView(noMoreFoot);
                                    mQzListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                } else {
                                    mQzListView.setMode(PullToRefreshBase.Mode.BOTH);
                                }
                                mQzTaskAdapter.refreshShops(mShopQZArrayList);
                                mQzListView.getRefreshableView().removeFooterView(footNotDate);
                                // An empty Qz list shows the centred footNotDate tip as its empty
                                // view and allows only pull-down.
                                if (mShopQZArrayList.size() == 0) {
                                    mQzListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                    footNotDate.setGravity(Gravity.CENTER);
                                    mQzListView.setEmptyView(footNotDate);
                                }
                            } else {
                                // On error the Qz list and offset are reset and the message is
                                // toasted.
                                offset = 0;
                                mShopQZArrayList.clear();
                                mQzTaskAdapter.notifyDataSetChanged();
                                ToastManager.show(response.getErrmsg());
                            }

                        }
                    }
                }, 0);
    }





    //提交数据
    private void commitData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("access_token", SessionManager.getInstance().getAccessToken());
        // mCurrentChooseTime is non-null here, because commitData runs only when submit is
        // selected, and CHOOSESHOP selects it only after a time is chosen.
        params.put("time_quantum", mCurrentChooseTime.trim());
        // Builds a comma-terminated list of "id#target_type" pairs. For example, shops with id 5
        // type 1 and id 9 type 2 give "5#1,9#2,", and the trailing comma is kept.
        StringBuffer ids = new StringBuffer();
        // 组合后台需要的数据格式
        Set<Map.Entry<String, SHOP>> entry=mTaskAdapter.checkedShops.entrySet();
        for (Map.Entry<String, SHOP> name:entry) {
            ids.append(name.getValue().id+ "#"+name.getValue().target_type);
            ids.append(",");
        }
        // Qz selections are appended after the registered ones, in the same pair format.
        Set<Map.Entry<String, SHOP>> qzentry=mQzTaskAdapter.checkedShops.entrySet();
        for (Map.Entry<String, SHOP> name:qzentry) {
            ids.append(name.getValue().id+ "#"+name.getValue().target_type);
            ids.append(",");
        }
        params.put("user_ids", ids.toString());
        downLoadData(params,
                new BaseResponse(), HttpConstans.s_task_createTask, new ResponseCallback() {
                    @Override
                    public void onResult(BaseResponse response) {
                        if (response != null) {
                            if (response.getErrno() == 0) {
                                ToastManager.show("新建任务成功");
                                // 刷新未开始的任务
                                Message m = new Message();
                                m.what = TaskFrag_task.SHOWNOTBEGIN;
                                EventBus.getDefault().post(m);
                                // A second bus Message, with android.R.attr.readPermission as its
                                // what code, is posted before the screen closes.
                                Message message = new Message();
                                message.what = android.R.attr.readPermission;
                                EventBus.getDefault().post(message);
                                // Closes only on success. On failure the toast shows the error and
                                // the selections stay so the user can retry.
                                finish();
                            } else {
                                ToastManager.show(response.getErrmsg());
                            }
                        }
                    }
                }, 0);
    }

    /**
     * Next page offset for the registered list, read by loadShops. Sort taps, pull-down, errors
     * and REFRESHSHOP reset it to 0.
     */
    private int connect=0;





    /**
     * Turns the button for the current mSortType red and the other three grey. Note that tCash is
     * type 2 and cash is type 4.
     */
    private void setTextColor() {
        mBt_rTime.setTextColor(getResources().getColor(mSortType == 1 ? R.color.theme_red : R.color.gray_9));
        mBt_tCash.setTextColor(getResources().getColor(mSortType == 2 ? R.color.theme_red : R.color.gray_9));
        mBt_oTime.setTextColor(getResources().getColor(mSortType == 3 ? R.color.theme_red : R.color.gray_9));
        mBt_cash.setTextColor(getResources().getColor(mSortType == 4 ? R.color.theme_red : R.color.gray_9));
    }

    private void sortClick() {
        // Loads the three sort arrows once: ascending, descending and neutral.
        getResources().getDrawable(R.drawable.qk_item_line);
        final Drawable ascDrawable = getResources().getDrawable(R.mipmap.ic_sort_z);
        final Drawable descDrawable = getResources().getDrawable(R.mipmap.ic_sort_d);
        final Drawable normalDrawable = getResources().getDrawable(R.mipmap.ic_sort_n);


        // The start state shows rTime ascending and the others neutral, which matches flag 3 and
        // mSortType 1.
        mBt_tCash.setCompoundDrawablesWithIntrinsicBounds( null,null,normalDrawable, null);
        mBt_cash.setCompoundDrawablesWithIntrinsicBounds( null,null,normalDrawable, null);
        mBt_oTime.setCompoundDrawablesWithIntrinsicBounds( null,null,normalDrawable, null);
        mBt_rTime.setCompoundDrawablesWithIntrinsicBounds( null,null,ascDrawable, null);
        mBt_rTime.setTextColor(getResources().getColor(R.color.theme_red));

        //金额排序
        mBt_cash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mShopArrayList !=null) {
                    mSortType = 4;
                    // Tapping cash again while flag is 2 switches to descending (flag 0). Any
                    // other flag switches to ascending with flag 2. For example, the first tap on
                    // cash after start (flag 3) gives flag 2, and the second tap gives flag 0.
                    if (flag == 2) {
                        mBt_cash.setCompoundDrawablesWithIntrinsicBounds(null, null, descDrawable, null);
                        flag = 0;
                    } else {
                        flag = 2;
                        mBt_cash.setCompoundDrawablesWithIntrinsicBounds(null, null, ascDrawable, null);
                    }
                    mBt_oTime.setCompoundDrawablesWithIntrinsicBounds(null, null, normalDrawable, null);
                    mBt_rTime.setCompoundDrawablesWithIntrinsicBounds(null, null,normalDrawable, null);
                    mBt_tCash.setCompoundDrawablesWithIntrinsicBounds(null, null, normalDrawable, null);
                    // Each sort tap clears the rows at once and restarts from offset 0. The actual
                    // request fires after the 600 ms debounce.
                    connect = 0;
                    mShopArrayList.clear();
                    setTextColor();
                    getData();
                }
            }
        });
        mBt_oTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mShopArrayList !=null) {
                    // Type 3 selects oTime, and setTextColor turns it red.
                    mSortType = 3;
                    // oTime toggles on flag 1; its first tap after start shows ascending.
                    if (flag == 1) {
                        mBt_oTime.setCompoundDrawablesWithIntrinsicBounds(null, null, descDrawable, null);
                        flag = 0;
                    } else {
                        flag = 1;
                        mBt_oTime.setCompoundDrawablesWithIntrinsicBounds(null, null, ascDrawable, null);
                    }
                    mBt_tCash.setCompoundDrawablesWithIntrinsicBounds(null, null, normalDrawable, null);
                    mBt_cash.setCompoundDrawablesWithIntrinsicBounds(null, null, normalDrawable, null);
                    mBt_rTime.setCompoundDrawablesWithIntrinsicBounds(null, null,normalDrawable, null);
                    connect = 0;
                    mShopArrayList.clear();
                    setTextColor();
                    getData();
                }
            }
        });
        mBt_rTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mShopArrayList !=null) {
                    // Type 1 selects rTime.
                    mSortType = 1;
                    // rTime toggles between flag 3 and 0. Its first tap after start shows
                    // descending, as it starts as the active key, ascending.
                    if (flag == 3) {
                        mBt_rTime.setCompoundDrawablesWithIntrinsicBounds(null, null, descDrawable, null);
                        flag = 0;
                    } else {
                        flag = 3;
                        mBt_rTime.setCompoundDrawablesWithIntrinsicBounds(null, null,ascDrawable, null);
                    }
                    mBt_tCash.setCompoundDrawablesWithIntrinsicBounds(null, null, normalDrawable, null);
                    mBt_cash.setCompoundDrawablesWithIntrinsicBounds(null, null, normalDrawable, null);
                    mBt_oTime.setCompoundDrawablesWithIntrinsicBounds(null, null, normalDrawable, null);
                    connect = 0;
                    mShopArrayList.clear();
                    setTextColor();
                    getData();
                }
            }
        });
        mBt_tCash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mShopArrayList !=null) {
                    // Type 2 selects tCash, whose own flag value is 4.
                    mSortType = 2;
                    // tCash toggles between flag 4 (ascending) and 0 (descending). A tap coming
                    // from any other key's flag shows ascending first.
                    if (flag == 4) {
                        mBt_tCash.setCompoundDrawablesWithIntrinsicBounds(null, null, descDrawable, null);
                        flag = 0;
                    } else {
                        flag = 4;
                        mBt_tCash.setCompoundDrawablesWithIntrinsicBounds(null, null, ascDrawable, null);
                    }
                    // The other three buttons return to the neutral arrow, so only the active key
                    // shows a direction.
                    mBt_rTime.setCompoundDrawablesWithIntrinsicBounds(null, null,normalDrawable, null);
                    mBt_cash.setCompoundDrawablesWithIntrinsicBounds(null, null, normalDrawable, null);
                    mBt_oTime.setCompoundDrawablesWithIntrinsicBounds(null, null, normalDrawable, null);
                    connect = 0;
                    mShopArrayList.clear();
                    setTextColor();
                    getData();
                }
            }
        });
}

}
