/*
 * Shows a paged list of pool customers in a pull-to-refresh list, lets the user tick rows, and
 * claims the ticked rows in one request. loadData chooses one of two endpoints from the session's
 * user flag and CustomerShow.flag. It asks for the page at an offset equal to the number of rows
 * already held, then appends the reply to qk_customers, which the CheckableCustomerAdapter shares.
 * Ticking a row calls refresh, which edits the static sb. The full-reload paths (pull-down, claim
 * reply, the what == 1 event and becoming visible) each clear qk_customers and sb before calling
 * loadData. The static maxNumber and customerTotal are overwritten from server pages and shown in
 * account and sh_customer_num.
 */
package com.brarolor.com.sale.fragment.customer;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.adapter.CheckableCustomerAdapter;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.customer.activity.CustomerShow;
import com.brarolor.com.sale.customer.activity.GhDetail;
import com.brarolor.com.sale.customer.response.QkCustomerResponse;
import com.brarolor.com.sale.entity.Qk_Customer;
import com.brarolor.com.sale.fragment.BaseFragment;
import com.brarolor.com.sale.global.SaleApplication;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.ToastManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Public-pool ("公海") customer list. Rows can be ticked for claiming; ticked ids go into the static
 * sb, and claimed ids are sent as one comma-separated value.
 */
public class Ghfragment extends BaseFragment implements CheckableCustomerAdapter.SelectionListener {

    /**
     * Its mode switches between PULL_FROM_START and BOTH after each successful page, which turns
     * pull-up paging off and on.
     */
    @ViewInject(viewId = R.id.qk_list)
    public PullToRefreshListView qk_list;

    /**
     * Shows maxNumber after each successful page.
     */
    @ViewInject(viewId = R.id.account)
    public TextView account;

    /**
     * Shows customerTotal; it is set from a first page and set again by refresh after each tick or
     * untick.
     */
    @ViewInject(viewId = R.id.sh_customer_num)
    public TextView sh_customer_num;

    @ViewInject(viewId = R.id.import_sh)
    public Button import_sh;

    /**
     * Holds the claim controls; loadData only ever hides it and nothing here shows it again.
     */
    @ViewInject(viewId = R.id.bottom_layout)
    public RelativeLayout bottom_layout;

    /**
     * Shares qk_customers, so each clear or addAll is followed by notifyDataSetChanged; it reports
     * ticks back through refresh.
     */
    public CheckableCustomerAdapter ghadapter;

    /**
     * Page size sent as "limit". The next offset is always the current list size, so the list must
     * be cleared before a reload to start again at offset 0.
     */
    public int ver = 10;

    /**
     * Its size is the next offset sent to the server, and an index here is a list position minus
     * two.
     */
    public ArrayList<Qk_Customer.CustomerListEntity> qk_customers = new ArrayList<>();

    /**
     * 领取可用的客户数
     */
    public static int maxNumber;


    /**
     * 公海总数
     */
    public static int customerTotal;

    private View noMoreFoot;

    /**
     * Set as the list's empty view, but kept GONE until the sale_id branch of loadData finds no
     * customers at all.
     */
    private View mEmptyView;

    /**
     * Column header row; the sale_id branch removes and re-adds it on each successful page and
     * drops it when the list is empty.
     */
    private View headview;

    // 已选客户 id，以逗号结尾拼接
    public static StringBuffer sb = new StringBuffer();

    @Override
    protected int provideLayoutId() {
        return R.layout.gh_customer;
    }

    @Override
    protected int setType() {
        return LAYOUT_TYPE_NORMAL;
    }


    /**
     * Builds the list, header, empty view and listeners, then registers with EventBus; loadData is
     * not called here.
     */
    @Override
    protected void onInitView(Bundle savedInstanceState) {

        // Inflated once here, so the footer that loadData adds and removes is the same view object
        // each time.
        noMoreFoot = LayoutInflater.from(getActivity()).inflate(R.layout.item_nomore_foot, null);

        ((ListView) qk_list.getRefreshableView()).setSelector(new BitmapDrawable());
        // Starts with pull-down only; loadData switches to BOTH when a page looks full.
        qk_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mEmptyView = getActivity().getLayoutInflater().inflate(R.layout.not_date_tip, null);
        TextView tv_error = (TextView) mEmptyView.findViewById(R.id.tv_error);
        tv_error.setText("没有客户");
        qk_list.setEmptyView(mEmptyView);
        // Hidden at first so the empty tip does not show before any page has arrived.
        mEmptyView.setVisibility(View.GONE);
        qk_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing the list makes loadData request offset 0. The selection is dropped
                // because the rows it referred to are being replaced.
                qk_customers.clear();
                ghadapter.notifyDataSetChanged();
                sb.setLength(0);
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Appends the next page; the offset comes from qk_customers.size().
                loadData();
            }
        });

        // Passing this makes the fragment the selection listener, so ticks reach refresh.
        ghadapter = new CheckableCustomerAdapter(getActivity(), qk_customers,this);
        qk_list.setAdapter(ghadapter);

        headview = LayoutInflater.from(getActivity()).inflate(R.layout.item_gh_customer,null);

        // Sessions whose user flag equals SaleApplication.startIndex get no tick-column label in
        // the header.
        if(SessionManager.getInstance().getUserFlag()==SaleApplication.startIndex){
            headview.findViewById(R.id.chose_label).setVisibility(View.GONE);
        }

        if (SessionManager.getInstance().getUserFlag()==SaleApplication.startIndex &&!CustomerShow.flag){
            headview.findViewById(R.id.creator).setVisibility(View.GONE);
        }else {
            headview.findViewById(R.id.creator).setVisibility(View.GONE);
        }

        ((ListView)qk_list.getRefreshableView()).addHeaderView(headview);

        // Positions count the pull-to-refresh header and headview, so position 2 maps to
        // qk_customers index 0.
        qk_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 前两项是刷新头和表头
                if(position>1){
                    Intent intent = new Intent(getActivity(),GhDetail.class);
                    // Both extras are sent as strings by concatenating with an empty string.
                    intent.putExtra("user_id",""+qk_customers.get(position-2).getId());
                    intent.putExtra("is_task",""+qk_customers.get(position-2).is_task);
                    startActivity(intent);
                }
            }
        });

        import_sh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sb is empty only when nothing is ticked.
                if (sb.toString().length() == 0) {
                    ToastManager.show("尚未选择领取的客户!");

                } else {
                    // The dialog stays up until the claim reply arrives.
                    showProgressDialog("正在添加，请稍后...");
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("access_token", SessionManager.getInstance().getAccessToken());
                    // Drops the trailing comma. Example: "12,34," is sent as "12,34".
                    params.put("user_ids", sb.toString().substring(0, sb.toString().length() - 1));
                    // Only errno and errmsg of the reply are read; the customer data it may carry
                    // is not used.
                    downLoadData(params, new QkCustomerResponse(), HttpConstans.s_customer_getCustomer, new ResponseCallback() {
                        @Override
                        public void onResult(BaseResponse response) {
                            // Every reply path hides both the refresh spinner and the progress
                            // dialog before branching.
                            qk_list.onRefreshComplete();
                            dismissProgressDialog();

                            if (response != null) {
                                // Success and the exact "already claimed" message both clear the
                                // ticks and reload from offset 0; they differ only in the toast
                                // text.
                                if (response.errno == 0) {
                                    qk_customers.clear();
                                    ghadapter.notifyDataSetChanged();
                                    sb.setLength(0);
                                    loadData();
                                    ToastManager.show("领入成功！");
                                }else if ("该客户已被领取".equals(response.errmsg)){
                                    qk_customers.clear();
                                    ghadapter.notifyDataSetChanged();
                                    sb.setLength(0);
                                    loadData();
                                    ToastManager.show(response.errmsg);
                                } else {
                                    // Any other error is shown in a one-button dialog built from
                                    // dialog_tip, with the quit view hidden.
                                    final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.dialog).create();
                                    View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_tip, null);
                                    ((TextView) view.findViewById(R.id.tv_title)).setText("提示");
                                    ((TextView) view.findViewById(R.id.tv_content)).setText(response.errmsg);

                                    ((TextView) view.findViewById(R.id.tv_quit)).setVisibility(View.GONE);
                                    TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
                                    tv_sure.setText("确定");
                                    tv_sure.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Other failures reload only after the dialog is
                                            // confirmed. A null response does neither.
                                            qk_customers.clear();
                                            ghadapter.notifyDataSetChanged();
                                            sb.setLength(0);
                                            loadData();
                                            dialog.dismiss();
                                        }
                                    });
                                    // Zero spacing lets the custom layout fill the dialog.
                                    dialog.setView(view, 0, 0, 0, 0);

                                    dialog.show();
                                }
                            }
                        }
                    }, 0);
                }
            }
        });

        // Registered here and unregistered in onDestroy, so events arriving after the view goes
        // away still reach this instance until it is destroyed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * Called by EventBus for posted android.os.Message events, as the method name asks, on the
     * main thread.
     */
    @Subscribe
    public void onEventMainThread(Message event) {
        // what == 1 is the only code acted on; it forces a full reload from offset 0.
        if (event.what==1){
            qk_customers.clear();
            ghadapter.notifyDataSetChanged();
            sb.setLength(0);
            loadData();
        }
    }


    /**
     * Each time the fragment becomes visible again, the list restarts from offset 0 and the ticks
     * are cleared.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // qk_list is null until the view has been injected, so no reload happens for a
        // hidden-state change before that.
        if (!hidden&&qk_list!=null){
            qk_customers.clear();
            ghadapter.notifyDataSetChanged();
            sb.setLength(0);
            loadData();
        }
    }

    //加载网络数据
    public void loadData() {

        // Directors outside CustomerShow.flag use the director endpoint with no sale_id and lose
        // the bottom claim bar. Everyone else queries by their own sale_id.
        if ( SessionManager.getInstance().getUserFlag()==SaleApplication.startIndex &&!CustomerShow.flag ){
            // Director branch: no sale_id, and no footer or empty-view handling in its reply.
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("access_token", SessionManager.getInstance().getAccessToken());
            params.put("limit", "" + ver);
            // The offset grows by the size of each page appended, so pull-up asks for the rows
            // after those already held.
            params.put("offset", "" + qk_customers.size());
            params.put("type", "2");
            downLoadData(params, new QkCustomerResponse(), HttpConstans.s_customer_dirPotentialCustomer, new ResponseCallback() {

                @Override
                public void onResult(BaseResponse response) {
                    qk_list.onRefreshComplete();
                    if (response != null) {
                        if (response.errno == 0) {
                            QkCustomerResponse data = (QkCustomerResponse) response;
                            // A page counts as possibly followed by more when its size is a
                            // non-zero multiple of 10. Example: 10 rows enable pull-up, while 7 or
                            // 0 rows leave pull-down only.
                            if (data != null && data.data != null &&
                                    (data.data.getCustomerList().size() % 10) == 0 && data.data.getCustomerList().size() != 0) {
                                qk_list.setMode(PullToRefreshBase.Mode.BOTH);
                            }else {
                                qk_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }
                            // maxNumber is refreshed from every page. customerTotal is taken only
                            // when the list was empty before this page, i.e. from the first page.
                            if (data.data != null) {
                                // Read before the append, so the size check below still sees the
                                // list as it was before this page.
                                maxNumber = data.data.getMaxNumber();
                                if(qk_customers.size()==0){
                                    customerTotal = data.data.getCustomerTotal();
                                    sh_customer_num.setText(""+customerTotal);

                                }
                                account.setText(""+maxNumber);
                                qk_customers.addAll(data.data.getCustomerList());
                            }
                            ghadapter.notifyDataSetChanged();


                        } else {
                            // Errors only show a toast; the rows already held stay in place.
                            ToastManager.show(response.getErrmsg());
                        }
                    }
                }
            }, 0);
            // Runs as soon as the request is sent, not when the reply arrives.
            bottom_layout.setVisibility(View.GONE);
        }else{
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("access_token", SessionManager.getInstance().getAccessToken());
            params.put("limit", "" + ver);
            params.put("offset", "" + qk_customers.size());
            // sale_id limits the query to the current user's id from the session.
            params.put("sale_id", SessionManager.getInstance().getUserId());
            params.put("type", "2");
            downLoadData(params, new QkCustomerResponse(), HttpConstans.s_customer_potentialCustomer, new ResponseCallback() {

                @Override
                public void onResult(BaseResponse response) {
                    qk_list.onRefreshComplete();
                    if (response != null) {
                        if (response.errno == 0) {
                            QkCustomerResponse data = (QkCustomerResponse) response;
                            ((ListView)qk_list.getRefreshableView()).removeFooterView(noMoreFoot);
                            if (data != null && data.data != null &&
                                    (data.data.getCustomerList().size() % 10) == 0 && data.data.getCustomerList().size() != 0) {
                                qk_list.setMode(PullToRefreshBase.Mode.BOTH);
                            }else {
                                ((ListView)qk_list.getRefreshableView()).addFooterView(noMoreFoot,null,false);
                                qk_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            }

                            if (data.data != null) {
                                maxNumber = data.data.getMaxNumber();
                                if(qk_customers.size()==0){
                                    customerTotal = data.data.getCustomerTotal();
                                    sh_customer_num.setText(""+customerTotal);

                                }
                                account.setText(""+maxNumber);
                                qk_customers.addAll(data.data.getCustomerList());
                            }
                            // Reset before the size check so an earlier empty state does not
                            // linger once customers arrive. An empty list also drops the header so
                            // the empty view stands alone, while a non-empty one removes and
                            // re-adds it so exactly one copy stays attached.
                            mEmptyView.setVisibility(View.GONE);
                            // Checked after addAll, so this is true only when the whole list, not
                            // just this page, is empty.
                            if (qk_customers.size()==0){
                                ((ListView)qk_list.getRefreshableView()).removeHeaderView(headview);
                                mEmptyView.setVisibility(View.VISIBLE);
                            } else {
                                ((ListView)qk_list.getRefreshableView()).removeHeaderView(headview);
                                ((ListView)qk_list.getRefreshableView()).addHeaderView(headview);
                            }

                            // Runs after the header and footer changes, so the adapter redraws
                            // with the appended page in place.
                            ghadapter.notifyDataSetChanged();


                        } else {
                            ToastManager.show(response.getErrmsg());
                        }
                    }
                }
            }, 0);
        }


        // Directors inside CustomerShow.flag also get no claim bar. The bar therefore stays
        // visible only for non-director roles.
        if ( SessionManager.getInstance().getUserFlag()==SaleApplication.startIndex && CustomerShow.flag ){
            bottom_layout.setVisibility(View.GONE);
        }

    }

    @Override
    public void refresh(String id, boolean isAdd) {
        // Each id is stored with a trailing comma. Removal locates the id as a whole comma-delimited
        // entry and cuts the id plus its comma. Example: removing "34" from "12,34," cuts indices 3
        // to 6, leaving "12,".
        if (isAdd){
            sb.append(id+",");
        }else {
            // The leading comma lets the first id match too, and it shifts indices by exactly one,
            // which the match's own leading comma cancels. Example: in ",12,34," the search for
            // ",34," finds 3, and in "12,34," the id "34" also starts at 3.
            int start = (","+sb).indexOf(","+id+",");
            sb.replace(start,start+id.length()+1,"");

        }
        // Only redraws the total count; ticking does not change customerTotal.
        sh_customer_num.setText(""+customerTotal);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onInitView; until this runs, events still reach the
        // fragment even without a view.
        EventBus.getDefault().unregister(this);
    }
}
