/*
 * Collects child fragments in the order they are added. When generated, it writes an optional
 * label line, an optional static keyword, each child's output, and normally a brace block around
 * them opened and closed by the CodeWriter. DoStatement calls the two-argument generate to leave
 * out the braces when it writes its own.
 */
package com.bea.base.codegen;

import com.bea.base.io.CodeWriter;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An implementation of SourceFragment that just outputs a series
 * of SourceFragments enclosed within curly braces.
 */
public class Block extends SourceFragment
{
	public Block() 
	{
	    
	}
	
	public Block(String label)
	{
	    m_label = label;
	}
	
	/**
	 * Wraps the whole statement array in one Paragraph element, so the block starts with that
	 * single child.
	 */
	public Block(String[] statements)
	{
	    addElement(new Paragraph(statements));
	}
	
	public Block setStatic()
	{
		m_static = true;
		return this;
	}
	
	public Block addElement(SourceFragment element)
	{
	    m_elements.addElement(element);
	    return this;
	}
	
	public Block addElement(String element)
	{
	    m_elements.addElement(new Code(element));
	    return this;
	}
	
	/**
	 * A generate method that can be used to selectively output an
	 * opening and closing curly brace.
	 */
	public void generate(CodeWriter writer, boolean curlyBraces)
	{
	    if (m_label != null) {
	    	writer.outdentOne();
	        writer.println(m_label + ":");
	    }
		if (m_static) {
			writer.println("static");
		}
	    if (curlyBraces) {
	        writer.openBlock();
	    }
	    
	    Enumeration e = m_elements.elements();
	    while (e.hasMoreElements()) {
	        SourceFragment element = (SourceFragment)e.nextElement();
	        element.generate(writer);
	    }
	    
	    if (curlyBraces) {
	        writer.closeBlock();
	    }
	}
	
	public void generate(CodeWriter writer)
	{
	    generate(writer, true);
	}
	
	/**
	 * Set by setStatic and printed as its own line before the opening brace, which produces a
	 * static initializer block.
	 */
	protected boolean m_static = false;
	protected Vector m_elements = new Vector();
	protected String m_label;
	
	private static final String ID =
	"@(#)$Header: /repos/jam/com/bea/base/codegen/Block.java,v 1.4 2000/07/26 00:58:54 jdoe Exp $";
}
