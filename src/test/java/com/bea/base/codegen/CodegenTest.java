/*
 * Runs the main of the class named test in a child JVM and requires exit code 0 and combined
 * output equal to a stored text file.
 */
package com.bea.base.codegen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Paths;

import com.bea.ChildJvm;
import org.junit.jupiter.api.Test;

class CodegenTest
{
	@Test
	void sampleRunPrintsFooJava() throws Exception
	{
		ChildJvm r = ChildJvm.run(null, test.class.getName());
		assertEquals(0, r.m_rc);
		assertEquals(Files.readString(Paths.get("src/test/resources/codegen-sample.java.txt")), r.m_out);
	}
}
