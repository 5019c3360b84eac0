/*
 * Backs a list of daily task summaries, either one row per date (displayType 0) or one row per
 * salesperson (displayType 1), and binds each SalerDayMessage into a recycled row held by a
 * SalerDayViewHolder. getView builds or reuses the row and fills in the date and weekday or the
 * name, the task count and a submitted label. It then tags the row container with its message so
 * the caller's shared click listener can find it. In date mode, isToday compares each date with
 * SessionManager's current date to tint today's row, and getWeekName's Sunday label also reveals a
 * separator line.
 */
package com.brarolor.com.sale.task.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.task.entity.SalerDayMessage;

import java.util.List;

public class SalerDayAdapter extends BaseAdapter{

	private Context context;

	private List<SalerDayMessage> messages;

	private View.OnClickListener itemClickListener;

	/**
	 * 0 selects date rows and 1 selects name rows; any other value skips both branches, and those
	 * views keep whatever state the recycled row had.
	 */
	private int displayType;
	
	private String lastOrderWeek = null;
	
	/**
	 * Scratch values written by isToday on every call and shared across rows; no other method
	 * reads them.
	 */
	private int currentYear , currentMonth, currentDay ,itemYear,itemMonth,itemDay; 

	public SalerDayAdapter(Context context, List<SalerDayMessage> messages ,View.OnClickListener itemClickListener,int displayType) {
		this.context = context;
		this.messages = messages;
		this.itemClickListener = itemClickListener;
		this.displayType = displayType;
	}

	/**
	 * Stores the given list reference and asks the list view to redraw from it.
	 */
	public void setMessages(List<SalerDayMessage> messages) {
		this.messages = messages;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		SalerDayViewHolder holder = null;
		if (view == null) {
			holder = new SalerDayViewHolder();
			// Inflated without a parent, so the row's root layout params from the XML are not
			// applied by the inflater.
			view = LayoutInflater.from(context).inflate(R.layout.adapter_task_saler_daymessage, null);
			holder.llSalerTaskLayout = (LinearLayout) view.findViewById(R.id.ll_salerTaskLayout);
			holder.tvSalerTaskDate = (TextView) view.findViewById(R.id.tv_salerTaskDate);
			holder.tvSalerTaskNum = (TextView) view.findViewById(R.id.tv_salerTaskNum);
			holder.tvSalerName = (TextView) view.findViewById(R.id.tv_salerName);
			holder.tvSalerDayMessage = (TextView) view.findViewById(R.id.tv_salerDayMessage);
			holder.viewLine=view.findViewById(R.id.view_line);
			view.setTag(holder);
		} else {
			holder = (SalerDayViewHolder) view.getTag();
		}
		if (displayType == 0) {
			holder.tvSalerName.setVisibility(View.GONE);
			holder.tvSalerTaskDate.setVisibility(View.VISIBLE);
			// The date text is followed directly by the weekday label, which starts with a space.
			// getWeekName runs before the null check below.
			holder.tvSalerTaskDate.setText(messages.get(position).date+getWeekName(messages.get(position).week));
			// The background is reset on every bind because a recycled row may still carry the
			// tint it had for today's date.
			if(messages.get(position).date != null){
				if(isToday(messages.get(position).date)){
					holder.llSalerTaskLayout.setBackgroundColor(Color.parseColor("#eeffeded"));
				}else{
					holder.llSalerTaskLayout.setBackgroundColor(context.getResources().getColor(R.color.white));

				}
			}else{
				holder.llSalerTaskLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
			}
			
			
			if(lastOrderWeek != null && lastOrderWeek.equals(messages.get(position).order_week)){
				
			}
			lastOrderWeek = messages.get(position).order_week;
			// The comparison uses the exact Sunday label, including its leading space, so a
			// separator line follows each week's last day.
			if(getWeekName(messages.get(position).week).equals(" 周日")){
				holder.viewLine.setVisibility(View.VISIBLE);
			}else{
				holder.viewLine.setVisibility(View.GONE);
			}
		} else if (displayType == 1) {
			// Name mode hides the date and the separator so recycled date rows don't leak them.
			holder.viewLine.setVisibility(View.GONE);
			holder.tvSalerName.setVisibility(View.VISIBLE);
			holder.tvSalerTaskDate.setVisibility(View.GONE);
			holder.tvSalerName.setText(messages.get(position).sale_name);
		}
		holder.tvSalerTaskNum.setText(messages.get(position).all_task);
		// Only "0" counts as not submitted (red text); any other value shows the submitted label
		// in dark gray.
		if (messages.get(position).is_submit.equals("0")) {
			holder.tvSalerDayMessage.setText("未提交");
			holder.tvSalerDayMessage.setTextColor(Color.parseColor("#ff4f4f"));
		} else {
			holder.tvSalerDayMessage.setText("已提交");
			holder.tvSalerDayMessage.setTextColor(Color.parseColor("#333333"));
		}
		// The click listener receives the container view and reads the bound SalerDayMessage back
		// from this tag.
		holder.llSalerTaskLayout.setTag(messages.get(position));
		holder.llSalerTaskLayout.setOnClickListener(itemClickListener);
		return view;
	}

	public class SalerDayViewHolder {
		public TextView tvSalerName, tvSalerTaskDate, tvSalerTaskNum, tvSalerDayMessage;
		public LinearLayout llSalerTaskLayout;
		public View viewLine;

	}
	
	/**
	 * Splits both strings on "-" and parses the year, month and day as integers, so "05" matches
	 * "5". It returns false when the session has no current date.
	 */
	private boolean isToday(String day) {
		if (SessionManager.getInstance().getCurrentDate() != null) {
			String[] currentDate = SessionManager.getInstance().getCurrentDate().split("-");
			currentYear = Integer.parseInt(currentDate[0]);
			currentMonth = Integer.parseInt(currentDate[1]);
			currentDay = Integer.parseInt(currentDate[2]);
			
			String [] dayItemMessages = day.split("-");
			itemYear = Integer.parseInt(dayItemMessages[0]);
			itemMonth = Integer.parseInt(dayItemMessages[1]);
			itemDay = Integer.parseInt(dayItemMessages[2]);
			
			if(currentYear == itemYear && currentMonth == itemMonth && currentDay== itemDay){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * "0" to "5" map to their labels; every other value, including "6" and unknown codes, falls
	 * through to the last label.
	 */
	private String getWeekName(String week){
		return  week.equals("0") ? " 周日":
	 		   week.equals("1") ? " 周一":
	 		   week.equals("2") ? " 周二":
	 		   week.equals("3") ? " 周三":
	 		   week.equals("4") ? " 周四":
	 		   week.equals("5") ? " 周五":" 周六";
	}
}
