/*
 * Runs the mains of test, mftest and Time in child JVMs and checks their output, then checks
 * Time's formatting and date parsing directly.
 */
package com.bea.base.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;

import com.bea.ChildJvm;
import org.junit.jupiter.api.Test;

class IoToolsTest
{
	@Test
	void codeWriterSample() throws Exception
	{
		ChildJvm r = ChildJvm.run(null, test.class.getName());
		assertEquals(0, r.m_rc);
		assertEquals(Files.readString(Paths.get("src/test/resources/codewriter-sample.java.txt")), r.m_out);
	}

	@Test
	void mftestRunsThroughAllItsCases() throws Exception
	{
		ChildJvm r = ChildJvm.run(null, mftest.class.getName());
		assertEquals(0, r.m_rc);
		// Each mftest case prints value (digits,precision,scale) ==> signed packed bytes, followed
		// by a (u) line for the unsigned form. Here 0.00123 at precision 5 is the digits 123,
		// which pack as 12 3c signed and 12 3f unsigned.
		assertTrue(r.m_out.startsWith("0.00123 (5,5,2) ==> 12 3c \n(u)\t\t12 3f \n"), r.m_out);
		assertTrue(r.m_out.contains("-12300 (5,0,2) ==> 12 3d \n(u)\t\tjava.lang.ArithmeticException: Can't convert negative value to unsigned.\n"), r.m_out);
		// The decode cases follow MainframeReader's sign check: B is rejected, C reads as positive
		// and D as negative.
		assertTrue(r.m_out.contains("123B (5,5,2) ==> java.lang.ArithmeticException: Invalid sign in packed field.\n"
			+ "123C (5,5,2) ==> 0.00123\n123D (5,5,2) ==> -0.00123\n"), r.m_out);
		assertTrue(r.m_out.contains("1A3C (5,5,2) ==> java.lang.ArithmeticException: Invalid digit in packed field.\n"), r.m_out);
		assertTrue(r.m_out.endsWith("123C (5,0,2) ==> 12300\n123D (5,0,2) ==> -12300\n"), r.m_out);
	}

	@Test
	void timeStamps() throws Exception
	{
		String out = ChildJvm.run(null, Time.class.getName()).m_out;
		// The child prints its clock value first, and the expected text is rebuilt from that
		// value, so the check does not depend on when the test runs.
		long t = Long.parseLong(out.substring(0, out.indexOf('\n')));
		assertEquals(t + "\n" + Time.toISO8601(t) + "\n" + Time.toISO8601Z(t) + "\n", out);

		long when = 951868800123L + 3723000L;	// 2000-03-01 01:02:03.123 UTC
		assertEquals("2000-03-01 01:02:03.123", Time.toISO8601(when));
		assertEquals("2000-03-01 01:02:03.123", Time.toISO8601(new Date(when)));
		assertEquals("2000-03-01T01:02:03.123Z", Time.toISO8601Z(when));
		assertEquals("2024-02-29", Time.dateToCCYYMMDD(Time.CCYYMMDDtoDate("2024-02-29")));
		// The parsed date carries no millisecond part.
		assertEquals(0, Time.CCYYMMDDtoDate("2024-02-29").getTime() % 1000);
	}
}
