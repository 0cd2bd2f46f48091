/*
 * Memberless marker: implementers become Java-serializable, so their non-transient fields must be
 * serializable too.
 */
package com.quaretia.common.videos.bean;

import java.io.Serializable;

public interface VideoObjectImpl extends Serializable{

}
