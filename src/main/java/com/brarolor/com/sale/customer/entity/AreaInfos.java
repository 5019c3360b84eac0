/*
 * Serializable holder that keeps a list of AreaInfo records in one public field.
 */
package com.brarolor.com.sale.customer.entity;

import com.brarolor.com.sale.entity.AreaInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class AreaInfos implements Serializable {
	public ArrayList<AreaInfo> areaList;
}
