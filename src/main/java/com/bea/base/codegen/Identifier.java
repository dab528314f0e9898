package com.bea.base.codegen;

/**
 * A class for mangling names into various forms.  It is used to mangle back-end
 * names into names that are suitable for use as Java identifiers.
 */
public class Identifier
{
    /**
     * Convert the input name from a back-end format into an identifier suitable for
     * use in Java.
     *
     * This method converts the input name to lower case and removes any invalid characters.
     * Interior hyphens are removed, and the character following the hyphen is capitalized.
     *
     * If the input contains any invalid characters, they are deleted from the
     * returned name. If the first character of the input is not a valid character to
     * begin a Java identifier, an underscore is prepended to the returned name.
	 */
	public static String javifyIdentifier(String input)
	{
		return javifyIdentifier(input, false);
	}

    /**
     * Convert the input name from a back-end format into an identifier suitable for
     * use in Java.
     *
     * This method converts the input name to lower case and removes any invalid characters.
     * Interior hyphens are removed, and the character following the hyphen is capitalized.
     *
     * If the input contains any invalid characters, they are deleted from the
     * returned name. If the first character of the input is not a valid character to
     * begin a Java identifier, an underscore is prepended to the returned name.
     *
     * @param firstUpper if true, forces the first character to be upper case.
     */
	public static String javifyIdentifier(String input, boolean firstUpper)
	{
		// An empty name cannot be turned into an identifier, so it fails with an Error instead of
		// returning an empty string.
		if (input.length() == 0) {
			throw new Error("Zero length identifier.");
		}
		StringBuffer sb = new StringBuffer(input.length());
		// The underscore is prepended based on the raw first character, which may later be
		// dropped. For example, "9lives" becomes "_9lives" and "-a" becomes "_A".
		if (Character.isJavaIdentifierStart(input.charAt(0)) == false) {
			sb.append('_');
		}
		boolean forceUpper = firstUpper;
		for (int i = 0; i < input.length(); i++) {
			char ch = input.charAt(i);
			// Each hyphen is dropped and the next kept character is upper-cased, so "foo-bar"
			// becomes "fooBar". A trailing hyphen has no effect.
			if (ch == '-') {
				forceUpper = true;
			} else if (Character.isJavaIdentifierPart(ch) == true) {
				if (forceUpper) {
					sb.append(Character.toUpperCase(ch));
				} else {
					sb.append(Character.toLowerCase(ch));
				}
				forceUpper = false;
			}
		}
		return sb.toString();
	}
	/**
	 * Return the package part of the full name.
	 *
	 * The full name should be in the form of a fully qualified java class name,
	 * such as 'java.lang.String'.
	 */
	public static String classPackage(String fullname)
	{
		int per = fullname.lastIndexOf('.');
		// A name with no dot has an empty package, so "String" returns "".
		return (per == -1) ? "" : fullname.substring(0, per);
	}
	/**
	 * Return the class without the package part of the full name.
	 *
	 * The full name should be in the form of a fully qualified java class name,
	 * such as 'java.lang.String'.
	 */
	public static String classBasename(String fullname)
	{
		int per = fullname.lastIndexOf('.');
		// "java.lang.String" returns "String". A name with no dot is returned unchanged.
		return (per == -1) ? fullname : fullname.substring(per + 1);
	}
	/**
	 * Join two names into a single identifier.
	 */
	public static String join(String first, String second)
	{
		// Upper-cases the first character of second, so join("get", "name") gives "getName". An
		// empty second throws StringIndexOutOfBoundsException.
		return first + Character.toUpperCase(second.charAt(0)) + second.substring(1);
	}
	
	private static final String ID =
	"@(#)$Header: /repos/jam/com/bea/base/codegen/Identifier.java,v 1.5 2000/07/26 00:58:56 jdoe Exp $";
}
