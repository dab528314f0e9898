/*
 * Base type for every generated piece of source. Subclasses write themselves to a CodeWriter, and
 * the Writer and OutputStream overloads wrap their target in a new CodeWriter on each call.
 */
package com.bea.base.codegen;

import com.bea.base.io.CodeWriter;

import java.io.OutputStream;
import java.io.Writer;

public abstract class SourceFragment {
	private static final String ID = "@(#)$Header: /repos/jam/com/bea/base/codegen/SourceFragment.java,v 1.5 2000/07/26 00:58:58 builder Exp $";
	private static final String COPYRIGHT = "\nCopyright \u00a91999-2000, Example Corp., all rights reserved.\n";

	public abstract void generate(CodeWriter cw);

	public void generate(Writer wr) {
		generate(new CodeWriter(wr, true));
	}

	public void generate(OutputStream os) {
		generate(new CodeWriter(os, true));
	}
	
}
