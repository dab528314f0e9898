package com.bea.dmd.xml;

import com.bea.dmd.symbol.Symbol;
import com.bea.dmd.symbol.SymbolNum;

/**
 * Returns DTD declarations for the contents of a symbol table.  These
 * are used by both XML DTDs and schemas.
 */
public class WriteXmlDecl {

	//	---------------------------------------------------------------
	//	P r i v a t e   C l a s s   C o n s t a n t s
	//	---------------------------------------------------------------

    /** id string */
    private static final String ID = "@(#)$Header: /repos/jam/com/bea/dmd/xml/WriteXmlDecl.java,v 1.18 2000/08/22 21:22:48 jdoe Exp $";

    /** copyright */
    private static final String COPYRIGHT = "\nCopyright \u00a91999-2000, Example Software, Inc., all rights reserved.\n";


    //	-----------------------------------------------------------------
    //	S t a t i c   M e t h o d s
    //	-----------------------------------------------------------------

    /**
     * Generate the base datatype.  Does not include auxiliary
     * modifiers such as 'aligned' or 'occurs'.
     */
    public static String genType (Symbol sym) throws IllegalStateException
        {
        // The code is read once so the message can report the same number that failed to map.
        int type = sym.type();
        try {
            // This delegates to the int overload, so both overloads accept exactly the same set of
            // codes.
            return genType (type);
            }
        catch (IllegalStateException e) {
            // The exception is rethrown with the symbol's name added, so the caller can tell which
            // field carries the code. The original exception is not chained, so only this message
            // reaches the caller.
            throw new IllegalStateException("Bad datatype (" + type + "): " + sym.name());
            }
        }

    /**
     * Generate the base datatype.  Does not include aux modifiers
     * such as 'aligned'.
     */
    public static String genType (int type) throws IllegalStateException
        {
        // See com.bea.dmd.symbol.Symbol for type codes and names!
        switch (type) {
            // The codes come in blocks of ten, one block per storage family, and the gaps between
            // blocks are unassigned. Any code not listed here falls through to the exception
            // below, never to a default string.
            case Symbol.T_UNTYPED:
                return "untyped";
            case Symbol.T_VOID:
                return "void";

            // T_BOOL is included in the numeric block of genDigits, so a bool symbol can get a
            // digits attribute.
            case Symbol.T_BOOL:       return "bool";

            // Each returned string is a comma-separated list of words. The first word names the
            // family and the later words qualify it. WriteXmlSchema writes this text into the type
            // attribute unchanged.
            case Symbol.T_BIN_B_P:    return "binary,byte";
            case Symbol.T_BIN_B_S:    return "binary,signed,byte";
            case Symbol.T_BIN_B_U:    return "binary,unsigned,byte";
            case Symbol.T_BIN_S_S:    return "binary,signed,short";
            case Symbol.T_BIN_S_U:    return "binary,unsigned,short";
            case Symbol.T_BIN_I_S:    return "binary,signed,int";
            case Symbol.T_BIN_I_U:    return "binary,unsigned,int";
            case Symbol.T_BIN_L_S:    return "binary,signed,long";
            case Symbol.T_BIN_L_U:    return "binary,unsigned,long";
            case Symbol.T_BIN_LL_S:   return "binary,signed,longlong";
            case Symbol.T_BIN_LL_U:   return "binary,unsigned,longlong";

            // The comp, comp5 and compx blocks share one layout. An even offset means signed and
            // an odd offset means positive, and the pairs go half, full, long.
            case Symbol.T_COMP_H_S:   return "comp,signed,half";
            case Symbol.T_COMP_H_P:   return "comp,positive,half";
            case Symbol.T_COMP_F_S:   return "comp,signed,full";
            case Symbol.T_COMP_F_P:   return "comp,positive,full";
            case Symbol.T_COMP_L_S:   return "comp,signed,long";
            case Symbol.T_COMP_L_P:   return "comp,positive,long";

            case Symbol.T_COMP5_H_S:  return "comp5,signed,half";
            case Symbol.T_COMP5_H_P:  return "comp5,positive,half";
            case Symbol.T_COMP5_F_S:  return "comp5,signed,full";
            case Symbol.T_COMP5_F_P:  return "comp5,positive,full";
            case Symbol.T_COMP5_L_S:  return "comp5,signed,long";
            case Symbol.T_COMP5_L_P:  return "comp5,positive,long";

            case Symbol.T_COMPX_H_S:  return "compx,signed,half";
            case Symbol.T_COMPX_H_P:  return "compx,positive,half";
            case Symbol.T_COMPX_F_S:  return "compx,signed,full";
            case Symbol.T_COMPX_F_P:  return "compx,positive,full";
            case Symbol.T_COMPX_L_S:  return "compx,signed,long";
            case Symbol.T_COMPX_L_P:  return "compx,positive,long";

            // T_DEC sits in the packed block but does not take the "packed" prefix.
            case Symbol.T_PACK_S:     return "packed,signed";
            case Symbol.T_PACK_U:     return "packed,unsigned";
            case Symbol.T_DEC:        return "decimal,struct";

            case Symbol.T_ZONE_S:     return "zoned,signed";
            case Symbol.T_ZONE_U:     return "zoned,unsigned";
            case Symbol.T_ZONE_O:     return "zoned,signed,overpunch";
            case Symbol.T_ZONE_L:     return "zoned,signed,leading";
            case Symbol.T_ZONE_T:     return "zoned,signed,trailing";
            case Symbol.T_ZONE_SB:    return "zoned,signed,blank";
            case Symbol.T_ZONE_UB:    return "zoned,unsigned,blank";

            // T_ENUM_B to T_INDEX and T_BITFIELD are also listed in genDigits, so these symbols can
            // carry digit text as well as a length.
            case Symbol.T_ENUM_B:     return "enum,byte";
            case Symbol.T_ENUM_S:     return "enum,short";
            case Symbol.T_ENUM_I:     return "enum,int";
            case Symbol.T_ENUM_L:     return "enum,long";
            case Symbol.T_ENUM_C:     return "enum,const";
            case Symbol.T_INDEX:      return "index";

            case Symbol.T_BITFIELD:   return "bitfield";

            case Symbol.T_FLOAT_S:    return "float,short";
            case Symbol.T_FLOAT_D:    return "float,double";
            case Symbol.T_FLOAT_L:    return "float,long";

            // The complex block starts at T_COMPLEX_S, not at T__COMPLEX, which is not mapped
            // and throws.
            case Symbol.T_COMPLEX_S:  return "complex,short";
            case Symbol.T_COMPLEX_D:  return "complex,double";
            case Symbol.T_COMPLEX_L:  return "complex,long";

            case Symbol.T_ALPHA:      return "alpha";
            case Symbol.T_ALPHA_R:    return "alpha,right";
            case Symbol.T_ALNUM:      return "alphanum";
            case Symbol.T_ALNUM_R:    return "alphanum,right";
            case Symbol.T_ALNUM_W:    return "alphanum,wide";
            case Symbol.T_ALNUM_W_R:  return "alphanum,wide,right";

            case Symbol.T_E_ZONE:     return "edit,zone";
            case Symbol.T_E_ZONE_B:   return "edit,zone,blank";
            case Symbol.T_E_FLOAT:    return "edit,float";
            case Symbol.T_E_ALNUM:    return "edit,alphanum";
            case Symbol.T_E_ALNUM_W:  return "edit,alphanum,wide";

            case Symbol.T_FIG_A:      return "fig,alphanum";
            case Symbol.T_FIG_W:      return "fig,alphanum,wide";
            case Symbol.T_FIG_Z:      return "zero";
            case Symbol.T_FIG_N:      return "null";

            case Symbol.T_POINTER:    return "pointer";
            case Symbol.T_POINTER_F:  return "pointer,func";

            // The aggregate codes from T_STRUCT up are the types that WriteXmlSchema expects to
            // reach through SymbolGroup or SymbolArray. The mapping itself does not check the
            // symbol's class.
            case Symbol.T_STRUCT:     return "struct";
            case Symbol.T_UNION:      return "union";
            case Symbol.T_CLASS:      return "class";
            case Symbol.T_RENAME:     return "rename";

            case Symbol.T_ARRAY:      return "array";
            case Symbol.T_ARRAY_V:    return "array,variable";
            case Symbol.T_COND:       return "cond";

            case Symbol.T_TYPEDEF:    return "typedef";
            case Symbol.T_ALIAS:      return "alias";
            }
        // This is reached for every unlisted code. genType(Symbol) catches this exception and
        // replaces it with one that also names the symbol.
        throw new IllegalStateException("Bad datatype (" + type + ")");
        }


    /**
     * Generate <tt>java.lang.String</tt> giving the length of the
     * specified symbol.  Applies to DTDs and schemas.
     *
     * @param sym   symbol to examine
     * @return length as a string
     */
    public static String genLength(Symbol sym)
        {
        // The case list here must cover the same codes as genType. A code mapped there but missing
        // here would produce a type string, and then this method would throw for the same symbol.
        int type = sym.type();
        switch (type) {
            case Symbol.T_UNTYPED:
            case Symbol.T_VOID:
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

            case Symbol.T_POINTER:
            case Symbol.T_POINTER_F:

            case Symbol.T_STRUCT:
            case Symbol.T_UNION:
            case Symbol.T_CLASS:
            case Symbol.T_RENAME:

            case Symbol.T_ARRAY:
            case Symbol.T_ARRAY_V:
            case Symbol.T_COND:

            case Symbol.T_TYPEDEF:
            case Symbol.T_ALIAS:
                // Every listed code returns the raw length from the symbol, including void and
                // aggregates. The switch only rejects unknown codes and does not compute anything
                // per type. The empty-string concatenation turns the int into decimal text, so a
                // length of 12 gives "12".
                return "" + sym.length();
            }
        // The exception names the symbol, as genType(Symbol) does.
        throw new IllegalStateException("Bad datatype (" + type + "): " + sym.name());
        }


    /**
     * Get attribute text to handle digits, precision, and scaling.
     * Normally, that results in a combination of three comma-separated
     * numeric fields.  The digit field alone is required.
     *
     * @param sym   numeric symbol to examine
     * @return string of the form "d[,p[,s]]", or null if not applicable
     */
    public static String genDigits(SymbolNum sym)
        {
        // The set of codes accepted here is a subset of the genType codes: bool, binary, the comp
        // families, packed and zoned, enum and bitfield. Floats, strings and aggregates fall out
        // of the switch and return null, so no digits attribute is written for them.
        int type = sym.type();
        switch (type) {
            // Boolean & binary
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

            // Compute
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

            // Packed & zoned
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

            // Enum
            case Symbol.T_ENUM_B:
            case Symbol.T_ENUM_S:
            case Symbol.T_ENUM_I:
            case Symbol.T_ENUM_L:
            case Symbol.T_ENUM_C:
            case Symbol.T_INDEX:

            // All the cases above fall through to this single branch.
            case Symbol.T_BITFIELD:
                String len = "";
                len = genDigits (
                    sym.digits(), sym.precision(), sym.scaling()
                    );
                // This can still be null when the symbol's digit count is zero or negative.
                return len;
            }
        // Null means the digits attribute does not apply, and the caller must skip it rather than
        // print the value.
        return null;
        }


    /**
     * Get attribute text to handle digits, precision, and scaling.
     * Normally, that results in a combination of three comma-separated
     * numeric fields.  The digit field alone is required.
     *
     * @param d     number of digit positions
     * @param p     number of decimal/hex places (0 if none)
     * @param s     "P" value (trailing zero factor, usually 0)
     * @return string of the form "d[,p[,s]]", or null if d is not positive
     */
    public static String genDigits(int d, int p, int s)
        {
        // The empty start makes the "+=" below build the number as text rather than add integers.
        String len = "";
        // A non-positive digit count means there are no digits to describe. The result is null,
        // not an empty string.
        if (d <= 0) {
            return null;
            }
        len += d;
        // Zero-valued trailing fields are left out. For example, (7, 2, 3) gives "7,2,3", (7, 2,
        // 0) gives "7,2", (7, 0, 3) gives "7,0,3" and (7, 0, 0) gives "7".
        if (p != 0 || s != 0) {
            len += "," + p;
            }
        if (s != 0) {
            len += "," + s;
            }
        return len;
        }


//	---------------------------------------------------------------
//	C o n s t r u c t o r
//	---------------------------------------------------------------

    /**
     * Private constructor prevents instantiation.
     */
    private WriteXmlDecl()
        {
        }

    }
// eof
