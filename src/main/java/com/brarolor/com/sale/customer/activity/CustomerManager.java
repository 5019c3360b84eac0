/*
 * Lists the customers of the logged-in user's area, grouped by sales person. onCreate removes the
 * list dividers and requests the area-registered data with the access token. On success it appends
 * each CustomerInfoListEntity to customers and notifies CustomerAdapter, and on error it shows the
 * server message. Each row shows one sales person with a clickable item under it for each of that
 * person's users, and tapping an item opens CustomerDetail for that user's shop.
 */
package com.brarolor.com.sale.customer.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.customer.response.AreaRegistered;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;

public class CustomerManager extends BaseActivity {
    @ViewInject(viewId = R.id.mycustomer)
    public PullToRefreshListView customerLv;
    /**
     * Reads customers directly, so one entry in that list is one sales-person row.
     */
    public CustomerAdapter myadapter;
    public ArrayList<AreaRegistered.DataEntity.CustomerInfoListEntity> customers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.customer_manager, LAYOUT_TYPE_HEADER_PROGRESS);
        customers = new ArrayList();
        setCenterTitleAndLeftImage(R.mipmap.img_back, "我的客户");
        ((ListView) customerLv.getRefreshableView()).setDivider(new ColorDrawable(0));
        ((ListView) customerLv.getRefreshableView()).setDividerHeight(0);
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", SessionManager.getInstance().getAccessToken());
        downLoadData(map, new AreaRegistered(), HttpConstans.s_customer_areaRegistered, new ResponseCallback() {
            @Override
            public void onResult(BaseResponse baseResponse) {
                if (baseResponse != null) {
                    if (baseResponse.errno == 0) {
                        AreaRegistered dataFromNet = (AreaRegistered) baseResponse;
                        // Appends without clearing, since the list is loaded only once, in
                        // onCreate.
                        customers.addAll(dataFromNet.getData().getCustomerInfoList());
                        myadapter.notifyDataSetChanged();
                    } else {
                        ToastManager.show(baseResponse.errmsg);
                    }
                }
            }
        }, 0);
        // Set on the list after the request is started; the callback notifies this adapter once
        // data is added.
        myadapter = new CustomerAdapter();
        customerLv.setAdapter(myadapter);
    }

    class CustomerAdapter extends BaseAdapter {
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
            // The position doubles as the row id, because entries have no id of their own here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AreaRegistered.DataEntity.CustomerInfoListEntity customerInfo = customers.get(position);
            // A fresh layout is inflated on every call, so the container starts with no user items
            // left over from another row.
            convertView = getLayoutInflater().inflate(R.layout.salemanager_customer_item, null);
            TextView customer_name = (TextView) convertView.findViewById(R.id.sale_name);
            customer_name.setText("销售\t" + customerInfo.getSale_name());
            LinearLayout container = (LinearLayout) convertView.findViewById(R.id.container);
            // A sales person with null users gets a row holding only the name line.
            if (customerInfo.getUsers() != null) {
                for (final AreaRegistered.DataEntity.CustomerInfoListEntity.UsersEntity user : customerInfo.getUsers()) {
                    View itemslGroup = getLayoutInflater().inflate(R.layout.customer_item, null);
                    LinearLayout item = (LinearLayout) itemslGroup.findViewById(R.id.layout_item);
                    item.setPadding(0, 0, 0, 0);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    // setMargins takes pixels, so items are inset 10 px on the sides and bottom
                    // whatever the screen density.
                    lp.setMargins(10, 0, 10, 10);
                    item.setLayoutParams(lp);
                    TextView name = (TextView) itemslGroup.findViewById(R.id.customer_name);
                    TextView ctime = (TextView) itemslGroup.findViewById(R.id.customer_registdate);
                    TextView account = (TextView) itemslGroup.findViewById(R.id.customer_account);

                    name.setText(user.getName());
                    ctime.setText(user.getCtime());
                    // Concatenating with an empty string turns the amount into text, so setText
                    // shows its value.
                    account.setText(user.getTotal_amount() + "");
                    itemslGroup.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(CustomerManager.this, CustomerDetail.class);
                            // The user's shop id goes under the "shop_id" key, which
                            // CustomerDetail reads in onCreate.
                            intent.putExtra("shop_id", user.getShop_id());
                            startActivity(intent);

                        }
                    });
                    container.addView(itemslGroup);
                    // A 10 px separator in bg_color follows each item, so a sales person with two
                    // users adds four children to the container.
                    View line = new View(CustomerManager.this);
                    line.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));

                    line.setBackgroundColor(getResources().getColor(R.color.bg_color));
                    container.addView(line);

                }
            }


            return convertView;
        }

    }
}
