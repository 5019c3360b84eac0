/*
 * Lists salesperson summary records with name, amount, shop count, rank and average, one row per
 * SALERORDER. Each row's clickable layout carries its record as a tag and shares one listener
 * supplied from outside, so the listener can tell which record was tapped. setSalers swaps in a
 * new list and refreshes the view. Whether the average column shows depends on the class name of
 * the hosting context.
 */
package com.brarolor.com.sale.achievement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.entity.SALERORDER;

import java.util.List;

public class SalerLeaderAdapter extends BaseAdapter {

	private List<SALERORDER> salers;
	private Context context;
	/**
	 * One listener shared by every row. It identifies the tapped record from the view tag.
	 */
	private View.OnClickListener itemClickListener;
	
	public SalerLeaderAdapter(Context context, List<SALERORDER> products) {
		super();
		this.context = context;
		this.salers = products;
	}

	/**
	 * Stores the given list reference and redraws. Later changes to that list appear after the
	 * next notifyDataSetChanged.
	 */
	public void setSalers(List<SALERORDER> salers) {
		this.salers = salers;
		notifyDataSetChanged();
	}

	/**
	 * Rows pick up the listener only when they are bound, so visible rows keep the old listener
	 * until they rebind.
	 */
	public void setItemClickListener(View.OnClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public int getCount() {
		return salers.size();
	}

	@Override
	public Object getItem(int position) {
		return salers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_achievement_salerleadershop, null);
			holder.itemLayout=(LinearLayout)convertView.findViewById(R.id.ll_salerleadershop);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_salerName);
			holder.moneyText = (TextView) convertView.findViewById(R.id.tv_salerMoney);
			holder.shopNumText = (TextView) convertView
					.findViewById(R.id.tv_salerShopNum);
			holder.orderNumText = (TextView) convertView
					.findViewById(R.id.tv_salerOrderNum);
			holder.gradeText = (TextView) convertView.findViewById(R.id.tv_salerGrade);
			holder.averageText = (TextView) convertView.findViewById(R.id.tv_salerAver);
			// The order count is hidden in every row, though it is still filled in each bind.
			holder.orderNumText.setVisibility(View.GONE);
			
			// Checked only when a row is first inflated, by a substring of the context's class
			// name. Only the monthly leader screen hides the average; every other context shows
			// it.
			if(context.getClass().getName().contains("AchievementSaleLeaderMonth")){
				holder.averageText.setVisibility(View.GONE);
			}else if(context.getClass().getName().contains("AchievementAllSalerActivity")){
				holder.averageText.setVisibility(View.VISIBLE);
			}else if(context.getClass().getName().contains("SalerAchievementSearchActivity")){
				holder.averageText.setVisibility(View.VISIBLE);
			}else{
				holder.averageText.setVisibility(View.VISIBLE);
			}
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameText.setText(salers.get(position).sale_name);
		holder.moneyText.setText(salers.get(position).order_amount);
		holder.shopNumText.setText(salers.get(position).shop_num);
		holder.orderNumText.setText(salers.get(position).order_num);
		holder.gradeText.setText(salers.get(position).rank);
		holder.averageText.setText(salers.get(position).average_amount);
		// The record is stored on the clickable layout so the shared listener can read it back
		// with getTag().
		holder.itemLayout.setTag(salers.get(position));
		holder.itemLayout.setOnClickListener(itemClickListener);
		return convertView;
	}

	public class ViewHolder {
		public TextView nameText;
		public TextView moneyText;
		public TextView shopNumText;
		public TextView orderNumText;
		public TextView gradeText;
		public TextView averageText;
		public LinearLayout itemLayout;
	}
	
	
}
