/*
 * Serializable pair of a model file name and its image name, set from the modelfile and modelimage
 * elements and prefixed with a path by ModelConfig.
 */
package com.quaretia.ms.model.model3d;

import java.io.Serializable;

public class ModelItem
  implements Serializable
{
  private static final long serialVersionUID = -1821924372502558025L;
  public String modelfile;
  public String modelimage;

  public String getModelfile()
  {
    return this.modelfile;
  }
  public void setModelfile(String modelfile) {
    this.modelfile = modelfile; }

  public String getModelimage() {
    return this.modelimage;
  }
  public void setModelimage(String modelimage) {
    this.modelimage = modelimage;
  }
}
