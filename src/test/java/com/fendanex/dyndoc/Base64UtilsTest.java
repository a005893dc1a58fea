/*
 * Round-trips bytes through Base64Utils file encoding in a temporary folder, naming files relative
 * to the folder argument or, when it is empty, by a full source path.
 */
package com.fendanex.dyndoc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class Base64UtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void encodeAndDecodeFiles() throws Exception {
		File dir = tmp.getRoot();
		// These five bytes encode to "AAEC/3g=": 00 01 02 give AAEC, and FF 78 (the 'x') give /3g
		// plus one = of padding.
		byte[] data = {0, 1, 2, (byte) 0xff, 'x'};
		Files.write(new File(dir, "data.bin").toPath(), data);

		assertEquals(0, Base64Utils.bse64EncodeFileTo("data.bin", "data.b64", dir.getPath()));
		assertEquals("AAEC/3g=", new String(Files.readAllBytes(new File(dir, "data.b64").toPath()), "UTF-8"));
		assertEquals(0, Base64Utils.bse64DecodeFileTo("data.b64", "back.bin", dir.getPath()));
		assertArrayEquals(data, Files.readAllBytes(new File(dir, "back.bin").toPath()));

		String src = dir.getPath() + "/data.b64";
		// With an empty folder the source is a full path, and the output name is expected to land
		// beside it in dir.
		assertEquals(0, Base64Utils.bse64DecodeFileTo(src, "beside.bin", ""));
		assertArrayEquals(data, Files.readAllBytes(new File(dir, "beside.bin").toPath()));

		// An empty input is expected to be refused with -1.
		assertEquals(true, new File(dir, "empty.bin").createNewFile());
		assertEquals(-1, Base64Utils.bse64EncodeFileTo("empty.bin", "empty.b64", dir.getPath()));
	}
}
