/*
 * setupPager creates one tab per entry and a tab's index is the page it opens, so the list should
 * be as long as the adapter's page count.
 */
package com.quaretia.common.components.stickytopnavigation;

import java.util.List;

/**
 * The tab titles of a pager, one a page in page order.
 */
public interface TitleProvider {

	List<String> getTitles();
}
