/*
 * Bundles an Item, the ModelConfig it came from and a map from model file path to picture path;
 * ModelConfig.configToLeShowModel fills the map and sets the config, leaving the Item unset.
 */
package com.quaretia.ms.model.model3d;

import java.io.Serializable;
import java.util.HashMap;

public class LeShowModel
  implements Serializable
{
  private static final long serialVersionUID = -1331616496960932734L;
  private Item modelItem;
  private ModelConfig modelConfig;
  /**
   * Keyed by model file, so a second setModel with the same file replaces its picture; HashMap
   * gives no iteration order.
   */
  private HashMap<String, String> models = new HashMap();

  public void setModel(String modelFile, String modelPic)
  {
    this.models.put(modelFile, modelPic);
  }

  public HashMap<String, String> getModels() {
    return this.models;
  }

  public Item getModelItem() {
    return this.modelItem;
  }

  public void setModelItem(Item modelItem) {
    this.modelItem = modelItem;
  }

  public ModelConfig getModelConfig() {
    return this.modelConfig;
  }

  public void setModelConfig(ModelConfig modelConfig) {
    this.modelConfig = modelConfig;
  }
}
