package com.bea.dmd.symbol;

/**
 * SymbolVisitor.java
 *
 * The Visitor GOF pattern supports the implementation of
 * behavior that is not simply associated with the object
 * being operated upon, but which is powerful and rich in
 * cross-relationships.
 * <p>
 * This generic SymbolVisitor implements methods which are
 * to be called by the accept() methods within the tree
 * leaves of symbol classes.
 * <p>
 * Essentially, every leaf is allowed to allow some visitor
 * to enter its space, and instruct that visitor what it is,
 * by invoking a callback within SymbolVisitor.
 * <p>
 * A particular visitor implements a specific behavior which
 * it generates, by following whatever state machine logic
 * is required to implement the behavior. From time to time,
 * the logic will require knowing what symbols are currently
 * being visited.
 * <p>
 *
 */

public
interface SymbolVisitor {
    public static final int VERS = 101;

    /**
     * One overload per concrete symbol class; accept() in each class picks the overload by its
     * static type, so a new symbol class needs a new method here and in every visitor.
     */
    public void visit(SymbolAlnum sym);
    public void visit(SymbolArray sym);
    /**
     * This overload is reached only by a leaf whose accept() passes itself as a SymbolElem.
     */
    public void visit(SymbolElem sym);
    public void visit(SymbolGroup sym);
    public void visit(SymbolNum sym);
    public void visit(SymbolTable sym);
    public void visit(SymbolUnion sym);

    public static final String ID = "@(#)$Header: /repos/jam/com/bea/dmd/symbol/SymbolVisitor.java,v 1.6 2001/01/15 20:31:05 kdev Exp $";
}
