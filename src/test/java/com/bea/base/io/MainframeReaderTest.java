/*
 * Writes fields with MainframeWriter and reads them back with MainframeReader in the same order
 * and sizes. Also checks that padded text decodes in the chosen code page and that malformed
 * packed and zoned fields raise ArithmeticException.
 */
package com.bea.base.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.IOException;
import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class MainframeReaderTest
{
	@Test
	void readsBackWhatTheWriterWrote() throws IOException
	{
		MainframeWriter mw = new MainframeWriter();
		// Digits 7, precision 2 and scale 0 give 7 digits plus the sign nibble, which fill 4
		// bytes. -123.45 is stored as 0012345 with sign D, the bytes 00 12 34 5D asserted below;
		// the reader moves the point left by 2 and negates.
		mw.writePacked(new BigDecimal("-123.45"), 7, 2, 0);
		// Scale 2 leaves 3 stored digits, 123 in 2 bytes with sign F, and the reader moves the
		// point right by 2 to get 12300 back.
		mw.writePackedUnsigned(new BigDecimal("12300"), 5, 0, 2);
		mw.writePacked(new BigDecimal("0.00123"), 5, 5, 2);
		mw.writeZoned(new BigDecimal("-42.7"), 4, 1, 0);
		mw.writeZonedUnsigned(new BigDecimal("815"), 3, 0, 0);
		mw.write16bit(-2);
		mw.write16bitUnsigned(65535);
		mw.write32bit(-70000);
		mw.write32bitUnsigned(4000000000L);
		mw.write64bit(-5000000000L);
		mw.write64bitBigUnsigned(new BigDecimal("18446744073709551615"));
		mw.write16bit(-1200L, 2);
		mw.write32bitUnsigned(3000000000L, 3);
		mw.write64bit(-7000L, 3);
		mw.writePadded("ABC", ' ', 6);
		// Fields carry no markers, so the reader must ask for the same types and sizes in the same
		// order as they were written.
		byte[] data = mw.toByteArray();
		assertArrayEquals(new byte[] { 0x00, 0x12, 0x34, 0x5d }, java.util.Arrays.copyOf(data, 4));

		MainframeReader mr = new MainframeReader(data);
		assertEquals(new BigDecimal("-123.45"), mr.readPacked(7, 2, 0));
		assertEquals(new BigDecimal("12300"), mr.readPackedUnsigned(5, 0, 2));
		assertEquals(new BigDecimal("0.00123"), mr.readPacked(5, 5, 2));
		assertEquals(new BigDecimal("-42.7"), mr.readZoned(4, 1, 0));
		assertEquals(new BigDecimal("815"), mr.readZonedUnsigned(3, 0, 0));
		assertEquals(-2, mr.read16bit());
		assertEquals(65535, mr.read16bitUnsigned());
		assertEquals(-70000, mr.read32bit());
		assertEquals(4000000000L, mr.read32bitUnsigned());
		assertEquals(-5000000000L, mr.read64bit());
		assertEquals(new BigDecimal("18446744073709551615"), mr.read64bitBigUnsigned());
		assertEquals(-1200L, mr.read16bit(2));
		assertEquals(3000000000L, mr.read32bitUnsigned(3));
		assertEquals(-7000L, mr.read64bit(3));
		assertEquals("ABC", mr.readPadded(' ', 6));
		// Every byte has been consumed, so readFully hits the end of the stream.
		assertThrows(IOException.class, () -> mr.readRaw(1));
	}

	@Test
	void paddedTextIsDecodedInTheCodePage() throws IOException
	{
		// In the default cp037 code page, 0xc1 and 0x81 decode to Aa and 0x40 is the space pad
		// that gets dropped.
		MainframeReader mr = new MainframeReader(new byte[] { (byte)0xc1, (byte)0x81, 0x40, 0x40 });
		assertEquals("Aa", mr.readPadded(' ', 4));
		mr = new MainframeReader(new byte[] { 0x41, 0x61 });
		mr.setDefaultCodepage("ISO-8859-1");
		assertEquals("Aa", mr.readPadded(' ', 2));
	}

	@Test
	void signsZonesAndDigitsTheWriterNeverWritesAreRejected()
	{
		// signed packed takes C and D only, unsigned packed F only
		assertThrows(ArithmeticException.class, () -> new MainframeReader(new byte[] { 0x12, 0x3f }).readPacked(3, 0, 0));
		// Unsigned packed accepts only sign F, so C fails. The next case fails on the digit nibble
		// A.
		assertThrows(ArithmeticException.class, () -> new MainframeReader(new byte[] { 0x12, 0x3c }).readPackedUnsigned(3, 0, 0));
		assertThrows(ArithmeticException.class, () -> new MainframeReader(new byte[] { 0x1a, 0x3c }).readPacked(3, 0, 0));
		// the pad nibble of an even digit count stays zero
		assertThrows(ArithmeticException.class, () -> new MainframeReader(new byte[] { 0x12, 0x34, 0x5c }).readPacked(4, 0, 0));
		// zoned: F zones before the last, C/D or F sign zone last
		assertThrows(ArithmeticException.class, () -> new MainframeReader(new byte[] { (byte)0xf1, (byte)0xf2 }).readZoned(2, 0, 0));
		// Unsigned zoned also needs zone F on the last byte. The next two cases fail on a non-F
		// zone before the last byte and on the digit nibble A.
		assertThrows(ArithmeticException.class, () -> new MainframeReader(new byte[] { (byte)0xf1, (byte)0xc2 }).readZonedUnsigned(2, 0, 0));
		assertThrows(ArithmeticException.class, () -> new MainframeReader(new byte[] { (byte)0xc1, (byte)0xc2 }).readZoned(2, 0, 0));
		assertThrows(ArithmeticException.class, () -> new MainframeReader(new byte[] { (byte)0xfa, (byte)0xc2 }).readZoned(2, 0, 0));
	}
}
