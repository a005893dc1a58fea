/*
 * Checks StHtmlToDocx against pages written into a temporary folder: how a charset meta tag is
 * added when HTML is read by path or by file: URI, and the return codes its conversions give while
 * no licence holds.
 */
package com.fendanex.aspose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class StHtmlToDocxTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each page differs only in what goes inside its head, and always has one "Hi" paragraph in
	 * the body.
	 */
	private File html(String name, String head) throws Exception {
		File f = new File(tmp.getRoot(), name);
		Files.write(f.toPath(), ("<html><head>" + head + "</head><body><p>Hi</p></body></html>")
				.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	@Test
	public void normalizeAddsMissingCharsetOnly() throws Exception {
		File plain = html("plain.html", "<title>t</title>");
		assertTrue(StHtmlToDocx.normalizeHtmlFile(plain.getPath(), "").contains("<meta charset=\"UTF-8\">"));

		// This page already declares ISO-8859-1 and must come back with no UTF-8 text at all, so a
		// charset tag is expected only where one is missing.
		File latin = html("latin.html", "<meta charset=\"ISO-8859-1\">");
		String s = StHtmlToDocx.normalizeHtmlFile(latin.getPath(), "");
		assertTrue(s.contains("<meta charset=\"ISO-8859-1\">"));
		assertEquals(-1, s.indexOf("UTF-8"));

		String url = StHtmlToDocx.normalizeHtmlURL(plain.toURI().toString());
		assertTrue(url.contains("<meta charset=\"UTF-8\">"));
		assertTrue(url.contains("<p>Hi</p>"));
	}

	@Test
	public void licenceNeverHoldsSoConversionsAreRefused() throws Exception {
		File page = html("page.html", "");
		// License.isLicensed always returns false, so each conversion is expected to give -2; a
		// licence file that does not exist is expected to give -1 instead.
		assertEquals(-2, StHtmlToDocx.applyLicense("<License/>".getBytes(StandardCharsets.UTF_8)));
		assertEquals(-2, StHtmlToDocx.html2Docx(page.getPath(), new File(tmp.getRoot(), "page.docx").getPath(), ""));
		assertEquals(-2, StHtmlToDocx.docx2Pdf("any.docx", "any.pdf"));
		assertEquals(-1, StHtmlToDocx.applyLicense(new File(tmp.getRoot(), "none.lic").getPath()));
		assertEquals(-2, StHtmlToDocx.docx2Text("any.docx", "any.txt"));
	}
}
