/*
 * Checks St2Flexmark rendering of Markdown to HTML from a file and from a string, and how its two
 * integer switches add hard line breaks and inline images as data URIs.
 */
package com.fendanex.dyndoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class St2FlexmarkTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void fileToHtmlWithHardWrapsAndImageURIs() throws Exception {
		File dir = tmp.getRoot();
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "PNG", new File(dir, "dot.png"));
		File md = new File(dir, "in.md");
		Files.write(md.toPath(), "one\ntwo\n\n![dot](dot.png)\n".getBytes(StandardCharsets.UTF_8));
		File html = new File(dir, "out.html");

		// With both switches at 1, the newline after "one" becomes <br /> and dot.png, found under
		// dir, becomes a base64 PNG data URI; at 0 and 0 the break is gone and src keeps the
		// relative name.
		assertEquals(0, St2Flexmark.filetoHTML(md.getPath(), html.getPath(), dir.getPath(), 1, 1));
		String s = new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8);
		assertTrue(s.contains("one<br />"));
		assertTrue(s.contains("<img src=\"data:image/png;base64,"));

		assertEquals(0, St2Flexmark.filetoHTML(md.getPath(), html.getPath(), dir.getPath(), 0, 0));
		s = new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8);
		assertFalse(s.contains("<br />"));
		assertTrue(s.contains("src=\"dot.png\""));

		assertEquals(-1, St2Flexmark.filetoHTML(new File(dir, "none.md").getPath(), html.getPath(), dir.getPath(), 1, 0));
	}

	@Test
	public void textToHtml() {
		// Only the first switch differs between these calls, so it alone turns the single newline
		// into "<br />\n"; without it the two lines join with a space in one paragraph.
		assertEquals("<p>one<br />\n<em>two</em></p>\n", St2Flexmark.filetoHTML("one\n*two*", ".", 1, 0));
		assertEquals("<p>one <em>two</em></p>\n", St2Flexmark.filetoHTML("one\n*two*", ".", 0, 0));
	}
}
