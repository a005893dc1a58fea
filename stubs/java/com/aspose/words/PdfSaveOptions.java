package com.aspose.words;

/**
 * Stand-in for the library's PDF save options; with no document engine here, the text
 * compression is not used.
 */
public class PdfSaveOptions {

	public void setTextCompression(int value) {
	}
}
