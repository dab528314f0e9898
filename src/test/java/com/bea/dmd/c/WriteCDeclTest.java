/*
 * Checks the C declarations that WriteCDecl generates from COBOL layouts: its own sample main, a
 * copybook file, a small inline copybook and a symbol table built by hand.
 */
package com.bea.dmd.c;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;

import com.bea.ChildJvm;
import com.bea.dmd.cobol.DataParser;
import com.bea.dmd.symbol.Symbol;
import com.bea.dmd.symbol.SymbolArray;
import com.bea.dmd.symbol.SymbolNum;
import com.bea.dmd.symbol.SymbolTable;
import org.junit.jupiter.api.Test;

class WriteCDeclTest
{
	@Test
	void sampleRun() throws Exception
	{
		ChildJvm r = ChildJvm.run(null, WriteCDecl.class.getName());
		assertEquals(0, r.m_rc);
		assertTrue(r.m_out.contains("struct Test\n{\n\n    struct /* emp_record */\n    {\n"
			+ "        unsigned __packed<9>    emp_ssn;\n"), r.m_out);
		assertTrue(r.m_out.contains("            signed __packed<9,2>    emp_pay[12];\n"
			+ "            signed int           array_2[5];\n"), r.m_out);
		assertTrue(r.m_out.contains("/* End Test */"), r.m_out);
	}

	@Test
	void parsedCopybookMapsToCDeclarations() throws Exception
	{
		StringWriter sw = new StringWriter();
		// Parser messages go to a writer that is thrown away; only the generated C text is
		// checked.
		DataParser p = new DataParser(new PrintWriter(new StringWriter()));
		new WriteCDecl(new PrintWriter(sw)).generate(p.parse(new FileReader("src/test/resources/cust.cpy")), "cust");
		String c = sw.toString();
		// Expected mapping: zoned items become __zoned<n>, text becomes unsigned char arrays and
		// signed packed becomes __packed<digits,precision>. Nested groups become named inner
		// structs, and phone and phone_parts share a union named _1.
		assertTrue(c.contains("\nstruct cust\n{\n\n    struct /* cust_rec */\n    {\n"
			+ "        unsigned __zoned<6>    cust_id;\n\n"
			+ "        struct /* cust_name */\n        {\n"
			+ "            unsigned char        last_name[10];\n"
			+ "            unsigned char        first_name[8];\n"
			+ "        }  cust_name;\n\n"
			+ "        signed __packed<7,2>    balance;\n"
			+ "        signed __zoned<3>    credit;\n"
			+ "        unsigned short       visits;\n"
			+ "        unsigned char        status_code[1];\n"
			+ "        unsigned __zoned<3>    scores[3];\n\n"
			+ "        union /* _1 */\n        {\n"
			+ "            unsigned char        phone[10];\n\n"
			+ "            struct /* phone_parts */\n"), c);
		// A group with OCCURS becomes an inner struct declared as an array, orders[5].
		assertTrue(c.contains("        }  _1;\n\n        unsigned __zoned<2>    order_count;\n\n"
			+ "        struct /* orders */\n        {\n"
			+ "            unsigned __zoned<5>    order_no;\n"
			+ "            signed __packed<9,2>    order_amt;\n"
			+ "        }  orders[5];\n"), c);
	}

	@Test
	void arrayBoundsComeOutermostFirst() throws Exception
	{
		StringWriter sw = new StringWriter();
		WriteCDecl w = new WriteCDecl(new PrintWriter(sw));
		w.generate(new DataParser(new PrintWriter(new StringWriter())).parse(new StringReader("       01  rec.\n"
			+ "           05  codes  pic x(4) occurs 3 times.\n"
			+ "           05  p      pic s9(3)pp comp-3.\n")), "rec");
		// The OCCURS count comes before the text length, giving codes[3][4]. s9(3)pp maps to
		// __packed<5,0,2>: three digits plus two P positions, with the scaling of 2 as the third
		// number.
		assertTrue(sw.toString().contains("        unsigned char        codes[3][4];\n"
			+ "        signed __packed<5,0,2>    p;\n"), sw.toString());

		SymbolTable st = new SymbolTable();
		SymbolArray grid = new SymbolArray("grid", Symbol.T_ARRAY);
		// Equal minimum and maximum make a fixed bound. The outer array's subtype is the inner
		// array, whose subtype is the element.
		grid.setOccurMax(2).setOccurMin(2);
		SymbolArray row = new SymbolArray("", Symbol.T_ARRAY);
		row.setOccurMax(3).setOccurMin(3);
		row.setSubtype(new SymbolNum("", Symbol.T_COMP_F_S));
		grid.setSubtype(row);
		st.addChild(grid);
		// Clears the buffer so that the next assertion sees only the second generate call made
		// through the same writer.
		sw.getBuffer().setLength(0);
		w.generate(st, "grid");
		// Bounds come outermost first, and T_COMP_F_S renders as signed int.
		assertTrue(sw.toString().contains("{\n    signed int           grid[2][3];\n"), sw.toString());
	}
}
