package com.fendanex.sfi;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Stand-in for the host's toolkit API, which the host program hands in at run time and which is
 * not rebuilt here: text goes to standard output or standard error as given, and there is no debug
 * mode.
 */
public class SFIToolkit {

	public static void displayln(String s) {
		System.out.println(s);
	}

	public static void error(String s) {
		System.err.println(s);
	}

	/**
	 * The host shows s only in its debug mode; the stand-in has none, so nothing is shown.
	 */
	public static boolean errorDebug(String s) {
		return false;
	}

	public static String stackTraceToString(Throwable t) {
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}
