/*
 * Checks that Versions.forPackage loads a package's Version subclass by name and throws
 * ClassNotFoundException for a package without one, and that run on the result throws an Error.
 */
package com.bea.base.build;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class VersionsTest
{
	@Test
	void forPackageLoadsTheCallersVersionClass() throws Exception
	{
		Versions v = Versions.forPackage("com.bea.base.build.sample");
		assertEquals("1.2", v.getProductVersion());
		assertEquals("com.bea.base.build.sample.Version", v.getClass().getName());
		assertThrows(ClassNotFoundException.class, () -> Versions.forPackage("com.bea.base.none"));
		assertThrows(Error.class, v::run);
	}
}
