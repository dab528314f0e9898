/*
 * Checks the Encode, Hex and CType helpers against the JDK Base64 encoder and fixed expected
 * strings.
 */
package com.bea.base.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Base64;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class EncodingTest
{
	@Test
	void base64AndHexBothWays()
	{
		byte[] data = new byte[11];
		// i * 37 + 200 passes 127 at once, so the cast wraps into negative bytes: 200 is stored as
		// -56, and 237 as -19.
		for (int i = 0; i < data.length; i++)
			data[i] = (byte)(i * 37 + 200);
		// n runs from 0 to 11 inclusive, which covers the empty array and every length remainder
		// modulo 3, so every Base64 padding case is tried.
		for (int n = 0; n <= data.length; n++) {
			byte[] b = java.util.Arrays.copyOf(data, n);
			String b64 = Base64.getEncoder().encodeToString(b);
			assertEquals(b64, Encode.bytesToBase64(b));
			assertArrayEquals(b, Encode.base64ToBytes(b64));
			assertArrayEquals(b, Encode.base16ToBytes(Encode.bytesToBase16(b)));
		}
		// Each byte becomes two upper-case digits with any leading zero kept: 0 gives 00, 200
		// gives C8 and 237 gives ED.
		assertEquals("00C8ED", Encode.bytesToBase16(new byte[] { 0, (byte)200, (byte)237 }));
		assertTrue(Encode.areEqual(new byte[] { 1, 2 }, new byte[] { 1, 2 }));
		assertFalse(Encode.areEqual(new byte[] { 1, 2 }, new byte[] { 1 }));
	}

	@Test
	void objectsAndByteStrings()
	{
		Vector<Object> v = new Vector<>();
		v.add("a");
		v.add(42);
		assertEquals(v, Encode.decodeObject(Encode.encodeObject(v)));
		StringWriter sw = new StringWriter();
		Encode.writeBytesAsOctString(new PrintWriter(sw, true), new byte[] { 'a', (byte)0xff });
		// Expected form: eight spaces, then a quoted string with each byte as a backslash and
		// three octal digits ('a' is 141, 0xff is 377), then a semicolon and the line separator.
		assertEquals("        \"\\141\\377\";" + System.lineSeparator(), sw.toString());
	}

	@Test
	void hexStringsAndDump()
	{
		assertEquals("AB", Hex.toString((byte)0xab));
		assertEquals("0123", Hex.toString((short)0x123));
		assertEquals("DEADBEEF", Hex.toString(0xdeadbeef));
		assertEquals("0123456789ABCDEF", Hex.toString(0x123456789abcdefL));
		StringWriter sw = new StringWriter();
		// Dumps 18 bytes from offset 3 at base 0x100, so the rows start at 0x103 and 0x113. Each
		// row holds 16 bytes, and the cells missing from the last row print as ..
		Hex.hexDump(new PrintWriter(sw, true), "Hello, world! 0123456789".getBytes(), 3, 18, 0x100);
		assertEquals(String.format("00000103  6C 6F 2C 20 77 6F 72 6C 64 21 20 30 31 32 33 34  lo, world! 01234%n"
			+ "00000113  35 36 .. .. .. .. .. .. .. .. .. .. .. .. .. ..  56%n"), sw.toString());
	}

	@Test
	void characterClasses()
	{
		assertTrue(CType.isAlnum('z') && CType.isAlnum('7') && !CType.isAlnum('-'));
		assertTrue(CType.isPunct('.') && CType.isPunct('-') && !CType.isPunct('a') && !CType.isPunct(' '));
		assertTrue(CType.isSpace('\t') && CType.isBlank(' ') && !CType.isSpace('x'));
		assertTrue(CType.isControl('\n') && !CType.isControl('A') && CType.isPrint('~'));
		assertTrue(CType.isUpper('A') && !CType.isLower('A') && CType.isDigit('0') && !CType.isAlpha('0'));
		assertEquals("0A", CType.toHex2(10));
	}
}
