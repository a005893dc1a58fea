package com.aspose.words;

/**
 * Stand-in for the library's PDF text compression values.
 */
public final class PdfTextCompression {

	public static final int NONE = 0;
}
