package com.aspose.words;

/**
 * Stand-in for the library's PDF save options: keeps the text compression it is given.
 */
public class PdfSaveOptions {

	private int textCompression;

	public void setTextCompression(int value) {
		textCompression = value;
	}
}
