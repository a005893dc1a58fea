package com.fendanex.sfi;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the host's global macros, which the host program hands in at run time: values are
 * kept in memory under their names. getGlobal is the host's own read side.
 */
public class Macro {

	public static final Map<String, String> globals = new TreeMap<String, String>();

	/**
	 * Keeps value under name and returns 0; the host's flags argument is not interpreted.
	 */
	public static int setGlobal(String name, String value, int flags) {
		globals.put(name, value);
		return 0;
	}

	public static String getGlobal(String name) {
		return globals.get(name);
	}
}
