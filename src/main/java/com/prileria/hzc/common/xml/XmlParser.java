/*
 * Static entry points that each parse one XML stream with a new SAX parser and a new handler, then
 * return the object the handler built once the parse finishes. No state is shared between calls.
 */
package com.prileria.hzc.common.xml;

import com.prileria.hzc.common.xml.model.MenuConfig;
import com.prileria.hzc.common.xml.model.MenuItem;
import com.prileria.hzc.common.xml.model.page.PageLayout;
import com.quaretia.common.videos.bean.MSVideoObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

public class XmlParser {
	/**
	 * 解析App配置信息
	 */
    public static MenuConfig parseAppInfo(InputStream is) 
    throws ParserConfigurationException, SAXException, IOException { 
    	// A default factory is not namespace aware, so handlers see each tag's full qName, which
    	// is what they compare against.
    	SAXParserFactory spf = SAXParserFactory.newInstance(); 
    	SAXParser sp = spf.newSAXParser(); 
    	AppInfoXmlHandler handler = new AppInfoXmlHandler(); 
    	// Parse and I/O errors, and any unchecked exception thrown by a handler, propagate to the
    	// caller instead of producing a partial result.
    	sp.parse(is, handler); 
    	return handler.getAppInfo(); 
    }
    
    
    /**
     * 解析模板列表
     */
    public static PageLayout parseModelList(InputStream is) 
    throws ParserConfigurationException, SAXException, IOException { 
    	SAXParserFactory spf = SAXParserFactory.newInstance(); 
    	SAXParser sp = spf.newSAXParser(); 
    	ModelXmlHandler handler = new ModelXmlHandler(); 
    	sp.parse(is, handler); 
    	return handler.getModelList(); 
    }
    
    /**
     * 解析自定义组件
     */
    public static MenuItem parseComponent(InputStream is)
    throws ParserConfigurationException, SAXException, IOException {
    	SAXParserFactory spf = SAXParserFactory.newInstance();
    	SAXParser sp = spf.newSAXParser();
    	ComponentXmlHandler handler = new ComponentXmlHandler();
    	sp.parse(is, handler);
    	// The result is the last component started in the stream, or the MenuItem made in
    	// startDocument if none appears.
    	return handler.getComponent();
    }
    
    /**
     * 解析视频列表
     */
    public static List<MSVideoObject> parseVideoList(InputStream is)
    throws ParserConfigurationException, SAXException, IOException {
    	SAXParserFactory spf = SAXParserFactory.newInstance();
    	SAXParser sp = spf.newSAXParser();
    	VideoListXmlHandler handler = new VideoListXmlHandler();
    	sp.parse(is, handler);
    	return handler.getVideos();
    }
    
}
