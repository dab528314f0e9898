package com.bea.dmd.symbol;

import java.io.PrintWriter;

/**
 * Alphanumeric Element of Structures.
 */

public class SymbolAlnum extends SymbolElem
{
	//---- CLASS VARIABLES

	/*()
	 * Check version for VCS.
	 *
	 * @qualifier public
	 * @qualifier const
	 */
	public static final int VERS = 100;

	/**
	 * Full identification for VCS.
	 *
	 * @qualifier private
	 * @qualifier const
	 */
	private static final String ID = "@(#)$Header: /repos/jam/com/bea/dmd/symbol/SymbolAlnum.java,v 1.7 2000/08/08 22:52:02 lmarsh Exp $";

	public SymbolAlnum(String name, int t) {
		// Any T_* code is accepted. isAlphanumeric is not consulted here.
		super (name, t);
	}


	/**
	 * Dump pointer fields.
	 */
	public void dump(PrintWriter out)
	{
		super.dump (out);
	}


	/**
	 * Accept() controls must be re-implemented by all sub-classes
	 */
	public void accept (SymbolVisitor v)
	{
		// Dispatches to the visitor's SymbolAlnum overload.
		v.visit (this);
	}
}
