/*
 * Builds the source text of one Java method or constructor from pieces added through chained
 * setters, then writes it with generate. Javadoc lines, arguments, throws types and body fragments
 * collect in vectors in call order, and modifiers collect as bits in m_modifier. generate writes
 * the doc comment first. It then writes a declaration line built up as a string, and finally
 * either a semicolon or a braced body whose fragments each write themselves into the same
 * CodeWriter.
 */
package com.bea.base.codegen;

import com.bea.base.io.CodeWriter;

import java.util.Enumeration;
import java.util.Vector;

public class Method extends SourceFragment {
	private static final String ID = "@(#)$Header: /repos/jam/com/bea/base/codegen/Method.java,v 1.5 2000/07/26 00:58:57 builder Exp $";
	protected String	m_name;
	protected String	m_type;
	
	/**
	 * Bit flags OR-ed into m_modifier. Each is a distinct power of two, so flags combine without
	 * collision and setting one twice changes nothing; for example setFinal().setStatic() leaves
	 * 3.
	 */
	protected static final int ModFinal				= 1;
	protected static final int ModStatic			= 2;
	protected static final int ModAbstract			= 4;
	protected static final int ModNative			= 8;
	protected static final int ModSynchronized		= 16;
	
	public Method(String type, String name) {
		m_type = type;
		m_name = name;
	}
	public Method(String type, String name, String doc) {
		m_type = type;
		m_name = name;
		addJavadoc(doc);
	}
	/**
	 * With no type, generate writes a tab where the return type would go, so the output reads as a
	 * constructor declaration.
	 */
	public Method(String name) {
		m_name = name;
	}
	
	/**
	 * Protection strings carry their own trailing space. A later call replaces an earlier one
	 * rather than combining with it.
	 */
	public Method	setPublic() {m_protection = "public "; return this;}
	public Method	setProtected() {m_protection = "protected "; return this;}
	public Method	setPrivate() {m_protection = "private "; return this;}
	public Method	setFinal() {m_modifier |= ModFinal; return this;}
	public Method	setStatic() {m_modifier |= ModStatic; return this;}
	public Method	setNative() {m_modifier |= ModNative; return this;}
	public Method	setSynchronized() {m_modifier |= ModSynchronized; return this;}
	public Method	setAbstract() {m_modifier |= ModAbstract; return this;}
	
	public Method	addElement(SourceFragment sf) {
		m_elements.addElement(sf); return this;
	}
	public Method	addElement(String s) {
		m_elements.addElement(new Code(s)); return this;
	}
	
	public Method	addJavadoc(String s) {
		m_javadoc.addElement(s);
		return this;
	}
	public Method	addArgument(String arg) {
		m_arguments.addElement(arg);
		return this;
	}
	public Method	addArgument(String type, String arg) {
		m_arguments.addElement(type + " " + arg);
		return this;
	}
	public Method	addArgument(String type, String arg, String doc) {
		m_arguments.addElement(type + " " + arg);
		m_endJavadoc.addElement("@param " + arg + "\t" + doc);
		return this;
	}
	public Method	addThrows(String type) {
		int lastPeriod = type.lastIndexOf('.');
		String shortType = (lastPeriod == -1)? type : type.substring(lastPeriod + 1);
		m_throws.addElement(shortType);
		m_endJavadoc.addElement("@exception " + type);
		return this;
	}
	public Method	addThrows(String type, String doc) {
		int lastPeriod = type.lastIndexOf('.');
		String shortType = (lastPeriod == -1)? type : type.substring(lastPeriod + 1);
		m_throws.addElement(shortType);
		m_endJavadoc.addElement("@exception " + type + "\t" + doc);
		return this;
	}
	/**
	 * Unlike addThrows, the type is used in the throws clause exactly as given.
	 */
	public Method	addFullThrows(String type) {
		m_throws.addElement(type);
		m_endJavadoc.addElement("@exception " + type);
		return this;
	}
	public Method	addFullThrows(String type, String doc) {
		m_throws.addElement(type);
		m_endJavadoc.addElement("@exception " + type + "\t" + doc);
		return this;
	}
	
	
	
	public void generate(CodeWriter cw) {
		// Without javadoc lines the method name is written as a plain comment instead, and the
		// @param and @exception lines in m_endJavadoc are not printed at all.
		if(m_javadoc.isEmpty()) {
			cw.comment(m_name);
			cw.comment("");
		} else {
			Enumeration e = m_javadoc.elements();
			cw.openJavadoc((String)e.nextElement());
			while(e.hasMoreElements()) {
				cw.javadoc((String)e.nextElement());
			}
			e = m_endJavadoc.elements();
			// A blank javadoc line separates the description from the tag lines, and is written
			// only when tags exist.
			if(e.hasMoreElements()) cw.javadoc("");
			while(e.hasMoreElements()) {
				cw.javadoc((String)e.nextElement());
			}
			cw.closeJavadoc();
		}
		// Modifiers come out in the fixed order static, final, abstract, native, synchronized,
		// whatever order the setters were called in.
		String decl = m_protection;
		if((m_modifier & ModStatic) != 0) decl += "static ";
		if((m_modifier & ModFinal) != 0) decl += "final ";
		if((m_modifier & ModAbstract) != 0) decl += "abstract ";
		if((m_modifier & ModNative) != 0) decl += "native ";
		if((m_modifier & ModSynchronized) != 0) decl += "synchronized ";
		if(m_type != null) {
			decl += m_type + "\t" + m_name + "(";
		} else {
			decl += "\t" + m_name + "(";
		}
		
		if(!m_arguments.isEmpty()) {
			Enumeration e = m_arguments.elements();
			while(e.hasMoreElements()) {
				decl += (String) e.nextElement();
				// The separator goes only between arguments, so one argument gives no trailing
				// comma and no arguments give ().
				if(e.hasMoreElements()) decl += ", ";
			}
		}
		
		decl += ")";
		// With a throws clause, the signature is printed here and decl is reset, so the throws
		// list becomes the line that gets the semicolon or body below.
		if(!m_throws.isEmpty()) {
			cw.println(decl);
			cw.indentOne();
			decl = "throws ";
			Enumeration e = m_throws.elements();
			while(e.hasMoreElements()) {
				decl += (String) e.nextElement();
				if(e.hasMoreElements()) decl += ", ";
			}
		}
			
		// Native or abstract methods end in a semicolon, and their body fragments are never
		// generated.
		if((m_modifier & (ModNative | ModAbstract)) != 0) {
			cw.println(decl + ";");
		} else {
			cw.println(decl);
			cw.openBlock();
			Enumeration e = m_elements.elements();
			while(e.hasMoreElements()) {
				SourceFragment sf = (SourceFragment) e.nextElement();
				sf.generate(cw);
			}
			cw.closeBlock();
			// A blank line follows each method body.
			cw.println();
		}
	}
	
	
/* Members */
	protected String		m_protection = "";
	protected int			m_modifier = 0;
	protected Vector		m_javadoc = new Vector();
	protected Vector		m_endJavadoc = new Vector();
	protected Vector		m_elements = new Vector();
	protected Vector		m_arguments = new Vector();
	protected Vector		m_throws = new Vector();
	
}
