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
	// example T_BIN_L_S yields 8 on the first call and then hits the check above.
	switch (m_type) {

	// Types whose length cannot be derived from the type alone
	case T__ERROR:
	// These types fall through with m_len unchanged, so length() returns whatever was set, which
	// may be zero or negative, instead of throwing.
	case T_UNTYPED:
	case T_VOID:
	case T_PACK_S:
	case T_PACK_U:
	case T_DEC:
	case T_ZONE_S:
	case T_ZONE_U:
	case T_ZONE_O:
	case T_ZONE_L:
	case T_ZONE_T:
	case T_ZONE_SB:
	case T_ZONE_UB:
	case T_BITFIELD:
	case T_ALPHA:
	case T_ALPHA_R:
	case T_ALNUM:
	case T_ALNUM_R:
	case T_ALNUM_W:
	case T_ALNUM_W_R:
	case T_E_ZONE:
	case T_E_ZONE_B:
	case T_E_FLOAT:
	case T_E_ALNUM:
	case T_E_ALNUM_W:
	case T_FIG_A:
	case T_FIG_W:
	case T_STRUCT:
	case T_UNION:
	case T_CLASS:
	case T_RENAME:
	case T_ARRAY:
	case T_ARRAY_V:
	case T_COND:
	case T_TYPEDEF:
	case T_ALIAS:
	    break;

	case T_BOOL:	m_len = 1;	break;

	case T_BIN_B_P:	m_len = 1;	break;
	case T_BIN_B_S:	m_len = 1;	break;
	case T_BIN_B_U:	m_len = 1;	break;
	case T_BIN_S_S:	m_len = 2;	break;
	case T_BIN_S_U:	m_len = 2;	break;
	case T_BIN_I_S:	m_len = 4;	break;
	case T_BIN_I_U:	m_len = 4;	break;
	case T_BIN_L_S:	m_len = 8;	break;
	case T_BIN_L_U:	m_len = 8;	break;
	case T_BIN_LL_S:	m_len = 8;	break;
	case T_BIN_LL_U:	m_len = 8;	break;

	case T_COMP_H_S:	m_len = 2;	break;
	case T_COMP_H_P:	m_len = 2;	break;
	case T_COMP_F_S:	m_len = 4;	break;
	case T_COMP_F_P:	m_len = 4;	break;
	case T_COMP_L_S:	m_len = 8;	break;
	case T_COMP_L_P:	m_len = 8;	break;

	case T_COMP5_H_S:	m_len = 2;	break;
	case T_COMP5_H_P:	m_len = 2;	break;
	case T_COMP5_F_S:	m_len = 4;	break;
	case T_COMP5_F_P:	m_len = 4;	break;
	case T_COMP5_L_S:	m_len = 8;	break;
	case T_COMP5_L_P:	m_len = 8;	break;

	case T_COMPX_H_S:	m_len = 2;	break;
	case T_COMPX_H_P:	m_len = 2;	break;
	case T_COMPX_F_S:	m_len = 4;	break;
	case T_COMPX_F_P:	m_len = 4;	break;
	case T_COMPX_L_S:	m_len = 8;	break;
	case T_COMPX_L_P:	m_len = 8;	break;

	case T_ENUM_B:	m_len = 1;	break;
	case T_ENUM_S:	m_len = 2;	break;
	case T_ENUM_I:	m_len = 4;	break;
	case T_ENUM_L:	m_len = 8;	break;
	case T_ENUM_C:	m_len = 4;	break;
	case T_INDEX:	m_len = 4;	break;

	case T_FLOAT_S:	m_len = 4;	break;
	case T_FLOAT_D:	m_len = 8;	break;
	case T_FLOAT_L:	m_len = 8;	break;

	case T_COMPLEX_S:	m_len = 8;	break;
	case T_COMPLEX_D:	m_len = 16;	break;
	case T_COMPLEX_L:	m_len = 16;	break;

	case T_FIG_Z:	m_len = 1;	break;
	case T_FIG_N:	m_len = 4;	break;

	case T_POINTER:	m_len = 4;	break;
	case T_POINTER_F:	m_len = 4;	break;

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
