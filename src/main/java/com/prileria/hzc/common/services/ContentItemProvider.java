/*
 * Gives callers read access to the most recently stored content item.
 */
package com.prileria.hzc.common.services;

import com.prileria.content.ContentItem;

public interface ContentItemProvider {
	ContentItem getContentItem();
}
