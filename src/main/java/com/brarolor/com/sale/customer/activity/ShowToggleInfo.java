/*
 * Lists the salespeople of one area, named by the area_id and area_name extras of the launching
 * intent, under a header row in a pull-to-refresh list. loadData requests pages of ten, starting
 * at the current list size, and appends each page to salerInfos, which SalerAdapter renders. A
 * pull-down therefore clears the list to restart at offset 0, and a pull-up fetches the next page.
 * Tapping a row opens SaleInfoActivity for that salesperson, only for users whose flag equals
 * SaleApplication.startIndex.
 */
package com.brarolor.com.sale.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.customer.response.SalersResponse;
import com.brarolor.com.sale.entity.SalerInfo;
import com.brarolor.com.sale.global.SaleApplication;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;

public class ShowToggleInfo extends BaseActivity {

    @ViewInject(viewId = R.id.mycustomer)
    public PullToRefreshListView customerLv;
    public ArrayList<SalerInfo> salerInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        salerInfos = new ArrayList<>();
        setView(R.layout.showtoggleinfo, LAYOUT_TYPE_HEADER_PROGRESS);
        setCenterTitleAndLeftImage(R.mipmap.img_back, getIntent().getStringExtra("area_name"));
        customerLv = (PullToRefreshListView) findViewById(R.id.mycustomer);
        // Starts with pull-down only; loadData enables pull-up once a page comes back full.
        customerLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        loadData();
        // The header inflates the same layout as each data row, so its columns line up with the
        // data. It is added before setAdapter.
        View view = LayoutInflater.from(this).inflate(R.layout.thirdlv_item, null);
        customerLv.getRefreshableView().addHeaderView(view);
        customerLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // row 1 is the column header; data rows start at position 2
                if (position != 1 && SessionManager.getInstance().getUserFlag() == SaleApplication.startIndex) {
                    Intent intent = new Intent(ShowToggleInfo.this, SaleInfoActivity.class);
                    // Example: position 2 is the first entry, salerInfos index 0.
                    intent.putExtra("sale_id", salerInfos.get(position - 2).sale_id);
                    startActivity(intent);
                }

            }
        });
        customerLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing first resets the offset that loadData sends to 0, so the refresh starts
                // again from the first page.
                salerInfos.clear();
                myadapter.notifyDataSetChanged();
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The offset is the current list size, so this asks for the entries after those
                // already shown.
                loadData();
            }
        });
        myadapter = new SalerAdapter();
        customerLv.setAdapter(myadapter);
    }

    /**
     * Sends limit 10 and the number of entries already loaded as offset. The callback stops the
     * refresh spinner, then either appends the page or shows the server's errmsg.
     */
    private void loadData() {
        HashMap<String, String> param = new HashMap<>();
        param.put("access_token", SessionManager.getInstance().getAccessToken());
        param.put("limit", "10");
        // Example: after two full pages salerInfos holds 20 entries, so the next request asks for
        // offset 20.
        param.put("offset", salerInfos.size() + "");
        param.put("area_id", getIntent().getStringExtra("area_id"));
        downLoadData(param, new SalersResponse(), HttpConstans.s_sale_saleList, new ResponseCallback() {
            @Override
            public void onResult(BaseResponse response) {
                customerLv.onRefreshComplete();
                if(response!=null){
                    if (response.errno == 0) {
                    // Example: a page of 10 entries turns pull-up on; a page of 4 or of 0 turns it
                    // off.
                    SalersResponse salersResponse = (SalersResponse) response;
                    // a full page means more entries may follow
                    if (salersResponse != null && salersResponse.data != null
                            && salersResponse.data.saleList.size() % 10 == 0 && salersResponse.data.saleList.size() != 0)
                        customerLv.setMode(PullToRefreshBase.Mode.BOTH);
                    else
                        customerLv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    // The page is appended rather than replacing the list, so a restart depends on
                    // the pull-down handler having cleared it first.
                    if (salersResponse.data != null)
                        salerInfos.addAll(salersResponse.data.saleList);
                    myadapter.notifyDataSetChanged();
                } else {
                    // Any errno other than 0 shows the server message and leaves the list
                    // unchanged.
                    ToastManager.show(response.getErrmsg());
                }
                }
            }
        }, 0);
    }

    public SalerAdapter myadapter;

    /**
     * Positions here are salerInfos indices; the ListView accounts for its header rows before
     * calling the adapter.
     */
    class SalerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return salerInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return salerInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(R.layout.thirdlv_item, null);
            TextView sale_name = (TextView) view.findViewById(R.id.sale_name);
            TextView sale_orderaccount = (TextView) view.findViewById(R.id.sale_orderaccount);
            TextView order_num = (TextView) view.findViewById(R.id.order_num);
            TextView shop_num = (TextView) view.findViewById(R.id.shop_num);
            TextView top = (TextView) view.findViewById(R.id.top);
            // Each row shows the name, amount, order count and shop count of the entry at this
            // index.
            SalerInfo t = salerInfos.get(position);
            sale_name.setText(t.name);
            sale_orderaccount.setText(t.amount + "");
            order_num.setText(t.order_num + "");
            shop_num.setText(t.shop_num + "");
            // The rank column gets a right-arrow drawable, 20 px of right padding and red text
            // showing the entry's rank.
            top.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.achievement_rightarrow_ico, 0);
            top.setPadding(0, 0, 20, 0);
            top.setText(t.rank + "");
            top.setTextColor(getResources().getColor(R.color.text_red));
            return view;
        }
    }


}
