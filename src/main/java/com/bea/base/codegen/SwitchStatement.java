/*
 * Builds a switch statement whose cases are kept as label and fragment pairs, written in the order
 * added, with an optional default last. generate prints an optional statement label, the switch
 * header, then each case label followed by its fragment, all inside one block.
 */
package com.bea.base.codegen;

import com.bea.base.io.CodeWriter;

import java.util.Enumeration;
import java.util.Vector;

public class SwitchStatement extends SourceFragment  {
	private static final String ID = "@(#)$Header: /repos/jam/com/bea/base/codegen/SwitchStatement.java,v 1.2 2000/07/26 00:58:59 builder Exp $";
	public SwitchStatement(String condition) {
		m_condition = condition;
	}
	
	public SwitchStatement(String condition, String label) {
		m_condition = condition;
		m_label = label;
	}
	
	public SwitchStatement addCase(String label, SourceFragment sf) {
		m_cases.addElement( new LabeledCode(label, sf));
		return this;
	}
	
	/**
	 * The string is wrapped as a single Code fragment. No break is added, so any break must be
	 * part of the text.
	 */
	public SwitchStatement addCase(String label, String sf) {
		m_cases.addElement( new LabeledCode(label, new Code(sf)));
		return this;
	}
	
	public SwitchStatement setDefault(SourceFragment sf) {
		m_default  = sf;
		return this;
	}
	
	public SwitchStatement setDefault(String sf) {
		m_default = new Code(sf);
		return this;
	}
	
	public void generate(CodeWriter cw) {
		if(m_label != null) {
			cw.outdentOne();
			cw.println( m_label + ":");
		}
		cw.println("switch (" + m_condition + ")");
		cw.openBlock();
		Enumeration e = m_cases.elements();
		while(e.hasMoreElements()) {
			LabeledCode c = (LabeledCode) e.nextElement();
			// outdentOne is called before each label line, the same way as for the statement label
			// and the default.
			cw.outdentOne();
			cw.println("case " + c.label + ":");
			c.code.generate(cw);
		}
		if(m_default != null) {
			cw.outdentOne();
			cw.println("default:");
			m_default.generate(cw);
		}
		cw.closeBlock();
	}
	
	/**
	 * Public holder pairing a case label with its fragment; the label is written after case
	 * exactly as given.
	 */
	public static class LabeledCode {
		public LabeledCode(String xlabel, SourceFragment xcode) {
			label = xlabel;
			code = xcode;
		}
		
		public String label;
		public SourceFragment code;
	}
	
	protected Vector		m_cases = new Vector();
	protected SourceFragment	m_default;
	protected String		m_label;
	protected String		m_condition;
}
