/*
 * Produces a complete Java source file: a name comment, optional heading comments, the package
 * line, an import block, then each added fragment in order. It ends with an END comment that
 * repeats the name. Imports are held by a nested ImportBlock, itself a fragment, which generate
 * calls between the package line and the body.
 */
package com.bea.base.codegen;

import com.bea.base.io.CodeWriter;

import java.util.Enumeration;
import java.util.Vector;

public class SourceFile extends SourceFragment {
	private static final String ID = "@(#)$Header: /repos/jam/com/bea/base/codegen/SourceFile.java,v 1.4 2000/07/26 00:58:58 builder Exp $";
	
	public SourceFile(String name, String pkg) {
		m_name = name;
		m_pkg = pkg;
	}
	
	public SourceFile addHeading(String s) {
		m_heading.addElement(s);
		return this;
	}
	
	/**
	 * The string is the import target without the keyword or semicolon; for example java.io.*
	 * yields import java.io.*;.
	 */
	public SourceFile addImport(String s) {
		m_imports.addElement(s);
		return this;
	}
	
	public SourceFile addElement(SourceFragment sf) {
		m_elements.addElement(sf);
		return this;
	}
	
	public void generate(CodeWriter cw) {
		cw.comment(m_name);
		cw.comment("");
		if(!m_heading.isEmpty()) {
			Enumeration e = m_heading.elements();
			while(e.hasMoreElements()) {
				String s = (String) e.nextElement();
				cw.comment(s);
			}
			cw.comment("");
			cw.println();
		}
		// A null or empty package name leaves out both the package line and its blank line.
		if(m_pkg != null && !m_pkg.equals("")) {
			cw.println("package " + m_pkg + ";");
			cw.println();
		}
		m_imports.generate(cw);

		Enumeration e = m_elements.elements();
		while(e.hasMoreElements()) {
			SourceFragment sf = (SourceFragment)e.nextElement();
			sf.generate(cw);
		}
		cw.comment("END " + m_name);
	}
	
	protected static class ImportBlock extends SourceFragment {
		public ImportBlock() {}
		
		public ImportBlock addElement(String pkg) {
			m_packages.addElement(pkg);
			return this;
		}
		
		public void generate(CodeWriter cw) {
			// The Imports comment is written even when no imports were added.
			cw.comment("Imports");
			cw.comment("");
			Enumeration e = m_packages.elements();
			while(e.hasMoreElements()) {
				String pkg = (String)e.nextElement();
				cw.println("import " 
							+ pkg + ";");
			}
			cw.println();
		}
		
		Vector m_packages = new Vector();
	}
	
	/* Members */
	
	protected String m_name;
	protected String m_pkg;
	protected Vector m_heading = new Vector();
	protected ImportBlock m_imports = new ImportBlock();
	protected Vector m_elements = new Vector();
}
