/*
 * A wrapper whose taskList holds the SalerDayMessage entries.
 */
package com.brarolor.com.sale.task.entity;

import java.util.ArrayList;

public class SalerTaskData {
	
	public ArrayList<SalerDayMessage> taskList;

}
