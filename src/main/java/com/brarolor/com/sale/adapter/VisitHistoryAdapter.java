/*
 * Binds visit history records to list rows showing a status label, salesperson, visit time, a
 * scrollable remark and a button that opens the related task. The static statusLabels table is
 * shared, since CustomerAdapter also indexes it with a 1-based status code. The check-task button
 * shows only when the visit's is_look is 1 or the session's user flag equals
 * SaleApplication.startIndex.
 */
package com.brarolor.com.sale.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.entity.VisitHistoary;
import com.brarolor.com.sale.global.SaleApplication;
import com.brarolor.com.sale.task.activity.saler.TaskInfoActivity;
import com.brarolor.com.sale.user.SessionManager;

import java.util.ArrayList;

public class VisitHistoryAdapter extends BaseAdapter {

	public Context context;
	public ArrayList<VisitHistoary> visits;
	/**
	 * Ten labels for status codes 1 to 10; readers subtract one, so a code of 0 or above 10
	 * throws.
	 */
	public static String[] statusLabels = new String[] { "待拓展", "不考虑", "有意向",
			"意向较强", "预约下次", "准备合作", "达成合作", "不再下单", "继续下单", "取消合作" };

	public VisitHistoryAdapter(Context context,
			ArrayList<VisitHistoary> visitHistoary) {
		this.context = context;
		this.visits = visitHistoary;
	}

	@Override
	public int getCount() {
		return visits.size();
	}

	@Override
	public Object getItem(int position) {
		return visits.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VisitViewHolder holder = null;
		if (convertView == null) {
			holder = new VisitViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.sh_vh_item, null);
			holder.statusLabel = (TextView) convertView
					.findViewById(R.id.label_customer_state);
			holder.saleName = (TextView) convertView
					.findViewById(R.id.sale_name);
			holder.visitDate = (TextView) convertView
					.findViewById(R.id.visit_date);
			holder.remark = (TextView) convertView.findViewById(R.id.desc);
			holder.checkTask = (Button) convertView.findViewById(R.id.check_task);
			convertView.setTag(holder);
		} else {
			holder = (VisitViewHolder) convertView.getTag();
		}
		final VisitHistoary visit = visits.get(position);
		// result_status is 1-based, e.g. 3 selects the third label.
		holder.statusLabel.setText(statusLabels[visit.getResult_status()-1]);
		holder.saleName.setText(visit.getSale_name());
		holder.visitDate.setText("拜访时间: " + visit.getTime());
		holder.remark.setText(visit.getRemark());
		// Asking the parent not to intercept touches lets the remark keep the scroll gesture
		// instead of the list; returning false lets normal touch handling continue.
		holder.remark.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		// Works with the touch listener above so long remarks scroll inside their TextView.
		holder.remark.setMovementMethod(ScrollingMovementMethod.getInstance());
		// Both branches set visibility, so a recycled row never keeps the button state of the
		// record it showed before.
		if(visit.getIs_look()==1||SessionManager.getInstance().getUserFlag()==SaleApplication.startIndex){
			holder.checkTask.setVisibility(View.VISIBLE);
		}else{
			holder.checkTask.setVisibility(View.GONE);
		}
		
		holder.checkTask.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens TaskInfoActivity with type 2 and the visit id sent as a String extra;
				// visit is final so the listener keeps this row's record.
				Intent it = new Intent(context,TaskInfoActivity.class);
				it.putExtra("type", 2);
				it.putExtra("taskId", ""+visit.getId());
				context.startActivity(it);
				
			}
		});
		return convertView;
	}

	public class VisitViewHolder {
		public TextView statusLabel;
		public TextView saleName;
		public TextView visitDate;
		public TextView remark;
		public Button checkTask;
	}
}
