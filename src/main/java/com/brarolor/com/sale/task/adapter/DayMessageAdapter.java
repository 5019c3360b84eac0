/*
 * Draws a saler's day task list, building a fresh row on every call, and collects the remark typed
 * into each row. refreshItems supplies the items and a mode. Mode "1" shows a cancel button and an
 * editable remark box, and any other mode shows read-only remark text. Typed remarks go into the
 * public remarks map, keyed by item id, and into the item's remark field. getView restores text
 * from that map, so edits survive a redraw. A cancel tap stores the item in selectedItem and posts
 * an EventBus Message.
 */
package com.brarolor.com.sale.task.adapter;

import android.content.Context;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarolor.com.sale.R;
import com.brarolor.com.sale.task.entity.SalerDayMessageListItem;
import com.brarolor.com.sale.task.view.ExtendedEditText;
import com.brarolor.com.sale.utils.ToastManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class DayMessageAdapter extends BaseAdapter {

	private ArrayList<SalerDayMessageListItem> items;
	private Context context;
	/**
	 * Null until refreshItems is called, which shows every row in read-only form.
	 */
	private String mode;
	private ExtendedEditText editingText;
	/**
	 * Position of the row whose remark box was last touched (on ACTION_UP); -1 means none. getView
	 * requests focus for that row so the edit target comes back after a redraw.
	 */
	private int focusedPosition=-1;
	private HashMap<String, String> remarkMap=new HashMap<String, String>();
	/**
	 * Set by a cancel tap just before the event is posted, so a listener reading it gets the
	 * tapped item.
	 */
	public SalerDayMessageListItem selectedItem;

	/**
	 * Trimmed, non-blank remarks keyed by item id; blank edits remove the entry.
	 */
	public HashMap<String,String> remarks;
	public ArrayList<SalerDayMessageListItem> displayItems;
	
	public DayMessageAdapter(Context context,ArrayList<SalerDayMessageListItem> list){
		this.context=context;
		this.items=list;
		remarks=new HashMap<String, String>();
		displayItems=new ArrayList<SalerDayMessageListItem>();
	}

	public void refreshItems(ArrayList<SalerDayMessageListItem> list,String mode){
		this.items=list;
		this.mode=mode;

		// displayItems and items point at the same list after this.
		this.displayItems=list;
		editingText=null;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored. Each TextWatcher added
		// below is therefore attached only to its own new EditText and never piles up on a reused
		// view.
		View	view=LayoutInflater.from(context).inflate(R.layout.adapter_task_daymessagelist, null);
		final TextView shopName=(TextView)view.findViewById(R.id.tv_shopName);
		LinearLayout taskCancel=(LinearLayout)view.findViewById(R.id.ll_taskCancle);
		TextView type=(TextView)view.findViewById(R.id.tv_taskType);
		TextView taskTime=(TextView)view.findViewById(R.id.tv_taskTime);
		TextView taskIsBegin=(TextView)view.findViewById(R.id.tv_taskIsBegin);
		TextView customerType=(TextView)view.findViewById(R.id.tv_customerType);
		TextView taskBeginTime=(TextView)view.findViewById(R.id.tv_taskBeginTime);
		TextView taskFinishTime=(TextView)view.findViewById(R.id.tv_taskFinishTime);
		TextView taskState=(TextView)view.findViewById(R.id.tv_taskState);
		TextView taskContent=(TextView)view.findViewById(R.id.tv_taskContent);
		final ExtendedEditText editText=(ExtendedEditText)view.findViewById(R.id.et_TaskContent);
		final TextView contentWords=(TextView)view.findViewById(R.id.tv_contentWords);
		LinearLayout beginTimeLayout=(LinearLayout)view.findViewById(R.id.ll_beginTime);
		LinearLayout finishTimeLayout=(LinearLayout)view.findViewById(R.id.ll_finishTime);
		LinearLayout taskFinishStatus=(LinearLayout)view.findViewById(R.id.ll_finishStatus);
		LinearLayout taskContentLayout=(LinearLayout)view.findViewById(R.id.ll_contentText);
		RelativeLayout taskEdit=(RelativeLayout)view.findViewById(R.id.fl_contentEdit);

		// Tags carry the row's item so listeners act on it without needing the position.
		taskCancel.setTag(items.get(position));
		editText.setTag(items.get(position));

		final TextView remarkButton=(TextView)view.findViewById(R.id.bt_edit_remark);
		remarkButton.setTag(items.get(position));

		// Mode "1" is edit mode, with the cancel button and remark editor visible; any other mode
		// shows plain remark text.
		if(mode!=null&&"1".equals(mode)){
			taskCancel.setVisibility(View.VISIBLE);
			taskContentLayout.setVisibility(View.GONE);
			taskEdit.setVisibility(View.VISIBLE);
		}else{
			taskCancel.setVisibility(View.GONE);
			taskContentLayout.setVisibility(View.VISIBLE);
			taskEdit.setVisibility(View.GONE);
		}
		// Status "1" hides all time rows, and "2" shows only the begin time. Any other value,
		// including null, is treated as finished and shows begin, finish and result.
		if("1".equals(items.get(position).status)){
			taskIsBegin.setText("未开始");
			beginTimeLayout.setVisibility(View.GONE);
			finishTimeLayout.setVisibility(View.GONE);
			taskFinishStatus.setVisibility(View.GONE);
		}else if("2".equals(items.get(position).status)){
			taskIsBegin.setText("进行中");
			beginTimeLayout.setVisibility(View.VISIBLE);
			finishTimeLayout.setVisibility(View.GONE);
			taskFinishStatus.setVisibility(View.GONE);
		}else{
			taskIsBegin.setText("已结束");
			beginTimeLayout.setVisibility(View.VISIBLE);
			finishTimeLayout.setVisibility(View.VISIBLE);
			taskFinishStatus.setVisibility(View.VISIBLE);
		}
		shopName.setText(items.get(position).shop_name);
		// target_type "1" is labeled a new customer; anything else, including null, is labeled
		// registered.
		if("1".equals(items.get(position).target_type)){
			type.setText("新客户拜访");
			customerType.setText("新客户");
		}else{
			type.setText("维系客户");
			customerType.setText("已注册");
		}
		taskTime.setText(items.get(position).time_quantum);
		taskBeginTime.setText(items.get(position).begin_time);
		taskFinishTime.setText(items.get(position).end_time);
		if("1".equals(items.get(position).result_status)){

		}
		// Result codes "1" to "10" map to fixed labels. An unmatched code leaves the text as
		// inflated from the layout.
		if("1".equals(items.get(position).result_status)){
			taskState.setText("待拓展");
		}else if("2".equals(items.get(position).result_status)){
			taskState.setText("不考虑");
		}else if("3".equals(items.get(position).result_status)){
			taskState.setText("有意向");
		}else if("4".equals(items.get(position).result_status)){
			taskState.setText("意向较强");
		}else if("5".equals(items.get(position).result_status)){
			taskState.setText("预约下次");
		}else if("6".equals(items.get(position).result_status)){
			taskState.setText("准备合作");
		}else if("7".equals(items.get(position).result_status)){
			taskState.setText("达成合作");
		}else if("8".equals(items.get(position).result_status)){
			taskState.setText("不再下单");
		}else if("9".equals(items.get(position).result_status)){
			taskState.setText("继续下单");
		}else if("10".equals(items.get(position).result_status)){
			taskState.setText("取消合作");
		}

		editText.setText(items.get(position).remark);
		// The counter shows current length over the 30-character limit; for example, a
		// 12-character remark shows "12/30".
		contentWords.setText(editText.getText().toString().length()+"/30");
		taskContent.setText(items.get(position).remark);

		taskCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectedItem=(SalerDayMessageListItem)v.getTag();
				Message msg=new Message();
				msg.what=260;
				EventBus.getDefault().post(msg);
			}
		});

		//添加备注编辑点击事件
		remarkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the button swaps it for the editor.
				editText.setVisibility(View.VISIBLE);
				remarkButton.setVisibility(View.GONE);
			}
		});

		editText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only records which row was touched. Returning false lets the EditText still
				// handle the touch itself.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					focusedPosition=position;
				}
				return false;
			}
		});
		System.out.println("salerdaymessage 0000000000000 touchid ---------->"+items.get(position).id);
		// An entry in remarks overrides the item's remark set above, keeping unsaved edits across
		// redraws.
		if(this.remarks.containsKey(items.get(position).id)){
			System.out.println("salerdaymessage 11111111111 touchid ---------->"+items.get(position).id);
			editText.setText(this.remarks.get(items.get(position).id));
		}
		if(focusedPosition!=-1&&focusedPosition==position){
			editText.requestFocus();
		}
		// Puts the cursor after the last character.
		editText.setSelection(editText.getText().length());
		editText.addTextChangedListener(new TextWatcher() {

			private CharSequence lastText;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
				// Keeps the text after each change so afterTextChanged can test its length.
				lastText=arg0;
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				contentWords.setText(arg0.toString().length()+"/30");
				selectionStart = editText.getSelectionStart();
				selectionEnd = editText.getSelectionEnd();
				// Past 30 characters, one character before the cursor through the selection end is
				// deleted. For example, a 31st character typed at the end, with the cursor at 31,
				// removes the range 30 to 31. The text is then reset, the cursor moved to the end
				// and a toast shown.
				if (lastText.length() > 30) {
					arg0.delete(selectionStart-1, selectionEnd);
					editText.setText(arg0);
					editText.setSelection(editText.getText().toString().length());
					ToastManager.show("最多可以输入30个字");
				}

				// The trimmed remark is written to both remarks and the tagged item, so the map
				// and item.remark agree after every edit.
				if(arg0.toString().trim().length()>0){
					remarks.put(((SalerDayMessageListItem)editText.getTag()).id, arg0.toString().trim());
				}else{
					if(remarks.containsKey(((SalerDayMessageListItem)editText.getTag()).id)){
						remarks.remove(((SalerDayMessageListItem)editText.getTag()).id);
					}
				}
				((SalerDayMessageListItem)editText.getTag()).remark=arg0.toString().trim();
			}

		});
		return view;
	}
}
