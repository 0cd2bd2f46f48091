/*
 * An ordered list of StyleItem entries that a PageLayout references as its style.
 */
package com.prileria.hzc.common.xml.model.style;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StyleSet implements Serializable{

	private static final long serialVersionUID = -1713754456745277207L;


	public List<StyleItem> items=new ArrayList<StyleItem>();
	


	public StyleSet(){
	}
	
	public void addItem(StyleItem item){
		
		items.add(item);
	}
	
	
	@Override
	public String toString() {
		
		// Starts with the item count and ;; then appends styleItems :name;value;type for each item
		// with no separator between items, for example 1;;styleItems :color;red;text.
		String s = items.size()+";;";
		for (int i = 0; i < items.size(); i++) {
			s += "styleItems :" + items.get(i).styleName + ";"+ items.get(i).styleValue + ";" + items.get(i).styleType;
		}
		
		return s;
	}

	
	
	
}
