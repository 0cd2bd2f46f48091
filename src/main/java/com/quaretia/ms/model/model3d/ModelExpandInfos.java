/*
 * Serializable holder for four extra text values: title, details, buy link and music link. The XML
 * handler fills them from the expand_* elements and attaches them to ModelConfig when expandinfos
 * closes.
 */
package com.quaretia.ms.model.model3d;

import java.io.Serializable;

public class ModelExpandInfos
  implements Serializable
{
  private static final long serialVersionUID = -8322400636668918152L;
  public String expandTitle;
  public String expandDetails;
  public String expandBuylink;
  public String expandMusiclink;

  public String getExpandTitle()
  {
    return this.expandTitle;
  }
  public void setExpandTitle(String expandTitle) {
    this.expandTitle = expandTitle; }

  public String getExpandDetails() {
    return this.expandDetails;
  }
  public void setExpandDetails(String expandDetails) {
    this.expandDetails = expandDetails; }

  public String getExpandBuylink() {
    return this.expandBuylink;
  }
  public void setExpandBuylink(String expandBuylink) {
    this.expandBuylink = expandBuylink; }

  public String getExpandMusiclink() {
    return this.expandMusiclink;
  }
  public void setExpandMusiclink(String expandMusiclink) {
    this.expandMusiclink = expandMusiclink;
  }
}
