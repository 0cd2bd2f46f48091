/*
 * Root of the menu model: an ordered list of MenuCategory objects plus the AppUpdateInfo that
 * accompanies them. Categories are appended one at a time with addCategory or replaced all at once
 * with setCategories.
 */
package com.prileria.hzc.common.xml.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MenuConfig implements Serializable
{
	private static final long serialVersionUID = -2713526749061739424L;

	public List<MenuCategory> categories = new ArrayList<MenuCategory>();

	public AppUpdateInfo appInfo;

	public void addCategory(MenuCategory category)
	{
		categories.add(category);
	}

	public List<MenuCategory> getCategories()
	{
		return categories;
	}

	public void setCategories(List<MenuCategory> categories)
	{
		this.categories = categories;
	}

	public void setAppInfo(AppUpdateInfo appInfo)
	{
		this.appInfo = appInfo;
	}

	public AppUpdateInfo getAppInfo()
	{
		return appInfo;
	}

	@Override
	public String toString()
	{
		// Reads only the first two categories and the first item of each. With fewer than two
		// categories, or a category with no items, these get calls throw
		// IndexOutOfBoundsException.
		StringBuilder s = new StringBuilder();
		
		s.append("Menuname0:" + categories.get(0).getName());
		s.append(" getAction:" + categories.get(0).getItems().get(0).getAction());

		s.append(" ;Menuname1" + categories.get(1).getName());
		s.append(" getAction:" + categories.get(1).getItems().get(0).getAction());

		return s.toString();
	}

}
