/*
 * Converts a Markdown file to a DOCX file with flexmark's DOCX renderer and docx4j, using one
 * static option set with a fixed list of parser extensions and inline HTML not suppressed. The
 * overloads that take a base directory or an output-path flag first call setDocPath and setURLPath
 * to record the directory that relative links and the document root refer to. They then fall
 * through to the two-argument filetoDocx, which builds a fresh parser and renderer from the
 * options, renders into the default template and saves it as a ZIP package.
 */
package com.fendanex.dyndoc;

import com.fendanex.PathUtility;
import com.vladsch.flexmark.Extension;
import com.vladsch.flexmark.ast.Node;
import com.vladsch.flexmark.docx.converter.internal.DocxRenderer;
import com.vladsch.flexmark.ext.definition.DefinitionExtension;
import com.vladsch.flexmark.ext.emoji.EmojiExtension;
import com.vladsch.flexmark.ext.footnotes.FootnoteExtension;
import com.vladsch.flexmark.ext.gfm.strikethrough.StrikethroughSubscriptExtension;
import com.vladsch.flexmark.ext.ins.InsExtension;
import com.vladsch.flexmark.ext.tables.TablesExtension;
import com.vladsch.flexmark.ext.toc.SimTocExtension;
import com.vladsch.flexmark.ext.toc.TocExtension;
import com.vladsch.flexmark.ext.wikilink.WikiLinkExtension;
import com.vladsch.flexmark.parser.Parser;
import com.vladsch.flexmark.superscript.SuperscriptExtension;
import com.vladsch.flexmark.util.options.DataHolder;
import com.vladsch.flexmark.util.options.MutableDataSet;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.docx4j.Docx4J;
import org.docx4j.openpackaging.exceptions.Docx4JException;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;

public class St2FlexmarkDocx {
	
	private static final DataHolder OPTIONS = new MutableDataSet()
		.set(Parser.EXTENSIONS, Arrays.asList(new Extension[] {
			// Commonmark extensions
			DefinitionExtension.create(),
			EmojiExtension.create(),
			FootnoteExtension.create(),
			StrikethroughSubscriptExtension.create(),
			InsExtension.create(),
			SuperscriptExtension.create(),
			TablesExtension.create(),
			TocExtension.create(),
			SimTocExtension.create(),
			// Internal link extension
			WikiLinkExtension.create()
			}))
		.set(DocxRenderer.SUPPRESS_HTML, false)
		
		
				;
	
	/**
	 * PathUtility.getURI converts the directory path before it is stored as DOC_RELATIVE_URL,
	 * whereas setURLPath stores its argument unchanged as DOC_ROOT_URL.
	 */
	static void setDocPath(String docPath) {
		
		String docURI = PathUtility.getURI(docPath);
		// set relative for links outside the document
		OPTIONS.toMutable().set(DocxRenderer.DOC_RELATIVE_URL, docURI);
		}
	
	static void setURLPath(String urlPath) {
		OPTIONS.toMutable().set(DocxRenderer.DOC_ROOT_URL, urlPath);
		}
	
	static String getResourceFileContent(String resourcePath) {
		StringWriter writer = new StringWriter();
		getResourceFileContent(writer, resourcePath);
		return writer.toString();
	}
	
	/**
	 * Copies the classpath resource into writer as UTF-8; an IOException is printed and leaves
	 * whatever was copied.
	 */
	private static void getResourceFileContent(StringWriter writer, String resourcePath) {
		InputStream inputStream = St2FlexmarkDocx.class.getResourceAsStream(resourcePath);
		try {
			IOUtils.copy(inputStream, writer, "UTF-8");
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Only a read failure or a docx4j save failure gives -1; exceptions from parsing or rendering
	 * are not caught here.
	 */
	public static int filetoDocx(String infile, String outfile) {
		
		Parser parser = Parser.builder(OPTIONS).build();
		DocxRenderer renderer = DocxRenderer.builder(OPTIONS).build();
		
		File f = new File(infile);
		String sin;
		try {
			sin = FileUtils.readFileToString(f, "UTF-8");
		} catch (IOException e1) {
			return -1;
		}
		
		Node document = parser.parse(sin);
		
		WordprocessingMLPackage template = DocxRenderer.getDefaultTemplate(); // default docx template
		renderer.render(document, template);
		
		File file = new File(outfile);
		try {
			template.save(file, Docx4J.FLAG_SAVE_ZIP_FILE);
		} catch (Docx4JException e) {
			return -1;
		}
		
		return 0;
		
	}
	
	public static int filetoDocx(String infile, String outfile, String basedir) {
		// if no base directory is provided:
		if (basedir.isEmpty()) {
			return filetoDocx(infile, outfile, 1); // 1= assign using the outfile path
				} else { // set the path based on the basedir
				  	setDocPath(basedir);
				  	setURLPath(basedir);
			
					return filetoDocx(infile, outfile);
				}
		}
	
	
	public static int filetoDocx(String infile, String outfile, int useoutfilepath) {
		
		if (useoutfilepath != 0) {
			// E.g. "out/report.docx" gives "out", while a bare "report.docx" has no parent and
			// uses the current directory, absolutized.
			Path outPath = Paths.get(outfile);
			Path parent = outPath.getParent();
			if (parent == null) {
				// a bare file name lives in the current directory
				parent = outPath.toAbsolutePath().getParent();
			}
			String parentPath = parent.toString();
			
			setDocPath(parentPath);
			setURLPath(parentPath);
		}
		
		return filetoDocx(infile, outfile);
	}
	
	
}
