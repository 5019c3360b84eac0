/*
 * Serializable entry with a name, an integer id and a checked flag. Equality and hash use only the
 * name and the id, so toggling checked never changes set or map lookups.
 */
package com.brarolor.com.sale.customer.entity;

import java.io.Serializable;

public class FoodKind implements Serializable {
	public String catgory_name;
	public int catgory_id;
	public boolean checked;

	@Override
	public boolean equals(Object o) {
		return this == o||((catgory_name == null ? ((FoodKind) o).catgory_name == null : catgory_name.equals(((FoodKind) o).catgory_name))&&catgory_id == ((FoodKind) o).catgory_id);
	}

	@Override
	public int hashCode() {
		return (catgory_name == null ? 0 : catgory_name.hashCode())*37+catgory_id;
	}
}
