/*
 * Binds each ORDER_GROUP in a list to a row showing a batch label, flags, the paid total, product
 * rows, a refund hint and a money section chosen by status. getView reuses rows through a
 * ViewHolder stored as the view tag, and rebuilds the product rows on every bind. It then picks
 * one money layout from the group status and the shared ORDER_INFO's pay_type, and wires taps on
 * it to a MoneyTipDialog tip. The context must be an Activity, because product rows are inflated
 * through the Activity's inflater.
 */
package com.brarolor.com.sale.achievement.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.achievement.entity.ENUM_GROUP_ORDER_STATUS;
import com.brarolor.com.sale.achievement.entity.ORDER_GROUP;
import com.brarolor.com.sale.achievement.entity.ORDER_INFO;
import com.brarolor.com.sale.achievement.entity.ORDER_PRODUCT;
import com.brarolor.com.sale.achievement.view.MoneyTipDialog;
import com.brarolor.com.sale.achievement.view.OrderGroupItem;
import com.brarolor.com.sale.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderGroupAdapter extends BaseAdapter {
	
	private Context context;
	private List<ORDER_GROUP> groups;
	
	/**
	 * Order-wide data shared by every row. Its pay_type decides between the payable layout (value
	 * 1) and the prepaid layout (any other value), so it must not be null when a group has a
	 * status handled below.
	 */
	private ORDER_INFO orderInfo;

	public OrderGroupAdapter(Context context, List<ORDER_GROUP> groups,ORDER_INFO info) {
		super();
		this.context = context;
		this.groups = groups;
		this.orderInfo = info;
	}

	@Override
	public int getCount() {
		// Reads the live size of the list passed in, so this throws if the constructor was given
		// null.
		return groups.size();
	}

	@Override
	public Object getItem(int position) {
		return groups.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up only for a new row and cached in the holder; recycled rows skip the
		// findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_achievement_order_group, null);
			holder.productsLayout = (LinearLayout) convertView
					.findViewById(R.id.order_group_products);
			holder.stateText = (TextView) convertView.findViewById(R.id.order_state);
			holder.totalAmount = (TextView) convertView
					.findViewById(R.id.total_amount);
			holder.groupName = (TextView) convertView
					.findViewById(R.id.order_group_name);
			holder.farmlinkText = (TextView) convertView.findViewById(R.id.tv_is_farmlink);
			holder.tryText = (TextView) convertView.findViewById(R.id.tv_is_try);
			
			holder.amountedText = (TextView) convertView.findViewById(R.id.amounted);
			holder.amountPayableText = (TextView) convertView.findViewById(R.id.amountpayable);
			holder.amountRepayText = (TextView) convertView.findViewById(R.id.amountrepay);
			holder.amountTuiText = (TextView) convertView.findViewById(R.id.amount_tui);
			holder.amountTrueText = (TextView) convertView.findViewById(R.id.amount_true);
			holder.moneyTipLayout = convertView.findViewById(R.id.layout_money_tip);
			holder.remoneyLayout = convertView.findViewById(R.id.layout_remoney);
			holder.tuiLayout = convertView.findViewById(R.id.layout_tui);
			holder.moneyTrueLayout = convertView.findViewById(R.id.layout_money_true);
			holder.yifuLayout = convertView.findViewById(R.id.ll_yifu_layout);
			holder.tuikuanTipText = (TextView) convertView.findViewById(R.id.tv_tuikuan_tip);
			holder.tuikuanTipCenterText = (TextView) convertView.findViewById(R.id.tuikuan_tip_center);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The label counts from one: position 0 shows 批次1 and position 4 shows 批次5.
		holder.groupName.setText("批次" + (position + 1));
		final ORDER_GROUP group = groups.get(position);
		// The flag labels show only for the exact value 1; any other value hides them, which also
		// clears state left by a recycled row.
		if (group.is_farmlink == 1) {
			holder.farmlinkText.setVisibility(View.VISIBLE);
		} else {
			holder.farmlinkText.setVisibility(View.GONE);
		}
		
		if(group.is_try == 1){
			holder.tryText.setVisibility(View.VISIBLE);
		}else{
			holder.tryText.setVisibility(View.GONE);
		}
		
		holder.totalAmount.setText(DensityUtils.formatAmount(String.valueOf(group.pay_amount))+"元");
		// A recycled row still holds the previous group's product rows, so they are cleared before
		// new ones are added.
		holder.productsLayout.removeAllViews();
		// Each bind keeps its own items
		final List<OrderGroupItem> items = new ArrayList<OrderGroupItem>();
		if(group.list != null){
			// List products are added first, so for each i below list.size(), items.get(i) is the
			// i-th list product. The more-button code depends on this order.
			for(int i=0;i<group.list.size();i++){
				ORDER_PRODUCT product = group.list.get(i);
				// Throws ClassCastException if the adapter was built with a context that is not an
				// Activity.
				OrderGroupItem item = (OrderGroupItem)((Activity)context).getLayoutInflater().inflate(R.layout.adapter_achievement_order_group_item, null);
				item.bindProduct(product);
				holder.productsLayout.addView(item);
				items.add(item);
			}
		}
		if(group.interim != null && group.interim.size() > 0){
			// Interim products come after the list products. The more button never hides them.
			for(int i=0;i<group.interim.size();i++){
				ORDER_PRODUCT product = group.interim.get(i);
				OrderGroupItem item = (OrderGroupItem)((Activity)context).getLayoutInflater().inflate(R.layout.adapter_achievement_order_group_item, null);
				item.bindProduct(product);
				holder.productsLayout.addView(item);
				items.add(item);
			}
		}
		
		//显示更多
		if(group.list != null && group.list.size() > 5){
			// The more row is added after every product row, interim rows included, so it sits at
			// the bottom of the group.
			final LinearLayout moreButton = (LinearLayout)((Activity)context).getLayoutInflater()
					.inflate(R.layout.adapter_achievement_order_group_item_more, null);
			holder.productsLayout.addView(moreButton);
			// Only the first five list products stay visible. Example: with 8 list products,
			// items 5 to 7 are hidden.
			for(int i=5;i<group.list.size();i++){
				items.get(i).setVisibility(View.GONE);
			}
			moreButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only list products are revealed, since interim rows were never hidden.
					// Nothing records the expanded state, so the next bind of this row hides
					// products 5 and up again.
					for(int i=0;i<group.list.size();i++){
						items.get(i).setVisibility(View.VISIBLE);
					}
					moreButton.setVisibility(View.GONE);
				}
			});
		}
		
		int groupStatus = 0;
		if(group != null){
			groupStatus = group.status;
		}
		// These labels are provisional: the second status chain sets them again, and the closing
		// line replaces them unless an early return skips it.
		if(groupStatus == ENUM_GROUP_ORDER_STATUS.GS_CREATED.value()){
			holder.stateText.setText("待确认");
		}else if(groupStatus == ENUM_GROUP_ORDER_STATUS.GS_CONFIRM.value()) {
			holder.stateText.setText("已确认");
		}else if(groupStatus == ENUM_GROUP_ORDER_STATUS.GS_SHIPPED.value()) {
			holder.stateText.setText("已发货");
		}else if(groupStatus == ENUM_GROUP_ORDER_STATUS.GS_RECEIVED.value()) {
			holder.stateText.setText("已确认收货");
		}else if(groupStatus == ENUM_GROUP_ORDER_STATUS.GS_REJECTED.value()) {
			holder.stateText.setText("已拒绝收货");
		}else if(groupStatus == ENUM_GROUP_ORDER_STATUS.GS_SYSTEM_RECEIVED.value()) {
			holder.stateText.setText("系统默认收货");
		}else if(groupStatus == ENUM_GROUP_ORDER_STATUS.GS_CANCLE.value()) {
			holder.stateText.setText("已取消");
		}else if(groupStatus == ENUM_GROUP_ORDER_STATUS.GS_RECEIVERMONEY.value()) {
			holder.stateText.setText("已确认收货");
		}
		
		// Both tips are hidden first because a recycled row may still show the previous group's
		// tip.
		holder.tuikuanTipText.setVisibility(View.GONE);
		holder.tuikuanTipCenterText.setVisibility(View.GONE);
		// parseDouble throws on a null or non-numeric refund_amount. An amount of "0.00" is not
		// above zero, so the tip stays hidden.
		if (Double.parseDouble(group.refund_amount)>0) {
			holder.tuikuanTipText.setVisibility(View.VISIBLE);
			if(group.is_farmlink == 1){
				holder.tuikuanTipText.setText("确认收货后，退款金额将在7个工作日内退回到账户余额中");
				// For a farmlink group, the 7-working-day text is replaced only when
				// confirm_status is the string "1" and the order's pay_type is 2.
				if("1".equals(group.confirm_status) && 2 == orderInfo.pay_type){
					holder.tuikuanTipText.setText("退款金额已退回到用户的账户余额中");
				}
			}else{
				holder.tuikuanTipText.setText("退款金额由配送人员当面退回");
			}
		}
		
		
		// Each handled status hides all money layouts first, then shows exactly one and attaches
		// the matching tip dialog. pay_type 1 uses the payable layout; other pay types use the
		// prepaid layout.
		if(groupStatus == ENUM_GROUP_ORDER_STATUS.GS_CREATED.value()){
			holder.stateText.setText("待确认");	
			if(orderInfo.pay_type == 1){
				hideOptionalViews(holder);
				holder.moneyTipLayout.setVisibility(View.VISIBLE);
				holder.amountPayableText.setText(group.pay_amount + "元");
				holder.amountPayableText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MoneyTipDialog.showBasicMoneyTip(context, true, group);
					}
				});
			}else{
				hideOptionalViews(holder);
				holder.yifuLayout.setVisibility(View.VISIBLE);
				holder.amountedText.setText(group.prepay_amount + "元");
				// The question-mark icon on the right of the prepaid amount marks it as tappable.
				Drawable right = context.getResources().getDrawable(R.mipmap.ic_wenhao);
				holder.amountedText.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
				holder.yifuLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MoneyTipDialog.showBasicMoneyTip(context, false, group);
					}
				});
			}
		}else if(groupStatus == ENUM_GROUP_ORDER_STATUS.GS_CONFIRM.value()) {
			holder.stateText.setText("已确认");
			if(orderInfo.pay_type == 1){
				hideOptionalViews(holder);
				holder.moneyTipLayout.setVisibility(View.VISIBLE);
				holder.amountPayableText.setText(group.pay_amount + "元");
				// In this status the tap target is the whole payable layout, not the amount text
				// as in the created and shipped branches.
				holder.moneyTipLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MoneyTipDialog.showRefundMoneyTip(context, true, group);
					}
				});
			}else{
				hideOptionalViews(holder);
				holder.yifuLayout.setVisibility(View.VISIBLE);
				holder.amountedText.setText(group.prepay_amount + "元");
				Drawable right = context.getResources().getDrawable(R.mipmap.ic_wenhao);
				holder.amountedText.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
				// The icon is removed when either amount is positive, because the extra repay or
				// refund row then carries the tap.
				if(Double.parseDouble(group.balancepay_amount) > 0 || Double.parseDouble(group.refund_amount) > 0){
					holder.amountedText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				}
				// The repay row takes precedence over the refund row. Example: balancepay "5.00"
				// with refund "3.00" shows only the repay row, and the refund row stays hidden.
				if(Double.parseDouble(group.balancepay_amount) > 0){
					holder.remoneyLayout.setVisibility(View.VISIBLE);
					holder.amountRepayText.setText(group.balancepay_amount + "元");
					holder.amountRepayText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MoneyTipDialog.showRefundMoneyTip(context, false, group);
						}
					});
					// Returning here skips the final status_name line, so this row keeps the 已确认
					// label.
					return convertView;
				}else if(!group.refund_amount.equals("0.00")){
					holder.tuiLayout.setVisibility(View.VISIBLE);
					holder.amountTuiText.setText(group.refund_amount + "元");
					holder.amountTuiText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MoneyTipDialog.showRefundMoneyTip(context, false, group);
						}
					});
					return convertView;
				}else {
					holder.amountedText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MoneyTipDialog.showRefundMoneyTip(context, false, group);
						}
					});
				}
			}
		}else if(groupStatus == ENUM_GROUP_ORDER_STATUS.GS_SHIPPED.value()) {
			holder.stateText.setText("已发货");
			if(orderInfo.pay_type == 1){
				hideOptionalViews(holder);
				holder.moneyTipLayout.setVisibility(View.VISIBLE);
				holder.amountPayableText.setText(group.pay_amount + "元");
				holder.amountPayableText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MoneyTipDialog.showDiscountMoneyTip(context, true, group);
					}
				});
			}else{
				hideOptionalViews(holder);
				holder.yifuLayout.setVisibility(View.VISIBLE);
				holder.amountedText.setText(group.prepay_amount + "元");
				Drawable right = context.getResources().getDrawable(R.mipmap.ic_wenhao);
				holder.amountedText.setCompoundDrawablesWithIntrinsicBounds(null, null, right, null);
				// Unlike the confirmed branch, the shipped branch tests both amounts against the
				// text "0.00" instead of parsing them.
				if(!group.balancepay_amount.equals("0.00")){
					holder.remoneyLayout.setVisibility(View.VISIBLE);
					holder.amountRepayText.setText(group.balancepay_amount + "元");
					holder.amountedText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					holder.amountRepayText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MoneyTipDialog.showDiscountMoneyTip(context, false, group);
						}
					});
					return convertView;
				}else if(!group.refund_amount.equals("0.00")){
					holder.tuiLayout.setVisibility(View.VISIBLE);
					holder.amountTuiText.setText(group.refund_amount + "元");
					holder.amountedText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
					holder.amountTuiText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MoneyTipDialog.showDiscountMoneyTip(context, false, group);
						}
					});
					return convertView;
				}else {
					holder.amountedText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MoneyTipDialog.showDiscountMoneyTip(context, false, group);
						}
					});
				}
			}
		}else if(groupStatus == ENUM_GROUP_ORDER_STATUS.GS_RECEIVED.value()) {
			holder.stateText.setText("已确认收货");
			hideOptionalViews(holder);
			holder.moneyTrueLayout.setVisibility(View.VISIBLE);
			holder.amountTrueText.setText(group.pay_amount + "元");
			// For received groups, this replaces any refund tip set earlier with one fixed text
			// whenever refund_amount is not exactly "0.00".
			if (!group.refund_amount.equals("0.00")) {
				holder.tuikuanTipText.setVisibility(View.VISIBLE);
				holder.tuikuanTipText.setText("退款金额已退回到您的余额中");
				if(group.is_farmlink == 1){
				}
			}
			holder.amountTrueText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MoneyTipDialog.showShiftuMoneyTip(context, true, group);
				}
			});
		}else if(groupStatus == ENUM_GROUP_ORDER_STATUS.GS_REJECTED.value()) {
			holder.stateText.setText("已拒绝收货");
			hideOptionalViews(holder);
			holder.moneyTrueLayout.setVisibility(View.VISIBLE);
			// A rejected group shows a fixed zero amount without the icon and with no tap listener
			// added in this bind.
			holder.amountTrueText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			holder.amountTrueText.setText("0.00" + "元");
		}else if(groupStatus == ENUM_GROUP_ORDER_STATUS.GS_SYSTEM_RECEIVED.value()) {
			holder.stateText.setText("系统默认收货");
			hideOptionalViews(holder);
		}else if(groupStatus == ENUM_GROUP_ORDER_STATUS.GS_CANCLE.value()) {
			holder.stateText.setText("已取消");
			hideOptionalViews(holder);
			// For cancelled orders not paid under pay_type 1, the centered tip replaces the side
			// refund tip.
			if(orderInfo.pay_type != 1){
               		holder.tuikuanTipText.setVisibility(View.GONE);
            		holder.tuikuanTipCenterText.setVisibility(View.VISIBLE);
			}
		}else if(groupStatus == ENUM_GROUP_ORDER_STATUS.GS_RECEIVERMONEY.value()) {
			holder.stateText.setText("已确认收货");
			hideOptionalViews(holder);
		}
		// The label from the group's status_name is what finally shows, overriding the branch
		// labels above, except where an early return already left the method.
		holder.stateText.setText(group.status_name);
		return convertView;
	}

	/**
	 * Hides the five money sections so that a recycled row shows only the one its status branch
	 * turns on. The refund tip texts are not touched here; they are reset before the status chain.
	 */
	private void hideOptionalViews(ViewHolder holder) {
		holder.moneyTipLayout.setVisibility(View.GONE);
		holder.yifuLayout.setVisibility(View.GONE);
		holder.remoneyLayout.setVisibility(View.GONE);
		holder.tuiLayout.setVisibility(View.GONE);
		holder.moneyTrueLayout.setVisibility(View.GONE);
	}

	public class ViewHolder {
		LinearLayout productsLayout;
		TextView stateText;
		TextView totalAmount;
		TextView groupName;
		//是否统配
		TextView farmlinkText;
		TextView tryText;
		
		private View yifuLayout;//已付
		private TextView amountedText;
		private View moneyTipLayout;//应收
		private TextView amountPayableText;
		private View remoneyLayout;
		private TextView amountRepayText;
		private View tuiLayout;
		private TextView amountTuiText;
		private TextView tuikuanTipText;//退款提示
		private TextView tuikuanTipCenterText;
		
		private View moneyTrueLayout;//已收
		private TextView amountTrueText;
	}//ViewHolder
}
