package com.fendanex.host;

import com.fendanex.sfi.Macro;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays the host's calling side, since the desktop package that loads these classes is not here.
 * Reads calls, one a line, from the file named by the first argument or from standard input:
 * {@code <class> <method> [args...]}, with "..." around an argument that holds spaces or is empty.
 * Blank lines and lines starting with * are skipped; {@code macro list} prints the globals set so
 * far. The native stand-in is loaded first from the path in the system property native.lib.
 */
public class HostCalls {

	private static final Pattern ARG = Pattern.compile("\"([^\"]*)\"|(\\S+)");

	public static void main(String[] args) throws Exception {
		String lib = System.getProperty("native.lib");
		if (lib != null) {
			System.load(Paths.get(lib).toAbsolutePath().toString());
		}
		BufferedReader in = new BufferedReader(args.length > 0 ? new FileReader(args[0])
				: new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			if (line.trim().isEmpty() || line.startsWith("*")) {
				continue;
			}
			System.out.println("> " + line);
			List<String> words = new ArrayList<String>();
			Matcher m = ARG.matcher(line);
			while (m.find()) {
				words.add(m.group(1) != null ? m.group(1) : m.group(2));
			}
			if (line.trim().equals("macro list")) {
				for (Map.Entry<String, String> e : Macro.globals.entrySet()) {
					System.out.println(e.getKey() + " = " + e.getValue());
				}
				continue;
			}
			try {
				call(words.get(0), words.get(1), words.subList(2, words.size()).toArray(new String[0]));
			} catch (InvocationTargetException e) {
				System.out.println("threw " + e.getCause());
			} catch (Exception e) {
				System.out.println("call failed: " + e);
			}
		}
	}

	/**
	 * Invokes the public static method whose parameters fit the arguments, preferring the one
	 * with the most arguments taken as int, long, boolean or byte[] rather than as String.
	 */
	private static void call(String className, String name, String[] args) throws Exception {
		Method best = null;
		Object[] bestValues = null;
		int bestScore = -1;
		for (Method method : Class.forName(className).getDeclaredMethods()) {
			Class<?>[] types = method.getParameterTypes();
			int publicStatic = Modifier.PUBLIC | Modifier.STATIC;
			if (!method.getName().equals(name) || (method.getModifiers() & publicStatic) != publicStatic) {
				continue;
			}
			Object[] values = new Object[types.length];
			int score = 0;
			if (types.length == 1 && types[0] == String[].class) {
				values[0] = args;
			} else if (types.length == args.length) {
				for (int i = 0; i < types.length && values != null; i++) {
					values[i] = convert(args[i], types[i]);
					if (values[i] == null) {
						values = null;
					} else if (types[i] != String.class) {
						score++;
					}
				}
			} else {
				values = null;
			}
			if (values != null && score > bestScore) {
				best = method;
				bestValues = values;
				bestScore = score;
			}
		}
		if (best == null) {
			throw new NoSuchMethodException(className + "." + name + " taking " + args.length + " arguments");
		}
		best.setAccessible(true);
		Object result = best.invoke(null, bestValues);
		if (best.getReturnType() != void.class) {
			System.out.println(result);
		}
	}

	/**
	 * The argument as a value of type, or null when it does not convert.
	 */
	private static Object convert(String arg, Class<?> type) {
		try {
			if (type == String.class) {
				return arg;
			} else if (type == int.class) {
				return Integer.parseInt(arg);
			} else if (type == long.class) {
				return Long.parseLong(arg);
			} else if (type == boolean.class) {
				return arg.equals("true") ? Boolean.TRUE : arg.equals("false") ? Boolean.FALSE : null;
			} else if (type == byte[].class) {
				return Files.readAllBytes(Paths.get(arg));
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}
}
