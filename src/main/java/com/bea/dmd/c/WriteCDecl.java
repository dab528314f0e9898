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
                m_out.print(grp.type() == 161 ? "union /* " : "struct /* ");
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
            case 10:                   m_out.print("char               ");
                                       break;
            case 11:                   m_out.print("signed char        ");
                                       break;
            case 12:                   m_out.print("unsigned char      ");
                                       break;

            //  Integer types.
            case 13:
            case 30:
            case 40:
            case 50:                   m_out.print("signed short       ");
                                       break;

            case 14:
            case 31:
            case 41:
            case 51:                   m_out.print("unsigned short     ");
                                       break;

            case 15:
            case 32:
            case 42:
            case 52:                   m_out.print("signed int         ");
                                       break;

            case 16:
            case 33:
            case 43:
            case 53:                   m_out.print("unsigned int       ");
                                       break;

            case 17:                   m_out.print("signed long        ");
                                       break;
            case 18:                   m_out.print("unsigned long      ");
                                       break;

            case 19:
            case 34:
            case 44:
            case 54:                   m_out.print("signed long long   ");
                                       break;

            case 20:
            case 35:
            case 45:
            case 55:                   m_out.print("unsigned long long ");
                                       break;

            //  Packed and zoned decimal forms.
            case 60:
            case 61:
            case 70:
            case 71:
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:  {
                SymbolNum  num = (SymbolNum )sym;
                // Signedness comes first, so a packed field of 7 digits and scale 2 prints "signed
                // __packed<7,2>  ".
                switch (type)
                {
                    case 61:
                    case 71:
                    case 76:                   m_out.print("unsigned ");
                                               break;
                    default:                   m_out.print("signed ");
                                               break;
                }
                switch (type)
                {
                    case 60:
                    case 61:                   m_out.print("__packed");   break;
                    case 70:
                    case 71:
                    case 75:
                    case 76:                   m_out.print("__zoned");    break;
                    case 72:                   m_out.print("__zoned_o");  break;
                    case 73:                   m_out.print("__zoned_l");  break;
                    case 74:                   m_out.print("__zoned_t");  break;
                    default:                                              break;
                }
                m_out.print("<");
                switch (type)
                {
                    // Only type 73 puts the sign character before the digit count, and only type
                    // 74 puts it after the scaling.
                    case 73:                   m_out.print("'+',");  break;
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
                    case 74:                   m_out.print(",'+'");  break;
                    default:                                            break;
                }
                m_out.print(">");
                switch (type)
                {
                    case 75:
                    case 76:                   m_out.print(" __blankz");  break;
                    default:                                              break;
                }
                m_out.print("  ");
            }
            break;

            case 62:
            case 80:
            case 81:
            case 82:
            case 83:
            case 84:
            case 132:                  m_out.print("{left}");
                                       break;

            case 85:                   m_out.print("int                  ");
                                       break;

            //  Bit-field form.
            case 90:                   m_out.print("unsigned int         ");
                                       break;

            //  Binary floats.
            case 100:                  m_out.print("float                ");
                                       break;
            case 101:                  m_out.print("double               ");
                                       break;
            case 102:                  m_out.print("long double          ");
                                       break;

            case 111:                  m_out.print("complex float        ");
                                       break;
            case 112:                  m_out.print("complex double       ");
                                       break;
            case 113:                  m_out.print("complex long double  ");
                                       break;

            //  Byte arrays, sized in genRightDecl().
            case 120:
            case 121:
            case 122:
            case 123:
            case 124:
            case 125:
            case 130:
            case 131:
            case 133:
            case 134:
            case 140:
            case 141:
            case 142:                  m_out.print("unsigned char      ");
                                       break;

            case 143:
            case 150:
                                       m_out.print("void *             ");
                                       break;

            //  Function pointer.
            case 151:                  m_out.print("void               (*");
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
            case 70:
            case 71:
            case 72:
            case 73:
            case 74:
            case 75:
            case 76:
            case 85:
            case 100:
            case 101:
            case 102:
            case 111:
            case 112:
            case 113:
            case 143:
            case 150:
                                       break;

            case 62:
            case 80:
            case 81:
            case 82:
            case 83:
            case 84:
            case 132:
                                       m_out.print("{right}");
                                       break;

            //  Bit-field form.
            case 90:   {
                SymbolNum  num = (SymbolNum )sym;
                // For a bit field, the digit count is used as the width in bits.
                m_out.print(": ");    m_out.print(num.digits());
                }
                break;

            //  Byte arrays get their length.
            case 120:
            case 121:
            case 122:
            case 123:
            case 124:
            case 125:
            case 130:
            case 131:
            case 133:
            case 134:
            case 140:
            case 141:
            case 142:
                                       m_out.print("[");
                                       // Byte-array types take their element count from the symbol
                                       // length rather than from digits.
                                       m_out.print(sym.length());
                                       m_out.print("]");
                                       break;

            //  Function pointer.
            case 151:                  m_out.print(")()");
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
