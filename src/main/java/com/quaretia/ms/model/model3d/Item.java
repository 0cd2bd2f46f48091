/*
 * Serializable holder for one catalog entry: text fields for title, description, image, model
 * path, buy link and a show-model flag string, plus a list of ModelItem objects. All fields are
 * public, so callers can read or write them directly as well as through the accessors.
 */
package com.quaretia.ms.model.model3d;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable data holder. modelItems holds com.quaretia.ms.model.ModelItem, not the model3d
 * ModelItem of this package; the fully qualified name picks the other class.
 */
public class Item implements Serializable
{
  private static final long serialVersionUID = -1331616496960932734L;
  public String title;
  public String description;
  public String image;
  public String modelpath;
  public String buylink;
  public String showmodel;
  /**
   * Starts as an empty list, so addModelItem works on a new Item with no setup; after
   * setModelItems(null) it would throw NullPointerException.
   */
  public List<com.quaretia.ms.model.ModelItem> modelItems = new ArrayList<com.quaretia.ms.model.ModelItem>();

  public void addModelItem(com.quaretia.ms.model.ModelItem modelItem)
  {
    this.modelItems.add(modelItem);
  }

  public String getTitle()
  {
    return this.title;
  }

  public void setTitle(String title) {
    this.title = title; }

  public String getDescription() {
    return this.description;
  }

  public void setDescription(String description) {
    this.description = description; }

  public String getImage() {
    return this.image;
  }

  public void setImage(String image) {
    this.image = image; }

  public String getModelpath() {
    return this.modelpath;
  }

  public void setModelpath(String modelpath) {
    this.modelpath = modelpath; }

  public String getBuylink() {
    return this.buylink;
  }

  public String getShowmodel() {
    return this.showmodel;
  }

  public void setShowmodel(String showmodel) {
    this.showmodel = showmodel; }

  public void setBuylink(String buylink) {
    this.buylink = buylink; }

  public List<com.quaretia.ms.model.ModelItem> getModelItems() {
    // Returns the live list, not a copy, so changes the caller makes show up in this Item.
    return this.modelItems;
  }

  public void setModelItems(List<com.quaretia.ms.model.ModelItem> modelItems) {
    this.modelItems = modelItems;
  }
}
