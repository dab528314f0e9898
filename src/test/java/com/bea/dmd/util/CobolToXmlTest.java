/*
 * Each call to run starts CobolToXml's main with the given arguments and keeps the exit code in
 * m_rc for the assertions that follow. The tests cover the default XML Schema output, DTD (-gd)
 * and declaration (-go) output, the naming, version and output-file options, reading from standard
 * input, and how a run continues past an unreadable or failing copybook.
 */
package com.bea.dmd.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import com.bea.ChildJvm;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the program in a child JVM, the way a user starts it.
 */
class CobolToXmlTest
{
	static final String EMPREC = "src/test/resources/emprec.cpy";

	@TempDir
	Path m_dir;

	/**
	 * Holds the exit code of the most recent run only.
	 */
	int m_rc;

	String run(String... args) throws Exception
	{
		ChildJvm r = ChildJvm.run(null, CobolToXml.class.getName(), args);
		m_rc = r.m_rc;
		return r.m_out;
	}

	@Test
	void schemaIsTheDefault() throws Exception
	{
		String out = run(EMPREC);
		assertEquals(0, m_rc);
		assertTrue(out.contains("Successful parse"), out);
		assertTrue(out.contains("<xsd:element name=\"emp-record\">"), out);
		assertTrue(out.contains("<xsd:element name=\"emp-name-last\"\n                 type=\"xsd:string\"\n                 length=\"15\"/>"), out);
		assertTrue(out.contains("<xsd:precision value=\"9\"/>"), out);
	}

	@Test
	void dtdAndDeclarationStyles() throws Exception
	{
		String dtd = run("-gd", EMPREC);
		assertTrue(dtd.contains("<!ELEMENT emp-record"), dtd);
		assertTrue(dtd.contains("emp-addr-zip"), dtd);
		String decl = run("-go", EMPREC);
		assertTrue(decl.contains("<field name=\"emp-ssn\"\n       type=\"zoned,unsigned\""), decl);
		assertTrue(decl.contains("picture=\"x(30)\""), decl);
	}

	@Test
	void optionsNameVersionJavaNamesAndOutputFile() throws Exception
	{
		Path out = m_dir.resolve("out.xsd");
		// -j turns emp-name-last into empNameLast and -n renames the root element; the schema goes
		// to the -o file while the log still reaches standard output.
		String log = run("-j", "-n", "Employee", "-v", "2.5", "-o", out.toString(), EMPREC);
		assertTrue(log.contains("Successful parse"), log);
		String xsd = Files.readString(out);
		assertTrue(xsd.contains("<xsd:element name=\"Employee\">"), xsd);
		assertTrue(xsd.contains("value=\"2.5\""), xsd);
		assertTrue(xsd.contains("name=\"empNameLast\""), xsd);
	}

	@Test
	void standardInputDebugLinesAndTrace() throws Exception
	{
		Path src = m_dir.resolve("d.cpy");
		Files.writeString(src, "       01  rec.\n      D    05  dbg pic x.\n           05  a pic x.\n");
		// "-" makes the program read the copybook from standard input, here fed from src.
		ChildJvm r = ChildJvm.run(null, src, CobolToXml.class.getName(), "-gd", "-");
		assertTrue(r.m_out.contains("Parsing file '-'") && r.m_out.contains("<!ELEMENT rec\n ( a )>"), r.m_out);
		// With -D and -d the debug line becomes part of the record, and the parser trace and
		// symbol dump are printed.
		r = ChildJvm.run(null, src, CobolToXml.class.getName(), "-D", "-d", "-gd", "-");
		assertTrue(r.m_out.contains("<!ELEMENT rec\n ( dbg,\n   a )>"), r.m_out);
		assertTrue(r.m_out.contains("p_DataLevName: tok '01'"), r.m_out);
		assertTrue(r.m_out.contains(" 002 +00000     dbg:  T_ALNUM<1>\n"), r.m_out);
	}

	@Test
	void badClauseFailsTheParseAndMissingFileIsSkipped() throws Exception
	{
		Path bad = m_dir.resolve("bad.cpy");
		Files.writeString(bad, "       01  rec.\n           05  a   pic x(5) bogus.\n");
		// The missing file and the failed parse are reported, the third file is still converted,
		// and the exit code stays 0.
		String out = run(m_dir.resolve("none.cpy").toString(), bad.toString(), EMPREC);
		assertEquals(0, m_rc);
		assertTrue(out.contains("Can't open/read '" + m_dir.resolve("none.cpy")), out);
		assertTrue(out.contains("error: Expected a data clause, found 'bogus'"), out);
		assertTrue(out.contains("Parse failed"), out);
		assertTrue(out.contains("<xsd:element name=\"emp-record\">"), out);
	}

	@Test
	void noFileOperandPrintsUsage() throws Exception
	{
		String out = run("-gd");
		// With no file operand the usage text is printed and the exit code is 127.
		assertEquals(127, m_rc);
		assertTrue(out.contains("usage:  java CobolToXml"), out);
	}
}
