package com.bea.dmd.symbol;

import java.io.PrintWriter;

/**
 * SymbolNum.java
 *
 * Implements numeric data type symbols.
 *
 */

public
class SymbolNum extends SymbolElem {
    public static final int VERS = 102;

    private static final String ID = "@(#)$Header: /repos/jam/com/bea/dmd/symbol/SymbolNum.java,v 1.16 2000/09/29 00:02:49 kdev Exp $";

    /** Ordinary constructor. */
    public SymbolNum(String name, int t) {
	super(name, t);
    }

    /**
     * Dump self to diagnostic output.
     * This method is for internal use by Symbol only, and is
     * intended to be called by Symbol. It should not be
     * called by other objects.
     */
    public void dump(PrintWriter out) {
	super.dump(out);

	out.print(".m_digits ..... ");
	out.println(m_digits);
	out.print(".m_prec ....... ");
	out.println(m_prec);
	out.print(".m_scale ...... ");
	out.println(m_scale);
    }

    /**
     * Set maximum output capacity, in decimal digits,
     * together with the precision and scaling.
     * Returns this.
     */
    public SymbolNum setSize(int digits, int precision, int scaling) {
	// Values are narrowed to short, so inputs above 32767 wrap around silently.
	m_digits = (short) digits;
	m_prec = (short) precision;
	m_scale = (short) scaling;
	return this;
    }

    public int digits() {
	return m_digits;
    }

    public int precision() {
	return m_prec;
    }

    public int scaling() {
	return m_scale;
    }

    /**
     * Returns true iff this has no precision digits.
     */
    public boolean isInteger() {
	// Only precision is tested; scaling plays no part in this check.
	return m_prec == 0;
    }

    /**
     * Returns true iff this is a binary numeric data type.
     */
    public boolean isBinary() {
	switch (m_type) {

	case T_BIN_B_P:
	case T_BIN_B_S:
	case T_BIN_B_U:
	case T_BIN_S_S:
	case T_BIN_S_U:
	case T_BIN_I_S:
	case T_BIN_I_U:
	case T_BIN_L_S:
	case T_BIN_L_U:
	case T_BIN_LL_S:
	case T_BIN_LL_U:

	case T_COMP_H_S:
	case T_COMP_H_P:
	case T_COMP_F_S:
	case T_COMP_F_P:
	case T_COMP_L_S:
	case T_COMP_L_P:

	case T_COMP5_H_S:
	case T_COMP5_H_P:
	case T_COMP5_F_S:
	case T_COMP5_F_P:
	case T_COMP5_L_S:
	case T_COMP5_L_P:

	case T_COMPX_H_S:
	case T_COMPX_H_P:
	case T_COMPX_F_S:
	case T_COMPX_F_P:
	case T_COMPX_L_S:
	case T_COMPX_L_P:

	case T_ENUM_B:
	case T_ENUM_S:
	case T_ENUM_I:
	case T_ENUM_L:
	case T_ENUM_C:
	case T_INDEX:

	// T_BITFIELD counts as binary here although it has no fixed length in SymbolElem.length().
	case T_BITFIELD:

	    return true;

	default:
	    return false;
	}
    }

    /**
     * Returns true iff this is a decimal numeric data type.
     */
    public boolean isDecimal() {
	switch (m_type) {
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

	    return true;
	default:
	    return false;
	}
    }

    /**
     * Returns true iff this is a signed data type.
     */
    public boolean isSigned() {
	// Types missing from both lists answer false to both; T_INDEX is unsigned.
	switch (m_type) {
	case T_BIN_B_S:
	case T_BIN_S_S:
	case T_BIN_I_S:
	case T_BIN_L_S:
	case T_BIN_LL_S:

	case T_COMP_H_S:
	case T_COMP_F_S:
	case T_COMP_L_S:

	case T_COMP5_H_S:
	case T_COMP5_F_S:
	case T_COMP5_L_S:

	case T_COMPX_H_S:
	case T_COMPX_F_S:
	case T_COMPX_L_S:

	case T_PACK_S:

	case T_ZONE_S:
	case T_ZONE_O:
	case T_ZONE_L:
	case T_ZONE_T:
	case T_ZONE_SB:

	    return true;
	default:
	    return false;
	}
    }

    /**
     * Returns true iff this is an unsigned data type.
     */
    public boolean isUnsigned() {
	switch (m_type) {
	case T_BIN_B_U:
	case T_BIN_S_U:
	case T_BIN_I_U:
	case T_BIN_L_U:
	case T_BIN_LL_U:

	case T_COMP_H_P:
	case T_COMP_F_P:
	case T_COMP_L_P:

	case T_COMP5_H_P:
	case T_COMP5_F_P:
	case T_COMP5_L_P:

	case T_COMPX_H_P:
	case T_COMPX_F_P:
	case T_COMPX_L_P:

	case T_PACK_U:

	case T_ZONE_U:
	case T_ZONE_UB:

	case T_INDEX:

	    return true;
	default:
	    return false;
	}
    }

    /**
     * Implement accept(). Calls the overloaded visit(SymbolNum).
     */
    public void accept(SymbolVisitor v) {
	v.visit(this);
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
	// Prints as length, then digits.precision.scaling; for example <4: 9.0.0> for a 4-byte field
	// of nine digits.
	out.print("<"+m_len+": "+m_digits+"."+m_prec+"."+m_scale+">");
	out.println();
    }

    //
    // protected member data
    //
    protected short m_digits = 0;
    protected short m_prec = 0;
    protected short m_scale = 0;
}
