/*
 * Describes a page: a header parameter, an optional StyleSet and PageButton, and an ordered list
 * of PageParam entries. buildTemplate turns those entries into a PageTemplate map in which both
 * keys and values carry a prefix, then links the template back to this layout. The header, style
 * and button are not copied into the map.
 */
package com.prileria.hzc.common.xml.model.page;

import com.prileria.hzc.common.xml.model.style.StyleSet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PageLayout implements Serializable {

	private static final long serialVersionUID = 7432296877500763369L;

	public PageParam header;
	public StyleSet style = null;
	public PageButton button = null;
	public List<PageParam> params = new ArrayList<PageParam>();

	public void addParam(PageParam param) {
		params.add(param);
	}

	/**
	 * Builds a template whose parameter names and values carry the given prefix.
	 * Returns null when there are no parameters.
	 */
	public PageTemplate buildTemplate(String prefix) {
		PageTemplate pageTemplate = null;
		if (params != null && !params.isEmpty()) {
			pageTemplate = new PageTemplate();

			for (int i = 0; i < params.size(); i++) {
				// Example: prefix a_ with name title and value x gives key a_title mapped to a_x.
				// A null prefix becomes the text null. A repeated name overwrites the earlier
				// entry, so the last one wins.
				pageTemplate.putParam(prefix + params.get(i).getName(),
						prefix + params.get(i).getValue());

			}
		}
		// The template stores a reference to this layout, so later changes to the layout are
		// visible through getLayout.
		if (pageTemplate != null) {
			pageTemplate.setLayout(this);
		}
		return pageTemplate;
	}

	public PageParam getHeader() {
		return header;
	}

	public void setHeader(PageParam header) {
		this.header = header;
	}

	public List<PageParam> getParams() {
		return params;
	}

	public void setParams(List<PageParam> params) {
		this.params = params;
	}

	public StyleSet getStyle() {
		return style;
	}

	public void setStyle(StyleSet style) {
		this.style = style;
	}

	public PageButton getButton() {
		return button;
	}

	public void setButton(PageButton button) {
		this.button = button;
	}

}
