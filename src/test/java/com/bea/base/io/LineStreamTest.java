package com.bea.base.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
		Files.writeString(f, "       01\trec.\r\n\t   05  a\tpic x.\n       01  " + "x".repeat(70) + "\n");
		ChildJvm r = ChildJvm.run(null, LineStream.class.getName(), f.toString());
		assertEquals(0, r.m_rc);
		assertTrue(r.m_out.contains("  1: {       01       rec.}\n"
			+ "  2: {           05  a        pic x.}\n"
			+ f + ": 3: warning: Source line is too long (72), truncated\n"
			+ "  3: {       01  " + "x".repeat(61) + "}\n3 Lines"), r.m_out);

		r = ChildJvm.run(null, LineStream.class.getName(), "-c", f.toString());
		assertTrue(r.m_out.contains("    9   1. 9: {1}\n   10   1.10: {\\t}\n   11   1.11: {r}\n"), r.m_out);
	}
}
