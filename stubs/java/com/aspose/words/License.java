package com.aspose.words;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the word-processing library's licence, which no registry here serves. It reads
 * what it is given, and a missing file throws, but it never holds: isLicensed is always false.
 */
public class License {

	/**
	 * Accepts any content, whereas the library throws on an invalid licence.
	 */
	public void setLicense(InputStream stream) throws IOException {
		while (stream.read() != -1) {
		}
	}

	public void setLicense(String path) throws IOException {
		try (InputStream in = new FileInputStream(path)) {
			setLicense(in);
		}
	}

	public boolean isLicensed() {
		return false;
	}
}
