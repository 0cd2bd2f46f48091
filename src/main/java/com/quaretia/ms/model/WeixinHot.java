/*
 * Immutable pair of an article title and url. WeixinHotes.parse builds it, and WeixinHotAdapter
 * shows it through getTitle.
 */
package com.quaretia.ms.model;

/**
 * A hot WeChat article: its title and the address of the page.
 */
public class WeixinHot {
	private final String title;
	private final String url;

	public WeixinHot(String title, String url) {
		this.title = title;
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
