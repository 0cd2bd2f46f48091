/*
 * One style entry made of a name, a value and a type, all kept as raw strings. StyleSet collects
 * these entries and prints all three fields of each in its toString.
 */
package com.prileria.hzc.common.xml.model.style;

import java.io.Serializable;

public class StyleItem implements Serializable{
	
	private static final long serialVersionUID = -573935613288730057L;
	
	
	public String styleName;
	public String styleValue;
	public String styleType;
	

	public String getStyleName() {
		return styleName;
	}

	public void setStyleName(String styleName) {
		this.styleName = styleName;
	}

	public String getStyleValue() {
		return styleValue;
	}

	public void setStyleValue(String styleValue) {
		this.styleValue = styleValue;
	}

	public String getStyleType() {
		return styleType;
	}

	public void setStyleType(String styleType) {
		this.styleType = styleType;
	}



}
