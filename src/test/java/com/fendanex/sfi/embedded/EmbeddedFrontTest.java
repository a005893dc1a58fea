/*
 * Drives the Stata class against the native library named by native.lib: start-up, execute with
 * and without a ". " prompt echo, the capped output buffer, queued commands and shutdown.
 */
package com.fendanex.sfi.embedded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

public class EmbeddedFrontTest {

	@BeforeClass
	public static void loadNativeStandIn() {
		System.load(new File(System.getProperty("native.lib")).getAbsolutePath());
	}

	@Test
	public void frontRunsOnTheNativeStandIn() {
		assertTrue(Stata.main(new String[0]));
		// A second main call returns false, so start-up succeeds only once.
		assertFalse(Stata.main(new String[0]));

		assertEquals(0, Stata.execute("display 1\ndisplay 2", true));
		assertEquals(". display 1\n. display 2\n", Stata.getOutputBuffer());
		Stata.clearOutputBuffer();
		assertEquals("", Stata.getOutputBuffer());

		// With the buffer at 8, "first\n" and "second\n" (13 characters together) leave only the
		// last 8, "\nsecond\n".
		Stata.setOutputBufferSz(8);
		Stata.execute("first", false);
		Stata.execute("second", false);
		assertEquals("\nsecond\n", Stata.getOutputBuffer());
		Stata.setOutputBufferSzK(1);
		Stata.clearOutputBuffer();

		Stata.queueInteractiveCommand("summarize", true);
		Stata.queueInteractiveCommand("list", false);
		Stata.runInteractiveLoop();
		assertEquals(". summarize\nlist\n", Stata.getOutputBuffer());

		Stata.shutdown();
		// After shutdown, execute is expected to return -1.
		assertEquals(-1, Stata.execute("display 3", false));
	}
}
