/*
 * Serializable bean for one style entry. It has public fields title, image and texture with plain
 * setters, so callers may also read or write the fields directly.
 */
package com.quaretia.ms.model.model3d;

import java.io.Serializable;

/**
 * One styleitem entry of the model config XML: its title, image and texture.
 */
public class StyleItem
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  public String title;
  public String image;
  public String texture;

  public void setTitle(String title) {
    this.title = title; }

  public void setImage(String image) {
    this.image = image; }

  public void setTexture(String texture) {
    this.texture = texture;
  }
}
