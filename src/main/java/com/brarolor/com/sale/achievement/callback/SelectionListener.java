/*
 * Callback interface that passes a list of selected strings to whatever implements it.
 */
package com.brarolor.com.sale.achievement.callback;

import java.util.List;

public interface SelectionListener {
	void selected(List<String>selectedStrings);
}
