/*
 * Empty subclass that adds only a serialVersionUID; every field and method comes from
 * model3d.ModelItem.
 */
package com.quaretia.ms.model;

/**
 * The model item that model3d.Item lists: the same entry as model3d.ModelItem, a model file and
 * its image.
 */
public class ModelItem extends com.quaretia.ms.model.model3d.ModelItem {
	private static final long serialVersionUID = 1L;
}
