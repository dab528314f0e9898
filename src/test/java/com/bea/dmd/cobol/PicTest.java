/*
 * Tests the PICTURE-string parser directly and through its main. The info helper renders a parse
 * as "type length digits.precision.scale" plus " signed", or "ERROR" when parse returns Pic.ERROR.
 * Given "-", main runs built-in cases that should pass, prints a marker, then runs cases that
 * should fail.
 */
package com.bea.dmd.cobol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.bea.ChildJvm;
import org.junit.jupiter.api.Test;

class PicTest
{
	static String info(String pic)
	{
		Pic p = new Pic();
		if (p.parse(pic) == Pic.ERROR)
			return "ERROR";
		return p.typeToString() + " " + p.m_len + " " + p.m_digits + "." + p.m_prec + "." + p.m_scale
			+ (p.m_signed ? " signed" : "");
	}

	@Test
	void mainAnalysesPicturesAndRunsItsCases() throws Exception
	{
		// Each argument is numbered and either dumped field by field or reported as ERROR.
		ChildJvm r = ChildJvm.run(null, Pic.class.getName(), "s9(3)v99", "x(0)");
		assertEquals(0, r.m_rc);
		assertTrue(r.m_out.contains("1. \"s9(3)v99\"\n m_type:   10:FIXED\n m_len:    5\n m_srcLen: 5\n"
			+ " m_digits: 5\n m_prec:   2\n m_scale:  0\n m_signed: true\n"), r.m_out);
		assertTrue(r.m_out.contains("2. \"x(0)\"\n ERROR\n"), r.m_out);

		String all = ChildJvm.run(null, Pic.class.getName(), "-").m_out;
		int split = all.indexOf("== The following cases should fail ==");
		assertTrue(split > 0 && !all.substring(0, split).contains("ERROR"), all);
		String fails = all.substring(split);
		// Below the marker every case must end in ERROR, 37 of them, and none may print a field
		// dump.
		assertEquals(37, fails.split("\n ERROR\n").length - 1, fails);
		assertTrue(!fails.contains("m_type"), fails);
	}

	@Test
	void numericAlphanumericAndEditedPictures()
	{
		assertEquals("FIXED 5 5.0.0", info("9(5)"));
		assertEquals("FIXED 5 5.2.0 signed", info("S9(3)V99"));
		// P positions are scaling digits: "99ppp" stores 2 characters but counts 5 digits with
		// scale 3, and "svppp99" also has precision 5 because the P digits follow the V.
		assertEquals("FIXED 2 5.0.3", info("99ppp"));
		assertEquals("FIXED 2 5.5.3 signed", info("svppp99"));
		assertEquals("ALNUM 10 0.0.0", info("x(10)"));
		assertEquals("ALNUM 6 1.0.0", info("axax9x"));
		assertEquals("EDALNUM 11 6.0.0", info("x99/x9/b999"));
		assertEquals("EDNUM 10 3.2.0", info("zzz,zz9.99"));
		assertEquals("EDNUM 15 3.2.0 signed", info("+$,$$$,$$9.99cr"));
		// Length counts bytes, not picture characters: these 41 positions give 80.
		assertEquals("EDALNUM 80 0.0.0", info("g(39)bb"));
		assertEquals("FLOAT 11 7.6.0 signed", info("+9.9(4)E+99"));
	}

	@Test
	void badPicturesAreErrors()
	{
		for (String pic : new String[] { "", "o", "x(", "x(b)a", "x(0)", "x(4294967296)", "9(19)",
				"99.99.", "s9v99v", "9s9(4)", "p99p", "v99p", "99pvp9", "s99(5)(4)" })
			assertEquals("ERROR", info(pic), pic);
		// 4294967295, the largest unsigned 32-bit value, is the largest repeat count accepted; one
		// more is in the failing list above.
		assertEquals("ALNUM 4294967295 0.0.0", info("x(4294967295)"));
	}
}
