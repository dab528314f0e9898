package com.bea.dmd.symbol;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * SymbolGroup.java
 *
 * This class implements a non-repeatable aggregate of contiguous elements.
 *
 */

public
class SymbolGroup extends SymbolAggreg {
    public static final int VERS = 102;

    private static final String ID = "@(#)$Header: /repos/jam/com/bea/dmd/symbol/SymbolGroup.java,v 1.19 2000/10/06 21:02:12 kdev Exp $";

    /** Ordinary constructor. */
    public SymbolGroup(String name, int t) {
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

	pw.print(".m_children ... (");
	if (m_children != null) {
	    Symbol ch;
	    int cnt = m_children.size();
	    pw.print(cnt);
	    pw.println(")");
	    for (int i = 0; i < cnt; i++) {
		ch = (Symbol) m_children.get(i);
		pw.print(". [");
		pw.print(i);
		pw.print("] ");
		if (ch != null) {
		    pw.print("#");
		    pw.print(ch != null ? ch.m_num : 0);
		    pw.print(", ");
		    pw.println(ch != null ? (ch.m_name != null ? ch.m_name : "<noname>") : "<none>");
		} else {
		    pw.println("-");
		}
	    }
	} else {
	    pw.println("0)");
	}
    }

    /**
     * Add an element to this group.
     * Returns this.
     */
    public SymbolGroup addChild(Symbol ch) {
	// The child is appended and then reparented; adding the same symbol to two groups leaves it
	// listed in both but with only the last as parent.
	m_children.addElement(ch);
	ch.setParent(this);
	return this;
    }

    public int nChildren() {
	return m_children.size();
    }

    /**
     * Implement accept(). Calls the overloaded visit(SymbolGroup).
     */
    public void accept(SymbolVisitor v) {
	v.visit(this);
    }


    public Enumeration children() {
	return m_children.elements();
    }

    /**
     * A symbol is uniquely named within an aggregate,
     * if there are no other symbols in that aggregate
     * with the same name.
     * <p>
     * This method inspects the local children and all of the
     * children of child aggregates in this table.
     */
    public boolean isUnique(Symbol sym) {
	Enumeration e = children();
	Symbol ch;
	while (e.hasMoreElements()) {
	    ch = (Symbol) e.nextElement();
	    // Identity is compared first so the symbol does not count as a clash with itself.
	    if (ch == sym) {
		// check next
		continue;
	    }
	    // Throws NullPointerException if sym has no name; a child with a null name never matches.
	    if (sym.name().equals(ch.name())) {
		return false;
	    }
	    // Nested aggregates are searched recursively, so uniqueness covers the whole subtree, not
	    // just direct children.
	    if (ch instanceof SymbolAggreg) {
		SymbolAggreg ag = (SymbolAggreg) ch;
		if (! ag.isUnique(sym)) {
		    return false;
		}
	    }
	}

	return true;
    }

    /**
     * Make a hash table which allows direct access to every element in
     * this table. The table will occupy space. Because this has
     * static overhead, it might be more efficient to use the
     * tree structuring instead.
     */
    public Hashtable makeHashTable() {
	if (m_children != null) {
	    // Initial capacity is about half the number of direct children.
	    Hashtable tab;
	    // For example 10 direct children give an initial capacity of 6; the table grows as
	    // descendants are added.
	    tab = new Hashtable(m_children.size()/2 + 1);
	    return addChildrenToHashTable(tab);
	}
	return null;
    }

    /**
     * Any derivative classes must implement their own
     * comparable doDumpTree method.
     */
    protected void doDumpTree(PrintWriter out, String sp) {
	if (out == null) {
	    return;
	}

	out.print(" ");
	// Counters are zero padded to three digits and offsets to five, so values at or above those
	// widths print wider and columns no longer line up.
	if (m_num < 100) out.print('0');
	if (m_num < 10) out.print('0');
	out.print(m_num);
	out.print(" +");
	if (m_off < 10000) out.print('0');
	if (m_off < 1000) out.print('0');
	if (m_off < 100) out.print('0');
	if (m_off < 10) out.print('0');
	out.print(m_off);
	out.print(' ');
	out.print(sp);
	out.print(m_name == null ?  "-" : m_name);
	out.print(m_implied ? "*" : "");
	out.print(":  "+typeToString(m_type));
	out.print("<"+m_len);
	if (m_children != null) {
	    out.print("; "+m_children.size());
	}
	out.print(">");
	out.println();
	if (m_children != null) {
	    int i;
	    Symbol ch;
	    for (i=0; i<m_children.size(); i++) {
		ch = (Symbol) m_children.elementAt(i);
		ch.doDumpTree(out, sp+"  ");
	    }
	}
    }

    /**
     * Add every named descendant to the given table, keeping the
     * first symbol found for each name. Array subtypes and nested
     * groups are followed.
     */
    protected Hashtable addChildrenToHashTable(Hashtable tab) {
	if (tab == null) {
	    return null;
	}

	if (m_children == null) {
	    return tab;
	}

	Symbol ch;
	int i;
	int n = m_children.size();
	for (i = 0; i < n; i++) {
	    ch = (Symbol)m_children.elementAt(i);

	    // An array is followed into its subtype in the same loop, so a chain of arrays is walked
	    // down until a non-array is reached.
	    do {
		// Symbols without a name are skipped.
		if (ch.m_name != null && ch.m_name.length() > 0) {
		    // Only the first symbol found under a name is kept, in depth-first child order; later
		    // duplicates are dropped silently.
		    if (tab.get(ch.m_name) == null) {
			tab.put(ch.m_name, ch);
		    }
		}
		if (ch instanceof SymbolArray) {
		    ch = ((SymbolArray) ch).subtype();
		} else if (ch instanceof SymbolGroup) {
		    ((SymbolGroup)ch).addChildrenToHashTable(tab);

		    // continue with next
		    ch = null;
		} else {
		    // continue with next
		    ch = null;
		}
	    } while (ch != null);
	}

	return tab;
    }

    //
    // protected member data
    //
    protected Vector m_children = new Vector();

}
