/*
 * Tests the COBOL lexer in process and through its command-line main in a child JVM. The lex
 * helper pulls tokens until getToken returns null and writes each as "code text", so the expected
 * lists hold numeric token codes; Tok maps those codes to the names used in listings. The main
 * test writes a fixed-format copybook with a comment line, a debug line and text past column 72,
 * then checks the token (-t), line (-l) and character (-c) listings.
 */
package com.bea.dmd.cobol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.bea.ChildJvm;
import com.bea.base.io.Token;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LexerTest
{
	/**
	 * Token text comes back lower-cased, so "EMP-REC" is expected as "emp-rec".
	 */
	static List<String> lex(String src)
	{
		Lexer lx = new Lexer(new StringReader(src));
		List<String> toks = new ArrayList<>();
		for (Token t = lx.getToken(); t != null; t = lx.getToken())
			toks.add(t.type() + " " + t.text());
		return toks;
	}

	@Test
	void entryLexesIntoTokenNumbers()
	{
		// "IS" and the comma yield no token, and "- 5" with a space lexes as a 107 minus token
		// followed by the number 5, unlike the joined "-5" in the next test.
		assertEquals(List.of("11 01", "10 emp-rec", "20 .",
				"11 05", "10 amt", "336 picture", "16 s9(5)v99", "153 comp-3",
				"457 value", "107 -", "11 5", "20 ."),
			lex("       01  EMP-REC.\n"
			  + "           05  AMT  PICTURE IS S9(5)V99 COMP-3, VALUE - 5.\n"));
	}

	@Test
	void keywordsInLongAndShortForms()
	{
		// Long and short forms share a code: THRU and THROUGH are both 439, OF and IN both 262.
		// The doubled quote in 'it''s' becomes one quote, the hex literal keeps code 15 with
		// upper-cased digits, and X1 stays an identifier.
		assertEquals(List.of("336 pic", "16 x", "153 computational-3", "150 computational",
				"150 comp", "439 thru", "439 through", "464 zeroes", "257 high-values",
				"262 of", "262 in", "11 -5", "11 12.50", "12 1.5e3", "13 'it's'", "15 x'C1'", "10 x1", "20 ."),
			lex("           PIC X COMPUTATIONAL-3 COMPUTATIONAL COMP; THRU THROUGH\n"
			  + "           ZEROES HIGH-VALUES OF IN -5 12.50 1.5E3 'it''s' X'c1' X1.\n"));
	}

	@Test
	void tokenNamesForTheListing()
	{
		assertEquals("COMP-3", Tok.tokToString(153));
		assertEquals("PIC", Tok.tokToString(336));
		assertEquals(".", Tok.tokToString(20));
		assertEquals("IDENT", Tok.tokToString(10));
		assertEquals("NUMBER", Tok.tokToString(11));
		assertEquals("PICTURE", Tok.tokToString(16));
		assertEquals(3, Tok.punctType("*"));
		assertEquals(10, Tok.findKeyword("emp-rec"));
	}

	@Test
	void mainPrintsTokensLinesAndCharacters(@TempDir Path dir) throws Exception
	{
		Path f = dir.resolve("t.cpy");
		Files.writeString(f, "       01  rec.\n"
			+ "      *    a comment\n"
			+ "      D    05  dbg pic x.\n"
			+ String.format("%-72s%s", "           05  a pic x(2).", "cut\n"));
		// The comment line and the D line give no tokens without -d, and "cut" past column 72 is
		// dropped, so 4 lines give 8 tokens, each shown as line.column, code, name and text.
		String out = ChildJvm.run(null, Lexer.class.getName(), "-t", f.toString()).m_out;
		assertTrue(out.contains("  1. 8  11 NUMBER [01]\n  1.12  10 IDENT [rec]\n  1.15  20 . [.]\n"
			+ "  4.12  11 NUMBER [05]\n  4.16  10 IDENT [a]\n  4.18 336 PIC [pic]\n"
			+ "  4.22  16 PICTURE [x(2)]\n  4.26  20 . [.]\n4 Lines, 8(8) Tokens"), out);

		out = ChildJvm.run(null, Lexer.class.getName(), "-l", "-d", "-r", "80", f.toString()).m_out;
		assertTrue(out.contains("  1: [01  rec.]\n  3: [    05  dbg pic x.]\n"
			+ String.format("  4: [%-65s%s", "    05  a pic x(2).", "cut]\n4 Lines")), out);

		// Each character is listed by line.column, and a line end shows as EOLN; "rec." ends at
		// column 15, so column 16 is EOLN.
		out = ChildJvm.run(null, Lexer.class.getName(), "-c", f.toString()).m_out;
		assertTrue(out.contains("  1. 8: [0]\n  1. 9: [1]\n  1.10: [ ]\n"), out);
		assertTrue(out.contains("  1.16: [EOLN]\n  4. 8: [ ]\n"), out);
	}
}
