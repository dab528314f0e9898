/*
 * Groups code lines under optional leading comments into one block of generated source followed by
 * a blank line. Strings are wrapped as Code fragments. Comments and fragments are stored
 * separately, and generate writes all comments first, whatever order they were added in.
 */
package com.bea.base.codegen;

import com.bea.base.io.CodeWriter;

import java.util.Enumeration;
import java.util.Vector;

public class Paragraph extends SourceFragment {
	private static final String ID = "@(#)$Header: /repos/jam/com/bea/base/codegen/Paragraph.java,v 1.4 2000/07/26 00:58:57 builder Exp $";
	
	public Paragraph() {}
	
	public Paragraph(String comment) {
		addComment(comment);
	}
	
	/**
	 * Each array entry becomes its own Code fragment, in array order.
	 */
	public Paragraph(String code[]) {
		addElement(code);
	}

	public Paragraph addElement(SourceFragment sf) {
		m_elements.addElement(sf); return this;
	}
	public Paragraph addElement(String code) {
		m_elements.addElement(new Code(code)); return this;
	}
	public Paragraph addElement(String code[]) {
		for(int i=0;i<code.length;++i) {
			m_elements.addElement(new Code(code[i]));
		}
		return this;
	}
	public Paragraph addElement(String code, String comment) {
		m_elements.addElement(new Code(code, comment)); return this;
	}
	
	public Paragraph addComment(String s) {
		m_comments.addElement(s);
		return this;
	}

	public void generate(CodeWriter cw) {
		if(!m_comments.isEmpty()) {
			Enumeration e = m_comments.elements();
			while(e.hasMoreElements()) {
				String s = (String) e.nextElement();
				cw.comment(s);
			}
			// A blank comment line closes the comment run, and is written only when at least one
			// comment was added.
			cw.comment("");
		}
		Enumeration e = m_elements.elements();
		while(e.hasMoreElements()) {
			SourceFragment sf = (SourceFragment)e.nextElement();
			sf.generate(cw);
		}
		cw.println();
	}
	
	protected Vector			m_comments = new Vector();
	protected Vector			m_elements = new Vector();
}
