package com.aspose.words;

/**
 * Stand-in for the library's HTML load options; with no document engine here, the base URI is
 * not used.
 */
public class HtmlLoadOptions {

	/**
	 * Dropped here. The library resolves relative links against it.
	 */
	public void setBaseUri(String value) {
	}
}
