/*
 * A section under a MenuItem, holding an id, a name, an icon URL, a tag, a hint and extra text,
 * plus a list of PageParam name/value pairs. A PageTemplate can point back to a section. Its
 * params use the same PageParam type that PageLayout uses.
 */
package com.prileria.hzc.common.xml.model;

import com.prileria.hzc.common.xml.model.page.PageParam;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MenuSection implements Serializable {

	private static final long serialVersionUID = -1331616496960932734L;

	public String id;
	public String name;
	public String iconUrl;
	public String tag;
	public String extra;
	public String hint;

	/**
	 * getParams hands out this same list, so callers that add to it modify the section. setParams
	 * swaps in a new list.
	 */
	public List<PageParam> params = new ArrayList<PageParam>();

	public void addParam(PageParam param) {
		params.add(param);
	}

	public String getId() {
		return id;
	}

	public void setParams(List<PageParam> params) {
		this.params = params;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getExtra() {
		return extra;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getHint() {
		return hint;
	}
	
	public void setExtra(String extra) {
		this.extra = extra;
	}

	public List<PageParam> getParams() {
		return params;
	}

}
