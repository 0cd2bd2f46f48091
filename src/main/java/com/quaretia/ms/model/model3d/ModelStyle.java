/*
 * Ordered list of StyleItem entries built by the XML handler, one per styleitem element, with a
 * text dump for logging.
 */
package com.quaretia.ms.model.model3d;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModelStyle
  implements Serializable
{
  private static final long serialVersionUID = -1713754456745277207L;
  public List<StyleItem> styleItems = new ArrayList();

  public void addStyleItem(StyleItem styleItem) {
    this.styleItems.add(styleItem);
  }

  /**
   * Gives the count, then ";;", then "styleItems :title;image;texture" for each item with no
   * separator; two items give "2;;styleItems :t1;i1;x1styleItems :t2;i2;x2", and none gives "0;;".
   */
  public String toString()
  {
    String modelStyleString = this.styleItems.size() + ";;";
    for (int i = 0; i < this.styleItems.size(); i++) {
      modelStyleString = modelStyleString + "styleItems :" + this.styleItems.get(i).title + ";" + this.styleItems.get(i).image + ";" + this.styleItems.get(i).texture;
    }

    return modelStyleString;
  }
}
