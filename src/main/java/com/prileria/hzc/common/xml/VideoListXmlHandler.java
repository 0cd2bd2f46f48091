/*
 * Collects video records from a list document into MSVideoObject instances during a SAX parse.
 * Each video tag opens a new object, leaf tags set its fields, and its closing tag appends it to
 * the list created in startDocument. getVideos returns that list in document order, and it is
 * empty if no video tag appears.
 */
package com.prileria.hzc.common.xml;

import com.prileria.hzc.common.util.DateUtils;
import com.quaretia.common.videos.bean.MSVideoObject;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class VideoListXmlHandler extends DefaultHandler{
	private String currentElement = null;
	private String lastElement = "";
    private String text = "";
    private MSVideoObject video;
    private List<MSVideoObject> videos;
    
    public List<MSVideoObject> getVideos() {
		return videos;
	}

	@Override
    public void startDocument() throws SAXException {
    	videos = new ArrayList<MSVideoObject>();
    }

	// 不加载外部实体
	@Override
	public InputSource resolveEntity(String publicId, String systemId) {
		return new InputSource(new StringReader(""));
	}

    @Override
    public void startElement(String uri, String localName, String qName,
    		Attributes attributes) throws SAXException {
    	// 如果是video:视频项
    	if ("video".equals(qName)) {
    		video = new MSVideoObject();
    	}
    	this.currentElement = qName;
    }

    @Override
    public void characters(char[] ch, int start, int length)
    		throws SAXException {
    	if (currentElement != null) {
    		String temp = new String(ch, start, length);
    		// Numeric fields are parsed from the joined text on every chunk. For example,
    		// play_count "1234" split as "12" then "34" sets 12 and then 1234.
    		if (lastElement.equals(currentElement)) {
    	    	this.text += temp;
    		} else {
    	    	this.text = temp;
    		}
			// 赋值视频id
			if ("id".equals(currentElement)){
				// Integer.parseInt rejects surrounding whitespace or other non-digit text with
				// NumberFormatException, which is unchecked and so leaves the parse through the
				// caller.
				video.setId(Integer.parseInt(this.text));
			}
			if ("authid".equals(currentElement)){
				video.setAuthid(this.text);
			}
			if ("video_text".equals(currentElement)){
				video.setVideoText(this.text);
			}
			if ("video_path".equals(currentElement)){
				video.setVideoPath(this.text);
			}
			if ("video_image".equals(currentElement)){
				video.setVideoImage(this.text);
			}
			if ("create_time".equals(currentElement)){
				video.setCreateTime(DateUtils.parseDate(this.text));
			}
			if ("audit_state".equals(currentElement)){
				video.setAuditState(Integer.parseInt(this.text));
			}
			if ("play_count".equals(currentElement)){
				video.setPlayCount(Integer.parseInt(this.text));
			}
			if ("distance_km".equals(currentElement)){
				// Double.valueOf likewise throws NumberFormatException on text that is not a
				// decimal number.
				video.setDistanceKM(Double.valueOf(this.text));
			}
			if ("nickname".equals(currentElement)){
				video.setNickname(this.text);
			}
			if ("headpic".equals(currentElement)){
				video.setHeadpic(this.text);
			}
    		lastElement = currentElement;
    	}
    }

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		// 如果是video节点结束，则将video项加入到videos
		if ("video".equals(qName)) {
			videos.add(video);
			video = null;
		}
		// Reset on every closing tag, so text after a child closes is not added to the next tag's
		// value.
		this.currentElement = null;
		this.lastElement = "";
		this.text = "";
	}

}
