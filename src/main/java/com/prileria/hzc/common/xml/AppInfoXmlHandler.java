/*
 * Builds a MenuConfig from an app configuration document during a SAX parse. startDocument creates
 * the root. startElement opens a holder object for each container tag (appversioninfo, uiitem,
 * component, item). characters copies leaf text into the holder that owns that tag. endElement
 * attaches the finished holder to its parent and clears it. Containers nest as uiitem, then
 * component, then item, so a leaf tag read outside its container finds a null holder and its
 * setter throws NullPointerException. getAppInfo is meant to be read after the parse returns.
 */
package com.prileria.hzc.common.xml;

import com.prileria.hzc.common.xml.model.AppUpdateInfo;
import com.prileria.hzc.common.xml.model.MenuCategory;
import com.prileria.hzc.common.xml.model.MenuConfig;
import com.prileria.hzc.common.xml.model.MenuItem;
import com.prileria.hzc.common.xml.model.MenuSection;

import java.io.StringReader;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AppInfoXmlHandler extends DefaultHandler{
	/**
	 * Tag whose text is being read; it is null between a closing tag and the next opening tag, so
	 * whitespace there is skipped.
	 */
	private String currentElement = null;
	/**
	 * Tag that supplied the previous text chunk; it is reset to empty at every closing tag, so two
	 * sibling tags of the same name never share text.
	 */
	private String lastElement = "";
    private String text = "";
    private MenuConfig appInfo;
    private AppUpdateInfo appVersionInfo;
    private MenuCategory uiItem;
    private MenuItem component;
    private MenuSection item;
    
    public MenuConfig getAppInfo() {
		return appInfo;
	}

	@Override
    public void startDocument() throws SAXException {
		appInfo = new MenuConfig();
    }

	// 不加载外部实体
	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}

    @Override
    public void startElement(String uri, String localName, String qName,
    		Attributes attributes) throws SAXException {
    	// 如果是appversioninfo:版本信息的开始则创建appVersionInfo对象
    	if ("appversioninfo".equals(qName)) {
    		appVersionInfo = new AppUpdateInfo();
    	}
    	
    	// 如果是uiitem:菜单项设置的开始则创建uiItem对象
    	if ("uiitem".equals(qName)) {
    		uiItem = new MenuCategory();
    	}
    	// 如果是component:组件的开始则创建组件对象
    	if ("component".equals(qName)) {
    		component = new MenuItem();
    	}
    	// 如果是item:组件子项的开始则创建item对象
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
    		// A parser may split one text node across several calls, so chunks for the same open
    		// tag are appended. For example, "abc" delivered as "ab" then "c" gives text "ab" and
    		// then "abc", and the setter below runs each time, so the last call leaves the full
    		// value.
    		if (lastElement.equals(currentElement)) {
    	    	this.text += temp;
    		} else {
    	    	this.text = temp;
    		}
    		// 依据currentElement的值赋值对应的appVersionInfo属性
			if ("apptype".equals(currentElement)){
				appVersionInfo.setAppType(this.text);
			}
			if ("appversion".equals(currentElement)){
				appVersionInfo.setAppVersion(this.text);
			}
			if ("appnewcontent".equals(currentElement)){
				appVersionInfo.setAppNewContent(this.text);
			}
			if ("appdownurl".equals(currentElement)){
				appVersionInfo.setAppDownUrl(this.text);
			}
			if ("appstrupdate".equals(currentElement)){
				appVersionInfo.setAppStrUpdate(this.text);
			}
			if ("cleancache".equals(currentElement)){
				appVersionInfo.setCleanCache(this.text);
			}
    		
    		// 赋值MenuCategory的name属性
			if ("menuname".equals(currentElement)){
				uiItem.setName(this.text);
			}
			if ("actionview".equals(currentElement)){
				uiItem.setDescription(this.text);
			}
			
    		// 赋值组件项的action属性
			if ("action".equals(currentElement)){
				component.setAction(this.text);
			}
    		// 赋值组件项的title属性
			if ("numcolumns".equals(currentElement)){
				// Tag names map to fields as written here rather than by matching names:
				// numcolumns fills the title, bigtitle the image URL, smalltitle the tag.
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
		// 如果是appversioninfo节点结束，则将appVersionInfo加入到appInfo
		if ("appversioninfo".equals(qName)) {
			appInfo.setAppInfo(appVersionInfo);
			appVersionInfo = null;
		}
		// 如果是item节点结束，则将item项加入到组件
		if ("item".equals(qName)) {
			// Children are attached on their own closing tag, innermost first, so an item is added
			// to its component before that component is added to its uiitem.
			component.addSection(item);
			item = null;
		}
		// 如果是component节点结束，则将component加入到MenuCategory
		if ("component".equals(qName)) {
			uiItem.addItem(component);
			component = null;
		}
		// 如果是uiitem节点结束，则将uiItem菜单项加入到appInfo
		if ("uiitem".equals(qName)) {
			appInfo.addCategory(uiItem);
			uiItem = null;
		}
		this.currentElement = null;
		this.lastElement = "";
		this.text = "";
	}

}
