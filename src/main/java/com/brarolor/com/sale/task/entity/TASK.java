/*
 * A plain task record with status, time, target and customer fields and the shop's contact
 * details, all strings.
 */
package com.brarolor.com.sale.task.entity;

public class TASK {

	public String status;
	public String time;
	public String target_type;
	public String cus_status;
	public String id;
	public String time_quantum;
	public String mobile;
	public String shop_name;
	public String address;
	public String dayman;
}
