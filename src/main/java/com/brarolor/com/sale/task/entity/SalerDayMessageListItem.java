/*
 * One task row for a day: target type, id, status, sign-in result, time quantum, shop, times and
 * remark.
 */
package com.brarolor.com.sale.task.entity;

public class SalerDayMessageListItem {

	public	String target_type;//目标类型
	public	String id;//任务id
	public	String status;//任务状态
	public	String result_status;//签到结果
	public	String time_quantum;
	public	String shop_name;
	public	String begin_time;
	public	String end_time;
	public	String remark;

}
