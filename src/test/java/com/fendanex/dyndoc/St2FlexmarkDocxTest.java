/*
 * Converts one Markdown file with text, a table and a PNG link to .docx twice, first with the
 * source folder as base, then with an empty base after the image is moved beside the output,
 * checking each result as a zip package.
 */
package com.fendanex.dyndoc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;

import org.apache.commons.io.IOUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class St2FlexmarkDocxTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * word/document.xml must hold the paragraph text, a w:tbl table and the 4.2 cell, and an entry
	 * under word/media/ shows that the image was embedded.
	 */
	private static void assertDocx(File docx) throws Exception {
		try (ZipFile zip = new ZipFile(docx)) {
			String xml = IOUtils.toString(zip.getInputStream(zip.getEntry("word/document.xml")), StandardCharsets.UTF_8);
			assertTrue(xml.contains("Results"));
			assertTrue(xml.contains("<w:tbl>"));
			assertTrue(xml.contains("4.2"));
			boolean image = false;
			for (ZipEntry e : java.util.Collections.list(zip.entries())) {
				image |= e.getName().startsWith("word/media/");
			}
			assertTrue(image);
		}
	}

	@Test
	public void markdownToDocxWithBasedirOrOutputFolder() throws Exception {
		File src = tmp.newFolder("src");
		File out = tmp.newFolder("out");
		File md = new File(src, "in.md");
		Files.write(md.toPath(), "Results\n\n| name | value |\n|---|---|\n| mean | 4.2 |\n\n![dot](dot.png)\n"
				.getBytes(StandardCharsets.UTF_8));
		BufferedImage dot = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);

		ImageIO.write(dot, "PNG", new File(src, "dot.png"));
		File first = new File(out, "first.docx");
		assertEquals(0, St2FlexmarkDocx.filetoDocx(md.getPath(), first.getPath(), src.getPath()));
		assertDocx(first);

		// After this move dot.png sits only next to second.docx, so with an empty base the image
		// is expected to be found from the output's folder.
		Files.move(new File(src, "dot.png").toPath(), new File(out, "dot.png").toPath());
		File second = new File(out, "second.docx");
		assertEquals(0, St2FlexmarkDocx.filetoDocx(md.getPath(), second.getPath(), ""));
		assertDocx(second);

		// A Markdown file that does not exist is expected to give -1.
		assertEquals(-1, St2FlexmarkDocx.filetoDocx(new File(src, "none.md").getPath(), second.getPath(), ""));
	}
}
