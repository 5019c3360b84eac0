/*
 * A serializable record of one task's details: addresses, begin, end and last times, status
 * fields, target, type, remark and shop name. It also holds two lists of PICTURE entries, one for
 * start pictures and one for finish pictures. Each PICTURE is itself Serializable, so the whole
 * record can be serialized.
 */
package com.brarolor.com.sale.task.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskInfo implements Serializable{

	public String address;
	public String start_address;
	public String begin_time;
	public String end_time;
	public String finish_address;
	public String is_del;
	public String sale_id;
	public String cus_status;
	public String type;
	public String remark;
	public ArrayList<PICTURE> start_pic_url;
	public ArrayList<PICTURE> finish_pic_url;
	public String status;
	public String finish_pic_address;
	public String last_time;
	public String target_type;
	public String target_id;
	public String id;
	public String result_status;
	public String time_quantum;
	public String start_pic_address;
	public String shop_name;
}
