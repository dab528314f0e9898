/*
 * Writes an optional label line, then the while header, then the body fragment.
 */
package com.bea.base.codegen;

import com.bea.base.io.CodeWriter;

public class WhileStatement extends SourceFragment  {
	private static final String ID = "@(#)$Header: /repos/jam/com/bea/base/codegen/WhileStatement.java,v 1.3 2000/07/26 00:58:59 builder Exp $";
	public WhileStatement(String condition) {
		m_condition = condition;
	}
	
	public WhileStatement(String condition, String label) {
		m_condition = condition;
		m_label = label;
	}
	
	public WhileStatement setBody(SourceFragment fs) {
		m_body = fs;
		return this;
	}
	
	public WhileStatement setBody(String fs) {
		m_body = new Code(fs);
		return this;
	}

	public void generate(CodeWriter cw) {
		if(m_label != null) {
			cw.outdentOne();
			cw.println(m_label  + ":");
		}
		cw.println("while (" + m_condition + ")");
		// A body must be set before generate. A null body fails the instanceof test and is then
		// dereferenced.
		if(m_body instanceof Block) 
			m_body.generate(cw);
		else {
			// a single-statement body is indented without braces
			cw.indentOne();
			m_body.generate(cw);
		}
		
	}	
	
	/* Members */
	
	protected String		m_label;
	protected String		m_condition;
	protected SourceFragment	m_body;
}
