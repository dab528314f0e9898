package com.bea.dmd.symbol;

import java.io.PrintWriter;

/**
 * SymbolElem.java
 *
 * Abstract class for implementing symbol table elements,
 * which are the leafs of the tree.
 *
 */

public
abstract class SymbolElem extends Symbol {
    public static final int VERS = 200;
    private static final String ID = "@(#)$Header: /repos/jam/com/bea/dmd/symbol/SymbolElem.java,v 1.10 2000/08/21 18:54:56 jdev Exp $";

    /** Ordinary constructor */
    public SymbolElem(String name, int t) {
	super(name, t);
    }

    /**
     * Dump self to diagnostic output.
     * This method is for internal use by Symbol only, and is
     * intended to be called by Symbol. It should not be
     * called by other objects.
     */
    public void dump(PrintWriter out) {
	if (out == null) {
	    return;
	}

	super.dump(out);

	out.print(".m_pic ........ ");
	// A null picture prints the word null without quotes so it can be told apart from a picture
	// literally spelled null.
	if (m_pic != null) {
	    out.print('"'+m_pic+'"');
	} else {
	    out.print("null");
	}
	out.println();
    }

    /**
     * Get the length of this element (in bytes).
     * If the length has not been set, but knows how to calculate
     * it, then it might do so. Therefore in some domains, length()
     * corresponds to a calculated field and might throw an
     * IllegalStateException if it cannot be calculated.
     *
     * This version knows how to determine the length of most of the
     * fixed-size primitive data types.
     *
     * @exception java.lang.IllegalStateException It was not able to calculate the length.
     */
    public int length()
	throws java.lang.IllegalStateException
    {
	// A positive length already set or computed wins, so an explicit setLength() overrides the
	// table below and a computed value is cached here for later calls.
	if (m_len > 0) {
	    return m_len;
	}

	// Each fixed-size type stores its byte length in m_len so the next call returns early; for
	// example type 17 yields 8 on the first call and then hits the check above.
	switch (m_type) {

	// Types whose length cannot be derived from the type alone
	case -1:
	// These types fall through with m_len unchanged, so length() returns whatever was set, which
	// may be zero or negative, instead of throwing.
	case 1:
	case 5:
	case 60:
	case 61:
	case 62:
	case 70:
	case 71:
	case 72:
	case 73:
	case 74:
	case 75:
	case 76:
	case 90:
	case 120:
	case 121:
	case 122:
	case 123:
	case 124:
	case 125:
	case 130:
	case 131:
	case 132:
	case 133:
	case 134:
	case 140:
	case 141:
	case 160:
	case 161:
	case 162:
	case 163:
	case 170:
	case 171:
	case 180:
	case 190:
	case 191:
	    break;

	case 6:	    m_len = 1;	break;

	case 10:    m_len = 1;	break;
	case 11:    m_len = 1;	break;
	case 12:    m_len = 1;	break;
	case 13:    m_len = 2;	break;
	case 14:    m_len = 2;	break;
	case 15:    m_len = 4;	break;
	case 16:    m_len = 4;	break;
	case 17:    m_len = 8;	break;
	case 18:    m_len = 8;	break;
	case 19:    m_len = 8;	break;
	case 20:    m_len = 8;	break;

	case 30:    m_len = 2;	break;
	case 31:    m_len = 2;	break;
	case 32:    m_len = 4;	break;
	case 33:    m_len = 4;	break;
	case 34:    m_len = 8;	break;
	case 35:    m_len = 8;	break;

	case 40:    m_len = 2;	break;
	case 41:    m_len = 2;	break;
	case 42:    m_len = 4;	break;
	case 43:    m_len = 4;	break;
	case 44:    m_len = 8;	break;
	case 45:    m_len = 8;	break;

	case 50:    m_len = 2;	break;
	case 51:    m_len = 2;	break;
	case 52:    m_len = 4;	break;
	case 53:    m_len = 4;	break;
	case 54:    m_len = 8;	break;
	case 55:    m_len = 8;	break;

	case 80:    m_len = 1;	break;
	case 81:    m_len = 2;	break;
	case 82:    m_len = 4;	break;
	case 83:    m_len = 8;	break;
	case 84:    m_len = 4;	break;
	case 85:    m_len = 4;	break;

	case 100:   m_len = 4;	break;
	case 101:   m_len = 8;	break;
	case 102:   m_len = 8;	break;

	case 111:   m_len = 8;	break;
	case 112:   m_len = 16;	break;
	case 113:   m_len = 16;	break;

	case 142:   m_len = 1;	break;
	case 143:   m_len = 4;	break;

	case 150:   m_len = 4;	break;
	case 151:   m_len = 4;	break;

	// Any type code not listed here, including new codes added elsewhere, raises
	// IllegalStateException; add new fixed-size types to this switch.
	default:
	    throw new IllegalStateException(
		"Bad datatype: "+m_type+", "+typeToString(m_type));
	}

	return m_len;
    }

    /**
     * Get the picture of this element. This might return
     * null if no picture has been set.
     */
    public String picture() {
	return m_pic;
    }

    /**
     * Set the picture for this element.
     */
    public void setPicture(String pic) {
	m_pic = pic;
    }

    /**
     * Implement visitor behavior.
     * Each leaf type must override this to call the overload of
     * SymbolVisitor.visit() for its own type; this default throws
     * an Error.
     */
    public void accept(SymbolVisitor vis) {
	// Reaching here means a leaf subclass forgot to override accept(); an Error is thrown rather
	// than silently skipping the visit.
	throw new Error("Subclass of SymbolElem does not implement accept()");
    }

    protected String m_pic = null;
}
