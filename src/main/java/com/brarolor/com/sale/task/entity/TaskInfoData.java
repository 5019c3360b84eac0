/*
 * A wrapper holding a single TaskInfo.
 */
package com.brarolor.com.sale.task.entity;

public class TaskInfoData {
	
	public TaskInfo taskInfo;	

}
