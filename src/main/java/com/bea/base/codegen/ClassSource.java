/*
 * Builds a Java class declaration from chained settings and child fragments. generate writes a
 * javadoc, or the class name as two plain comment lines when no javadoc was added. It then writes
 * the declaration line with protection, at most one modifier and an optional extends clause, every
 * child inside a brace block, and finally a blank line. Each setter returns this so calls can be
 * chained before generate.
 */
package com.bea.base.codegen;

import com.bea.base.io.CodeWriter;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An implementation of SourceFragment which will generate a Java
 * Class definition.
 */
public class ClassSource extends SourceFragment
{
	public ClassSource(String name) 
	{
	    m_name = name;
	}
	
	public ClassSource(String name, String extensionName)
	{
	    m_name = name;
	    m_base = extensionName;
	}
	
	public String name()
	{
	    return m_name;
	}
	
	public ClassSource setPublic()
	{
	    m_protection = "public ";
	    return this;
	}
	
	/**
	 * setFinal, setAbstract and setStatic all overwrite the single m_modifier value, so only the
	 * last one called appears in the declaration.
	 */
	public ClassSource setFinal()
	{
		m_modifier = ModFinal;
	    return this;
	}
	
	public ClassSource setAbstract()
	{
		m_modifier = ModAbstract;
	    return this;
	}	
	
	public ClassSource setStatic()
	{
	    m_modifier = ModStatic;
	    return this;
	}	
	
	public ClassSource addElement(SourceFragment element)
	{
	    m_elements.addElement(element);
	    return this;
	}
	
	public ClassSource addJavadoc(String text)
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
			Enumeration elements = m_javadoc.elements();
			// The first javadoc entry opens the comment and each later entry is written as another
			// javadoc line, so entry order is output order.
			writer.openJavadoc((String)elements.nextElement());
			while (elements.hasMoreElements()) {
				writer.javadoc((String)elements.nextElement());
			}
			writer.closeJavadoc();
		}

		String decl = m_protection;
		// A modifier of 0 matches no case and adds nothing. For example, setPublic then setFinal
		// on name Foo with base Base gives public final class Foo extends Base.
		switch (m_modifier) {
		  case ModAbstract:
		    decl += "abstract ";
		    break;
		  case ModFinal:
		    decl += "final ";
		    break;
		  case ModStatic:
		    decl += "static ";
		    break;
		}
		decl += "class " + m_name;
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
	protected int m_modifier = 0;
	protected String m_name;
	protected String m_base;
	protected Vector m_javadoc = new Vector();
	protected Vector m_elements = new Vector();
	
	protected static final int ModAbstract = 1;
	protected static final int ModFinal = 2;
	protected static final int ModStatic = 3;
	
	private static final String ID =
	"@(#)$Header: /repos/jam/com/bea/base/codegen/ClassSource.java,v 1.4 2000/07/26 00:58:54 jdoe Exp $";
}
