/*
 * Holds an ordered list of comment texts and passes each one to the CodeWriter's comment call, one
 * call per entry. Entries come from the one-argument constructor or the chainable addElement.
 */
package com.bea.base.codegen;

import com.bea.base.io.CodeWriter;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An implementation of SourceFragment which emits one or more
 * comment statements.
 */
public class Comment extends SourceFragment
{
    public Comment(String text)
    {
        m_text.addElement(text);
    }
    
    /**
     * Starts with no entries, so generate writes nothing until addElement is called.
     */
    public Comment()
    {
        
    }
    
    public Comment addElement(String text)
    {
        m_text.addElement(text);
        return this;
    }
    
    public void generate(CodeWriter writer)
    {
        for (Enumeration e = m_text.elements(); e.hasMoreElements(); ) {
            String text = (String)e.nextElement();
            writer.comment(text);
        }
    }
    
    protected Vector m_text = new Vector();
    
    private static final String ID =
	"@(#)$Header: /repos/jam/com/bea/base/codegen/Comment.java,v 1.3 2000/07/26 00:58:55 jdoe Exp $";
}
