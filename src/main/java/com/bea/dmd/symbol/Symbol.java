package com.bea.dmd.symbol;

import java.io.PrintWriter;
import java.util.Hashtable;

/**
 * Abstract Base Class to all Symbols.
 *
 * Symbols are defined as tree-like structures to represent
 * the syntactical components of a DMD (Data Model Definition).
 *
 * Each tree node carries a type code (see type()), and is of
 * one of the Symbol subclasses. Aggregates (subclass SymbolAggreg)
 * have subordinate nodes, elements (subclass SymbolElem) carry
 * a data item.
 *
 * All Symbol objects carry a name (which can be null or zero length),
 * some numeric layout parameters, an optional default value and
 * optional client properties.
 */

public abstract class Symbol
{
	//---- CLASS VARIABLES

	/*()
	 * Check version for VCS.
	 *
	 * @qualifier public
	 * @qualifier const
	 */
	public static final int VERS = 108;

	/**
	 * Identification for VCS.
	 *
	 * @qualifier private
	 * @qualifier const
	 */
	private static final String ID = "@(#)$Header: /repos/jam/com/bea/dmd/symbol/Symbol.java,v 1.31 2000/10/06 21:02:12 pkern Exp $";

	/**
	 * Copyright notice.
	 *
	 * @qualifier private
	 * @qualifier const
	 */
	private static final String COPYRIGHT = "\n" +
	 "Copyright ©1999-2000, Acme Corp., all rights reserved.\n";

	//------- Symbol Class IDs

	/**
	 * Check version for VCS (type range).
	 *
	 * @qualifier public
	 * @qualifier const
	 */
	public static final int T__VERS = 2;

	/**
	 * Any special type.
	 */

	public static final short T__ERROR = -1;
	public static final short T__UNDEF = 0;

	public static final short T_UNTYPED = 1;	// untyped sequence of bytes
	public static final short T_VOID = 5;		// void

	public static final short T_BOOL = 6;		// boolean

	/**
	 * Binary integers. Signedness as specified.
	 */
	public static final short T__BIN = 10;

	public static final short T_BIN_B_P = T__BIN + 0;		// byte default
	public static final short T_BIN_B_S = T__BIN + 1;		// byte
	public static final short T_BIN_B_U = T__BIN + 2;		// unsigned byte
	public static final short T_BIN_S_S = T__BIN + 3;		// signed short integer
	public static final short T_BIN_S_U = T__BIN + 4;		// unsigned short integer
	public static final short T_BIN_I_S = T__BIN + 5;		// signed ordinary integer
	public static final short T_BIN_I_U = T__BIN + 6;		// unsigned ordinary integer
	public static final short T_BIN_L_S = T__BIN + 7;		// signed long integer
	public static final short T_BIN_L_U = T__BIN + 8;		// unsigned long integer
	public static final short T_BIN_LL_S = T__BIN + 9;		// signed long long integer
	public static final short T_BIN_LL_U = T__BIN + 10;		// unsigned long long integer

	/**
	 * COMP binary integers.
	 */
	public static final short T__COMP = 30;

	public static final short T_COMP_H_S = T__COMP + 0;		// short comp
	public static final short T_COMP_H_P = T__COMP + 1;		// short comp, default
	public static final short T_COMP_F_S = T__COMP + 2;		// long comp
	public static final short T_COMP_F_P = T__COMP + 3;		// long comp, default
	public static final short T_COMP_L_S = T__COMP + 4;		// long long comp
	public static final short T_COMP_L_P = T__COMP + 5;		// long long comp, default

	/**
	 * COMP-5 binary integers.
	 */
	public static final short T_COMP5_H_S = 40;
	public static final short T_COMP5_H_P = 41;
	public static final short T_COMP5_F_S = 42;
	public static final short T_COMP5_F_P = 43;
	public static final short T_COMP5_L_S = 44;
	public static final short T_COMP5_L_P = 45;

	/**
	 * COMP-X binary integers.
	 */
	public static final short T_COMPX_H_S = 50;
	public static final short T_COMPX_H_P = 51;
	public static final short T_COMPX_F_S = 52;
	public static final short T_COMPX_F_P = 53;
	public static final short T_COMPX_L_S = 54;
	public static final short T_COMPX_L_P = 55;

	/**
	 * Legacy packed decimal integers.
	 */
	public static final short T__PACK = 60;

	public static final short T_PACK_S = T__PACK + 0;		// packed decimal number
	public static final short T_PACK_U = T__PACK + 1;		// unsigned packed decimal number

	public static final short T_DEC = 62;					// decimal

	/**
	 * Legacy numeric zoned data.
	 */
	public static final short T__ZONE = 70;

	public static final short T_ZONE_S = T__ZONE + 0;		// signed zoned decimal number
	public static final short T_ZONE_U = T__ZONE + 1;		// unsigned zoned decimal number
	public static final short T_ZONE_O = T__ZONE + 2;		// overpunch zoned decimal number
	public static final short T_ZONE_L = T__ZONE + 3;		// leading separate zoned decimal number
	public static final short T_ZONE_T = T__ZONE + 4;		// trailing separate zoned decimal number
	public static final short T_ZONE_SB = T__ZONE + 5;
	public static final short T_ZONE_UB = T__ZONE + 6;

	/**
	 * Enumerated Integers.
	 */
	public static final short T_ENUM_B = 80;		// enum byte
	public static final short T_ENUM_S = 81;		// enum short integer
	public static final short T_ENUM_I = 82;		// enum integer
	public static final short T_ENUM_L = 83;		// enum long integer
	public static final short T_ENUM_C = 84;		// enum code data
	public static final short T_INDEX = 85;		// index

	/**
	 * Bit field.
	 */
	public static final short T_BITFIELD = 90;

	/**
	 * Floating Point data.
	 */
	public static final short T__FLOAT = 100;

	public static final short T_FLOAT_S = T__FLOAT + 0;
	public static final short T_FLOAT_D = T__FLOAT + 1;
	public static final short T_FLOAT_L = T__FLOAT + 2;

	/**
	 * Complex Float data.
	 */
	public static final short T__COMPLEX = 110;

	public static final short T_COMPLEX_S = T__COMPLEX + 1;
	public static final short T_COMPLEX_D = T__COMPLEX + 2;
	public static final short T_COMPLEX_L = T__COMPLEX + 3;

	/**
	 * Plain Alphanumeric data.
	 */
	public static final short T__ALNUM = 120;

	public static final short T_ALPHA = T__ALNUM + 0;		// basic alphabetic
	public static final short T_ALPHA_R = T__ALNUM + 1;		// read only alphabetic
	public static final short T_ALNUM = T__ALNUM + 2;		// basic alphanumeric
	public static final short T_ALNUM_R = T__ALNUM + 3;		// read only alphanumeric
	public static final short T_ALNUM_W = T__ALNUM + 4;		// wide character alphanumeric
	public static final short T_ALNUM_W_R = T__ALNUM + 5;	// read only wide character alphanumeric

	/**
	 * Edited Data.
	 */
	public static final short T__EDIT = 130;

	public static final short T_E_ZONE = T__EDIT + 0;
	public static final short T_E_ZONE_B = T__EDIT + 1;
	public static final short T_E_FLOAT = T__EDIT + 2;
	public static final short T_E_ALNUM = T__EDIT + 3;
	public static final short T_E_ALNUM_W = T__EDIT + 4;

	/**
	 * Various Figurative Constants.
	 */
	public static final short T__FIG = 140;

	public static final short T_FIG_A  = T__FIG + 0;		// ALL literal
	public static final short T_FIG_W  = T__FIG + 1;		// WIDE literal
	public static final short T_FIG_Z = T__FIG + 2;			// zero, space, quote...
	public static final short T_FIG_N = T__FIG + 3;

	/**
	 * Pointer and any Address.
	 */
	public static final short T_POINTER = 150;

	public static final short T_POINTER_F = T_POINTER + 1;

	/**
	 * structs, unions.
	 */
	public static final short T__AGGREG = 160;

	public static final short T_STRUCT = T__AGGREG;			// struct
	public static final short T_UNION  = T__AGGREG + 1;		// union
	public static final short T_CLASS  = T__AGGREG + 2;		// class
	public static final short T_RENAME = T__AGGREG + 3;		// rename

	/**
	 * Array or List of homogenous objects.
	 */
	public static final short T_ARRAY = 170;

	public static final short T_ARRAY_V = T_ARRAY + 1;		// variant length array

	/**
	 * Conditional section.
	 */
	public static final short T_COND = 180;

	/**
	 * Namespace.
	 */
	public static final short T_TYPEDEF = 190;
	public static final short T_ALIAS = 191;

	/**
	 * Maximum ID.
	 *
	 * @qualifier public
	 * @qualifier const
	 */
	public static final short T__MAX = 199;

	// OBJECT VARIABLES

	/**
	 * The internal sequential number,
	 * #0 means "none".
	 */
	protected int m_num = 0;

	/**
	 * The name of the Symbol.
	 */
	protected String m_name = null;

	/**
	 * The line number of the definition in the DMD.
	 */
	protected int m_lineNo = 0;

	/**
	 * The type code of the Symbol (one of the T_* constants).
	 */
	protected short m_type = 0;

	// Layoutry

	/**
	 * The byte size of the Symbol's mirrored data.
	 *
	 * ###CAVEAT
	 *	Variant length array items do have the elemental size,
	 *	hence applications need to watch out for the array
	 *	size and type when calculating the total actual size.
	 */
	protected int m_len = 0;

	/**
	 * The byte offset of the Symbol's data,
	 * relative to the start of the containing object.
	 */
	protected int m_off = 0;

	// Belonging

	/**
	 * The pointer to parent Symbol if nested Symbol.
	 */
	protected SymbolAggreg m_par = null;

	/**
	 * The pointer to the next Symbol with same name or null.
	 */
	protected Symbol m_namesake = null;

	// Properties

	/**
	 * Flag saying whether item's layout is aligned.
	 */
	protected boolean m_aligned = false;

	/**
	 * Flag saying whether item is a pseudo entity and
	 * will not be visible in higher level representations.
	 */
	protected boolean m_implied = false;

	/**
	 * This (optional) is a hash table containing general properties.
	 * This is for client data attached, not for definition.
	 */
	protected java.util.Hashtable m_properties = null;


	/**
	 * The default value of the symbol, as a string.
	 */
	protected String m_default = null;

	protected Symbol(String name, int t) {
		m_name = name;
		// The type is narrowed to short. Codes above 32767 wrap, but every T_* value fits.
		m_type = (short)t;
	};

	//------- static lookup methods

	private static String[] s_typeName = new String[T__MAX];
	static {
		s_typeName[T__UNDEF] = "T__UNDEF";
		// Every T_* constant must stay below T__MAX (199), since the name table holds only T__MAX
		// slots and a larger index throws ArrayIndexOutOfBoundsException while the class
		// initializes.
		s_typeName[T_UNTYPED] = "T_UNTYPED";

		s_typeName[T_VOID] = "T_VOID";

		s_typeName[T_BOOL] = "T_BOOL";

		s_typeName[T_BIN_B_P] = "T_BIN_B_P";
		s_typeName[T_BIN_B_S] = "T_BIN_B_S";
		s_typeName[T_BIN_B_U] = "T_BIN_B_U";
		s_typeName[T_BIN_S_S] = "T_BIN_S_S";
		s_typeName[T_BIN_S_U] = "T_BIN_S_U";
		s_typeName[T_BIN_I_S] = "T_BIN_I_S";
		s_typeName[T_BIN_I_U] = "T_BIN_I_U";
		s_typeName[T_BIN_L_S] = "T_BIN_L_S";
		s_typeName[T_BIN_L_U] = "T_BIN_L_U";
		s_typeName[T_BIN_LL_S] = "T_BIN_LL_S";
		s_typeName[T_BIN_LL_U] = "T_BIN_LL_U";

		s_typeName[T_COMP_H_S] = "T_COMP_H_S";
		s_typeName[T_COMP_H_P] = "T_COMP_H_P";
		s_typeName[T_COMP_F_S] = "T_COMP_F_S";
		s_typeName[T_COMP_F_P] = "T_COMP_F_P";
		s_typeName[T_COMP_L_S] = "T_COMP_L_S";
		s_typeName[T_COMP_L_P] = "T_COMP_L_P";

		s_typeName[T_COMP5_H_S] = "T_COMP5_H_S";
		s_typeName[T_COMP5_H_P] = "T_COMP5_H_P";
		s_typeName[T_COMP5_F_S] = "T_COMP5_F_S";
		s_typeName[T_COMP5_F_P] = "T_COMP5_F_P";
		s_typeName[T_COMP5_L_S] = "T_COMP5_L_S";
		s_typeName[T_COMP5_L_P] = "T_COMP5_L_P";

		s_typeName[T_COMPX_H_S] = "T_COMPX_H_S";
		s_typeName[T_COMPX_H_P] = "T_COMPX_H_P";
		s_typeName[T_COMPX_F_S] = "T_COMPX_F_S";
		s_typeName[T_COMPX_F_P] = "T_COMPX_F_P";
		s_typeName[T_COMPX_L_S] = "T_COMPX_L_S";
		s_typeName[T_COMPX_L_P] = "T_COMPX_L_P";

		s_typeName[T_PACK_S] = "T_PACK_S";
		s_typeName[T_PACK_U] = "T_PACK_U";

		s_typeName[T_DEC] = "T_DEC";

		s_typeName[T_ZONE_S] = "T_ZONE_S";
		s_typeName[T_ZONE_U] = "T_ZONE_U";
		s_typeName[T_ZONE_O] = "T_ZONE_O";
		s_typeName[T_ZONE_L] = "T_ZONE_L";
		s_typeName[T_ZONE_T] = "T_ZONE_T";
		s_typeName[T_ZONE_SB] = "T_ZONE_SB";
		s_typeName[T_ZONE_UB] = "T_ZONE_UB";

		s_typeName[T_ENUM_B] = "T_ENUM_B";
		s_typeName[T_ENUM_S] = "T_ENUM_S";
		s_typeName[T_ENUM_I] = "T_ENUM_I";
		s_typeName[T_ENUM_L] = "T_ENUM_L";
		s_typeName[T_ENUM_C] = "T_ENUM_C";
		s_typeName[T_INDEX] = "T_INDEX";

		s_typeName[T_BITFIELD] = "T_BITFIELD";

		s_typeName[T_FLOAT_S] = "T_FLOAT_S";
		s_typeName[T_FLOAT_D] = "T_FLOAT_D";
		s_typeName[T_FLOAT_L] = "T_FLOAT_L";

		s_typeName[T_COMPLEX_S] = "T_COMPLEX_S";
		s_typeName[T_COMPLEX_D] = "T_COMPLEX_D";
		s_typeName[T_COMPLEX_L] = "T_COMPLEX_L";

		s_typeName[T_ALPHA] = "T_ALPHA";
		s_typeName[T_ALPHA_R] = "T_ALPHA_R";
		s_typeName[T_ALNUM] = "T_ALNUM";
		s_typeName[T_ALNUM_R] = "T_ALNUM_R";
		s_typeName[T_ALNUM_W] = "T_ALNUM_W";
		s_typeName[T_ALNUM_W_R] = "T_ALNUM_W_R";

		s_typeName[T_E_ZONE] = "T_E_ZONE";
		s_typeName[T_E_ZONE_B] = "T_E_ZONE_B";
		s_typeName[T_E_FLOAT] = "T_E_FLOAT";
		s_typeName[T_E_ALNUM] = "T_E_ALNUM";
		s_typeName[T_E_ALNUM_W] = "T_E_ALNUM_W";

		s_typeName[T_FIG_A ] = "T_FIG_A";
		s_typeName[T_FIG_W] = "T_FIG_W";
		s_typeName[T_FIG_Z] = "T_FIG_Z";
		s_typeName[T_FIG_N] = "T_FIG_N";

		s_typeName[T_POINTER] = "T_POINTER";
		s_typeName[T_POINTER_F] = "T_POINTER_F";

		s_typeName[T_STRUCT] = "T_STRUCT";
		s_typeName[T_UNION] = "T_UNION";
		s_typeName[T_CLASS] = "T_CLASS";
		s_typeName[T_RENAME] = "T_RENAME";

		s_typeName[T_ARRAY] = "T_ARRAY";
		s_typeName[T_ARRAY_V] = "T_ARRAY_V";

		s_typeName[T_COND] = "T_COND";

		s_typeName[T_TYPEDEF] = "T_TYPEDEF";
		s_typeName[T_ALIAS] = "T_ALIAS";
	}
	public static String typeToString(int t)
	{
		// Codes outside 0..T__MAX-1, or codes with no name registered, fall through to the number
		// plus "?", so 199 gives "199?". T__ERROR is -1, outside that range, and has its own case.
		if (t == T__ERROR || t >= 0 && t < T__MAX && s_typeName[t] != null) {
			switch (t) {
				case T__ERROR:
					return "T__ERROR";
				default:
					return s_typeName[t];
			}
		} else
			return t  + "?";
	}

	public static boolean
	isNumeric (int t) {
		switch (t) {
			case T_BOOL:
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

			case T_ENUM_B:
			case T_ENUM_S:
			case T_ENUM_I:
			case T_ENUM_L:
			case T_ENUM_C:
			case T_INDEX:

			case T_BITFIELD:

			case T_FLOAT_S:
			case T_FLOAT_D:
			case T_FLOAT_L:

			case T_COMPLEX_S:
			case T_COMPLEX_D:
			case T_COMPLEX_L:

			case T_FIG_Z:

				return true;

			default:
				return false;
		}
	}

	public static boolean
	isAlphanumeric (int t) {
		switch (t) {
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

			// T_FIG_Z is listed by both isNumeric and isAlphanumeric, so callers testing one
			// before the other get different branches for it.
			case T_FIG_Z:

			// T_RENAME counts as alphanumeric although it lies in the aggregate range.
			case T_RENAME:
				return true;

			default:
				return false;
		}
	}

	public static void main(String[] argv)
	{
		// Prints the version identification, builds a test table and dumps it. The exit code is 1
		// when creation returns null and 0 otherwise.
		System.out.println (ID);
		System.out.println ();

		System.out.println ("Create a symbol table...");
		SymbolTable t = Test.create ();
		if (t == null) {
			System.out.println ("Failed, null");
			System.exit (1);
		}
		System.out.println ("Okay, contents:");
		t.dumpTree (new PrintWriter (System.out, true));
		System.exit (0);
	}

	//------- Object methods

	/**
	 * Dump pointer fields.
	 *
	 * @param out channel
	 */
	public void dump(PrintWriter out)
	{
		if (out == null) return;
		out.print (".m_name ....... ");
		out.println (m_name != null ? m_name : "<null>");
		out.print (".m_num ........ #");
		out.println (m_num);
		out.print (".m_lineNo ..... ");
		out.println (m_lineNo);
		out.print (".m_type ....... ");
		out.print (m_type);
		out.print (": ");
		out.println (typeToString (m_type));
		out.print (".m_len ........ ");
		out.println (m_len);
		out.print (".m_off ........ ");
		out.println (m_off);
		out.print (".m_par ........ #");
		out.print           (m_par != null ? m_par.m_num : 0);
		out.print (", ");
		out.println       (m_par != null ? (m_par.m_name != null ? m_par.m_name : "<noname>") : "<none>");
		out.print (".m_namesake ... #");
		out.print           (m_namesake != null ? m_namesake.m_num : 0);
		out.print (", ");
		out.println       (m_namesake != null ? (m_namesake.m_name != null ? m_namesake.m_name : "<noname>") : "<none>");
		out.print (".m_aligned .... ");
		out.println (m_aligned);
		out.print (".m_implied .... ");
		out.println (m_implied);
	}

	/**
	 * Dump tree of Symbol objects.
	 *
	 * @param out channel
	 */
	public void dumpTree (PrintWriter out)
	{
		if (out == null) return;
		doDumpTree (out, "");
	}

	/**
	 * Returns name.
	 */
	public String name()
	{
		return m_name;
	}

	/**
	 * Returns line number.
	 */
	public int lineNo()
	{
		return m_lineNo;
	}

	/**
	 * Returns the pointer to parent Symbol if nested Symbol.
	 */
	public SymbolAggreg parent()
	{
		return m_par;
	}

	/**
	 * Returns the pointer to the next Symbol with same name or null.
	 */
	public Symbol namesake()
	{
		return m_namesake;
	}

	/**
	 * Returns the internal sequential number
	 */
	public int serialNo()
	{
		return m_num;
	}

	/**
	 * Returns type code.
	 */
	public int type()
	{
		return m_type;
	}

	// Layoutry

	/**
	 * Returns element space exclusive of variant length parts.
	 */
	public int length()
	{
		// Both branches return the same value, so zero and negative lengths come back unchanged.
		if (m_len > 0) return m_len;
		else return m_len;
	}

	/**
	 * Returns element position relative to start of parent.
	 */
	public int offset()
	{
		// Both branches return the same value, so negative offsets come back unchanged.
		if (m_off >= 0) return m_off;
		else return m_off;
	}

	/**
	 * Returns relative position to start of given parent;
	 * this base implementation always returns 0.
	 */
	public int offset(Symbol par)
	{
		return 0;
	}

	/**
	 * Returns number of array dimensions.
	 */
	public int dimensions()
	{
		return 0;
	}

	/**
	 * Returns TRUE if the name is null or has zero length.
	 */
	public boolean isUnnamed()
	{
		return m_name == null || m_name.length() == 0;
	}

	/**
	 * Returns TRUE if no other Symbol is linked as namesake.
	 */
	public boolean hasUniqueName()
	{
		return m_namesake == null;
	}

	/**
	 * Returns TRUE if space is variant length,
	 * depending on actual content
	 */
	public boolean isVaryLen()
	{
		return false;
	}

	/**
	 * Returns TRUE if relative position is variant,
	 * depending on actual contents
	 */
	public boolean isVaryPos()
	{
		return false;
	}

	/**
	 * Returns TRUE if layout is aligned
	 */
	public boolean isAligned()
	{
		return m_aligned;
	}

	/**
	 * Returns TRUE if item is a pseudo entity
	 * and will not be visible in higher level
	 * representations.
	 */
	public boolean isImplicit()
	{
		return m_implied;
	}

	public void setLineNo (int lineNumber)
	{
		m_lineNo = lineNumber;
	}

	public void setSerialNo (int number)
	{
		m_num = number;
	}

	public void setType (int t)
	{
		m_type = (short)t;
	}

	/**
	 * Set element space exclusive of variant length parts.
	 */
	public void setLength(int len)
	{
		m_len = len;
	}

	/**
	 * Set element position relative to start of parent.
	 */
	public void setOffset(int off)
	{
		m_off = off;
	}

	/**
	 * Set flag saying whether item is aligned.
	 */
	public void setAligned(boolean aligned)
	{
		m_aligned = aligned;
	}

	/**
	 * Set flag saying whether item is a pseudo entity
	 * and will not be visible in higher level
	 * representations.
	 */
	public void setImplicit(boolean implied)
	{
		m_implied = implied;
	}

	/**
	 * Insert (another) one into the namesake linkage.
	 *
	 * @param other		the anticipated counterpart
	 *					or one of the old namesakes
	 */
	public void addNamesake (Symbol other)
	{
		// Locate predecessor of "other" first:
		Symbol pn = other.m_namesake;
		// Walks the ring of namesakes from "other" until it finds the node whose link points back
		// to "other". If "other" has no links yet, pn ends up null and "other" acts as its own
		// predecessor.
		while (pn != null && pn.m_namesake != other)
			pn = pn.m_namesake;
		if (pn == null) pn = other;

		// When this Symbol has no namesakes yet, it is spliced in directly after "other".
		// Otherwise the two rings are joined by crossing the links, giving one closed cycle. If
		// the rings are already the same, this splits them again.
		if (m_namesake == null)			// "first namesake"
			pn.m_namesake = this;
		else
			pn.m_namesake = m_namesake;
		// Once linked, every member's m_namesake is non-null, so hasUniqueName() is false for
		// every member of a group of two or more.
		m_namesake = other;
	}

	/**
	 * Set an individual client property.
	 *
	 * @see #getProperty
	 */
	public void setProperty (String key, Object value)
	{
		// Check, if we're ready:

		if (m_properties == null) m_properties = new Hashtable ();

		m_properties.put (key, value);
	}

	/**
	 * @return
	 *	the default value of the stringified element or null if none
	 */
	public String getDefault ()
	{
		return m_default;
	}

	/**
	 * Set the default value of the element
	 */
	public void setDefault(String _default)
	{
		m_default = _default;
	}

	/**
	 * Returns TRUE if the element has a non-empty default value
	 */
	public boolean hasDefault()
	{
		// A default of "" counts as no default, even though getDefault() still returns it.
		return m_default != null && !m_default.equalsIgnoreCase("");
	}

	/**
	 * Get an individual client property, or null if none.
	 *
	 * @see #setProperty
	 */
	public Object getProperty (String key)
	{
		// Check, if we're ready:

		if (m_properties == null) return null;

		return m_properties.get (key);
	}

	/**
	 * Tell if a particular property is defined
	 *
	 * @see #setProperty
	 */
	public boolean hasProperty (String key)
	{
		// Check, if we're ready:

		if (m_properties == null) return false;

		return m_properties.containsKey (key);
	}

	/**
	 * Accept() controls must be re-implemented by all sub-classes
	 *
	 * @throws Error
	 *	if not re-implemented by subclass
	 */
	public void accept (SymbolVisitor v)
	{
		// The Error, rather than an exception, makes a subclass that forgot to override this fail
		// loudly on first visit.
		throw new Error ("Subclass of Symbol does not implement accept()");
	}

	/*package*/
	void setParent (SymbolAggreg par) {
		// Package-private, so only this package, for example SymbolArray.setSubtype, rewires
		// parent links.
		m_par = par;
	}

	/**
	 * Print one tree line for this Symbol, indented by sp.
	 */

	protected void doDumpTree(PrintWriter out, String sp)
	{
		if (out == null) return;

		out.print (" ");
		// The serial number is zero-padded to three digits (7 -> "007", 42 -> "042"). Larger
		// numbers print at full width and throw the columns off.
		if (m_num < 100) out.print ("0");
		if (m_num < 10) out.print ("0");
		out.print (m_num);
		out.print (" +");
		// The offset is zero-padded to five digits (12 -> "00012"). A negative offset also gets
		// the full padding, since it compares below every bound.
		if (m_off < 10000) out.print ("0");
		if (m_off < 1000) out.print ("0");
		if (m_off < 100) out.print ("0");
		if (m_off < 10) out.print ("0");
		out.print (m_off);
		out.print (" ");
		out.print (sp);
		out.print ((m_name == null ? "-" : m_name));
		out.print (m_implied ? "*" : "");
		out.print (":  " + typeToString (m_type));
		out.print ("<" + m_len + ">");
		if (hasDefault())
			out.print (" values " + getDefault());
		out.println();
	}


	/**
	 * Not used; subclasses call the named constructor.
	 *
	 * @qualifier private
	 */
	private Symbol () {}
}
