/*
 * A named, described group of MenuItem objects inside a MenuConfig. addItem appends to the list
 * that getItems returns live. setItems replaces that list outright, so passing null makes later
 * addItem calls throw.
 */
package com.prileria.hzc.common.xml.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MenuCategory implements Serializable {

	private static final long serialVersionUID = 4250874615655388642L;

	public String name;
	public String description;

	public List<MenuItem> items = new ArrayList<MenuItem>();

	public void addItem(MenuItem item) {
		items.add(item);
	}

	public List<MenuItem> getItems() {
		return items;
	}

	public void setItems(List<MenuItem> items) {
		this.items = items;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

}
