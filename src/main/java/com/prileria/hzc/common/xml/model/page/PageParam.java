/*
 * A single name/value pair of strings. PageLayout and MenuSection use it as a page parameter, and
 * buildTemplate copies it into a PageTemplate map.
 */
package com.prileria.hzc.common.xml.model.page;

import java.io.Serializable;

public class PageParam implements Serializable {

	private static final long serialVersionUID = -1821924372502558025L;
	

	public String name;
	public String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
