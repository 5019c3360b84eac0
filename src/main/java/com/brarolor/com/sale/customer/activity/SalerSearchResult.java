/*
 * Lists the salespeople carried in a serialized DataEntity under "sale_info" and opens
 * SaleInfoActivity for the one tapped. onCreate copies saleList into salerInfos, attaches the
 * adapter, and adds a header row to the inner ListView. The click handler turns the list position
 * into an index in salerInfos.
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

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brarolor.com.sale.R;
import com.brarolor.com.sale.activity.BaseActivity;
import com.brarolor.com.sale.entity.DataEntity;
import com.brarolor.com.sale.entity.SalerInfo;
import com.brarolor.com.sale.inject.ViewInject;

import java.util.ArrayList;

public class SalerSearchResult extends BaseActivity {
	/**
	 * Holds the rows for the adapter; it is filled once in onCreate and not changed afterwards.
	 */
	public ArrayList<SalerInfo> salerInfos;
	@ViewInject(viewId = R.id.mycustomer)
	public PullToRefreshListView mycustomer;
	public SalerInfoAdapter myadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.fragment_third, LAYOUT_TYPE_HEADER_PROGRESS);
		setCenterTitleAndLeftImage(R.mipmap.img_back, "销售");
		salerInfos = new ArrayList<>();
		// The shared fragment_third layout has controls this screen doesn't use, so they are
		// hidden.
		findViewById(R.id.sale).setVisibility(View.GONE);
		findViewById(R.id.toggle_top).setVisibility(View.GONE);
		// The launching intent must carry a DataEntity under "sale_info"; without it cus is null
		// and reading saleList throws.
		DataEntity cus = (DataEntity) getIntent().getSerializableExtra("sale_info");
		salerInfos.addAll(cus.saleList);
		myadapter = new SalerInfoAdapter();
		mycustomer.setAdapter(myadapter);
		// The header uses the same row layout as the data rows and is inflated without a parent.
		View header = LayoutInflater.from(this).inflate(R.layout.thirdlv_item, null);
		ListView refreshableView = mycustomer.getRefreshableView();
		refreshableView.addHeaderView(header);
		mycustomer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// data rows start at position 2, after the header rows
				if (position != 1) {
					Intent intent = new Intent(SalerSearchResult.this, SaleInfoActivity.class);
					// The data index is the position minus 2, so tapping position 3 opens the
					// salesperson at salerInfos[1].
					intent.putExtra("sale_id", salerInfos.get(position - 2).sale_id);
					startActivity(intent);
				}
			}
		});
		
	}

	/**
	 * Reads salerInfos directly. The list is filled before setAdapter, so no change notification
	 * is needed.
	 */
	class SalerInfoAdapter extends BaseAdapter {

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
			LayoutInflater inflater = getLayoutInflater();
			// A new row is inflated on every call and convertView is not reused.
			convertView = inflater.inflate(R.layout.thirdlv_item, null);
			TextView name = (TextView) convertView.findViewById(R.id.sale_name);
			TextView salerOrderAmount = (TextView) convertView.findViewById(R.id.sale_orderaccount);
			TextView orderNum = (TextView) convertView.findViewById(R.id.order_num);
			TextView shopNum = (TextView) convertView.findViewById(R.id.shop_num);
			TextView rank = (TextView) convertView.findViewById(R.id.top);
			SalerInfo info = salerInfos.get(position);

			name.setText(info.name);
			salerOrderAmount.setText(info.amount + "");
			orderNum.setText(info.order_num + "");
			shopNum.setText(info.shop_num + "");
			// Puts an arrow drawable to the right of the rank text, with 20 px of right padding so
			// the arrow clears the edge.
			rank.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.achievement_rightarrow_ico, 0);
			rank.setPadding(0, 0, 20, 0);
			rank.setText(info.rank + "");
			return convertView;
		}

	}
}
