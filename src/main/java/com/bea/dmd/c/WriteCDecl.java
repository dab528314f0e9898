package com.bea.dmd.c;

import com.bea.base.io.CType;
import com.bea.base.io.Time;
import com.bea.dmd.symbol.Symbol;
import com.bea.dmd.symbol.SymbolAggreg;
import com.bea.dmd.symbol.SymbolArray;
import com.bea.dmd.symbol.SymbolElem;
import com.bea.dmd.symbol.SymbolGroup;
import com.bea.dmd.symbol.SymbolNum;
import com.bea.dmd.symbol.SymbolTable;
import com.bea.dmd.symbol.Test;

import java.io.PrintWriter;
import java.util.Date;
import java.util.Enumeration;

/**
 * C declaration writer. Writes the symbol table structure as a C
 * <code>struct</code> declaration.
 */

public class WriteCDecl
{
    //------------------------------------------------------------------------
    public static final int VERS = 101;
    private static final String ID =
        "@(#)$Header: /repos/jam/com/bea/dmd/c/WriteCDecl.java,v 1.5 2000/08/03 19:52:03 devuser Exp $";
    private static final String COPYRIGHT =
        "\nCopyright ©1999-2000, Example Corp, all rights reserved.\n";
    //------------------------------------------------------------------------
 

    private PrintWriter m_out = null;
	
	/// <summary> Counter, so each unnamed (filler) symbol gets a unique name. </summary>
    private int m_nFiller = 0;
	
	/// <summary> When positive, a blank line is pending after a group. </summary>
    private int m_newLines = 0;
	
	/// <summary> Array bounds, outermost first, still to follow the next identifier. </summary>
    private String m_bounds = "";


    public static void main(String[] argv)
    {
        new WriteCDecl().run(argv);
    }


    //==========================================================================
    // Constructors

    /**
     * Constructor. This form of instantiation expects another call to
     * <CODE>setOutput</CODE> before <CODE>generate</CODE> methods can be called.
     */
    public WriteCDecl()
    {
    }

    /**
     * Constructor. Sets the stream in which the C declaration is to be written.
     *
     * @param out
     *                      <CODE>PrintWriter</CODE> to use for the output, such as 
	 *                      <code>new PrintWriter(System.out, true);</code>.
     */
    public WriteCDecl(PrintWriter out)
    {
        setOutput(out);
    }


    //==========================================================================

    /**
     * Sets the output <CODE>PrintWriter</CODE> for the class.
     * 
     * @param out
     *                      <CODE>PrintWriter</CODE> to use for the output.
     */
    public void setOutput(PrintWriter out)
    {
        m_out = out;
        // Resetting the filler counter lets each new output number its unnamed fields again from
        // _1.
        m_nFiller = 0;
    }


    //==========================================================================
    // Print symbol table into storage file.
	
    /**
     * Prints the symbol table as a C declaration, with suitable heading stuff. 
     *
     * @param    symtab  <CODE>SymbolTable</CODE> to be printed.
     * @param    name    Name of the table, such as the file name.
     *
     * @exception IllegalStateException
     *                  Thrown if the <CODE>SymbolTable</CODE> contains an
     *                  unsupported datatype.
     */
    public void generate(SymbolTable symtab, String name)
        throws IllegalStateException
    {
      generateC(symtab, name);
    }


    //==========================================================================
    
    private void generateC(SymbolTable symtab, String name)
    throws IllegalStateException
    {
        // With no output set, generation does nothing at all rather than failing.
        if (m_out == null)  return;

        Date  now = new Date();

        //  Prologue.
        m_out.println("/******************************************************************************");
        m_out.print("* ");
        m_out.println(name);
        m_out.println("*");
        m_out.print("* Generated:    ");
        m_out.print(Time.toISO8601(now));    m_out.println(" +0000");

        // A null table still gets the heading, but without the Created and Modified lines, and
        // then an "(Empty)" body.
        if (symtab != null) {
            m_out.print("* Created:      ");    //  SymbolTable creation date.
            Date  d = symtab.getCreateDate();
            // A table with no creation date is shown as created at generation time.
            if (d == null)  d = now;    m_out.print(Time.toISO8601(d));
            m_out.println(" +0000");
            m_out.print("* Modified:     ");    //  SymbolTable source date.
            d = symtab.getSourceDate();
            if (d != null) {    m_out.print(Time.toISO8601(d));
                                m_out.println(" +0000");
            }  else   m_out.println("unknown");
        }
        m_out.println("*/");    m_out.println();

        //  Body.
        if (symtab == null) {    m_out.println("/* (Empty) */");
                                 m_out.flush();  return;
        }
        //  Enclose in structure.
        m_out.print("struct ");    m_out.println(name);
        m_out.println("{");

        Enumeration  en = symtab.children();
        while (en.hasMoreElements())
        {
            Symbol  memb = (Symbol )en.nextElement();
            // Top-level members start at nesting level 1, inside the struct braces.
            genADecl(memb, memb.name(), 1);
            m_out.println(";");    m_out.println();
        }

        //  End structure.
        m_out.println("};");    m_out.println();
        m_out.print("/* End ");    m_out.print(name);
        m_out.println(" */");

        //  Done, flush output.
        m_out.flush();
    }


    //==========================================================================
    private void genADecl(Symbol sym, String id, int nest)
    throws IllegalStateException
    {
        //
        //  Print the declaration of one field.
        //
        if (sym instanceof SymbolAggreg)
        {
            // Group and array are the only aggregate kinds supported; any other aggregate throws
            // the exception, even when part of the output has already been written.
            if      (sym instanceof SymbolGroup)
            {
                //  Group, such as C <code>struct</code>.
                SymbolGroup  grp = (SymbolGroup )sym;

                //  A REDEFINES group overlays its members, as a C union does;
                //  the name is made once, so a filler gets one number.  The bounds
                //  of the arrays it is an element of follow its name, not a member's.
                String  cId = cIdent(id);
                String  bounds = m_bounds;    m_bounds = "";
                m_out.println();    indent(nest);
                m_out.print(grp.type() == Symbol.T_UNION ? "union /* " : "struct /* ");
                m_out.print(cId);
                m_out.println(" */");    indent(nest);    m_out.println("{");

                //  Print fields.
                Enumeration  en = grp.children();

                while (en.hasMoreElements())
                {
                    Symbol  memb = (Symbol )en.nextElement();
                    genADecl(memb, memb.name(), nest + 1);
                    // The semicolon is printed here, by the caller, because genADecl leaves each
                    // declaration open so an array suffix can still follow it.
                    m_out.println(";");    printNLs();
                }
                indent(nest);    m_out.print("}  ");    m_out.print(cId);
                m_out.print(bounds);
                // A blank line becomes pending after the closing brace; printNLs emits it only
                // after the next member's semicolon, so the gap comes after the group's own
                // declaration is finished.
                m_newLines++;
            }
            else if (sym instanceof SymbolArray)
            {
                //  Array, such as C <code>[]</code>.
                SymbolArray  arr = (SymbolArray )sym;
                Symbol       sub = arr.subtype();
                // The subtype is declared under the member's name, and the bound follows that
                // name, giving "int  a[5]". An outer bound comes before an inner one and before
                // a byte array's length, so "a[5][10]" is 5 elements of 10 bytes.
                // occurMax is the largest occurrence count, so an array with a variable count is
                // declared at its maximum size.
                m_bounds += "[" + arr.occurMax() + "]";
                genADecl(sub, id, nest);
            }
            else   throw new IllegalStateException(
                                "Bad aggregate datatype: " + sym.type());
        }
        else if (sym instanceof SymbolElem)
        {
            //  Elementary item.
            String  bounds = m_bounds;    m_bounds = "";
            indent(nest);        genLeftDecl(sym);
            m_out.print("  ");    m_out.print(cIdent(id));
            m_out.print(bounds);
            genRightDecl(sym);
        }
        else      throw new IllegalStateException(
                            "Bad datatype: " + sym.type());
    }


    private void indent(int nest)
    {
        int  i = nest;
        while (--i >= 0)  m_out.print("    ");
    }


    private void printNLs()
    {  if (m_newLines > 0) {    m_out.println();    m_newLines = 0;   }    }


    private String cIdent(String name)
    {
        //
        //  Make C identifier from <code>name</code>.
        //  An empty name gets a generated filler name; a name not starting
        //  with a letter gets an 'a' prefix; later characters other than
        //  letters and digits become '_'.
        //
        if (name.length() < 1)   return "_" + (++m_nFiller);

        // The buffer holds at most 257 characters, one more than the name when an 'a' prefix is
        // added; a name of 257 or more characters overruns it and throws
        // ArrayIndexOutOfBoundsException.
        char[]  id = new char[257];    int  len = 0;

        // The first character is read separately because only it decides whether the 'a' prefix is
        // needed; after the prefix it is kept when it is a digit and becomes '_' otherwise, so
        // "9x" becomes "a9x" and "-x" becomes "a_x".
        int  i = 0;    char  ch = name.charAt(i++);

        //  Prefix 'a' if the name does not start with a letter.
        if (!CType.isAlpha(ch))
        {
            id[len++] = 'a';     id[len++] = CType.isAlnum(ch) ? ch : '_';
        }
        else    id[len++] = ch;

        //  Rest of the name is letters, digits, and '_'.
        while (i < name.length())
        {
            ch = name.charAt(i);
            // Every later character that is not a letter or digit becomes '_', so "cust-name"
            // becomes "cust_name".
            if (!CType.isAlnum(ch))   ch = '_';

            id[len++] = ch;    ++i;
        }

        return new String(id, 0, len);
    }


    //==========================================================================
    private void genLeftDecl(Symbol sym)
    throws IllegalStateException
    {
        //
        //  Print the C declarator.
        //
        int  type = sym.type();

        switch (type)
        {
            //  Character types.
            case Symbol.T_BIN_B_P:     m_out.print("char               ");
                                       break;
            case Symbol.T_BIN_B_S:     m_out.print("signed char        ");
                                       break;
            case Symbol.T_BIN_B_U:     m_out.print("unsigned char      ");
                                       break;

            //  Integer types.
            case Symbol.T_BIN_S_S:
            case Symbol.T_COMP_H_S:
            case Symbol.T_COMP5_H_S:
            case Symbol.T_COMPX_H_S:   m_out.print("signed short       ");
                                       break;

            case Symbol.T_BIN_S_U:
            case Symbol.T_COMP_H_P:
            case Symbol.T_COMP5_H_P:
            case Symbol.T_COMPX_H_P:   m_out.print("unsigned short     ");
                                       break;

            case Symbol.T_BIN_I_S:
            case Symbol.T_COMP_F_S:
            case Symbol.T_COMP5_F_S:
            case Symbol.T_COMPX_F_S:   m_out.print("signed int         ");
                                       break;

            case Symbol.T_BIN_I_U:
            case Symbol.T_COMP_F_P:
            case Symbol.T_COMP5_F_P:
            case Symbol.T_COMPX_F_P:   m_out.print("unsigned int       ");
                                       break;

            case Symbol.T_BIN_L_S:     m_out.print("signed long        ");
                                       break;
            case Symbol.T_BIN_L_U:     m_out.print("unsigned long      ");
                                       break;

            case Symbol.T_BIN_LL_S:
            case Symbol.T_COMP_L_S:
            case Symbol.T_COMP5_L_S:
            case Symbol.T_COMPX_L_S:   m_out.print("signed long long   ");
                                       break;

            case Symbol.T_BIN_LL_U:
            case Symbol.T_COMP_L_P:
            case Symbol.T_COMP5_L_P:
            case Symbol.T_COMPX_L_P:   m_out.print("unsigned long long ");
                                       break;

            //  Packed and zoned decimal forms.
            case Symbol.T_PACK_S:
            case Symbol.T_PACK_U:
            case Symbol.T_ZONE_S:
            case Symbol.T_ZONE_U:
            case Symbol.T_ZONE_O:
            case Symbol.T_ZONE_L:
            case Symbol.T_ZONE_T:
            case Symbol.T_ZONE_SB:
            case Symbol.T_ZONE_UB: {
                SymbolNum  num = (SymbolNum )sym;
                // Signedness comes first, so a packed field of 7 digits and scale 2 prints "signed
                // __packed<7,2>  ".
                switch (type)
                {
                    case Symbol.T_PACK_U:
                    case Symbol.T_ZONE_U:
                    case Symbol.T_ZONE_UB:     m_out.print("unsigned ");
                                               break;
                    default:                   m_out.print("signed ");
                                               break;
                }
                switch (type)
                {
                    case Symbol.T_PACK_S:
                    case Symbol.T_PACK_U:      m_out.print("__packed");   break;
                    case Symbol.T_ZONE_S:
                    case Symbol.T_ZONE_U:
                    case Symbol.T_ZONE_SB:
                    case Symbol.T_ZONE_UB:     m_out.print("__zoned");    break;
                    case Symbol.T_ZONE_O:      m_out.print("__zoned_o");  break;
                    case Symbol.T_ZONE_L:      m_out.print("__zoned_l");  break;
                    case Symbol.T_ZONE_T:      m_out.print("__zoned_t");  break;
                    default:                                              break;
                }
                m_out.print("<");
                switch (type)
                {
                    // Only T_ZONE_L puts the sign character before the digit count, and only
                    // T_ZONE_T puts it after the scaling.
                    case Symbol.T_ZONE_L:      m_out.print("'+',");  break;
                    default:                                            break;
                }
                m_out.print(num.digits());
                // Precision and scaling are printed only when non-zero; a scaling comes after the
                // precision, zero or not, so the second number is always the precision.
                if (num.precision() != 0  ||  num.scaling() != 0) {
                    m_out.print(",");    m_out.print(num.precision());
                }
                if (num.scaling() != 0) {
                    m_out.print(",");    m_out.print(num.scaling());
                }
                switch (type)
                {
                    case Symbol.T_ZONE_T:      m_out.print(",'+'");  break;
                    default:                                            break;
                }
                m_out.print(">");
                switch (type)
                {
                    case Symbol.T_ZONE_SB:
                    case Symbol.T_ZONE_UB:     m_out.print(" __blankz");  break;
                    default:                                              break;
                }
                m_out.print("  ");
            }
            break;

            case Symbol.T_DEC:
            case Symbol.T_ENUM_B:
            case Symbol.T_ENUM_S:
            case Symbol.T_ENUM_I:
            case Symbol.T_ENUM_L:
            case Symbol.T_ENUM_C:
            case Symbol.T_E_FLOAT:     m_out.print("{left}");
                                       break;

            case Symbol.T_INDEX:       m_out.print("int                  ");
                                       break;

            //  Bit-field form.
            case Symbol.T_BITFIELD:    m_out.print("unsigned int         ");
                                       break;

            //  Binary floats.
            case Symbol.T_FLOAT_S:     m_out.print("float                ");
                                       break;
            case Symbol.T_FLOAT_D:     m_out.print("double               ");
                                       break;
            case Symbol.T_FLOAT_L:     m_out.print("long double          ");
                                       break;

            case Symbol.T_COMPLEX_S:   m_out.print("complex float        ");
                                       break;
            case Symbol.T_COMPLEX_D:   m_out.print("complex double       ");
                                       break;
            case Symbol.T_COMPLEX_L:   m_out.print("complex long double  ");
                                       break;

            //  Byte arrays, sized in genRightDecl().
            case Symbol.T_ALPHA:
            case Symbol.T_ALPHA_R:
            case Symbol.T_ALNUM:
            case Symbol.T_ALNUM_R:
            case Symbol.T_ALNUM_W:
            case Symbol.T_ALNUM_W_R:
            case Symbol.T_E_ZONE:
            case Symbol.T_E_ZONE_B:
            case Symbol.T_E_ALNUM:
            case Symbol.T_E_ALNUM_W:
            case Symbol.T_FIG_A:
            case Symbol.T_FIG_W:
            case Symbol.T_FIG_Z:       m_out.print("unsigned char      ");
                                       break;

            case Symbol.T_FIG_N:
            case Symbol.T_POINTER:
                                       m_out.print("void *             ");
                                       break;

            //  Function pointer.
            case Symbol.T_POINTER_F:   m_out.print("void               (*");
                                       // The opening "(*" is closed by ")()" in genRightDecl after
                                       // the name, so the two methods must always handle the same
                                       // set of types.
                                       break;

            default:  throw new IllegalStateException(
                                "Bad datatype: " + type);
        }
    }


    private void genRightDecl(Symbol sym)
    {
        //
        //  Print the qualifier of the C declarator.
        //
        int  type = sym.type();

        // Every type that genLeftDecl accepts needs a case here too, or the identifier is printed
        // and only then the exception is thrown, which leaves a declaration half written.
        switch (type)
        {
            //  Types needing no qualifier.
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
            case Symbol.T_ZONE_S:
            case Symbol.T_ZONE_U:
            case Symbol.T_ZONE_O:
            case Symbol.T_ZONE_L:
            case Symbol.T_ZONE_T:
            case Symbol.T_ZONE_SB:
            case Symbol.T_ZONE_UB:
            case Symbol.T_INDEX:
            case Symbol.T_FLOAT_S:
            case Symbol.T_FLOAT_D:
            case Symbol.T_FLOAT_L:
            case Symbol.T_COMPLEX_S:
            case Symbol.T_COMPLEX_D:
            case Symbol.T_COMPLEX_L:
            case Symbol.T_FIG_N:
            case Symbol.T_POINTER:
                                       break;

            case Symbol.T_DEC:
            case Symbol.T_ENUM_B:
            case Symbol.T_ENUM_S:
            case Symbol.T_ENUM_I:
            case Symbol.T_ENUM_L:
            case Symbol.T_ENUM_C:
            case Symbol.T_E_FLOAT:
                                       m_out.print("{right}");
                                       break;

            //  Bit-field form.
            case Symbol.T_BITFIELD: {
                SymbolNum  num = (SymbolNum )sym;
                // For a bit field, the digit count is used as the width in bits.
                m_out.print(": ");    m_out.print(num.digits());
                }
                break;

            //  Byte arrays get their length.
            case Symbol.T_ALPHA:
            case Symbol.T_ALPHA_R:
            case Symbol.T_ALNUM:
            case Symbol.T_ALNUM_R:
            case Symbol.T_ALNUM_W:
            case Symbol.T_ALNUM_W_R:
            case Symbol.T_E_ZONE:
            case Symbol.T_E_ZONE_B:
            case Symbol.T_E_ALNUM:
            case Symbol.T_E_ALNUM_W:
            case Symbol.T_FIG_A:
            case Symbol.T_FIG_W:
            case Symbol.T_FIG_Z:
                                       m_out.print("[");
                                       // Byte-array types take their element count from the symbol
                                       // length rather than from digits.
                                       m_out.print(sym.length());
                                       m_out.print("]");
                                       break;

            //  Function pointer.
            case Symbol.T_POINTER_F:   m_out.print(")()");
                                       break;

            default:  throw new IllegalStateException(
                                "Bad datatype: " + type);
        }
    }


    private void run(String argv[])
    {
        setOutput(new PrintWriter(System.out, true));

        SymbolTable  tab = Test.create();
        generate(tab, "Test");

        // The explicit exit ends the test run once the output has been flushed.
        System.exit(0);
    }
}
