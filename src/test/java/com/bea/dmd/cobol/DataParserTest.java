/*
 * Feeds COBOL copybook text to DataParser and checks the symbol table dump, warnings and errors,
 * SYNC and qualified DEPENDING ON, indicator-column lines and the right margin. The parse helper
 * sets up the parser as its main does and keeps the messages in m_out, which the assertions pass
 * as their failure message.
 */
package com.bea.dmd.cobol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import java.util.Collections;
import java.util.List;

import com.bea.ChildJvm;
import com.bea.dmd.symbol.Symbol;
import com.bea.dmd.symbol.SymbolArray;
import com.bea.dmd.symbol.SymbolGroup;
import com.bea.dmd.symbol.SymbolTable;
import org.junit.jupiter.api.Test;

class DataParserTest
{
	/**
	 * Overwritten by each parse call, so it holds only the latest run's messages.
	 */
	String m_out;

	/** Parses the source the way DataParser's main does; the messages land in m_out. */
	SymbolTable parse(String src, boolean debugLines, int rMargin) throws Exception
	{
		StringWriter sw = new StringWriter();
		DataParser p = new DataParser(new PrintWriter(sw, true));
		p.setSourceName("t.cpy");
		p.setRMargin(rMargin);
		p.setDebugLn(debugLines);
		p.setInput(new StringReader(src));
		// In the cases below, the result is null after an error and a table after warnings only.
		SymbolTable st = p.parse();
		m_out = sw.toString();
		return st;
	}

	SymbolTable parse(String src) throws Exception
	{
		// Defaults: debug lines off and right margin 72.
		return parse(src, false, 72);
	}

	String dump(SymbolTable st)
	{
		StringWriter sw = new StringWriter();
		st.dumpTree(new PrintWriter(sw, true));
		return sw.toString();
	}

	@Test
	void mainChecksCopybooksAndDumpsTheTable() throws Exception
	{
		// Given one readable file and one missing file, the run reports the missing one and still
		// exits with 0.
		ChildJvm r = ChildJvm.run(null, DataParser.class.getName(), "-Ds",
			"src/test/resources/cust.cpy", "src/test/resources/none.cpy");
		assertEquals(0, r.m_rc);
		assertTrue(r.m_out.contains("src/test/resources/cust.cpy, Lines: 20, Errors: 0, Warnings: 0"), r.m_out);
		assertTrue(r.m_out.contains("Parse was successful"), r.m_out);
		assertTrue(r.m_out.contains(" 006 +00024     balance:  T_PACK_S<4: 7.2.0>\n"), r.m_out);
		assertTrue(r.m_out.contains("Can't open/read 'src/test/resources/none.cpy'"), r.m_out);
	}

	@Test
	void typesLengthsAndOffsets() throws Exception
	{
		SymbolTable st = parse(
			  "       01  rec.\n"
			+ "           05  a     pic x(5).\n"
			+ "           05  g.\n"
			+ "               10  b pic s9(5)v99 comp-3.\n"
			+ "               10  c pic 9(4) binary.\n"
			+ "           05  d     pic s9(9) comp occurs 2 times.\n"
			+ "           05  e     pic s9(3)v9 sign leading separate.\n"
			+ "           05  f     redefines e pic x(5).\n"
			+ "           05  h     pic x(3) value 'abc'.\n");
		assertNotNull(st, m_out);
		String dump = dump(st);
		// Each row shows a number, the offset within the parent, the name and the type. The
		// offsets add up: a is 5 bytes, and g holds 4-byte b and 2-byte c for 6. d is two 4-byte
		// words from 11, the union of e and f is 5 bytes from 19, and h starts at 24, giving 27.
		// The union is numbered 011 because it is made after e and f, and array elements print as
		// *.
		assertEquals(
			  " 001 +00000   rec:  T_STRUCT<27; 5>\n"
			+ " 002 +00000     a:  T_ALNUM<5>\n"
			+ " 003 +00005     g:  T_STRUCT<6; 2>\n"
			+ " 004 +00000       b:  T_PACK_S<4: 7.2.0>\n"
			+ " 005 +00004       c:  T_COMP_H_P<2: 4.0.0>\n"
			+ " 006 +00011     d:  T_ARRAY<8>[2,2]\n"
			+ " 008 +00011       *:  T_COMP_F_S<4: 9.0.0>\n"
			+ " 011 +00019     *:  T_UNION<5; 2>\n"
			+ " 007 +00000       e:  T_ZONE_L<5: 4.1.0>\n"
			+ " 009 +00000       f:  T_ALNUM<5>\n"
			+ " 010 +00024     h:  T_ALNUM<3> values 'abc'\n", dump.substring(dump.indexOf('\n') + 1));
	}

	@Test
	void diagnostics() throws Exception
	{
		// A level 03 below a 05 is only a warning, and the item is treated as a 05.
		parse("       01  rec.\n           05  a pic x.\n         03  b pic x.\n");
		assertTrue(m_out.contains("t.cpy: 3: warning: Level number 03 is out of sequence, treating like 05"), m_out);

		// A REDEFINES of a with b between them is an error, so no table is returned.
		assertNull(parse("       01  rec.\n           05  a pic x.\n           05  b pic x.\n"
			+ "           05  c redefines a pic x.\n"), m_out);
		assertTrue(m_out.contains("error: Cannot REDEFINE the item: a"), m_out);

		assertNull(parse("       01  rec.\n           05  n pic x(2).\n"
			+ "           05  r pic x occurs 1 to 5 times depending on n.\n"), m_out);
		assertTrue(m_out.contains("error: DEPENDING ON item is not an integer: n"), m_out);

		assertNull(parse("       01  rec.\n           05  a pic x(5) comp-3.\n"), m_out);
		assertTrue(m_out.contains("t.cpy: 2: error: USAGE and PICTURE clauses disagree"), m_out);

		// A missing period is only a warning, and the next level number still starts a new item.
		assertNotNull(parse("       01  rec.\n           05  a pic x(5)\n           05  b pic x.\n"), m_out);
		assertTrue(m_out.contains("t.cpy: 2: warning: Terminating '.' appears to be missing"), m_out);
		assertTrue(m_out.contains("Errors: 0, Warnings: 1"), m_out);
	}

	@Test
	void syncAndAQualifiedDependingOn() throws Exception
	{
		// Both groups have a cnt, so the DEPENDING ON needs OF g2 to pick one.
		SymbolTable st = parse("       01  rec.\n"
			+ "           05  n     pic 9(4) comp sync.\n"
			+ "           05  g1.\n               10  cnt pic 9.\n"
			+ "           05  g2.\n               10  cnt pic 9.\n"
			+ "           05  t     pic x occurs 1 to 5 depending on cnt of g2.\n");
		assertNotNull(st, m_out);
		List<Object> rec = Collections.list(((SymbolGroup)st.children().nextElement()).children());
		assertTrue(((Symbol)rec.get(0)).isAligned());
		// The children of rec are n, g1, g2 and t; t must depend on g2's cnt, not on g1's.
		assertEquals(((SymbolGroup)rec.get(2)).children().nextElement(), ((SymbolArray)rec.get(3)).depends());

		assertNull(parse("       01  rec.\n           05  n pic 9(4) comp sync sync.\n"), m_out);
		assertTrue(m_out.contains("t.cpy: 2: error: Extraneous SYNC clause"), m_out);
	}

	@Test
	void debugLinesCommentsAndRightMargin() throws Exception
	{
		// Column 7 is the indicator: * marks a comment and D a debug line. The last line is padded
		// to 72 columns, so item b starts past the right margin.
		String src = "       01  rec.\n"
			+ "      *    05  comment pic x.\n"
			+ "      D    05  dbg pic x.\n"
			+ String.format("%-72s%s", "           05  a pic x.", "05  b pic x.\n");
		SymbolTable st = parse(src);
		assertNotNull(st, m_out);
		String plain = dump(st);
		// With the defaults, debug lines and comments are skipped and text past column 72 is
		// dropped.
		assertTrue(!plain.contains("dbg") && !plain.contains("comment") && !plain.contains(" b:"), plain);
		// With debug lines on and margin 90, both dbg and b are parsed.
		String wide = dump(parse(src, true, 90));
		assertTrue(wide.contains("dbg:  T_ALNUM<1>") && wide.contains("b:  T_ALNUM<1>"), wide);
	}
}
