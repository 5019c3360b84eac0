/*
 * Shows the registered customers of one salesperson, whose id and name come from the launching
 * intent. onCreate sends the session token and that sale_id through the base class's downLoadData.
 * The callback appends the returned customers to the list that CustomerAdapter renders, or shows
 * the error message as a toast. Tapping a row opens CustomerDetail with that customer's shop id as
 * a string.
 */
package com.brarolor.com.sale.customer.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.customer.response.CustomerResponse;
import com.brarolor.com.sale.entity.Customer_Entity;
import com.brarolor.com.sale.httpmessage.HttpConstans;
import com.brarolor.com.sale.httpmessage.Response.BaseResponse;
import com.brarolor.com.sale.inject.ViewInject;
import com.brarolor.com.sale.callback.ResponseCallback;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.ToastManager;

import java.util.ArrayList;
import java.util.HashMap;

public class SaleCustomer extends BaseActivity {

@ViewInject(viewId=R.id.mycustomer)
public PullToRefreshListView customerLv;
public CustomerAdapter myadapter;
/**
 * Filled only by the download callback, which appends; nothing in this class clears it.
 */
public ArrayList<Customer_Entity> customers;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.customer_manager, LAYOUT_TYPE_HEADER_PROGRESS);
	    setCenterTitleAndLeftImage(R.mipmap.img_back,getIntent().getStringExtra("sale_name")+"的客户");
		customers=new ArrayList<Customer_Entity>();
		

	      ((ListView) customerLv.getRefreshableView()).setDivider(new ColorDrawable(0x0000));
          ((ListView) customerLv.getRefreshableView()).setDividerHeight(0);

        // Raw map of request parameters; sale_id is null when the launching intent lacks that
        // extra.
        HashMap map = new HashMap();
		map.put("access_token",SessionManager.getInstance().getAccessToken());
		map.put("sale_id",getIntent().getStringExtra("sale_id"));

		downLoadData(   map  , new CustomerResponse(), HttpConstans.s_customer_registered, new ResponseCallback() {
			@Override
			public void onResult(BaseResponse response) {
				// A null response is ignored with no message; errno 0 with a non-null data list
				// appends it, and any other errno toasts errmsg.
				if(  response !=null )
				{
					if( response.errno==0)
					{
						CustomerResponse customerResponse = (CustomerResponse)response;
                        if( customerResponse.data !=null && customerResponse.data.customerInfoList!=null ){

                            customers.addAll(    customerResponse.data.customerInfoList    );
                            myadapter.notifyDataSetChanged();
                        }
					}else {
						ToastManager.show( response.errmsg );
					}
				}

			}
		} , 0 );

		myadapter=new CustomerAdapter();
		customerLv.setAdapter(myadapter);

		customerLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SaleCustomer.this, CustomerDetail.class);
				// position counts the pull-to-refresh header, hence the offset
				intent.putExtra("shop_id",String.valueOf(customers.get(position-1).shop_id));
				System.out.println("salecustomer ----------->"+customers.get(position-1).shop_id );
				startActivity(intent);
			}
		});
	}
	
	
	/**
	 * Reads the activity's customers list directly; positions here start at 0, unlike the
	 * item-click positions.
	 */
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
			return position;
		}

		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored, so every call inflates a fresh customer_item row and finds
			// its three text views again.
			View view=getLayoutInflater().inflate(R.layout.customer_item, null);
			TextView name=(TextView) view.findViewById(R.id.customer_name);
			TextView acount=(TextView) view.findViewById(R.id.customer_account);
			TextView date=(TextView) view.findViewById(R.id.customer_registdate);
			Customer_Entity entity=customers.get(position);
			// Concatenating with an empty string turns amount into text, so setText receives a
			// string whatever amount's type is.
			acount.setText(entity.amount+"");
			name.setText(entity.name);
			date.setText(entity.ctime);
			return view;
		}

	}


}
