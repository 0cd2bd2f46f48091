/*
 * Builds a PageLayout from a template list document in one SAX parse. startDocument creates the
 * layout, and the modelitem, modelstyle, styleitem and expandinfos tags each open a holder that
 * leaf tags fill. On their closing tags, model items and the button go to the layout. Style items
 * go to the open style set, and that set goes to the layout when modelstyle closes. A styleitem
 * must therefore sit inside a modelstyle; otherwise the add at its close finds a null set.
 */
package com.prileria.hzc.common.xml;

import com.prileria.hzc.common.xml.model.page.PageButton;
import com.prileria.hzc.common.xml.model.page.PageLayout;
import com.prileria.hzc.common.xml.model.page.PageParam;
import com.prileria.hzc.common.xml.model.style.StyleItem;
import com.prileria.hzc.common.xml.model.style.StyleSet;

import java.io.StringReader;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ModelXmlHandler extends DefaultHandler{
	private String currentElement = null;
	private String lastElement = "";
    private String text = "";
    private StyleItem styleItem;
    private StyleSet modelStyle;
    private PageParam modelItem;
    private PageLayout modelList;
    
    /**
     * Public, but set back to null when expandinfos closes, so after a well-formed parse it holds
     * null either way; the button is reached through the layout.
     */
    public PageButton expandInfos;
    
    public PageLayout getModelList() {
		return modelList;
	}

	@Override
    public void startDocument() throws SAXException {
    	modelList = new PageLayout();
    }

	// 不加载外部实体
	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}

    @Override
    public void startElement(String uri, String localName, String qName,
    		Attributes attributes) throws SAXException {
    	// 如果是modelitem:模版项的开始则创建对象
    	if ("modelitem".equals(qName)) {
    		modelItem = new PageParam();
    	}
    	if ("modelstyle".equals(qName)) {
    		modelStyle = new StyleSet();
    	}
    	// 如果是styleitem:样式项
    	if ("styleitem".equals(qName)) {
    		styleItem = new StyleItem();
    	}
    	if ("expandinfos".equals(qName)) {
    		expandInfos = new PageButton();
    	}
    	this.currentElement = qName;
    }

    
    @Override
    public void characters(char[] ch, int start, int length)
    		throws SAXException {
    	if (currentElement != null) {
    		String temp = new String(ch, start, length);
    		if (lastElement.equals(currentElement)) {
    	    	this.text += temp;
    		} else {
    	    	this.text = temp;
    		}
			// 赋值文件名称
			if ("modelfile".equals(currentElement)){
				modelItem.setName(this.text);
			}
			if ("modelimage".equals(currentElement)){
				modelItem.setValue(this.text);
			}
    		// 赋值样式项的title属性
			if ("title".equals(currentElement)){
				styleItem.setStyleName(this.text);
			}
    		// 赋值样式项的image属性
			if ("image".equals(currentElement)){
				styleItem.setStyleValue(this.text);
			}
			
			if ("texture".equals(currentElement)){
				styleItem.setStyleType(this.text);
			}
			
			//解析扩展点
			if ("expand_title".equals(currentElement)){
				expandInfos.setLabel(this.text);
			}
			if ("expand_details".equals(currentElement)){
				expandInfos.setAction(this.text);
			}
			if ("expand_buylink".equals(currentElement)){
				expandInfos.setIcon(this.text);
			}
			if ("expand_musiclink".equals(currentElement)){
				expandInfos.setTarget(this.text);
			}
    		lastElement = currentElement;
    	}
    }

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// 如果是modelItem节点结束，则将item项加入到modelList
		if ("modelitem".equals(qName)) {
			modelList.addParam(modelItem);
			modelItem = null;
		}
		// 如果是styleitem节点结束，则将样式项加入到modelStyle
		if ("styleitem".equals(qName)) {
			modelStyle.addItem(styleItem);
			styleItem = null;
		}
		// The style set reaches the layout only when modelstyle closes, after all of its style
		// items have been added.
		if ("modelstyle".equals(qName)) {
			modelList.setStyle(modelStyle);
			modelStyle = null;
		}
		if ("expandinfos".equals(qName)) {
			modelList.setButton(expandInfos);
			expandInfos = null;
		}
		this.currentElement = null;
		this.lastElement = "";
		this.text = "";
	}

}
