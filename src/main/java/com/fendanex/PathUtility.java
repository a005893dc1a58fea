package com.fendanex;

import java.io.File;

/**
 * Path and URL helpers shared by the document converters; a text with a scheme such as
 * http: or file: counts as a URL, anything else as a filesystem path.
 */
public class PathUtility {

	/**
	 * True when a regular file is at path.
	 */
	public static boolean fileExists(String path) {
		return new File(path).isFile();
	}

	/**
	 * The text up to and including its last forward slash, or "" when it has none.
	 */
	public static String getBaseURL(String s) {
		// Example: "docs/img/a.png" gives "docs/img/". A backslash is not a separator here, so
		// "C:\x\y" gives "".
		return s.substring(0, s.lastIndexOf('/') + 1);
	}

	/**
	 * path as it is when absolute, a URL or base is empty; else path resolved against base.
	 */
	public static String resolvePath(String base, String path) {
		// The empty check keeps a relative path relative. A File with an empty parent resolves the
		// child against a system default directory, such as / on Unix.
		if (base.isEmpty() || isURL(path) || new File(path).isAbsolute()) {
			return path;
		}
		return new File(base, path).getPath();
	}

	/**
	 * A URL is kept as it is; a path becomes the file: URI of its absolute form.
	 */
	public static String toURI(String path) {
		if (isURL(path)) {
			return path;
		}
		return new File(path).getAbsoluteFile().toURI().toString();
	}

	public static String getURI(String path) {
		return toURI(path);
	}

	/**
	 * A scheme of two or more letters before a colon, so a Windows drive such as C: stays a path.
	 */
	private static boolean isURL(String s) {
		return s.matches("^[A-Za-z][A-Za-z0-9+.-]+:.*");
	}
}
