/*
 * Versions subclass with fixed answers, placed in the package that VersionsTest hands to
 * forPackage; its product version "1.2" is the value that test asserts.
 */
package com.bea.base.build.sample;

import com.bea.base.build.Versions;

/** The Version class a caller's package hands in. */
public class Version extends Versions
{
	public String getAllVersionInfo() { return "sample 1.2 patch 3"; }
	public String getProductVersion() { return "1.2"; }
	public String getProductPatch() { return "3"; }
	public String getProductLoad() { return "load"; }
	public String getBuildDate() { return "2000-11-13"; }
	public String getBuildNum() { return "17"; }
}
