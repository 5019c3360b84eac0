/*
 * Holds an integer status and a list of TASK entries.
 */
package com.brarolor.com.sale.task.entity;

import java.util.ArrayList;

public class SalerTaskListData {

	public int	status;
	public ArrayList<TASK> taskList;
}
