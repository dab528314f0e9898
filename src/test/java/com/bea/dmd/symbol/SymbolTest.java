/*
 * Runs the symbol package's sample mains in child JVMs and checks the tree dump of the table that
 * emprec builds in code. In each dump line the item name is indented by depth and followed by its
 * type code and size details.
 */
package com.bea.dmd.symbol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;

import com.bea.ChildJvm;

class SymbolTest
{
	/**
	 * The annotation is written out in full because Test here names the symbol package's own
	 * sample class, which is run below.
	 */
	@org.junit.jupiter.api.Test
	void sampleTableMains() throws Exception
	{
		ChildJvm r = ChildJvm.run(null, Symbol.class.getName());
		assertEquals(0, r.m_rc);
		assertTrue(r.m_out.contains("Okay, contents:\n 000 +00000 :  T_STRUCT<0; 1> <never, never>\n"
			+ " 000 +00000   emp-record:  T_STRUCT<0; 3>\n"), r.m_out);
		assertTrue(r.m_out.contains("       array-2:  T_ARRAY<0>[5,5]\n 000 +00000         number-a:  T_COMP_F_S<4: 9.0.0>\n"), r.m_out);
		r = ChildJvm.run(null, Test.class.getName());
		assertTrue(r.m_out.endsWith("Create a symbol table...\nOkay\n"), r.m_out);
	}

	@org.junit.jupiter.api.Test
	void emprecBuildsTheCopybookInCode()
	{
		StringWriter sw = new StringWriter();
		emprec.create().dumpTree(new PrintWriter(sw, true));
		// The 9-digit unsigned zoned SSN shows as T_ZONE_U<9: 9.0.0>, and each alphanumeric item
		// shows its length.
		assertEquals(" 000 +00000 :  T_STRUCT<0; 1> <never, never>\n"
			+ " 000 +00000   emp-record:  T_STRUCT<0; 3>\n"
			+ " 000 +00000     emp-ssn:  T_ZONE_U<9: 9.0.0>\n"
			+ " 000 +00000     emp-name:  T_STRUCT<0; 3>\n"
			+ " 000 +00000       emp-name-last:  T_ALNUM<15>\n"
			+ " 000 +00000       emp-name-first:  T_ALNUM<15>\n"
			+ " 000 +00000       emp-name-mi:  T_ALNUM<1>\n"
			+ " 000 +00000     emp-addr:  T_STRUCT<0; 3>\n"
			+ " 000 +00000       emp-addr-street:  T_ALNUM<30>\n"
			+ " 000 +00000       emp-addr-st:  T_ALNUM<2>\n"
			+ " 000 +00000       emp-addr-zip:  T_ALNUM<9>\n", sw.toString());
	}
}
