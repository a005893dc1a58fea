/*
 * Renders Markdown to HTML with flexmark using pegdown-style extensions, either from a file to a
 * UTF-8 output file or from a string to a returned string. Both entry points rebuild the shared
 * static options, parser and renderer through getNewProcessor on every call. They also set the
 * static basePath that URILinkResolver uses to resolve image paths during rendering, so basePath
 * must be set before render runs. Failures return -1 or an empty string and reset basePath to
 * empty.
 */
package com.fendanex.dyndoc;

import com.vladsch.flexmark.ast.Node;
import com.vladsch.flexmark.html.HtmlRenderer;
import com.vladsch.flexmark.parser.Parser;
import com.vladsch.flexmark.profiles.pegdown.Extensions;
import com.vladsch.flexmark.profiles.pegdown.PegdownOptionsAdapter;
import com.vladsch.flexmark.util.options.DataHolder;

import java.io.BufferedWriter;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public class St2Flexmark {


	static DataHolder OPTIONS = PegdownOptionsAdapter.flexmarkOptions(Extensions.ALL);
	static Parser PARSER = Parser.builder(OPTIONS).build();
	static HtmlRenderer RENDERER = HtmlRenderer.builder(OPTIONS).build();
	
	/**
	 * Read by URILinkResolver during rendering; holds the absolute, normalized form of the last
	 * basedir, e.g. "docs/../img" becomes "img" under the current directory.
	 */
	public static String basePath = "";

	public static void getNewProcessor(boolean usehardwrap, boolean makeImageDataURIs) {
		
		if(usehardwrap==false) {
			// Clearing the HARDWRAPS bit from ALL keeps every other extension.
			OPTIONS = PegdownOptionsAdapter.flexmarkOptions(Extensions.ALL & ~Extensions.HARDWRAPS); //turn off hardwraps
		}else {
			OPTIONS = PegdownOptionsAdapter.flexmarkOptions(Extensions.ALL); //turn on hardwraps
		}
		
		
		PARSER = Parser.builder(OPTIONS).build();
		
		HtmlRenderer.Builder htmlRenderBuilder = HtmlRenderer.builder(OPTIONS);
		
		if (makeImageDataURIs) {
			// Swaps in URILinkResolver so image and link targets that load as images become inline
			// PNG data URIs.
			htmlRenderBuilder = htmlRenderBuilder.linkResolverFactory(new URILinkResolver.Factory());
		}
		
		RENDERER = htmlRenderBuilder.build();
	}


	public static int filetoHTML(String infile, String outfile, String basedir, int hardwrap, int imageAsURIs) {
		// get the hardwrap argument and convert it into the Java boolean
		boolean usehardwrap=false;
		if(hardwrap!=0) {
			usehardwrap=true;
		}
		
		boolean makeImageDataURIs = false;
		if(imageAsURIs!=0) {
			makeImageDataURIs=true;
		}

		BufferedWriter writer = null;
		try {

			// The writer opens before the input is read, so outfile is created or truncated even
			// when the input cannot be read.
			writer = Files.newBufferedWriter(Paths.get(outfile), StandardCharsets.UTF_8);


			getNewProcessor(usehardwrap, makeImageDataURIs);

			File f = new File(infile);
			basePath = FileSystems.getDefault().getPath(basedir).normalize().toAbsolutePath().toString();

			String sin = FileUtils.readFileToString(f, "UTF-8");
			Node document = PARSER.parse(sin);

			String s = RENDERER.render(document);

			writer.write(s);

			writer.close();

			return 0;
		} catch (Exception e) {
			basePath = "";
			IOUtils.closeQuietly(writer);

			return -1;

		}


	}

	public static String filetoHTML(String sin, String basedir, int hardwrap, int imageAsURIs) {
		// get the hardwrap argument and convert it into the Java boolean
		boolean usehardwrap=false;
		if(hardwrap!=0) {
			usehardwrap=true;
		}
		
		boolean makeImageDataURIs = false;
		if(imageAsURIs!=0) {
			makeImageDataURIs = true;
		}
		
		try {
			basePath = FileSystems.getDefault().getPath(basedir).normalize().toAbsolutePath().toString();

			getNewProcessor(usehardwrap, makeImageDataURIs);

			Node document = PARSER.parse(sin);

			return RENDERER.render(document);
		} catch (Exception e) {
			basePath = "";
			
			return "";

		}
		
	}

}
