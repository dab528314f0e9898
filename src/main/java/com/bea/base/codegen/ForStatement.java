/*
 * Emits a for loop header and its body, with an optional label line before it. The header is the
 * three stored parts joined together, so the constructors decide where the semicolons go.
 */
package com.bea.base.codegen;

import com.bea.base.io.CodeWriter;

/**
 * An implementation of SourceFragment which emits a for statement
 */
public class ForStatement extends SourceFragment
{
    /**
     * Appends the separators itself. For example, ("int i = 0", "i < n", "i++") yields the header
     * for (int i = 0; i < n; i++).
     */
    public ForStatement(String init, String condition, String incr)
    {
        m_initializer = init + "; ";
        m_condition = condition + "; ";
        m_increment = incr;
    }
    
    public ForStatement(String init, String condition, String incr, String label)
    {
        m_initializer = init + "; ";
        m_condition = condition + "; ";
        m_increment = incr;
        m_label = label;
    }
    
    /**
     * Takes the whole text between the parentheses as given, with the other two parts empty, so
     * the caller supplies any semicolons.
     */
    public ForStatement(String combined)
    {
        m_initializer = combined;
    	m_condition = "";
    	m_increment = "";
    }
    
    public ForStatement(String combined, String label)
    {
        m_initializer = combined;
    	m_condition = "";
    	m_increment = "";
        m_label = label;
    }
    
    public ForStatement setBody(SourceFragment body)
    {
        m_body = body;
        return this;
    }
    
    public ForStatement setBody(String body)
    {
        m_body = new Code(body);
        return this;
    }
    
    public void generate(CodeWriter writer)
    {
		if (m_label != null) {
		    writer.outdentOne();
		    writer.println(m_label + ":");
		}
    	writer.println("for (" + m_initializer + m_condition + m_increment + ")");
    	// A Block body writes its own braces, while any other body is preceded by an indentOne
    	// call on the writer.
    	if (m_body instanceof Block) {
    	    m_body.generate(writer);
    	} else {
    	    writer.indentOne();
    	    m_body.generate(writer);
    	}
    }
    
    protected String m_label;
    protected String m_initializer;
    protected String m_condition;
    protected String m_increment;
    protected SourceFragment m_body;
    
    private static final String ID =
	"@(#)$Header: /repos/jam/com/bea/base/codegen/ForStatement.java,v 1.3 2000/07/26 00:58:55 jdoe Exp $";
}
