/*
 * Builds a try statement with a body, any number of catch clauses and an optional finally. A part
 * that is a Block is generated as is; any other fragment is wrapped in openBlock and closeBlock by
 * the code writing it. Catch clauses are nested CatchBlock fragments, written in the order added.
 */
package com.bea.base.codegen;

import com.bea.base.io.CodeWriter;

import java.util.Enumeration;
import java.util.Vector;

public class TryStatement extends SourceFragment {
	private static final String ID = "@(#)$Header: /repos/jam/com/bea/base/codegen/TryStatement.java,v 1.4 2000/07/26 00:58:59 builder Exp $";
	
	/**
	 * A body must be set with setBody before generate, which uses m_body without a null check.
	 */
	public TryStatement() {}
	
	public TryStatement(SourceFragment body) {
		m_body = body;
	}
	
	public TryStatement(String body) {
		m_body = new Code(body);
	}
	
	public TryStatement	setBody(SourceFragment sf) {
		m_body = sf;
		return this;
	}
	
	public TryStatement	setBody(String s) {
		m_body = new Code(s);
		return this;
	}
	
	public TryStatement	addCatch(String exc, String var, SourceFragment body) {
		m_catches.addElement(new CatchBlock(exc, var, body));
		return this;
	}
	
	/**
	 * The string body is wrapped as Code inside the CatchBlock constructor.
	 */
	public TryStatement	addCatch(String exc, String var, String body) {
		m_catches.addElement(new CatchBlock(exc, var, body));
		return this;
	}
	
	public TryStatement	setFinally(SourceFragment body) {
		m_finally = body;
		return this;
	}
	
	public TryStatement	setFinally(String body) {
		m_finally = new Code(body);
		return this;
	}
	
	public void generate(CodeWriter cw) {
		cw.println("try");
		if(m_body instanceof Block) {
			m_body.generate(cw);
		} else {
			cw.openBlock();
			m_body.generate(cw);
			cw.closeBlock();
		}
		Enumeration e = m_catches.elements();
		while(e.hasMoreElements()) {
			CatchBlock cb = (CatchBlock)e.nextElement();
			cb.generate(cw);
		}
		// With no catches added, the loop above writes nothing and finally follows the body
		// directly.
		if(m_finally != null) {
			cw.println("finally");
			if(m_finally instanceof Block) {
				m_finally.generate(cw);
			} else {
				cw.openBlock();
				m_finally.generate(cw);
				cw.closeBlock();
			}
		}
	}
	
	protected static class CatchBlock extends SourceFragment {
		public CatchBlock(String type, String var, SourceFragment body) {
			m_type = type;
			m_var = var;
			m_body = body;
		}
		
		public CatchBlock(String type, String var, String body) {
			m_type = type;
			m_var = var;
			m_body = new Code(body);
		}
		
		public void generate(CodeWriter cw) {
			// The exception type and variable name are joined with one space; for example
			// IOException and e give catch (IOException e).
			cw.println("catch (" + m_type + " " + m_var + ")");
			if(m_body instanceof Block) {
				m_body.generate(cw);
			} else {
				cw.openBlock();
				m_body.generate(cw);
				cw.closeBlock();
			}
		}
		
		protected String		m_type;
		protected String		m_var;
		protected SourceFragment	m_body;
	}
	
	protected SourceFragment	m_body;
	protected Vector		m_catches = new Vector();
	protected SourceFragment	m_finally;
}
