/*
 * Emits an if statement with an optional label line, the condition, the true branch and, when a
 * false branch was set, an else line followed by that branch. setElse only forwards to setFalse.
 */
package com.bea.base.codegen;

import com.bea.base.io.CodeWriter;

/**
 * An implementation of SourceFragment which emits an if statement
 */
public class IfStatement extends SourceFragment
{
    public IfStatement(String condition)
    {
        m_condition = condition;
    }
    
    public IfStatement(String condition, String label)
    {
        m_condition = condition;
        m_label = label;
    }
    
    public IfStatement setTrue(SourceFragment body)
    {
        m_true = body;
        return this;
    }
    
    public IfStatement setTrue(String body)
    {
        m_true = new Code(body);
        return this;
    }
    
    public IfStatement setFalse(SourceFragment body)
    {
        m_false = body;
        return this;
    }
    
    public IfStatement setFalse(String body)
    {
        m_false = new Code(body);
        return this;
    }
    
    public IfStatement setElse(SourceFragment body)
    {
		return setFalse(body);
    }
    
    public IfStatement setElse(String body)
    {
		return setFalse(body);
    }
    
    public void generate(CodeWriter writer)
    {
		if (m_label != null) {
		    writer.outdentOne();
		    writer.println(m_label + ":");
		}
    	writer.println("if (" + m_condition + ")");
    	// A Block branch is generated with its own braces, while any other fragment is preceded by
    	// indentOne. ForStatement writes its body the same way.
    	if (m_true instanceof Block) {
    	    m_true.generate(writer);
    	} else {
    	    writer.indentOne();
    	    m_true.generate(writer);
    	}

		// With no false branch set, no else line is written. The true branch has no such check, so
		// setTrue must be called before generate.
		if (m_false != null) {
			writer.println("else");
			if (m_false instanceof Block) {
				m_false.generate(writer);
			} else {
				writer.indentOne();
				m_false.generate(writer);
			}
		}
    }
    
    protected String m_label;
    protected String m_condition;
    protected SourceFragment m_true;
    protected SourceFragment m_false;
    
    private static final String ID =
	"@(#)$Header: /repos/jam/com/bea/base/codegen/IfStatement.java,v 1.4 2000/07/26 00:58:56 jdoe Exp $";
}
