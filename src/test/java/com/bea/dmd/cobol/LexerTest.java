package com.bea.dmd.cobol;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import com.bea.base.io.Token;
import org.junit.jupiter.api.Test;

class LexerTest
{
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
		assertEquals(List.of("11 01", "10 emp-rec", "20 .",
				"11 05", "10 amt", "336 picture", "16 s9(5)v99", "153 comp-3",
				"457 value", "107 -", "11 5", "20 ."),
			lex("       01  EMP-REC.\n"
			  + "           05  AMT  PICTURE IS S9(5)V99 COMP-3, VALUE - 5.\n"));
	}

	@Test
	void keywordsInLongAndShortForms()
	{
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
}
