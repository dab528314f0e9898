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
	// Every type code that length() knows must map to a class here too; codes 180, 190 and 191 are
	// recognized but refused.
	switch (t) {
	case 1:
	case 5:
	    return new SymbolAlnum(name, t);

	case 6:
	case 10:
	case 11:
	case 12:
	case 13:
	case 14:
	case 15:
	case 16:
	case 17:
	case 18:
	case 19:
	case 20:
	case 30:
	case 31:
	case 32:
	case 33:
	case 34:
	case 35:
	case 40:
	case 41:
	case 42:
	case 43:
	case 44:
	case 45:
	case 50:
	case 51:
	case 52:
	case 53:
	case 54:
	case 55:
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
	case 80:
	case 81:
	case 82:
	case 83:
	case 84:
	case 85:
	case 90:
	case 100:
	case 101:
	case 102:
	case 111:
	case 112:
	case 113:
	    return new SymbolNum(name, t);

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
	case 142:
	case 143:
	// Type 163 is built as an alphanumeric leaf, unlike 160 to 162 which build aggregates.
	case 163:
	    return new SymbolAlnum(name, t);

	case 150:
	case 151:
	    return new SymbolAlnum(name, t);

	    //
	    // Aggregates (other than arrays)
	    //
	case 160:
	case 162:
	    return new SymbolGroup(name, t);

	// Type 161 alone builds a union; 160 and 162 both build plain groups.
	case 161:
	return new SymbolUnion(name, t);

	    //
	    // Arrays
	    //
	case 170:
	case 171:
	    return new SymbolArray(name, t);

	case 180:
	case 190:
	case 191:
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
