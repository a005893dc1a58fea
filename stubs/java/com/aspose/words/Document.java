package com.aspose.words;

import java.io.InputStream;

/**
 * Stand-in for the word-processing library's document, which no registry here serves; no document
 * engine is rebuilt, so loading and saving throw.
 */
public class Document {

	/**
	 * Always throws, unlike the library, which loads the file.
	 */
	public Document(String fileName) {
		throw new UnsupportedOperationException("no document engine in the stand-in");
	}

	public Document(String fileName, HtmlLoadOptions options) {
		this(fileName);
	}

	public Document(InputStream stream) {
		this((String) null);
	}

	public Document(InputStream stream, HtmlLoadOptions options) {
		this((String) null);
	}

	public void save(String fileName, int saveFormat) {
		throw new UnsupportedOperationException("no document engine in the stand-in");
	}

	public void save(String fileName, PdfSaveOptions options) {
		save(fileName, 0);
	}
}
