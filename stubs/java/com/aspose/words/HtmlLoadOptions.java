package com.aspose.words;

/**
 * Stand-in for the library's HTML load options: keeps the base URI it is given.
 */
public class HtmlLoadOptions {

	private String baseUri;

	public void setBaseUri(String value) {
		baseUri = value;
	}
}
