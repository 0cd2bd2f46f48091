/*
 * SAX handler that turns the model config XML into a ModelConfig. startDocument makes a fresh
 * config. startElement opens a new ModelItem, ModelStyle, StyleItem or ModelExpandInfos for its
 * element and records the current tag. characters writes the current tag's text into whichever of
 * those is open, and endElement attaches the finished object to its parent and resets the text
 * state. getModelConfig returns null before startDocument and a complete result only after parsing
 * ends.
 */
package com.quaretia.ms.model.model3d;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ModelConfigXMLContentHandler extends DefaultHandler
{
  private ModelConfig modelConfig;
  private ModelItem modelItem;
  private ModelStyle modelStyle;
  private StyleItem styleItem;
  public ModelExpandInfos modelExpandInfos;
  /**
   * Name of the most recently started element, cleared at every end tag, so whitespace between a
   * closing tag and the next opening tag is dropped.
   */
  private String tag = null;

  /**
   * tempTag and tempParseData join text that SAX delivers across several characters calls for one
   * element.
   */
  private String tempTag = "";
  private String tempParseData = "";

  public ModelConfig getModelConfig()
  {
    return this.modelConfig;
  }

  public void startDocument() throws SAXException
  {
    this.modelConfig = new ModelConfig();
  }

  public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException
  {
    if ("modelitem".equals(qName)) {
      this.modelItem = new ModelItem();
    }

    if ("modelstyle".equals(qName)) {
      this.modelStyle = new ModelStyle();
    }
    if ("styleitem".equals(qName)) {
      this.styleItem = new StyleItem();
    }

    if ("expandinfos".equals(qName)) {
      this.modelExpandInfos = new ModelExpandInfos();
    }
    this.tag = qName;
  }

  public void characters(char[] ch, int start, int length) throws SAXException
  {
    if (this.tag != null) {
      String data = new String(ch, start, length);
      // For example, "ab.obj" arriving as "ab." then "obj" first stores "ab.", then "ab.obj"; the
      // setter runs on each chunk, and the last call leaves the full text.
      if (this.tempTag.equals(this.tag)) {
        this.tempParseData = (this.tempParseData + data);
      }
      else {
        this.tempParseData = data;
      }

      // Each leaf setter needs its container open: modelfile and modelimage must sit inside
      // modelitem, or modelItem is null and the call throws NullPointerException.
      if ("modelfile".equals(this.tag)) {
        this.modelItem.setModelfile(this.tempParseData);
      }
      if ("modelimage".equals(this.tag)) {
        this.modelItem.setModelimage(this.tempParseData);
      }

      // title, image and texture always go to styleItem, whatever their parent, so they must
      // appear inside a styleitem element.
      if ("title".equals(this.tag)) {
        this.styleItem.setTitle(this.tempParseData);
      }
      if ("image".equals(this.tag)) {
        this.styleItem.setImage(this.tempParseData);
      }
      if ("texture".equals(this.tag)) {
        this.styleItem.setTexture(this.tempParseData);
      }

      if ("expand_title".equals(this.tag)) {
        this.modelExpandInfos.setExpandTitle(this.tempParseData);
      }
      if ("expand_details".equals(this.tag)) {
        this.modelExpandInfos.setExpandDetails(this.tempParseData);
      }
      if ("expand_buylink".equals(this.tag)) {
        this.modelExpandInfos.setExpandBuylink(this.tempParseData);
      }
      if ("expand_musiclink".equals(this.tag)) {
        this.modelExpandInfos.setExpandMusiclink(this.tempParseData);
      }

      this.tempTag = this.tag;
    }
  }

  public void endElement(String namespaceURI, String localName, String qName) throws SAXException
  {
    // styleitem must close while its modelstyle is still open, because its item is added to the
    // open modelStyle before that style is handed to the config.
    if ("modelitem".equals(qName)) {
      this.modelConfig.addModelItem(this.modelItem);
      this.modelItem = null;
    }
    if ("styleitem".equals(qName)) {
      this.modelStyle.addStyleItem(this.styleItem);
      this.styleItem = null;
    }
    if ("modelstyle".equals(qName)) {
      this.modelConfig.setModelStyle(this.modelStyle);
      this.modelStyle = null;
    }
    if ("expandinfos".equals(qName)) {
      this.modelConfig.setModelExpandInfos(this.modelExpandInfos);
      this.modelExpandInfos = null;
    }
    // Clearing tempTag means the next element's text starts fresh, even when it has the same tag
    // name as the last one.
    this.tag = null;
    this.tempTag = "";
    this.tempParseData = "";
  }
}
