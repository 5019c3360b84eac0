/*
 * Renders visit tasks as list rows. A caption above the time depends on displayType (0, 1 or 2),
 * the visit-type label comes from target_type, and a coloured customer-status badge comes from
 * cus_status. The row container and the enter area carry the bound TASK as their tag, so the
 * handlers read the task from the clicked view rather than from a position. Tapping the phone
 * number calls it, and tapping the row opens TaskInfoActivity with the task id, the mode and
 * SalerTaskActivity.isToday. In mode 0, a long press asks for confirmation and then posts a
 * Message with selectedTaskId on the default EventBus.
 */
package com.brarolor.com.sale.task.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.task.activity.saler.SalerTaskActivity;
import com.brarolor.com.sale.task.activity.saler.TaskInfoActivity;
import com.brarolor.com.sale.task.entity.TASK;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class TaskListAdapter extends BaseAdapter {
	private Activity activity;
	private int displayType;
	private ArrayList<TASK> tasks;
	/**
	 * Reused by every row click; each click overwrites it with a fresh Intent.
	 */
	private Intent intent;
	/**
	 * Written by a long press and read when the dialog is confirmed. Between those two steps it
	 * always holds the id of the last long-pressed task.
	 */
	public String selectedTaskId;

	public TaskListAdapter(Activity activity, ArrayList<TASK> tasks, int displayType) {
		this.activity = activity;
		this.displayType = displayType;
		this.tasks = tasks;
	}

	/**
	 * Replaces the list and the mode together, so captions and click extras follow the new mode on
	 * the next redraw.
	 */
	public void updateData(ArrayList<TASK> tasks, int displayType) {
		this.tasks = tasks;
		this.displayType = displayType;
		notifyDataSetChanged();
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
		TaskListViewHolder holder = null;
		if (view == null) {
			holder = new TaskListViewHolder();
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
			// Tags are set on creation and set again on reuse, because a recycled row moves
			// between positions and stale tags would send clicks to the wrong task.
			holder.llTaskLayout.setTag(tasks.get(position));
			holder.llEnter.setTag(tasks.get(position));
			
			view.setTag(holder);
		} else {
			holder = (TaskListViewHolder) view.getTag();
			holder.llTaskLayout.setTag(tasks.get(position));
			holder.llEnter.setTag(tasks.get(position));
			
		}
		// There is no else branch, so with any other mode the caption keeps the text the recycled
		// row last had.
		if (displayType == 0) {
			holder.tvShowTimeType.setText("最后一次拜访时间：");
		} else if (displayType == 1) {
			holder.tvShowTimeType.setText("开始时间：");
		} else if (displayType == 2) {
			holder.tvShowTimeType.setText("结束时间：");
		}
		// The constant comes first, so a null target_type matches nothing instead of throwing.
		// Values other than "1" and "2" leave the previous label.
		if ("1".equals(tasks.get(position).target_type)) {
			holder.tvTaskType.setText("新拜访客户");
		} else if ("2".equals(tasks.get(position).target_type)) {
			holder.tvTaskType.setText("维系客户");
		}
		holder.tvTaskTime.setText(tasks.get(position).time_quantum);
		holder.tvShopName.setText(tasks.get(position).shop_name);
		// cus_status "1" to "10" each set a label and a background drawable, and several statuses
		// share a drawable. An unknown or null status changes neither, so the recycled badge
		// stays.
		if ("1".equals(tasks.get(position).cus_status)) {
			holder.tvShopType.setText("待拓展");
			holder.tvShopType.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_round_darky_nostroke));
		} else if ("2".equals(tasks.get(position).cus_status)) {
			holder.tvShopType.setText("不考虑");
			holder.tvShopType.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_round_darky_nostroke));
		} else if ("3".equals(tasks.get(position).cus_status)) {
			holder.tvShopType.setText("有意向");
			holder.tvShopType.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_round_lightred_nostroke));
		} else if ("4".equals(tasks.get(position).cus_status)) {
			holder.tvShopType.setText("意向较强");
			holder.tvShopType.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_round_lightoriange_nostroke));
		} else if ("5".equals(tasks.get(position).cus_status)) {
			holder.tvShopType.setText("预约下次");
			holder.tvShopType.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_round_oriange_nostroke));
		} else if ("6".equals(tasks.get(position).cus_status)) {
			holder.tvShopType.setText("准备合作");
			holder.tvShopType.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_round_lightred_nostroke));
		} else if ("7".equals(tasks.get(position).cus_status)) {
			holder.tvShopType.setText("达成合作");
			holder.tvShopType.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_round_red_nostroke));
		} else if ("8".equals(tasks.get(position).cus_status)) {
			holder.tvShopType.setText("不再下单");
			holder.tvShopType.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_round_darky_nostroke));
		} else if ("9".equals(tasks.get(position).cus_status)) {
			holder.tvShopType.setText("继续下单");
			holder.tvShopType.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_round_red_nostroke));
		} else if ("10".equals(tasks.get(position).cus_status)) {
			holder.tvShopType.setText("取消合作");
			holder.tvShopType.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_round_lightdark));
		}
		holder.tvShowTime.setText(tasks.get(position).time);
		holder.tvShopPhone.setText(tasks.get(position).mobile);
		holder.tvShowAddress.setText(tasks.get(position).address);
		// The anonymous listener can only capture a final local, so the holder is copied here.
		final TaskListViewHolder finalHolder = holder;
		holder.tvShopPhone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dials whatever number the view currently shows. ACTION_CALL starts the call
				// directly and needs the CALL_PHONE permission to be granted.
				Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + finalHolder.tvShopPhone.getText().toString()));
				activity.startActivity(callIntent);
			}
		});

		// A new listener replaces the old one on each bind; the task comes from the view's tag,
		// not from the captured position.
		holder.llTaskLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(activity, TaskInfoActivity.class);
				intent.putExtra("taskId", ((TASK) v.getTag()).id);
				// Reads displayType when the click happens, so a later updateData call changes
				// what is sent.
				intent.putExtra("type", displayType);
				intent.putExtra("istoday", SalerTaskActivity.isToday);
				activity.startActivity(intent);
			}
		});

		holder.llTaskLayout.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				// Only mode 0 handles long presses; returning false elsewhere leaves the press
				// unconsumed.
				if (displayType == 0) {
					TASK tempTask = (TASK) v.getTag();
					// Kept in a field so the confirm handler, which runs later, can read it.
					selectedTaskId = tempTask.id;
					final View deleteTaskDialog = LayoutInflater.from(activity).inflate(R.layout.dialog_tip, null);
					final Dialog dialog = new Dialog(activity, R.style.dialog);
					// Not cancelable, so only the two buttons below can close the dialog.
					dialog.setCancelable(false);
					dialog.setContentView(deleteTaskDialog);
					TextView tvTitle = (TextView) deleteTaskDialog.findViewById(R.id.tv_title);
					TextView tvContent = (TextView) deleteTaskDialog.findViewById(R.id.tv_content);
					TextView tvSure = (TextView) deleteTaskDialog.findViewById(R.id.tv_sure);
					TextView tvQuit = (TextView) deleteTaskDialog.findViewById(R.id.tv_quit);

					tvTitle.setText("提示");
					tvContent.setText("确认删除任务？");
					tvSure.setText("确认");
					tvQuit.setText("取消");

					dialog.show();
					tvQuit.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();

						}
					});
					tvSure.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							// The Message is not sent to a Handler. The EventBus subscriber reads
							// what and obj directly.
							Message message = new Message();
							// delete request for the selected task, handled by the event subscriber
							message.what = 261;
							message.obj = selectedTaskId;
							EventBus.getDefault().post(message);
						}
					});

					// Consumes the long press, so the row's normal click does not also fire.
					return true;
				}
				return false;
			}
		});
		return view;
	}

	public class TaskListViewHolder {
		public TextView tvTaskType, tvTaskTime, tvShopName, tvShopType, tvShowTimeType, tvShowTime, tvShopPhone, tvShowAddress;
		public LinearLayout llEnter;
		/**
		 * It is private, but the enclosing adapter can still read and write it because this is an
		 * inner class.
		 */
		private LinearLayout llTaskLayout;
	}

}
