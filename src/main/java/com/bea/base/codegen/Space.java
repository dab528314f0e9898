/*
 * Emits m_size blank lines, one by default; a count of zero or less writes nothing.
 */
package com.bea.base.codegen;

import com.bea.base.io.CodeWriter;

public class Space extends SourceFragment {
	private static final String ID = "@(#)$Header: /repos/jam/com/bea/base/codegen/Space.java,v 1.3 2000/07/26 00:58:58 builder Exp $";
	
	public Space(int count) {
		m_size = count;
	}
	
	public Space() {}
	
	public void generate(CodeWriter cw) {
		for(int i=0;i<m_size;++i) cw.println();
	}
	
	protected int m_size = 1;
}
