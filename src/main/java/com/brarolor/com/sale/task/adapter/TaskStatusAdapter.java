/*
 * Shows tasks as rows whose status icon and background follow the task status ("1" to "3"). Each
 * row also shows the visit type, who last visited and a customer-status label, using the same row
 * layout as the task list. Each row container carries its TASK as a tag. Clicking a row opens
 * TaskInfoActivity with a type derived from the status and a today flag that compares
 * TaskFragment.mCurrentDay with SessionManager's current date. When an OnTaskLongClickListener is
 * supplied, long-pressing a status "1" task first stores its id in selectedTaskId and then
 * notifies the listener, which can read that field.
 */
package com.brarolor.com.sale.task.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.user.SessionManager;
import com.brarolor.com.sale.fragment.TaskFragment;
import com.brarolor.com.sale.task.activity.saler.TaskInfoActivity;
import com.brarolor.com.sale.task.entity.TASK;

import java.util.ArrayList;

public class TaskStatusAdapter extends BaseAdapter{
	
	private Activity activity;
	private ArrayList<TASK> tasks;
	private Intent intent;
	private String displayType;
	/**
	 * Null when the three-argument constructor is used; in that case no long-press handler is
	 * installed.
	 */
	private OnTaskLongClickListener longClickListener;
	
	/**
	 * Set just before the long-press callback fires, so the listener reads the id of the task that
	 * was pressed.
	 */
	public String selectedTaskId;
	public TaskStatusAdapter(Activity activity ,ArrayList<TASK> tasks ,String displayType){
		this.activity = activity;
		this.tasks = tasks;
		this.displayType = displayType;
	}
	
	public TaskStatusAdapter(Activity activity ,ArrayList<TASK> tasks ,String displayType,OnTaskLongClickListener longClickListener){
		this.activity = activity;
		this.tasks = tasks;
		this.displayType = displayType;
		this.longClickListener = longClickListener;
	}
	
	@Override
	public int getCount() {
		return tasks.size();
	}

	@Override
	public Object getItem(int position) {
		return tasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TaskStatusViewHolder holder = null;
		if(view == null){
			holder = new TaskStatusViewHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.adapter_task_listfragment, null);
			holder.llTaskLayout = (LinearLayout) view.findViewById(R.id.ll_taskLayout);
			holder.llEnter = (LinearLayout) view.findViewById(R.id.ll_enter);

			holder.tvTaskType = (TextView) view.findViewById(R.id.tv_taskType);
			holder.tvTaskTime = (TextView) view.findViewById(R.id.tv_taskTime);
			holder.tvShopName = (TextView) view.findViewById(R.id.tv_shopName);
			holder.tvShopType = (TextView) view.findViewById(R.id.tv_shopType);
			holder.tvShowTimeType = (TextView) view.findViewById(R.id.tv_showTimeType);
			holder.tvShowTime = (TextView) view.findViewById(R.id.tv_showTime);
			holder.tvShopPhone = (TextView) view.findViewById(R.id.tv_shopPhone);
			holder.tvShowAddress = (TextView) view.findViewById(R.id.tv_showAddress);
			holder.ivTaskStatus = (ImageView) view.findViewById(R.id.tv_task_statu);
			holder.tvWho = (TextView) view.findViewById(R.id.tv_who);
			holder.llTaskLayout.setTag(tasks.get(position));
			holder.llEnter.setTag(tasks.get(position));
			view.setTag(holder);
		}else{
			holder = (TaskStatusViewHolder) view.getTag();
			// Tags are refreshed on reuse so that clicks on a recycled row act on the task now
			// shown in it.
			holder.llTaskLayout.setTag(tasks.get(position));
			holder.llEnter.setTag(tasks.get(position));
		}
		
		
		String taskStatu = tasks.get(position).status;
		// Status "1", "2" and "3" each pick an icon and a row background; any other value leaves
		// the recycled row's icon and background unchanged.
		if ("1".equals(taskStatu)) {
			holder.ivTaskStatus.setImageResource(R.mipmap.ic_statu_ll);
			holder.llTaskLayout.setBackground(activity.getResources().getDrawable(R.drawable.bg_notstart));
		} else if ("2".equals(taskStatu)) {
			holder.ivTaskStatus.setImageResource(R.mipmap.ic_statu_ing);
			holder.llTaskLayout.setBackground(activity.getResources().getDrawable(R.drawable.bg_starting));
		} else if ("3".equals(taskStatu)) {
			holder.ivTaskStatus.setImageResource(R.mipmap.ic_statu_ed);
			holder.llTaskLayout.setBackground(activity.getResources().getDrawable(R.drawable.bg_startend));
		}
		
		if ("1".equals(tasks.get(position).target_type)) {
			holder.tvTaskType.setText("拜访潜在客户");
		} else if ("2".equals(tasks.get(position).target_type)) {
			holder.tvTaskType.setText("拜访现有客户");
		}
		holder.tvTaskTime.setText(tasks.get(position).time_quantum);
		holder.tvShopName.setText(tasks.get(position).shop_name);
		// Here the caption view carries the task time itself instead of a fixed caption, so the
		// time appears in two views.
		holder.tvShowTimeType.setText(tasks.get(position).time);
		// A null or empty dayman shows the not-visited text. Otherwise the name is followed by two
		// spaces and the visited suffix.
		holder.tvWho.setText(TextUtils.isEmpty(tasks.get(position).dayman)?"未拜访过" : tasks.get(position).dayman+"  拜访过");
		if ("1".equals(tasks.get(position).cus_status)) {
			holder.tvShopType.setText("待拓展");
		} else if ("2".equals(tasks.get(position).cus_status)) {
			holder.tvShopType.setText("不考虑");
		} else if ("3".equals(tasks.get(position).cus_status)) {
			holder.tvShopType.setText("有意向");
		} else if ("4".equals(tasks.get(position).cus_status)) {
			holder.tvShopType.setText("意向较强");
		} else if ("5".equals(tasks.get(position).cus_status)) {
			holder.tvShopType.setText("预约下次");
		} else if ("6".equals(tasks.get(position).cus_status)) {
			holder.tvShopType.setText("准备合作");
		} else if ("7".equals(tasks.get(position).cus_status)) {
			holder.tvShopType.setText("达成合作");
		} else if ("8".equals(tasks.get(position).cus_status)) {
			holder.tvShopType.setText("不再下单");
		} else if ("9".equals(tasks.get(position).cus_status)) {
			holder.tvShopType.setText("继续下单");
		} else if ("10".equals(tasks.get(position).cus_status)) {
			holder.tvShopType.setText("取消合作");
		}else{
			holder.tvShopType.setText("");
		}
		holder.tvShowTime.setText(tasks.get(position).time);
		holder.tvShopPhone.setText(tasks.get(position).mobile);
		holder.tvShowAddress.setText(tasks.get(position).address);
		final TaskStatusViewHolder finalHolder = holder;
		holder.tvShopPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ finalHolder.tvShopPhone.getText().toString()));
				activity.startActivity(callIntent);
			}
		});

		holder.llTaskLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String status = ((TASK)v.getTag()).status;
				intent = new Intent(activity, TaskInfoActivity.class);
				intent.putExtra("taskId", ((TASK)v.getTag()).id);
				// The type is the status minus one ("1"→0, "2"→1, "3"→2), which lines up with
				// TaskListAdapter's display modes. A null or non-numeric status throws
				// NumberFormatException.
				intent.putExtra("type", Integer.valueOf(status)-1);
				// Plain string equality, so both dates must use the same format to count as today.
				intent.putExtra("istoday", TaskFragment.mCurrentDay.equals(SessionManager.getInstance().getCurrentDate()));
				activity.startActivity(intent);
			}
		});
		
		if(longClickListener != null){
			holder.llTaskLayout.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					String status = ((TASK)v.getTag()).status;
					// Only not-started tasks (status "1") are selected. Other statuses are still
					// consumed by returning true, so a long press never falls through to a click.
					if("1".equals(status)){
						TASK tempTask = (TASK) v.getTag();
						selectedTaskId = tempTask.id;
						longClickListener.onItemLongClick();
					}
					return true;
				}
			});
		}
		return view;
	}
	/**
	 * The callback has no arguments; the implementer reads selectedTaskId from the adapter to
	 * learn which task was chosen.
	 */
	public interface OnTaskLongClickListener{
		void onItemLongClick();
	}
	
	public class TaskStatusViewHolder{
		public ImageView ivTaskStatus;
		public TextView tvWho;
		public TextView tvTaskType,tvTaskTime,tvShopName,tvShopType,tvShowTimeType,tvShowTime,tvShopPhone,tvShowAddress;
		public LinearLayout llEnter;
		private LinearLayout llTaskLayout;

	}
	

}
