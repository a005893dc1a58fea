package com.aspose.words;

/**
 * Stand-in for the library's save format values.
 */
public final class SaveFormat {

	public static final int DOCX = 1;
	public static final int TEXT = 2;
	public static final int HTML = 3;
}
