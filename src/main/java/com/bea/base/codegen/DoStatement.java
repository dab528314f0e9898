/*
 * Emits a do-while loop: an optional label line, the do keyword, the body inside a brace block,
 * and the while condition written as the closing text of that block.
 */
package com.bea.base.codegen;

import com.bea.base.io.CodeWriter;

/**
 * An implementation of SourceFragment which emits a do-while statement
 */
public class DoStatement extends SourceFragment
{
    public DoStatement(String condition)
    {
        m_condition = condition;
    }
    
    public DoStatement(String condition, String label)
    {
        m_condition = condition;
        m_label = label;
    }
    
    public DoStatement setBody(SourceFragment body)
    {
        m_body = body;
        return this;
    }
    
    public DoStatement setBody(String body)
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
    	writer.println("do");
    	writer.openBlock();
    	// A Block body is generated without its own braces because this method has already opened
    	// the brace block, so the output has no doubled braces. Any other fragment is generated
    	// directly inside it.
    	if (m_body instanceof Block) {
    	    Block block = (Block)m_body;
    	    block.generate(writer, false);
    	} else {
    	    m_body.generate(writer);
    	}
    	writer.closeBlock("while (" + m_condition + ");");
    }
    
    protected String m_label;
    protected String m_condition;
    protected SourceFragment m_body;
    
    private static final String ID =
	"@(#)$Header: /repos/jam/com/bea/base/codegen/DoStatement.java,v 1.3 2000/07/26 00:58:55 jdoe Exp $";
}
