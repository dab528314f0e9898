package com.bea.dmd.symbol;

/**
 * SymbolFactory.java
 *
 * Maintain the mapping between the Symbol.T_XXX enum values
 * and the internal symbol classes.
 *
 */

public class SymbolFactory {
    public static final int VERS = 101;
    
    private static final String ID = "@(#)$Header: /repos/jam/com/bea/dmd/symbol/SymbolFactory.java,v 1.9 2000/11/08 20:25:09 kdev Exp $";

    /**
     * Create a symbol of the given datatype (Symbol.T_XXX),
     * with the given local name.
     *
     * @exception java.lang.IllegalArgumentException Unsupported or invalid datatype.
     */
    public static Symbol create(String name, int t) 
	throws IllegalArgumentException
    {
	// Every type code that length() knows must map to a class here too; T_COND, T_TYPEDEF and
	// T_ALIAS are recognized but refused.
	switch (t) {
	case Symbol.T_UNTYPED:
	case Symbol.T_VOID:
	    return new SymbolAlnum(name, t);

	case Symbol.T_BOOL:
	case Symbol.T_BIN_B_P:
	case Symbol.T_BIN_B_S:
	case Symbol.T_BIN_B_U:
	case Symbol.T_BIN_S_S:
	case Symbol.T_BIN_S_U:
	case Symbol.T_BIN_I_S:
	case Symbol.T_BIN_I_U:
	case Symbol.T_BIN_L_S:
	case Symbol.T_BIN_L_U:
	case Symbol.T_BIN_LL_S:
	case Symbol.T_BIN_LL_U:
	case Symbol.T_COMP_H_S:
	case Symbol.T_COMP_H_P:
	case Symbol.T_COMP_F_S:
	case Symbol.T_COMP_F_P:
	case Symbol.T_COMP_L_S:
	case Symbol.T_COMP_L_P:
	case Symbol.T_COMP5_H_S:
	case Symbol.T_COMP5_H_P:
	case Symbol.T_COMP5_F_S:
	case Symbol.T_COMP5_F_P:
	case Symbol.T_COMP5_L_S:
	case Symbol.T_COMP5_L_P:
	case Symbol.T_COMPX_H_S:
	case Symbol.T_COMPX_H_P:
	case Symbol.T_COMPX_F_S:
	case Symbol.T_COMPX_F_P:
	case Symbol.T_COMPX_L_S:
	case Symbol.T_COMPX_L_P:
	case Symbol.T_PACK_S:
	case Symbol.T_PACK_U:
	case Symbol.T_DEC:
	case Symbol.T_ZONE_S:
	case Symbol.T_ZONE_U:
	case Symbol.T_ZONE_O:
	case Symbol.T_ZONE_L:
	case Symbol.T_ZONE_T:
	case Symbol.T_ZONE_SB:
	case Symbol.T_ZONE_UB:
	case Symbol.T_ENUM_B:
	case Symbol.T_ENUM_S:
	case Symbol.T_ENUM_I:
	case Symbol.T_ENUM_L:
	case Symbol.T_ENUM_C:
	case Symbol.T_INDEX:
	case Symbol.T_BITFIELD:
	case Symbol.T_FLOAT_S:
	case Symbol.T_FLOAT_D:
	case Symbol.T_FLOAT_L:
	case Symbol.T_COMPLEX_S:
	case Symbol.T_COMPLEX_D:
	case Symbol.T_COMPLEX_L:
	    return new SymbolNum(name, t);

	case Symbol.T_ALPHA:
	case Symbol.T_ALPHA_R:
	case Symbol.T_ALNUM:
	case Symbol.T_ALNUM_R:
	case Symbol.T_ALNUM_W:
	case Symbol.T_ALNUM_W_R:
	case Symbol.T_E_ZONE:
	case Symbol.T_E_ZONE_B:
	case Symbol.T_E_FLOAT:
	case Symbol.T_E_ALNUM:
	case Symbol.T_E_ALNUM_W:
	case Symbol.T_FIG_A:
	case Symbol.T_FIG_W:
	case Symbol.T_FIG_Z:
	case Symbol.T_FIG_N:
	// T_RENAME is built as an alphanumeric leaf, unlike T_STRUCT, T_UNION and T_CLASS, which
	// build aggregates.
	case Symbol.T_RENAME:
	    return new SymbolAlnum(name, t);

	case Symbol.T_POINTER:
	case Symbol.T_POINTER_F:
	    return new SymbolAlnum(name, t);

	    //
	    // Aggregates (other than arrays)
	    //
	case Symbol.T_STRUCT:
	case Symbol.T_CLASS:
	    return new SymbolGroup(name, t);

	// T_UNION alone builds a union; T_STRUCT and T_CLASS both build plain groups.
	case Symbol.T_UNION:
	return new SymbolUnion(name, t);

	    //
	    // Arrays
	    //
	case Symbol.T_ARRAY:
	case Symbol.T_ARRAY_V:
	    return new SymbolArray(name, t);

	case Symbol.T_COND:
	case Symbol.T_TYPEDEF:
	case Symbol.T_ALIAS:
	    throw new IllegalArgumentException("Unsupported Symbol.T_XXX datatype ("+t+")");

	// Unknown codes throw IllegalArgumentException, unlike length() which throws
	// IllegalStateException for the same case.
	default:
	    throw new IllegalArgumentException("Invalid Symbol.T_XXX datatype ("+t+")");
	}
	    
    }

    // Private constructor does nothing.
    private SymbolFactory() {
    }
}
