/*
 * Emits one line of literal source text, optionally followed by a comment.
 */
package com.bea.base.codegen;

import com.bea.base.io.CodeWriter;

/**
 * An implementation of SourceFragment which emits some specified text.
 */
public class Code extends SourceFragment
{
    public Code(String text)
    {
        m_code = text;
    }
    
    public Code(String text, String comment)
    {
        m_code = text;
        m_comment = comment;
    }
    
    public void generate(CodeWriter writer)
    {
        // With a comment, the text goes out through print rather than println, so this call leaves
        // the line open before the writer's comment call.
        if (m_comment != null) {
            writer.print(m_code);
            writer.comment(m_comment);
        } else {
            writer.println(m_code);
        }
    }
    
    String m_code;
    String m_comment;
    
    private static final String ID =
	"@(#)$Header: /repos/jam/com/bea/base/codegen/Code.java,v 1.3 2000/07/26 00:58:54 jdoe Exp $";
}
