/*
 * Holds a day's task items together with task counts by state, sales amounts, submit flags and new
 * customers, all as strings.
 */
package com.brarolor.com.sale.task.entity;

import java.util.ArrayList;

public class SalerDayMessageListData {

	public ArrayList<SalerDayMessageListItem>	taskList;
	
	public String	allTask;//总任务数量
	public String	startedTask;//执行中的任务
	public String	notStartTask;//未开始的任务
	public String	finishTask;//已完成的任务
	public String	amount;//总销售额
	public String	amount186;
	
	public String	isCanSubmit;//是否可提交
	public String	isSubmit;//是否已提交
	public String	newCustomer;//新增的客户

}
