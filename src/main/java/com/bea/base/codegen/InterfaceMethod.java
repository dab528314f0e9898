/*
 * Builds a Java method declaration that ends in a semicolon instead of a body. Chainable setters
 * collect protection, modifier bits, javadoc lines, arguments and exceptions. generate then writes
 * the javadoc, the declaration with its arguments joined by commas, and, if any exceptions were
 * added, a throws clause on a following indented line. Argument comments and exceptions also fill
 * a second list of javadoc tag lines, which is written after the main text.
 */
package com.bea.base.codegen;

import com.bea.base.io.CodeWriter;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An implementation of SourceFragment which will generate a Java
 * method declaration without a body.
 */
public class InterfaceMethod extends SourceFragment
{
	public InterfaceMethod(String type, String name) 
	{
	    m_type = type;
	    m_name = name;
	}
	
	public InterfaceMethod(String type, String name, String comment)
	{
	    m_type = type;
	    m_name = name;
	    addJavadoc(comment);
	}

	/**
	 * Leaves the return type null, so generate writes a tab and the name with no type, which is
	 * the form of a constructor declaration.
	 */
	public InterfaceMethod(String name)
	{
	    m_name = name;
	}
	
	public InterfaceMethod setPublic()
	{
	    m_protection = "public ";
	    return this;
	}
	
	public InterfaceMethod setProtected()
	{
	    m_protection = "protected ";
	    return this;
	}
	
	/**
	 * Modifier flags are OR-ed into a bit set, so native and synchronized can both be set.
	 * generate tests each bit and writes the modifiers in the order static, final, native,
	 * synchronized.
	 */
	public InterfaceMethod setNative()
	{
		m_modifier |= ModNative;
	    return this;
	}
	
	public InterfaceMethod setSynchronized()
	{
		m_modifier |= ModSynchronized;
	    return this;
	}	
	
	public InterfaceMethod addJavadoc(String text)
	{
		m_javadoc.addElement(text);
		return this;
	}

	public InterfaceMethod addArgument(String arg)
	{
		m_arguments.addElement(arg);
		return this;
	}
	
	public InterfaceMethod addArgument(String type, String arg)
	{
		m_arguments.addElement(type + " " + arg);
		return this;
	}
	
	public InterfaceMethod addArgument(String type, String arg, String comment)
	{
		m_arguments.addElement(type + " " + arg);
		m_endJavadoc.addElement("@param " + arg + "\t" + comment);
		return this;
	}
	
	public InterfaceMethod addThrows(String ext)
	{
		int dot = ext.lastIndexOf('.');
		String exception = (dot == -1) ? ext : ext.substring(dot + 1);
		m_throws.addElement(exception);
		m_endJavadoc.addElement("@exception " + ext);
		return this;
	}
	
	public InterfaceMethod addThrows(String ext, String comment)
	{
		int dot = ext.lastIndexOf('.');
		String exception = (dot == -1) ? ext : ext.substring(dot + 1);
		m_throws.addElement(exception);
		m_endJavadoc.addElement("@exception " + ext + "\t" + comment);
		return this;
	}
	
	public InterfaceMethod addFullThrows(String exception)
	{
		m_throws.addElement(exception);
		m_endJavadoc.addElement("@exception " + exception);
		return this;
	}
	
	public InterfaceMethod addFullThrows(String exception, String comment)
	{
		m_throws.addElement(exception);
		m_endJavadoc.addElement("@exception " + exception + "\t" + comment);
		return this;
	}
	
	public void generate(CodeWriter writer)
	{
		// When no javadoc text was added, the tag lines in m_endJavadoc are not written either,
		// and the method name appears as a plain comment instead.
		if (m_javadoc.isEmpty()) {
			writer.comment(m_name);
			writer.comment("");
		} else {
			Enumeration elements = m_javadoc.elements();
			writer.openJavadoc((String)elements.nextElement());
			while (elements.hasMoreElements()) {
				writer.javadoc((String)elements.nextElement());
			}
			elements = m_endJavadoc.elements();
			// A blank javadoc line separates the main text from the tag lines, but only if at
			// least one tag exists.
			if (elements.hasMoreElements()) {
				writer.javadoc("");
			}
			while (elements.hasMoreElements()) {
				writer.javadoc((String)elements.nextElement());
			}
			writer.closeJavadoc();
		}

		String decl = m_protection;
		if ((m_modifier & ModStatic) != 0) {
			decl += "static ";
		}
		if ((m_modifier & ModFinal) != 0) {
			decl += "final ";
		}
		if ((m_modifier & ModNative) != 0) {
			decl += "native ";
		}
		if ((m_modifier & ModSynchronized) != 0) {
			decl += "synchronized ";
		}

		if (m_type != null) {
			decl += m_type + "\t" + m_name + "(";
		} else {
			decl += "\t" + m_name + "(";
		}
		if (!m_arguments.isEmpty()) {
			Enumeration arguments = m_arguments.elements();
			while (arguments.hasMoreElements()) {
				decl += (String)arguments.nextElement();
				if (arguments.hasMoreElements()) {
					decl += ", ";
				}
			}
		}

		decl += ")";
		// Without exceptions, the whole declaration is one line ending in a semicolon. Otherwise
		// the parameter list is printed alone and the semicolon follows the throws list, as in
		// throws A, B;
		if (!m_throws.isEmpty()) {
			writer.println(decl);
			writer.indentOne();
			decl = "throws ";
			Enumeration exceptions = m_throws.elements();
			while (exceptions.hasMoreElements()) {
				decl += (String)exceptions.nextElement();
				if (exceptions.hasMoreElements()) {
					decl += ", ";
				}
			}
		}
		writer.println(decl + ";");
    }
	
	protected String m_protection = "";
	protected int m_modifier = 0;
	protected String m_name;
	protected String m_type;
	protected Vector m_javadoc = new Vector();
	protected Vector m_endJavadoc = new Vector();
	protected Vector m_arguments = new Vector();
	protected Vector m_throws = new Vector();
	
	protected static final int ModFinal = 1;
	protected static final int ModStatic = 2;
	protected static final int ModNative = 8;
	protected static final int ModSynchronized = 16;
	
	private static final String ID =
	"@(#)$Header: /repos/jam/com/bea/base/codegen/InterfaceMethod.java,v 1.2 2000/07/26 00:58:56 jdoe Exp $";
}
