/*
 * Converts HTML, from a local file or a URL, to DOCX with Aspose.Words, and converts documents
 * Aspose can load to PDF, plain text or HTML. applyLicense must succeed first: it stores the
 * license in a static field that each converting method checks, and a license that no longer
 * validates is dropped. HTML can pass through jsoup, which adds a UTF-8 charset declaration when
 * one is missing and reserializes the page before Aspose loads the bytes. Results are 0, -1 when
 * loading or saving throws, or -2 without a valid license.
 */
package com.fendanex.aspose;

import com.aspose.words.HtmlLoadOptions;
import com.aspose.words.License;
import com.aspose.words.PdfSaveOptions;
import com.aspose.words.PdfTextCompression;
import com.aspose.words.SaveFormat;
import com.fendanex.PathUtility;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Converts HTML files or URLs to Word documents (.docx) and Word documents to
 * PDF, plain text or HTML using Aspose.Words. A valid license must be applied
 * before any conversion.
 * 
 * Return codes: 0 on success, -1 on a conversion error, -2 if no valid license
 * is applied.
 */


public final class StHtmlToDocx {
	
	/**
	 * Null means no usable license; it is cleared whenever loading or validation fails.
	 */
	private static License license = null;
	
	/**
	 * Returns -1 if Aspose rejects the bytes, -2 if they load but isLicensed is false, and 0
	 * otherwise.
	 */
	public static int applyLicense(byte[] lic) {
		
		InputStream ins = new ByteArrayInputStream(lic);
		license = new License();
		
		try {
			// Initialize the license from a stream.
			license.setLicense(ins);
			ins.close();
		} catch (Exception e) {
			license = null;
			return -1;
		}
		
		if (!license.isLicensed()) {
			license = null;
			return -2;
		}
		
		return 0;
	}
	
	public static int applyLicense(String path) {
		
		license = new License();
		
		try {
			// Initialize the license from a file path.
			license.setLicense(path);
		} catch (Exception e) {
			license = null;
			return -1;
		}
		
		if (!license.isLicensed()) {
			license = null;
			return -2;
		}
		
		return 0;
	}
	
	/**
	 * Adds a meta element with charset UTF-8 only when no element has a charset attribute; an
	 * existing one is kept whatever its value.
	 */
	public static void ensureMetaCharsetElement(Document doc) {
		Element metaCharset = doc.select("meta[charset]").first();
		
		if (metaCharset == null) {
			// Insert meta element for charset
			Element head = doc.head();
			
			if (head != null) {
				head.appendElement("meta").attr("charset", "UTF-8");
				
			}
		}
	}
	
	/**
	 * basePath is jsoup's base URI for relative links; I/O and parse errors reach the caller.
	 */
	public static String normalizeHtmlFile(String infile, String basePath) throws Exception {
		File input = new File(infile);
		// Parse the input HTML file into a Jsoup Document
		Document doc = Jsoup.parse(input, "UTF-8", basePath);
		
		ensureMetaCharsetElement(doc);
		
		// Output normalized HTML
		return doc.outerHtml();
	}
	
	public static String normalizeHtmlURL(String inurl) throws Exception {
		// Parse the HTML at the given URL into a Jsoup Document
		Document doc = Jsoup.parse(new URL(inurl).openStream(), "UTF-8", inurl);
		
		ensureMetaCharsetElement(doc);
		
		// Output normalized HTML
		return doc.outerHtml();
	}
	
	/**
	 * A nonzero normalize routes the file through jsoup and hands Aspose UTF-8 bytes, while 0 lets
	 * Aspose open the path itself. A non-empty basePath becomes the base URI against which
	 * relative resources resolve.
	 */
	public static int htmlfile2Docx(String infile, String outfile, String basePath, int normalize) {
		
		if (license == null) {
			return -2;
		}
		// Discarding a lapsed license makes later calls stop at the null check.
		if (!license.isLicensed()) {
			license = null;
			return -2;
		}
		
		com.aspose.words.Document doc;
		
		if (normalize != 0) {
			String s;
			try {
				s = normalizeHtmlFile(infile, basePath);
			} catch (Exception e1) {
				return -1;
			}
			// UTF-8 bytes match the charset that ensureMetaCharsetElement declares for pages that
			// had none.
			InputStream sin = new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
			
			try {
				if (basePath.isEmpty()) {
					doc = new com.aspose.words.Document(sin);
					
				} else {
					HtmlLoadOptions opts = new HtmlLoadOptions();
					opts.setBaseUri(PathUtility.toURI(basePath));
					doc = new com.aspose.words.Document(sin, opts);
				}
				doc.save(outfile, SaveFormat.DOCX);
			} catch (Exception e) {
				return -1;
			}
			
		} else {
			try {
				if (basePath.isEmpty()) {
					doc = new com.aspose.words.Document(infile);
					
				} else {
					HtmlLoadOptions opts = new HtmlLoadOptions();
					opts.setBaseUri(PathUtility.toURI(basePath));
					doc = new com.aspose.words.Document(infile, opts);
				}
				doc.save(outfile, SaveFormat.DOCX);
			} catch (Exception e) {
				return -1;
			}
		}
		
		return 0;
	}
	
	/**
	 * Unlike the file route, the URL is always normalized.
	 */
	public static int htmlURL2Docx(String inurl, String outfile, String baseurl) {
		if (license == null) {
			return -2;
		}
		if (!license.isLicensed()) {
			license = null;
			return -2;
		}
		
		String s;
		try {
			s = normalizeHtmlURL(inurl);
		} catch (Exception e1) {
			return -1;
		}
		InputStream sin = new ByteArrayInputStream(s.getBytes(StandardCharsets.UTF_8));
		
		com.aspose.words.Document doc;
		
		try {
			if (baseurl.isEmpty()) {
				doc = new com.aspose.words.Document(sin);
			} else {

				HtmlLoadOptions opts = new HtmlLoadOptions();
				// baseurl is already a URL, so it skips the PathUtility.toURI step used for file
				// bases.
				opts.setBaseUri(baseurl);
				doc = new com.aspose.words.Document(sin, opts);
		}
			doc.save(outfile, SaveFormat.DOCX);
		} catch (Exception e) {
			return -1;
		}
		return 0;
	}
	
	/**
	 * An existing file is converted with normalization on; anything else is fetched as a URL, and
	 * an empty basePath is replaced by PathUtility.getBaseURL of infile.
	 */
	public static int html2Docx(String infile, String outfile, String basePath) {
		if (PathUtility.fileExists(infile)) {
			return htmlfile2Docx(infile, outfile, basePath, 1);
		}
		String baseURL = basePath;
		if (baseURL.isEmpty()) {
			baseURL = PathUtility.getBaseURL(infile);
		}
		
		return htmlURL2Docx(infile, outfile, baseURL);
	}
	
	
	/**
	 * Aspose loads infile in the format it detects.
	 */
	public static int docx2Pdf(String infile, String outfile) {
		
		if (license == null) {
			return -2;
		}
		if (!license.isLicensed()) {
			license = null;
			return -2;
		}
		
		com.aspose.words.Document doc;
		
		try {
			doc = new com.aspose.words.Document(infile);
			// save the PDF without text compression
			PdfSaveOptions options = new PdfSaveOptions();
			options.setTextCompression(PdfTextCompression.NONE);
			doc.save(outfile, options);
			return 0;
			} catch (Exception e) {
			return -1;
			}
	}
	
	public static int docx2Text(String infile, String outfile) {
		if (license == null) {
			return -2;
		}
		if (!license.isLicensed()) {
			license = null;
			return -2;
		}
		
		com.aspose.words.Document doc;
		
		try {
			doc = new com.aspose.words.Document(infile);
			doc.save(outfile, SaveFormat.TEXT);
			return 0;
			} catch (Exception e) {
			return -1;
			}
	}
	
	public static int docx2Html(String infile, String outfile) {
		if (license == null) {
			return -2;
		}
		if (!license.isLicensed()) {
			license = null;
			return -2;
		}
		
		com.aspose.words.Document doc;
		
		try {
			doc = new com.aspose.words.Document(infile);
			doc.save(outfile, SaveFormat.HTML);
			return 0;
			} catch (Exception e) {
			return -1;
			}
	}
	
	
}
