/*
 * Tests the three XML writers: schema, declaration XML and DTD. They run on the sample tables
 * through their mains, on tables parsed from small copybooks, and on one table built by hand.
 * assertWellFormed parses the text as UTF-8 with a default DOM parser and fails the test by
 * exception when it isn't well formed.
 */
package com.bea.dmd.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import com.bea.ChildJvm;
import com.bea.dmd.cobol.DataParser;
import com.bea.dmd.symbol.Symbol;
import com.bea.dmd.symbol.SymbolArray;
import com.bea.dmd.symbol.SymbolGroup;
import com.bea.dmd.symbol.SymbolNum;
import com.bea.dmd.symbol.SymbolTable;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class XmlWritersTest
{
	static void assertWellFormed(String xml) throws Exception
	{
		DocumentBuilderFactory.newInstance().newDocumentBuilder()
			.parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	void samplesOfTheSampleTable() throws Exception
	{
		ChildJvm r = ChildJvm.run(null, GenerateSchema.class.getName());
		assertEquals(0, r.m_rc);
		assertWellFormed(r.m_out);
		// The sample table's array-2 occurs 5 times, so its element needs minOccurs 5.
		assertTrue(r.m_out.contains("<xsd:element name=\"array-2\"\n                 minOccurs=\"5\"\n"
			+ "                 type=\"xsd:int\">\n"), r.m_out);

		r = ChildJvm.run(null, WriteXmlSchema.class.getName());
		assertWellFormed(r.m_out);
		assertTrue(r.m_out.contains("<field name=\"emp-ssn\"\n       type=\"packed,unsigned\""), r.m_out);

		// With -j names are converted to Java style, and repeated items are marked "+" in the
		// content model.
		r = ChildJvm.run(null, GenerateDTD.class.getName(), "-j");
		assertTrue(r.m_out.contains("<!ELEMENT empAddr\n ( empAddrStreet,\n   empAddrSt,\n   empAddrZip,\n"
			+ "   empPay+,\n   array2+,\n   array3+ )>"), r.m_out);
	}

	@Test
	void arraysAndRenamesMakeWellFormedSchemas() throws Exception
	{
		SymbolTable st = new DataParser().parse(new StringReader("       01  rec.\n"
			+ "           05  n  pic 9(4) comp occurs 3 times.\n"
			+ "           05  t  pic x(2) occurs 2 times.\n"
			+ "           05  a  pic x.\n"
			+ "           05  e  pic --9.99.\n"
			+ "       66  r  renames a.\n"));
		StringWriter sw = new StringWriter();
		GenerateSchema gs = new GenerateSchema(new PrintWriter(sw));
		gs.setFlags(XmlWriter.F_JAVIFY);
		gs.generate(st);
		String xsd = sw.toString();
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Without namespace awareness getNamespaceURI returns null, so the root's namespace could
		// not be checked.
		dbf.setNamespaceAware(true);
		Element root = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xsd.getBytes(StandardCharsets.UTF_8)))
			.getDocumentElement();
		assertEquals(GenerateSchema.SCHEMA_URL, root.getNamespaceURI());
		// An item that occurs 2 times with picture x(2) gives minOccurs 2 plus a string type with
		// length 2.
		assertTrue(xsd.contains("<xsd:element name=\"t\"\n             minOccurs=\"2\"\n"
			+ "             type=\"xsd:string\"\n             length=\"2\">\n"), xsd);
		// The level-66 RENAMES item becomes an optional element: minOccurs 0, maxOccurs 1.
		assertTrue(xsd.contains("<xsd:element name=\"r\"\n             type=\"xsd:string\"\n"
			+ "             minOccurs=\"0\" maxOccurs=\"1\">\n"), xsd);
	}

	@Test
	void scaledNumbersInTheDeclarationXml() throws Exception
	{
		SymbolTable st = new DataParser().parse(new StringReader("       01  rec.\n"
			+ "           05  p  pic s9(3)pp comp-3.\n"));
		StringWriter sw = new StringWriter();
		new WriteXmlSchema(new PrintWriter(sw)).generate(st);
		// Three 9s and two Ps count 5 digits with scale 2.
		assertTrue(sw.toString().contains("length=\"3\" digits=\"5,0,2\""), sw.toString());
	}

	@Test
	void dtdOfAFillerArrayParses() throws Exception
	{
		// Built by hand so the array and its element have empty names; the DTD must invent the
		// name filler0 for them.
		SymbolTable st = new SymbolTable();
		SymbolGroup rec = new SymbolGroup("rec", Symbol.T_STRUCT);
		st.addChild(rec);
		SymbolArray arr = new SymbolArray("", Symbol.T_ARRAY);
		arr.setOccurMax(3).setOccurMin(3);
		SymbolNum num = new SymbolNum("", Symbol.T_PACK_S);
		num.setSize(5, 0, 0);
		arr.setSubtype(num);
		rec.addChild(arr);
		StringWriter sw = new StringWriter();
		new GenerateDTD(new PrintWriter(sw)).generate(st, "top");
		String dtd = sw.toString();
		assertTrue(dtd.contains("<!ELEMENT rec\n ( filler0+ )>") && dtd.contains("<!ELEMENT filler0\n  (#PCDATA)>"), dtd);
		// The DTD is placed in the internal subset of a one-element document so a parser checks
		// its declarations.
		assertWellFormed("<!DOCTYPE top [\n" + dtd + "]><top/>");
	}
}
