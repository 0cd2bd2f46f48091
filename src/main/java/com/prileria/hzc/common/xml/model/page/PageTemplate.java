/*
 * Holds a page's parameters as a name-to-value HashMap, together with the PageLayout and
 * MenuSection it belongs to. PageLayout.buildTemplate fills the map and sets the layout, while the
 * section has to be set separately. putParam replaces any value already stored under the same key.
 */
package com.prileria.hzc.common.xml.model.page;

import com.prileria.hzc.common.xml.model.MenuSection;

import java.io.Serializable;
import java.util.HashMap;

public class PageTemplate implements Serializable {

	private static final long serialVersionUID = -1331616496960932734L;

	private MenuSection section;

	private PageLayout layout;

	private HashMap<String, String> params = new HashMap<String, String>();

	public void putParam(String name, String value) {
		params.put(name, value);
	}

	public HashMap<String, String> getParams() {
		return params;
	}

	public MenuSection getSection() {
		return section;
	}

	public void setSection(MenuSection section) {
		this.section = section;
	}

	public PageLayout getLayout() {
		return layout;
	}

	public void setLayout(PageLayout layout) {
		this.layout = layout;
	}

}
