/*
 * Builds one field declaration with optional javadoc, modifiers, an initializer expression and a
 * trailing block, all set through chained calls. generate writes the javadoc, then a declaration
 * line built from protection, modifier bits, type and name, then the block if one was set.
 */
package com.bea.base.codegen;

import com.bea.base.io.CodeWriter;

import java.util.Enumeration;
import java.util.Vector;

public class Variable extends SourceFragment {
	private static final String ID = "@(#)$Header: /repos/jam/com/bea/base/codegen/Variable.java,v 1.3 2000/07/26 00:58:59 builder Exp $";
	
	public Variable(String type, String name) {
		m_type = type;
		m_name = name;
	}
	
	public Variable(String type, String name, String init) {
		m_type = type;
		m_name = name;
		m_init = init;
	}
	
	public Variable setPublic() {m_protection = "public "; return this;}
	public Variable setProtected() {m_protection = "protected "; return this;}
	public Variable setPrivate() {m_protection = "private "; return this;}
	
	public Variable setFinal() {m_modifier |= ModFinal; return this;}
	public Variable setStatic() {m_modifier |= ModStatic; return this;}
	public Variable setTransient() {m_modifier |= ModTransient; return this;}
	public Variable setVolatile() {m_modifier |= ModVolatile; return this;}
	
	/**
	 * The block is written after the declaration line and followed by a blank line.
	 */
	public Variable setInitilizationBlock(Block cb) {
		m_initBlock = cb;
		return this;
	}
	
	public Variable addJavadoc(String s) {
		m_javadoc.addElement(s);
		return this;
	}
	
	
	public void generate(CodeWriter cw) {
		// Unlike Method, nothing is written when there are no javadoc lines.
		if(!m_javadoc.isEmpty()) {
			Enumeration e = m_javadoc.elements();
			cw.openJavadoc((String)e.nextElement());
			while(e.hasMoreElements()) {
				cw.javadoc((String)e.nextElement());
			}
			cw.closeJavadoc();
		}
		String decl = m_protection;
		// Modifiers come out as static, final, transient, volatile, regardless of setter order.
		if((m_modifier & ModStatic) != 0) decl += "static ";
		if((m_modifier & ModFinal) != 0) decl += "final ";
		if((m_modifier & ModTransient) != 0) decl += "transient ";
		if((m_modifier & ModVolatile) != 0) decl += "volatile ";
		decl += m_type + "\t" + m_name;
		// An initializer adds a tab and = before the semicolon. For example, type int, name j and
		// init 42 with public and static set give public static int, tab, j, tab, = 42;.
		String tail = (m_init == null)? ";" : "\t = " + m_init + ";";
		cw.println(decl + tail);
		if(m_initBlock != null) {
			m_initBlock.generate(cw);
			cw.println();
		}
	}
	
	/**
	 * These bit values belong to this class and differ from Method's: here 4 means transient, not
	 * abstract.
	 */
	protected static final int ModFinal		= 1;
	protected static final int ModStatic		= 2;
	protected static final int ModTransient		= 4;
	protected static final int ModVolatile		= 8;

	protected String		m_protection = "";
	protected int			m_modifier = 0;
	protected String		m_name;
	protected String		m_type;
	protected Vector		m_javadoc = new Vector();
	protected String		m_init;
	protected Block			m_initBlock;
}
