/*
 * Tests LineStream through its main on a written file in a child JVM, and also directly with a
 * Reader that fails on its third read.
 */
package com.bea.base.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import com.bea.ChildJvm;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LineStreamTest
{
	@Test
	void mainExpandsTabsAndCutsLongLines(@TempDir Path dir) throws Exception
	{
		Path f = dir.resolve("t.cpy");
		// The first record has a tab after 01 and a CRLF ending, the second starts with a tab, and
		// the third has 81 characters. The expected output shows tabs expanded to stops every 8
		// columns and the third record cut to 72 columns with a warning.
		Files.writeString(f, "       01\trec.\r\n\t   05  a\tpic x.\n       01  " + "x".repeat(70) + "\n");
		ChildJvm r = ChildJvm.run(null, LineStream.class.getName(), f.toString());
		assertEquals(0, r.m_rc);
		assertTrue(r.m_out.contains("  1: {       01       rec.}\n"
			+ "  2: {           05  a        pic x.}\n"
			+ f + ": 3: warning: Source line is too long (72), truncated\n"
			+ "  3: {       01  " + "x".repeat(61) + "}\n3 Lines"), r.m_out);

		r = ChildJvm.run(null, LineStream.class.getName(), "-c", f.toString());
		// With -c each character is listed by line and column before tab expansion: column 9 is
		// the 1 of 01, column 10 the raw tab and column 11 the r.
		assertTrue(r.m_out.contains("    9   1. 9: {1}\n   10   1.10: {\\t}\n   11   1.11: {r}\n"), r.m_out);

		// lone CRs end lines, an empty one too
		Files.writeString(f, "a\r\rb\r");
		r = ChildJvm.run(null, LineStream.class.getName(), f.toString());
		assertTrue(r.m_out.contains("  1: {a}\n  2: {}\n  3: {b}\n3 Lines"), r.m_out);
	}

	@Test
	void aReadErrorIsReportedAndKeepsTheLineSoFar()
	{
		Reader failing = new Reader() {
			int m_n = 0;
			public int read(char[] b, int off, int len) throws IOException
			{
				// The first two calls each supply one 'a' and the third throws. readLine therefore
				// returns the partial line aa, and the next call returns null.
				if (m_n++ == 2)
					throw new IOException("disk gone");
				b[off] = 'a';
				return 1;
			}
			public void close() {}
		};
		StringWriter sw = new StringWriter();
		LineStream ls = new LineStream(failing);
		ls.setOutput(new PrintWriter(sw, true));
		SourceLine ln = ls.readLine();
		assertEquals("aa", new String(ln.text(), 0, ln.length()));
		assertNull(ls.readLine());
		// The error goes to the writer given to setOutput; the CRs are stripped so that the
		// platform line separator does not matter.
		assertEquals(" 1: error: Source read error (disk gone), input truncated\n", sw.toString().replace("\r", ""));
	}
}
