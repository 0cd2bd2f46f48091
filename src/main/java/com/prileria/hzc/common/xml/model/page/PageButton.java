/*
 * Describes one page button as four strings: label, action, icon and target. PageLayout holds one
 * in its button field, and no value is validated or interpreted here.
 */
package com.prileria.hzc.common.xml.model.page;

import java.io.Serializable;

public class PageButton  implements Serializable{

	private static final long serialVersionUID = -8322400636668918152L;
	
	
	public String label;
	public String action;
	public String icon;
	public String target;
	
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getIcon() {
		return icon;
	}
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public String getTarget() {
		return target;
	}
	public void setTarget(String target) {
		this.target = target;
	}

}
