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
            case 1:
                return "untyped";
            case 5:
                return "void";

            // Code 6 is included in the numeric block of genDigits, so a bool symbol can get a
            // digits attribute.
            case 6:     return "bool";

            // Each returned string is a comma-separated list of words. The first word names the
            // family and the later words qualify it. WriteXmlSchema writes this text into the type
            // attribute unchanged.
            case 10:    return "binary,byte";
            case 11:    return "binary,signed,byte";
            case 12:    return "binary,unsigned,byte";
            case 13:    return "binary,signed,short";
            case 14:    return "binary,unsigned,short";
            case 15:    return "binary,signed,int";
            case 16:    return "binary,unsigned,int";
            case 17:    return "binary,signed,long";
            case 18:    return "binary,unsigned,long";
            case 19:    return "binary,signed,longlong";
            case 20:    return "binary,unsigned,longlong";

            // The comp, comp5 and compx blocks share one layout. An even offset means signed and
            // an odd offset means positive, and the pairs go half, full, long.
            case 30:    return "comp,signed,half";
            case 31:    return "comp,positive,half";
            case 32:    return "comp,signed,full";
            case 33:    return "comp,positive,full";
            case 34:    return "comp,signed,long";
            case 35:    return "comp,positive,long";

            case 40:    return "comp5,signed,half";
            case 41:    return "comp5,positive,half";
            case 42:    return "comp5,signed,full";
            case 43:    return "comp5,positive,full";
            case 44:    return "comp5,signed,long";
            case 45:    return "comp5,positive,long";

            case 50:    return "compx,signed,half";
            case 51:    return "compx,positive,half";
            case 52:    return "compx,signed,full";
            case 53:    return "compx,positive,full";
            case 54:    return "compx,signed,long";
            case 55:    return "compx,positive,long";

            // Code 62 sits in the packed block but does not take the "packed" prefix.
            case 60:    return "packed,signed";
            case 61:    return "packed,unsigned";
            case 62:    return "decimal,struct";

            case 70:    return "zoned,signed";
            case 71:    return "zoned,unsigned";
            case 72:    return "zoned,signed,overpunch";
            case 73:    return "zoned,signed,leading";
            case 74:    return "zoned,signed,trailing";
            case 75:    return "zoned,signed,blank";
            case 76:    return "zoned,unsigned,blank";

            // Codes 80 to 85 and bitfield 90 are also listed in genDigits, so these symbols can
            // carry digit text as well as a length.
            case 80:    return "enum,byte";
            case 81:    return "enum,short";
            case 82:    return "enum,int";
            case 83:    return "enum,long";
            case 84:    return "enum,const";
            case 85:    return "index";

            case 90:    return "bitfield";

            case 100:   return "float,short";
            case 101:   return "float,double";
            case 102:   return "float,long";

            // The complex block starts at 111, not at 110. Code 110 is not mapped and throws.
            case 111:   return "complex,short";
            case 112:   return "complex,double";
            case 113:   return "complex,long";

            case 120:   return "alpha";
            case 121:   return "alpha,right";
            case 122:   return "alphanum";
            case 123:   return "alphanum,right";
            case 124:   return "alphanum,wide";
            case 125:   return "alphanum,wide,right";

            case 130:   return "edit,zone";
            case 131:   return "edit,zone,blank";
            case 132:   return "edit,float";
            case 133:   return "edit,alphanum";
            case 134:   return "edit,alphanum,wide";

            case 140:   return "fig,alphanum";
            case 141:   return "fig,alphanum,wide";
            case 142:   return "zero";
            case 143:   return "null";

            case 150:   return "pointer";
            case 151:   return "pointer,func";

            // The aggregate codes from 160 up are the types that WriteXmlSchema expects to reach
            // through SymbolGroup or SymbolArray. The mapping itself does not check the symbol's
            // class.
            case 160:   return "struct";
            case 161:   return "union";
            case 162:   return "class";
            case 163:   return "rename";

            case 170:   return "array";
            case 171:   return "array,variable";
            case 180:   return "cond";

            case 190:   return "typedef";
            case 191:   return "alias";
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
            case 1:
            case 5:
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

            case 150:
            case 151:

            case 160:
            case 161:
            case 162:
            case 163:

            case 170:
            case 171:
            case 180:

            case 190:
            case 191:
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

            // Compute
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

            // Packed & zoned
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

            // Enum
            case 80:
            case 81:
            case 82:
            case 83:
            case 84:
            case 85:

            // All the cases above fall through to this single branch.
            case 90:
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
