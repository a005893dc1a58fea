package com.fendanex.dyndoc;

import com.fendanex.PathUtility;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.apache.commons.io.IOUtils;

/**
 * Helpers that Base64-encode or decode images, byte arrays and whole files; most failures return
 * null rather than throwing.
 */
class Base64Utils {

    /**
     * Converts a Buffered image into a Base64 image and return the string
     *
     * @param image The image to convert
     * @return The image string
     */
    public static String base64Encode(BufferedImage image) {

    	String imageString = null;
    	ByteArrayOutputStream bos = new ByteArrayOutputStream();

    	try {
    		// If writing fails, imageString stays null and the result becomes the prefix followed
    		// by the text null.
    		ImageIO.write(image, "PNG", bos);
	        byte[] imageBytes = bos.toByteArray();

	        imageString = new String(Base64.getEncoder().encode(imageBytes), "UTF-8");
	        bos.close();
    	} catch (IOException e) {
    		e.printStackTrace();
    		}

        return "data:image/png;base64," + imageString;

    }
    
    /**
     * Converts a File image into a Base64 image and return the string
     *
     * @param file The image to convert
     * @return The image string
     */
    public static String base64Encode(File file) {

    	// Null or a non-regular file such as a directory yields null.
    	if (file == null || file.isFile() == false) {
    		return null;
    	}

    	try (FileInputStream fileInputStreamReader = new FileInputStream(file)) {
    		// The buffer is sized from the file length, so files over Integer.MAX_VALUE bytes do
    		// not fit; a single read call fills it.
    		byte[] bytes = new byte[(int) file.length()];

    		// An empty file reads no bytes, so empty files give null rather than an empty
    		// string.
    		if (fileInputStreamReader.read(bytes) <= 0) {
    			return null;
    	        }
    		// The data URI always claims PNG whatever the file's real format.
    		return "data:image/png;base64," + new String(Base64.getEncoder().encode(bytes),"UTF-8");
    		} catch (Throwable x) {
    			return null;
    		}

    }


    /**
     * Encode a byte array using Base64.
     *
     * @param s
     *            Byte array to encode.
     * @return The Base64 encoded byte array.
     */
    public static byte[] base64EncodeArray(byte[] s) {
    	return Base64.getEncoder().encode(s);
    	}


    /**
     * Decode a Base64 encoded byte array.
     *
     * @param s
     *            Byte array to decode.
     * @return The decoded byte array, or a single zero byte if decoding fails.
     */
    public static byte[] base64DecodeArray(byte[] s) {


    	try {
    		return Base64.getDecoder().decode(s);
    	}catch(Exception e) {
    		// A failed decode is signalled by a one-byte zero array, which callers cannot tell
    		// apart from decoding input that encodes a single zero byte.
    		byte b[]=new byte[1];
    		b[0]=0;
    		return b;
    	}

    	}


    /**
     * Convert a file to a Base64 string.
     *
     * @param file
     *            File to be converted.
     * @return Base64 byte array.
     */
    public static byte[] base64EncodeFile(File file) {


    	if (file == null || file.isFile() == false) {
    		return null;
    	}

    	try (FileInputStream fileInputStreamReader = new FileInputStream(file)) {
    		byte[] bytes = new byte[(int) file.length()];

    		// As in the image variant, an empty file returns null.
    		if (fileInputStreamReader.read(bytes) <= 0) {
    			return null;
    	        }
    		return Base64.getEncoder().encode(bytes);
    		} catch (Throwable x) {
    			return null;
    		}

    	}


	/**
	 * Convert a file to a Base64 string.
	 *
	 * @param filePath
	 *            File to be converted.
	 * @return Base64 byte array.
	 */
	public static byte[]  base64EncodeFile(String filePath) {
		return base64EncodeFile(new File(filePath));
		}




    /**
     * Decode a file from Base64 formatted string.
     *
     * @param file
     *            Input Base64 file.
     * @return Byte array with decoded data.
     */
    public static byte[] base64DecodeFile(File file) {


    	if (file == null || file.isFile() == false) {
    		return null;
    	}

    	try (FileInputStream fileInputStreamReader = new FileInputStream(file)) {
    		byte[] bytes = new byte[(int) file.length()];

    		if (fileInputStreamReader.read(bytes) <= 0) {
    			return null;
    	        }
    		// Invalid Base64 throws inside the try and is caught, so it yields null.
    		return  Base64.getDecoder().decode(bytes);
    		} catch (Throwable x) {
    			return null;
    		}

    	}


	/**
	 * Decode a file from Base64 formatted string.
	 *
	 * @param filePath
	 *            Input Base64 file.
	 * @return Byte array.
	 */
	public static byte[]  base64DecodeFile(String filePath) {
		return base64DecodeFile(new File(filePath));
		}


	/**
	 * This function encode {@code fileSrc} file into Base64 format and save
	 * the output to {@code fileDest} file
	 *
	 * @param fileSrc
	 * :    the name of the file to be converted into Base 64 format. This
	 *		function checks if {@code fileSrc} exists and it also resolves the
	 *		path of fileSrc to CMD directory ({@code baseDir}). It is also
	 *		possible to provide absolute path for fileSrc.
	 * @param fileDest
	 * :    the name of the file to be saved. The file directory is
	 *		automatically adjusted with respect to the input directory (string
	 *		before the last forward slash).
	 * @param baseDir
	 * :    the CMD directory path, in case fileSrc and fileDest are
	 *		relative to the current directory.
	 * @return The function returns 0 if the operation was successful. In case
     *         of an error, it returns -1.
	 */
	public static int bse64EncodeFileTo(String fileSrc, String fileDest, String baseDir)  {

		// fileSrc is a relative path resolved by baseDir
		String srcPath = PathUtility.resolvePath(baseDir, fileSrc);

		File f = new File(srcPath);


		// Returns -1 both for an unreadable source and for an empty one.
		byte [] s = base64EncodeFile(f);


		if (s == null) {
			return -1;
		}

		// without a base directory, fileDest is resolved against the
		// directory of fileSrc
		if (baseDir.isEmpty()) {
			// Only the destination uses the source-derived base; the source was already resolved
			// with the empty baseDir.
			baseDir = PathUtility.getBaseURL(fileSrc);
			}

		// fileDest is a relative path resolved by baseDir
		String destPath = PathUtility.resolvePath(baseDir, fileDest);

		File outputFile = new File(destPath);

		FileOutputStream outputStream = null;

		try {
			// An existing destination is overwritten.
			outputStream = new FileOutputStream(outputFile);
			outputStream.write(s);
			outputStream.close();
			return 0;

				 } catch (IOException e) {
			IOUtils.closeQuietly(outputStream);
			return -1;
			}

	}


	/**
	 * This function decode {@code fileSrc} file from Base64 formatted string
	 * and save the output to {@code fileDest} file
	 *
	 * @param fileSrc
	 * :    the name of the Base64 encoded file to be converted back to binary
	 *		format. This function checks if {@code fileSrc} exists and it also
	 *		resolves the path of fileSrc to CMD directory ({@code baseDir}). It
	 *		is also possible to provide absolute path for fileSrc.
	 * @param fileDest
	 * :    the name of the file to be saved. The file directory is
	 *		automatically adjusted with respect to the input directory (string
	 *		before the last forward slash).
	 * @param baseDir
	 * :    the CMD directory path, in case fileSrc and fileDest are
	 *		relative to the current directory.
	 * @return The function returns 0 if the operation was successful. In case
     *         of an error, it returns -1.
	 */

	public static int bse64DecodeFileTo(String fileSrc, String fileDest, String baseDir)  {

		// fileSrc is a relative path resolved by baseDir
		String srcPath = PathUtility.resolvePath(baseDir, fileSrc);

		File f = new File(srcPath);


		byte [] s = base64DecodeFile(f);


		if (s == null) {
			return -1;
		}

		// without a base directory, fileDest is resolved against the
		// directory of fileSrc
		if (baseDir.isEmpty()) {
			// Same rule as in the encoding variant: with no baseDir the destination sits beside
			// the source.
			baseDir = PathUtility.getBaseURL(fileSrc);
			}

		// fileDest is a relative path resolved by baseDir
		String destPath = PathUtility.resolvePath(baseDir, fileDest);

		File outputFile = new File(destPath);

		FileOutputStream outputStream = null;

		try {
			outputStream = new FileOutputStream(outputFile);
			outputStream.write(s);
			outputStream.close();
			return 0;

				 } catch (IOException e) {
			IOUtils.closeQuietly(outputStream);
			return -1;
			}

	}

	}
