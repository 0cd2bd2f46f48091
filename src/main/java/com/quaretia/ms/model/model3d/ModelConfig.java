/*
 * Parsed model configuration: a list of model file/image pairs, an optional style and optional
 * extra infos. ModelConfigXMLContentHandler builds it from XML, and configToLeShowModel turns its
 * items into a LeShowModel whose paths carry a given prefix. modelStyle and modelExpandInfos stay
 * null unless the XML held those elements.
 */
package com.quaretia.ms.model.model3d;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModelConfig
  implements Serializable
{
  private static final long serialVersionUID = 7432296877500763369L;
  public ModelItem modelItem;
  public List<ModelItem> modelItems = new ArrayList();
  public ModelStyle modelStyle = null;
  public ModelExpandInfos modelExpandInfos = null;

  public void addModelItem(ModelItem modelItem) {
    this.modelItems.add(modelItem);
  }

  /**
   * Returns null when the item list is null or empty. Otherwise it maps path+modelfile to
   * path+modelimage for each item; for example, path "/sd/m/" with "a.obj" and "a.png" gives
   * "/sd/m/a.obj" -> "/sd/m/a.png". String concatenation turns a null part into the text "null".
   */
  public LeShowModel configToLeShowModel(String path)
  {
    LeShowModel leShowModel = null;
    if ((this.modelItems != null) && (!this.modelItems.isEmpty())) {
      leShowModel = new LeShowModel();
      for (int i = 0; i < this.modelItems.size(); i++) {
        leShowModel.setModel(path + this.modelItems.get(i).getModelfile(), path + this.modelItems.get(i).getModelimage());
      }
    }
    // The config is attached only when a LeShowModel was made, so an empty config yields plain
    // null.
    if (leShowModel != null) {
      leShowModel.setModelConfig(this);
    }
    return leShowModel;
  }

  public ModelItem getModelItem() {
    return this.modelItem;
  }

  public void setModelItem(ModelItem modelItem) {
    this.modelItem = modelItem;
  }

  public List<ModelItem> getModelItems() {
    return this.modelItems;
  }

  public void setModelItems(List<ModelItem> modelItems) {
    this.modelItems = modelItems;
  }

  public ModelStyle getModelStyle() {
    return this.modelStyle;
  }

  public void setModelStyle(ModelStyle modelStyle) {
    this.modelStyle = modelStyle;
  }

  public ModelExpandInfos getModelExpandInfos() {
    return this.modelExpandInfos;
  }

  public void setModelExpandInfos(ModelExpandInfos modelExpandInfos) {
    this.modelExpandInfos = modelExpandInfos;
  }
}
