/*
 * Tests the StJdbcDsnUtil registry of named connection entries in the static m_dsnList: adding,
 * listing, copying an entry into host globals, removing, and answering wrong argument counts with
 * 198.
 */
package com.fendanex.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fendanex.sfi.Macro;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Before;
import org.junit.Test;

public class StJdbcDsnUtilTest {

	private static final String LONG_URL = "jdbc:postgresql://localhost:5432/sales_reporting_database";

	/**
	 * The list is static, so it is emptied before each test to keep counts independent of test
	 * order.
	 */
	@Before
	public void clearRegistry() {
		StJdbcDsnUtil.RemoveDsn(new String[] {"_all"});
	}

	/**
	 * The seven arguments follow the order in which GetDsnInfo writes them to the globals checked
	 * below.
	 */
	private static String[] dsn(String name, String url) {
		return new String[] {name, "pg.jar", "org.postgresql.Driver", url, "analyst", "secret", "ssl=true"};
	}

	@Test
	public void addListAndInfo() {
		assertEquals(0, StJdbcDsnUtil.init(new String[0]));
		assertEquals(0, StJdbcDsnUtil.AddDsn(dsn("sales", LONG_URL)));
		assertEquals(0, StJdbcDsnUtil.AddDsn(dsn("stock", "jdbc:h2:mem:stock")));
		// A second "sales" adds no entry, and the info check below still finds LONG_URL, so the
		// first entry under a name is kept.
		assertEquals(0, StJdbcDsnUtil.AddDsn(dsn("sales", "jdbc:h2:mem:other")));
		assertEquals(2, StJdbcDsnUtil.m_dsnList.size());

		PrintStream out = System.out;
		ByteArrayOutputStream listed = new ByteArrayOutputStream();
		// The listing goes to System.out, so it is captured and the original stream restored even
		// if the call fails.
		System.setOut(new PrintStream(listed));
		try {
			assertEquals(0, StJdbcDsnUtil.ListDsn(new String[0]));
		} finally {
			System.setOut(out);
		}
		// LONG_URL has 57 characters, so the listing is expected to cut it to its first 40 plus
		// "...", while the short URL appears whole.
		assertTrue(listed.toString().contains("{result}" + LONG_URL.substring(0, 40) + "...\n"));
		assertTrue(listed.toString().contains("{result}jdbc:h2:mem:stock\n"));

		assertEquals(0, StJdbcDsnUtil.GetDsnInfo(new String[] {"sales"}));
		String[] expected = dsn("sales", LONG_URL);
		String[] globals = {"dsn", "jar", "dclass", "url", "user", "pass", "connOpts"};
		for (int i = 0; i < globals.length; i++) {
			assertEquals(expected[i], Macro.getGlobal(globals[i]));
		}
	}

	@Test
	public void wrongArgumentCountsGive198() {
		assertEquals(198, StJdbcDsnUtil.AddDsn(new String[] {"sales", "pg.jar"}));
		assertEquals(198, StJdbcDsnUtil.RemoveDsn(new String[0]));
		assertEquals(198, StJdbcDsnUtil.GetDsnInfo(new String[] {"a", "b"}));
		assertEquals(198, StJdbcDsnUtil.ListDsn(new String[] {"x"}));
		assertEquals(0, StJdbcDsnUtil.m_dsnList.size());
	}

	@Test
	public void removeOneUnknownAndAll() {
		StJdbcDsnUtil.AddDsn(dsn("a", "jdbc:h2:mem:a"));
		StJdbcDsnUtil.AddDsn(dsn("b", "jdbc:h2:mem:b"));
		StJdbcDsnUtil.AddDsn(dsn("c", "jdbc:h2:mem:c"));

		// The spaces around " b " do not stop the removal, and c moves to index 1 with its order
		// kept.
		assertEquals(0, StJdbcDsnUtil.RemoveDsn(new String[] {" b "}));
		assertEquals(2, StJdbcDsnUtil.m_dsnList.size());
		assertEquals("c", StJdbcDsnUtil.m_dsnList.get(1).GetDsnArray()[0]);

		assertEquals(0, StJdbcDsnUtil.RemoveDsn(new String[] {"missing"}));
		assertEquals(2, StJdbcDsnUtil.m_dsnList.size());

		assertEquals(0, StJdbcDsnUtil.RemoveDsn(new String[] {"_all"}));
		assertEquals(0, StJdbcDsnUtil.m_dsnList.size());
	}
}
