package com.bea.dmd.symbol;

/**
 * Nested Subclass of Symbol.
 *
 * Abstract base class to all Symbols that have children.
 */

public abstract class SymbolAggreg extends Symbol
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
	private static final String ID = "@(#)$Header: /repos/jam/com/bea/dmd/symbol/SymbolAggreg.java,v 1.8 2000/09/19 22:32:17 pkern Exp $";

	public SymbolAggreg(String name, int t) {
		// The type code is stored unchecked, so callers are responsible for passing an
		// aggregate-range T_* value.
		super (name, t);
	}


	/**
	 * Accept() controls must be re-implemented by all sub-classes
	 */
	public void accept (SymbolVisitor v)
	{
		// Concrete aggregates must override this with their own visit call, or the first traversal
		// that reaches them aborts with an Error.
		throw new Error ("Subclass of SymbolAggreg does not implement accept()");
	}

	/**
	 * @retval TRUE if the symbol is not also an embedded
	 *		aggregate (given as argument), FALSE otherwise
	 *
	 * @qualifier abstract
	 */
	public abstract boolean isUnique (Symbol s);
}
