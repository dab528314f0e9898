/*
 * Builds a Java interface declaration. generate writes a javadoc assembled from the added lines,
 * or the interface name as two plain comment lines when none were added. It then writes the
 * declaration with optional public protection and an optional extends clause, every child fragment
 * inside a brace block, and a trailing blank line. Unlike ClassSource, it takes no abstract, final
 * or static modifier.
 */
package com.bea.base.codegen;

import com.bea.base.io.CodeWriter;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An implementation of SourceFragment which will generate a Java
 * Interface definition.
 *
 */
public class InterfaceSource extends SourceFragment
{
	public InterfaceSource(String name)
	{
	    m_name = name;
	}

	public InterfaceSource(String name, String extensionName)
	{
	    m_name = name;
	    m_base = extensionName;
	}

	public String name()
	{
	    return m_name;
	}

	public InterfaceSource setPublic()
	{
	    m_protection = "public ";
	    return this;
	}

	public InterfaceSource addElement(SourceFragment element)
	{
	    m_elements.addElement(element);
	    return this;
	}

	public InterfaceSource addJavadoc(String text)
	{
		m_javadoc.addElement(text);
		return this;
	}

	public void generate(CodeWriter writer)
	{
		if (m_javadoc.isEmpty()) {
			writer.comment(m_name);
			writer.comment("");
		} else {
			// The first entry opens the javadoc and later entries continue it, so entry order is
			// output order.
			Enumeration elements = m_javadoc.elements();
			writer.openJavadoc((String)elements.nextElement());
			while (elements.hasMoreElements()) {
				writer.javadoc((String)elements.nextElement());
			}
			writer.closeJavadoc();
		}

		String decl = m_protection + "interface " + m_name;
		// The extension name is inserted as given, so a comma-separated text such as A, B yields
		// extends A, B.
		String tail = (m_base == null) ? "" : " extends " + m_base;
		writer.println(decl + tail);
		writer.openBlock();

		Enumeration elements = m_elements.elements();
		while (elements.hasMoreElements()) {
		    SourceFragment element = (SourceFragment)elements.nextElement();
		    element.generate(writer);
		}

		writer.closeBlock();
		writer.println();
    }

	protected String m_protection = "";
	protected String m_name;
	protected String m_base;
	protected Vector m_javadoc = new Vector();
	protected Vector m_elements = new Vector();

	private static final String ID =
	"@(#)$Header: /repos/jam/com/bea/base/codegen/InterfaceSource.java,v 1.2 2000/07/26 00:58:57 jdoe Exp $";
}
