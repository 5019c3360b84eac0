/*
 * Binds a list of SHOP records to rows of a selectable customer list and keeps track of which
 * shops are chosen across redraws. Selection lives in checkedShops, keyed by shop id. getView
 * copies that map into each shop's ischecked flag before drawing the check image, so the map, not
 * the flag, decides the state. Tapping the choose area toggles the map and posts an EventBus
 * Message whose what code depends on the hosting activity. Tapping the info area opens a detail
 * screen, and tapping the phone number starts a call.
 */
package com.brarolor.com.sale.task.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.customer.activity.CustomerDetail;
import com.brarolor.com.sale.customer.activity.GhDetail;
import com.brarolor.com.sale.task.entity.SHOP;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.utils.CommonUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CustomerTaskAdapter extends BaseAdapter {

	private Activity activity;
	/**
	 * Public so callers can read the chosen shops; keyed by shop.id. It is never cleared here, so
	 * selections survive refreshShops and refreshShopsWithHighlight.
	 */
	public Map<String,SHOP> checkedShops;
	private ArrayList<SHOP> shops;
	/**
	 * Picks which one field is drawn in the red theme color: 1 registration date, 2 monthly order
	 * money, 3 last order time, 4 account amount. Any other value, including the default 0, leaves
	 * all four gray.
	 */
	private int highlightIndex=0;
	
	/**
	 * When true, every row hides its status label and info block. The two-argument constructor
	 * leaves it false.
	 */
	private boolean hideStatus = false; 
	public CustomerTaskAdapter(Activity activity,ArrayList<SHOP> shops,boolean hideStatus){
		this.hideStatus = hideStatus;
		this.activity=activity;
		this.shops=shops;
		checkedShops=new HashMap<String,SHOP>();
	}
	
	public CustomerTaskAdapter(Activity activity,ArrayList<SHOP> shops){
		this.activity=activity;
		this.shops=shops;
		checkedShops=new HashMap<String,SHOP>();
	}
	
	public void refreshShops(ArrayList<SHOP> shops){
		this.shops=shops;
		notifyDataSetChanged();
	}

	public void refreshShopsWithHighlight(ArrayList<SHOP> shops,int highlightIndex){
		this.shops=shops;
		notifyDataSetChanged();
		this.highlightIndex=highlightIndex;
	}
	@Override
	public int getCount() {
		return shops.size();
	}

	@Override
	public Object getItem(int position) {
		return shops.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder=null;
		// Inflates a row and caches its views in a ViewHolder only when no recycled row is given;
		// otherwise the cached holder is reused.
		if(convertView==null){
			convertView=LayoutInflater.from(activity).inflate(R.layout.adapter_task_newtask, null);
			holder=new ViewHolder();
			holder.shopName=(TextView)convertView.findViewById(R.id.tv_shopName);
			holder.taskState=(TextView)convertView.findViewById(R.id.tv_taskState);
			holder.taskType=(TextView)convertView.findViewById(R.id.tv_taskType);
			holder.taskType2=(TextView)convertView.findViewById(R.id.tv_taskType2);
			holder.lastTime=(TextView)convertView.findViewById(R.id.tv_shopLastTime);
			holder.phone=(TextView)convertView.findViewById(R.id.tv_shopPhone);
			holder.address=(TextView)convertView.findViewById(R.id.tv_shopAddress);
			holder.chooseLayout=(LinearLayout)convertView.findViewById(R.id.ll_chooseShop);
			holder.chooseImage=(ImageView)convertView.findViewById(R.id.img_chooseShop);
			holder.shopInfoLayout=(RelativeLayout)convertView.findViewById(R.id.ll_shopInfo);
			holder.infoLayout=(LinearLayout)convertView.findViewById(R.id.info_layout);
			holder.registDate=(TextView)convertView.findViewById(R.id.customer_registdate);
			holder.orderTime=(TextView)convertView.findViewById(R.id.customer_order_time);
			holder.account=(TextView)convertView.findViewById(R.id.customer_account);
			holder.orderMoney=(TextView)convertView.findViewById(R.id.customer_order_money);
			holder.positionId=(TextView)convertView.findViewById(R.id.tv_positonid);
			holder.dayMan=(TextView)convertView.findViewById(R.id.tv_who);
			// Tags are set in both branches because the click listeners read the tag at click
			// time. A recycled row must therefore point at the shop it now shows, not the one it
			// was first built for.
			holder.chooseLayout.setTag(shops.get(position));
			holder.shopInfoLayout.setTag(shops.get(position));
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
			holder.chooseLayout.setTag(shops.get(position));
			holder.shopInfoLayout.setTag(shops.get(position));
		}

		//找出之前已被选中的shop的ischecked
		if(this.checkedShops.get(shops.get(position).id)!=null){
			// Overwriting the flag from the map on every bind keeps a recycled or refreshed row
			// from showing a stale check.
			shops.get(position).ischecked=true;
		}else{
			shops.get(position).ischecked=false;
		}

		//设置选中标志
		if(shops.get(position).ischecked){
			holder.chooseImage.setSelected(true);
		}else{
			holder.chooseImage.setSelected(false);
		}
	
		holder.registDate.setText(shops.get(position).registtime);
		// Last order time is made relative to the session's current date. An empty result shows
		// the fallback label instead.
		String time = CommonUtils.getRelativeTime(SessionManager.getInstance().getCurrentDate(), shops.get(position).neartime);
		holder.orderTime.setText(TextUtils.isEmpty(time)?"从未下单":time);
		holder.orderMoney.setText(shops.get(position).monthprice + "元");
		holder.account.setText(shops.get(position).amount + "元");
		// The row number is one-based: position 0 shows "1.".
		holder.positionId.setText((position+1) + ".");
		holder.shopName.setText(shops.get(position).shop_name);
		// Each of these four fields turns red only when highlightIndex equals its number. For
		// example, highlightIndex 2 reddens orderMoney alone.
		holder.registDate.setTextColor(this.highlightIndex==1?this.activity.getResources().getColor(R.color.theme_red):this.activity.getResources().getColor(R.color.gray_9));
		holder.orderMoney.setTextColor(this.highlightIndex==2?this.activity.getResources().getColor(R.color.theme_red):this.activity.getResources().getColor(R.color.gray_9));
		holder.orderTime.setTextColor(this.highlightIndex==3?this.activity.getResources().getColor(R.color.theme_red):this.activity.getResources().getColor(R.color.gray_9));
		holder.account.setTextColor(this.highlightIndex==4?this.activity.getResources().getColor(R.color.theme_red):this.activity.getResources().getColor(R.color.gray_9));
		// Status codes "1" to "10" each map to one fixed label. Any other value, including null,
		// clears the text, since the literal's equals returns false on null.
		if("1".equals(shops.get(position).cus_status)){
			holder.taskState.setText("待拓展");
		}else if("2".equals(shops.get(position).cus_status)){
			holder.taskState.setText("不考虑");
		}else if("3".equals(shops.get(position).cus_status)){
			holder.taskState.setText("有意向");
		}else if("4".equals(shops.get(position).cus_status)){
			holder.taskState.setText("意向较强");
		}else if("5".equals(shops.get(position).cus_status)){
			holder.taskState.setText("预约下次");
		}else if("6".equals(shops.get(position).cus_status)){
			holder.taskState.setText("准备合作");
		}else if("7".equals(shops.get(position).cus_status)){
			holder.taskState.setText("达成合作");
		}else if("8".equals(shops.get(position).cus_status)){
			holder.taskState.setText("不再下单");
		}else if("9".equals(shops.get(position).cus_status)){
			holder.taskState.setText("继续下单");
		}else if("10".equals(shops.get(position).cus_status)){
			holder.taskState.setText("取消合作");
		}else{
			holder.taskState.setText("");
		}
		
		// This runs before the target_type check below, which can hide the same views again.
		if (hideStatus) {
			holder.taskState.setVisibility(View.GONE);
			holder.infoLayout.setVisibility(View.GONE);
		} else {
			holder.taskState.setVisibility(View.VISIBLE);
			holder.infoLayout.setVisibility(View.VISIBLE);
		}
		
		// target_type "1" always hides status and info, even when hideStatus is false. "2" keeps
		// the visibility set above. Other values set no type text.
		if("1".equals(shops.get(position).target_type)){
			holder.taskType.setText("新拜访客户");
			holder.taskType2.setText("未注册");
			holder.taskState.setVisibility(View.GONE);
			holder.infoLayout.setVisibility(View.GONE);
		}else if("2".equals(shops.get(position).target_type)){
			holder.taskType.setText("维系客户");
			holder.taskType2.setText("已注册");
		}

		holder.lastTime.setText(shops.get(position).time);
		// An empty or null dayman shows the fallback text; otherwise the name is followed by a
		// suffix.
		holder.dayMan.setText(TextUtils.isEmpty(shops.get(position).dayman)?"未拜访过":shops.get(position).dayman+"  拜访过");
		holder.phone.setText(shops.get(position).mobile);
		holder.address.setText(shops.get(position).address);

		//选择客户事件
		holder.chooseLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				SHOP shop=(SHOP)v.getTag();
				LinearLayout chooseLayout=(LinearLayout)v;
				// The new state is the inverse of whether the map already holds the id. For
				// example, an id already present becomes deselected and is removed, so the map
				// stays the single source of truth.
				chooseLayout.setSelected(!checkedShops.containsKey(shop.id));
				if(chooseLayout.isSelected()){
					checkedShops.put(shop.id, shop);
				}else{
					checkedShops.remove(shop.id);
				}
				// The flag is mirrored so the shop object agrees with the map until the next
				// getView sync.
				shop.ischecked=chooseLayout.isSelected();
				// Listeners tell the two hosts apart by what: 515 when the activity's class name
				// contains "NewTaskActivity", 519 otherwise.
				if(activity.getClass().getName().contains("NewTaskActivity")){
					Message msg=new Message();
					msg.what=515;
					EventBus.getDefault().post(msg);
				}else{
					Message msg=new Message();
					msg.what=519;
					EventBus.getDefault().post(msg);
				}
			}
		});

		//点击店铺信息，跳转详情
		holder.shopInfoLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				SHOP shop=(SHOP)v.getTag();
				// target_type "1" opens GhDetail, passing shop.id as user_id along with a from
				// marker. Every other type opens CustomerDetail keyed by shop_id.
				if(shop.target_type.equals("1")){
					Intent intent=new Intent();
					intent.setClass(activity, GhDetail.class);
					intent.putExtra("user_id", shop.id);
					intent.putExtra("from", "NewTaskCustomerAdapter");
					activity.startActivity(intent);
				}else{
					Intent intent=new Intent();
					intent.setClass(activity, CustomerDetail.class);
					intent.putExtra("shop_id", shop.shop_id);
					activity.startActivity(intent);
				}
			}
		});

		//点击电话号码，拨打电话
		final ViewHolder currentHolder=holder;
		holder.phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The number is read from the row's TextView at click time, so it matches whatever
				// shop the row currently shows. ACTION_CALL dials directly and needs the
				// CALL_PHONE permission.
				Intent intent=new Intent("android.intent.action.CALL",Uri.parse("tel:"+currentHolder.phone.getText().toString()));
				activity.startActivity(intent);
			}
		});

		return convertView;
	}


	/**
	 * Holds the row's looked-up views; it is stored as the row view's tag so recycled rows skip
	 * findViewById.
	 */
	public class ViewHolder{
		public TextView shopName;
		public TextView taskState;
		public TextView taskType;
		public TextView taskType2;
		public TextView lastTime;
		public TextView phone;
		public TextView address;
		public LinearLayout chooseLayout;
		public ImageView chooseImage;
		public RelativeLayout shopInfoLayout;
		public LinearLayout infoLayout;
		public TextView registDate;
		public TextView orderTime;
		public TextView account;
		public TextView orderMoney;
		public TextView positionId;
		public TextView dayMan;
	}


}
