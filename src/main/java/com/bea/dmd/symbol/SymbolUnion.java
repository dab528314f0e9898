package com.bea.dmd.symbol;

import java.io.PrintWriter;

/**
 * SymbolUnion.java
 *
 * This class implements a non-repeatable aggregate of union elements starting at the same location.
 */

public
class SymbolUnion extends SymbolGroup {
    public static final int VERS = 100;

    private static final String ID = "@(#)$Header: /repos/jam/com/bea/dmd/symbol/SymbolUnion.java,v 1.1 2000/10/17 23:38:30 kdev Exp $";


    /** Ordinary constructor. */
    public SymbolUnion(String name, int t) {
	super(name, t);

    }

    /**
     * Dump self to diagnostic output.
     * This method is for internal use by Symbol only, and is
     * intended to be called by Symbol.dump() or SymbolGroup.dump()
     * only. It should not be called by other objects.
     */
    public void dump(PrintWriter pw) {
	super.dump(pw);

    }

    /**
     * Implement accept(). Calls the overloaded visit(SymbolUnion).
     */
    public void accept(SymbolVisitor v) {
	// Overriding accept() is required; otherwise visit(SymbolGroup) would be called for unions.
	v.visit(this);
    }
}
