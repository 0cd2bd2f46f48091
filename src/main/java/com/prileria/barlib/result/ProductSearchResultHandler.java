package com.prileria.barlib.result;

/**
 * One of the app's own codes; its contents are the text after the "Leshowbar&" prefix, the name of
 * a model package.
 */
public class ProductSearchResultHandler {
	private final String contents;

	public ProductSearchResultHandler(String contents) {
		this.contents = contents;
	}

	public String getContents() {
		return contents;
	}
}
