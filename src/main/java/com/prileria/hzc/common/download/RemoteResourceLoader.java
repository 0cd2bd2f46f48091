package com.prileria.hzc.common.download;

/**
 * LeshowResourceLoader under another older name, with the same LoadCallback as ResourceLoader.
 */
public class RemoteResourceLoader extends ResourceLoader {
}
