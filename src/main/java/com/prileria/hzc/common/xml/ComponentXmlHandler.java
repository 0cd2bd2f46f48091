/*
 * Reads a document describing one component into a MenuItem during a SAX parse, joining split text
 * chunks the same way as the menu config reader. startDocument creates a MenuItem so leaf tags
 * have a target even when no component tag appears. Each component opening tag replaces it with a
 * fresh one, so getComponent returns the last component started. item tags build sections that are
 * added to the current component when they close.
 */
package com.prileria.hzc.common.xml;

import com.prileria.hzc.common.xml.model.MenuItem;
import com.prileria.hzc.common.xml.model.MenuSection;

import java.io.StringReader;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ComponentXmlHandler extends DefaultHandler{
	private String currentElement = null;
	private String lastElement = "";
    private String text = "";
    private MenuSection item;
    /**
     * Never attached to a parent on close; this object is itself the result.
     */
    private MenuItem component;
    
    public MenuItem getComponent() {
		return component;
	}

	@Override
    public void startDocument() throws SAXException {
    	component = new MenuItem();
    }

	// 不加载外部实体
	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}
    
    @Override
    public void startElement(String uri, String localName, String qName,
    		Attributes attributes) throws SAXException {
    	// 如果是component:组件的开始则创建组件对象
    	if ("component".equals(qName)) {
    		// Discards fields already read into the previous instance, including the one from
    		// startDocument.
    		component = new MenuItem();
    	}
    	// 如果是item:组件子项
    	if ("item".equals(qName)) {
    		item = new MenuSection();
    	}
    	this.currentElement = qName;
    }
    
    @Override
    public void characters(char[] ch, int start, int length)
    		throws SAXException {
    	if (currentElement != null) {
    		String temp = new String(ch, start, length);
    		// Joins split text chunks of one tag; the setter below reruns with the growing value.
    		if (lastElement.equals(currentElement)) {
    	    	this.text += temp;
    		} else {
    	    	this.text = temp;
    		}
    		// 赋值组件项的action属性
			if ("action".equals(currentElement)){
				component.setAction(this.text);
			}
    		// 赋值组件项的title属性
			if ("numcolumns".equals(currentElement)){
				component.setTitle(this.text);
			}
    		// 赋值组件项的imageurl属性
			if ("bigtitle".equals(currentElement)){
				component.setImageUrl(this.text);
			}
    		// 赋值组件项的tag属性
			if ("smalltitle".equals(currentElement)){
				component.setTag(this.text);
			}
    		// 赋值组件项的subtitle属性
			if ("refuidata_action".equals(currentElement)){
				component.setSubtitle(this.text);
			}
    		// 赋值组件项的badge属性
			if ("refuidata".equals(currentElement)){
				component.setBadge(this.text);
			}
    		// 赋值组件子项的id属性
			if ("title".equals(currentElement)){
				item.setId(this.text);
			}
    		// 赋值组件子项的name属性
			if ("description".equals(currentElement)){
				item.setName(this.text);
			}
    		// 赋值组件子项的iconUrl属性
			if ("image".equals(currentElement)){
				item.setIconUrl(this.text);
			}
    		// 赋值组件子项的tag属性
			if ("modelpath".equals(currentElement)){
				item.setTag(this.text);
			}
    		// 赋值组件子项的extra属性
			if ("buylink".equals(currentElement)){
				item.setExtra(this.text);
			}
    		// 赋值组件子项的hint属性
			if ("showmodel".equals(currentElement)){
				item.setHint(this.text);
			}
    		lastElement = currentElement;
    	}
    }

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// 如果是Item节点结束，则将item项加入到component
		if ("item".equals(qName)) {
			component.addSection(item);
			item = null;
		}
		// Clearing currentElement here makes characters ignore whitespace that follows a closing
		// tag.
		this.currentElement = null;
		this.lastElement = "";
		this.text = "";
	}
}
