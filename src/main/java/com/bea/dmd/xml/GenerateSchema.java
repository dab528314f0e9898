package com.bea.dmd.xml;

import com.bea.base.codegen.Identifier;
import com.bea.base.io.CType;
import com.bea.base.io.Time;
import com.bea.dmd.symbol.Symbol;
import com.bea.dmd.symbol.SymbolAggreg;
import com.bea.dmd.symbol.SymbolArray;
import com.bea.dmd.symbol.SymbolElem;
import com.bea.dmd.symbol.SymbolGroup;
import com.bea.dmd.symbol.SymbolNum;
import com.bea.dmd.symbol.SymbolTable;
import com.bea.dmd.symbol.SymbolUnion;
import com.bea.dmd.symbol.Test;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Enumeration;

// ======================================================================

/**
 * Class GenerateSchema is used to generate an XML <i>Schema</i>
 * from an abstract symbol table.
 */

public class GenerateSchema implements XmlWriter {
// ----------------------------------------------------------------------
// ----- Constants
// ----------------------------------------------------------------------

    /**
     * Identification.  This is a string which is used to mark the
     * object's identity.  It is the usual <i>concurrent version
     * system (CVS)</i> header.
     */
    private static final String ID =
            "@(#)$Header: /repos/jam/com/bea/dmd/xml/GenerateSchema.java,v 1.26 2000/11/08 21:26:45 devuser Exp $";

    /**
     * Format Version.  This string is the version of the generated
     * format.
     */
    public static final String FORMAT_VERS = "1.0";

    /**
     * Class Name.  This string identifies the name of the class
     * within the java code.
     */
    public static final String THIS_CLASS = "com.bea.dmd.xml.GenerateSchema";

    /**
     * Schema URL.  This string is the namespace URL for the
     * <i>Schema</i> information.
     */
    public static final String SCHEMA_URL = "http://www.w3.org/1999/XMLSchema";

    /**
     * Schema Version.  This string is the latest schema spec version.
     */
    public static final String SCHEMA_VERS = "1.0";

// ----------------------------------------------------------------------
// ----- Instance Variables
// ----------------------------------------------------------------------

    /**
     * Now.  This is a date which is used to remember when the
     * file was generated.
     */
    protected Date m_now = new Date();

    /**
     * Output.  This is the writer the XML document is printed to.
     */
    protected PrintWriter m_out = null;

    /**
     * Flags.  These flags control certain attributes of the
     * schema generation.
     */
    protected int m_flags = 0;

    /**
     * Name.  This is the name of the symbol table used to create
     * the schema.
     */
    protected String m_name = null;

    /**
     * Revision.  This is the revision level of the symbol table used to
     * create the schema.
     */
    protected String m_rev = null;

// ----------------------------------------------------------------------
// ----- Static Methods
// ----------------------------------------------------------------------

    /**
     * Main.  This prints the schema of a test symbol table.
     *
     * @param argv Arguments.
     */
    public static void main( String[] argv ) {
        GenerateSchema instance = new GenerateSchema();
        instance.run( argv );
    }

// ----------------------------------------------------------------------
// ----- Constructor
// ----------------------------------------------------------------------

    /**
     * Constructor.  This constructs the object.
     */
    public GenerateSchema() {
        return;
    }

    /**
     * Constructor.  This constructs the object with a print writer.
     *
     * @param out Print writer.
     */
    public GenerateSchema( PrintWriter out ) {
        setOutput( out );
        return;
    }

    public GenerateSchema( Writer out ) {
        this( new PrintWriter( out, true ) );
        return;
    }

    // ----------------------------------------------------------------------
    // ----- Access Methods
    // ----------------------------------------------------------------------

    /**
     * Set output.  This sets the output file.
     *
     * @param out Print writer.
     */
    public void setOutput( PrintWriter out ) {
        m_out = out;
        return;
    }

    /**
     * Set Flags.  This sets the given flags.
     *
     * @param flags Flags to set.
     */
    public void setFlags( int flags ) {
        // Flags are ORed into the current set, not replaced. F_JAVIFY turns names into Java
        // identifiers.
        m_flags |= flags;
        return;
    }

    /**
     * Clear Flags.  This clears the given flags.
     *
     * @param flags Flags to clear.
     */
    public void clearFlags( int flags ) {
        m_flags &= ~flags;
        return;
    }

// ----------------------------------------------------------------------
// ----- Methods
// ----------------------------------------------------------------------

    /**
     * Generate.  This generates an XML Schema structure.
     *
     * @param symtab Symbol Table.
     * @throws IllegalStateException General error.
     */
    public void generate( SymbolTable symtab )
            throws IllegalStateException {
        generateSchema( symtab, symtab.name(), symtab.getRevision() );
        return;
    }

    /**
     * Generate.  This generates a named XML Schema structure.
     *
     * @param symtab SymbolTable.
     * @throws IllegalStateException General error.
     * @param name java.lang.String
     */
    public void generate( SymbolTable symtab, String name )
            throws IllegalStateException {
        generateSchema( symtab, name, symtab.getRevision() );
        return;
    }

    /**
     * Generate.  This generates a named XML <i>Schema</i> structure.
     *
     * @param symtab Symbol Table.
     * @param name   Name.
     * @param vers   Version.
     * @throws IllegalStateException General error.
     */
    public void generate( SymbolTable symtab, String name, String vers )
            throws IllegalStateException {
        generateSchema( symtab, name, vers );
        return;
    }

    /**
     * Indent by a nest level.  This prints whitespace.
     *
     * @param nest Nesting level.
     */
    protected void indent( int nest ) {
        // This prints nest + 1 pairs of spaces, so level 0 is still indented by two spaces.
        for ( int i = nest + 1; i > 0; --i ) {
            m_out.print( "  " );
        }
        return;
    }

    /**
     * Generate string.  This generates a string for XML.
     *
     * @param s String.
     */
    protected void genString( String s ) {
        // The string is printed as XML character data. Control and space characters become numeric
        // references, so whitespace cannot be collapsed.
        int len = s.length();
        for ( int i = 0; i < len; i++ ) {
            char ch = s.charAt( i );
            if ( CType.isControl( ch ) || CType.isSpace( ch ) ) {
                m_out.print( "&#" + (int)ch + ";" );
            } else {
                switch ( ch ) {
                case '&':
                    m_out.print( "&amp;" );
                    break;
                case '<':
                    m_out.print( "&lt;" );
                    break;
                case '>':
                    m_out.print( "&gt;" );
                    break;
                case '-':
                    // The second '-' of any "--" pair is escaped, so a name never holds "--". That
                    // sequence is not allowed inside XML comments, which also carry these strings.
                    if ( ( i > 0 ) && ( s.charAt( i - 1 ) == '-' ) ) {
                        m_out.print( "&#45;" );
                    } else {
                        m_out.print( '-' );
                    }
                    break;
                default:
                    m_out.print( ch );
                    break;
                }
            }
        }
        return;
    }

    /**
     * Get name of symbol.  This returns the name of the symbol
     * if it can be found.
     *
     * @param sym Symbol.
     * @return string Name of symbol.
     */
    protected String getNameOf( Symbol sym ) {
        String id = (String)sym.getProperty( "name" );
        if ( id == null ) {
            id = sym.name();
        }
        // An empty name is treated as no name, so callers receive null.
        if ( id.length() == 0 ) {
            id = null;
        }

        // java-ify if set
        if ( id != null ) {
            if ( ( m_flags & F_JAVIFY ) != 0 ) {
                id = Identifier.javifyIdentifier( id );
            }
            // A serial number is added to names that are not unique, so sibling elements still
            // differ. The same applies to getNonNullNameOf.
            if ( ! sym.hasUniqueName() ) {
                id = id + "." + sym.serialNo();
            }
        }

        return id;
    }

    /**
     * Get non null name of symbol.  This returns the name of the symbol.
     * It never returns a null name.
     *
     * @param sym Symbol.
     * @return string Name of symbol.
     */
    protected String getNonNullNameOf( Symbol sym ) {
        String id = (String)sym.getProperty( "name" );
        if ( id == null ) {
            id = sym.name();
        }
        if ( id.length() == 0 ) {
            id = null;
        }

        // generate a name if non-existent (never null)
        if ( id == null ) {
            // A missing name becomes "filler" plus the serial number. For example, serial 7 gives
            // "filler7", and this method never returns null.
            id = "filler" + sym.serialNo();
        }

        // java-ify if set
        if ( id != null ) {
            if ( ( m_flags & F_JAVIFY ) != 0 ) {
                id = Identifier.javifyIdentifier( id );
            }
        }

        // make the name unique by appending the serial number
        if ( ! sym.hasUniqueName() ) {
            id = id + "." + sym.serialNo();
        }

        return id;
    }

    /**
     * Generate XML Type and size.  This generates the attributes which
     * are in the XML Schema <i>type</i> and <i>length</i> tags.
     *
     * @param sym  Symbol.
     * @param nest Nesting level.
     * @return true if the element's content was generated.
     * @throws IllegalStateException Bad datatype present.
     */
    protected boolean genTypeAndLength( Symbol sym, int nest )
            throws IllegalStateException {
        String typ = null;
        int type = sym.type();
        long len = sym.length();
        switch ( type ) {
        case Symbol.T_VOID:
            typ = "?void";
            break;
        case Symbol.T_BOOL:
            typ = "xsd:boolean";
            len = 0;
            break;
        case Symbol.T_UNTYPED:
        case Symbol.T_FIG_N:
            // Binary data stays on the open element tag as attributes, then returns false so the
            // caller closes the tag with "/>".
            m_out.println();
            indent( nest );
            m_out.println( " type=\"xsd:binary\"" );
            indent( nest );
            m_out.print( " length=\"" );
            m_out.print( sym.length() );
            m_out.println( "\"" );
            indent( nest );
            m_out.print( " encoding=\"hex\"" );
            return false;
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
        case Symbol.T_ENUM_B:
        case Symbol.T_ENUM_S:
        case Symbol.T_ENUM_I:
        case Symbol.T_ENUM_L:
        case Symbol.T_ENUM_C: {
            SymbolNum num = (SymbolNum)sym;
            int d = num.digits();
            if ( num.isInteger() ) {
                m_out.println();
                indent( nest );
                m_out.print( " type=\"" );
                if ( num.isSigned() ) {
                    // The digit thresholds match the decimal width of each binary size. For
                    // example, 2 signed digits fit a byte, and 9 fit an int.
                    if ( d < 3 ) {
                        m_out.print( "xsd:byte" );
                    } else if ( d < 5 ) {
                        m_out.print( "xsd:short" );
                    } else if ( d < 10 ) {
                        m_out.print( "xsd:int" );
                    } else if ( d < 19 ) {
                        m_out.print( "xsd:long" );
                    } else {
                        m_out.print( "xsd:integer" );
                    }
                } else {
                    if ( d < 3 ) {
                        m_out.print( "xsd:unsignedByte" );
                    } else if ( d < 5 ) {
                        m_out.print( "xsd:unsignedShort" );
                    } else if ( d < 10 ) {
                        m_out.print( "xsd:unsignedInt" );
                    } else if ( d < 20 ) {
                        m_out.print( "xsd:unsignedLong" );
                    } else {
                        m_out.print( "xsd:unsignedInteger" );
                    }
                }
                m_out.print( "\"" );
                return false;
            }
            // From here on, the content is a nested simpleType. This closes the element tag with
            // ">" and returns true, so the caller writes the matching end tag.
            m_out.println( ">" );
            indent( nest );
            m_out.println( "<xsd:simpleType base=\"xsd:decimal\">" );
            int p = num.precision();
            int w;
            // The width is the digit count of the matching binary integer's bound: 3 for a byte
            // (128), 5 for a short (32768), 10 for an int, 19 for a long and 20 for an unsigned
            // long. It also fixes how many characters of the bound strings below get printed.
            if ( d < 3 ) {
                w = 3;
            } else if ( d < 5 ) {
                w = 5;
            } else if ( d < 10 ) {
                w = 10;
            } else if ( ( d < 20 ) && num.isUnsigned() ) {
                w = 20;
            } else if ( d < 19 ) {
                w = 19;
            } else {
                w = d;
            }

            // print precision
            indent( nest + 1 );
            m_out.print( "<xsd:precision value=\"" );
            m_out.print( w );
            m_out.println( "\"/>" );
            if ( p > 0 ) {
                indent( nest + 1 );
                m_out.print( "<xsd:scale value=\"" );
                m_out.print( p );
                m_out.println( "\"/>" );
            }

            // print minimum
            if ( num.isUnsigned() ) {
                indent( nest + 1 );
                m_out.println( "<xsd:minInclusive value=\"0\"/>" );
            } else if ( d < 19 ) {
                indent( nest + 1 );
                m_out.print( "<xsd:minInclusive value=\"" );
                String m;
                if ( d < 3 ) {
                    m = "128";
                } else if ( d < 5 ) {
                    m = "32768";
                } else if ( d < 10 ) {
                    m = "2147483648";
                } else {
                    m = "9223372036854775808";
                }
                m_out.print( '-' );
                // The bound string is sliced to w characters, and the point goes in before index w
                // - p, so p fractional digits follow it. Example: d = 4, p = 2 gives w = 5 and m =
                // "32768", printed as -327.68.
                for ( int i = 0; i < w; ++i ) {
                    if ( i == ( w - p ) ) {
                        m_out.print( '.' );
                    }
                    m_out.print( m.charAt( i ) );
                }
                m_out.println( "\"/>" );
            }

            // print maximum
            if ( ( d < 19 ) || ( ( d < 20 ) && num.isUnsigned() ) ) {
                indent( nest + 1 );
                m_out.print( "<xsd:maxInclusive value=\"+" );
                String m;
                if ( num.isUnsigned() ) {
                    if ( d < 3 ) {
                        m = "255";
                    } else if ( d < 5 ) {
                        m = "65535";
                    } else if ( d < 10 ) {
                        m = "4294967295";
                    } else {
                        m = "18446744073709551615";
                    }
                } else if ( d < 3 ) {
                    m = "127";
                } else if ( d < 5 ) {
                    m = "32767";
                } else if ( d < 10 ) {
                    m = "2147483647";
                } else {
                    m = "9223372036854775807";
                }
                // The point is placed as for the minimum, with a leading '+'. Example: unsigned, d
                // = 2, p = 1 gives w = 3 and m = "255", printed as +25.5.
                for ( int i = 0; i < w; ++i ) {
                    if ( i == ( w - p ) ) {
                        m_out.print( '.' );
                    }
                    m_out.print( m.charAt( i ) );
                }
                m_out.println( "\"/>" );
            }

            // print close up
            indent( nest );
            m_out.println( "</xsd:simpleType>" );
            return true; }
        case Symbol.T_FLOAT_S:
            typ = "xsd:float";
            len = 0;
            break;
        case Symbol.T_COMPLEX_S:
            typ = "?complex,short";
            break;
        case Symbol.T_FLOAT_D:
            typ = "xsd:double";
            len = 0;
            break;
        case Symbol.T_FLOAT_L:
            typ = "?float,long";
            break;
        case Symbol.T_COMPLEX_D:
            typ = "?complex,double";
            break;
        case Symbol.T_COMPLEX_L:
            typ = "?complex,long";
            break;
        case Symbol.T_DEC:
            typ = "?decimal,struct";
            break;
        case Symbol.T_PACK_S:
        case Symbol.T_PACK_U:
        case Symbol.T_ZONE_S:
        case Symbol.T_ZONE_U:
        case Symbol.T_ZONE_O:
        case Symbol.T_ZONE_L:
        case Symbol.T_ZONE_T:
        case Symbol.T_ZONE_SB:
        case Symbol.T_ZONE_UB: {
            SymbolNum num = (SymbolNum)sym;
            m_out.println( ">" );
            indent( nest );
            if ( num.isInteger() ) {
                m_out.println( "<xsd:simpleType base=\"xsd:integer\">" );
            } else {
                m_out.println( "<xsd:simpleType base=\"xsd:decimal\">" );
            }
            int d = num.digits();
            int p = num.precision();
            indent( nest + 1 );
            m_out.print( "<xsd:precision value=\"" );
            m_out.print( d );
            m_out.println( "\"/>" );
            if ( p > 0 ) {
                indent( nest + 1 );
                m_out.print( "<xsd:scale value=\"" );
                m_out.print( p );
                m_out.println( "\"/>" );
            }
            if ( num.isUnsigned() ) {
                indent( nest + 1 );
                m_out.println( "<xsd:minInclusive value=\"0\"/>" );
            }
            indent( nest );
            m_out.print( "</xsd:simpleType>" );
            m_out.println();
            return true; }
        case Symbol.T_BITFIELD: {
            // bit field: range is 0 .. 2^digits - 1
            SymbolNum num = (SymbolNum)sym;
            m_out.println( ">" );
            indent( nest );
            m_out.println( "<xsd:simpleType base=\"xsd:integer\">" );
            indent( nest + 1 );
            m_out.println( "<xsd:minInclusive value=\"0\"/>" );
            int d = num.digits();
            // This only prints a maximum for widths up to 63 bits, so 2^d stays within a positive
            // long. Example: d = 4 gives m = 16 and a maximum of 15.
            if ( d <= 63 ) {
                long m = 1;
                for ( int i = 0; i < d; ++i ) {
                    m *= 2;
                }
                indent( nest + 1 );
                m_out.print( "<xsd:maxInclusive value=\"" );
                m_out.print( m - 1 );
                m_out.println( "\"/>" );
            }
            indent( nest );
            m_out.println( "</xsd:simpleType>" );
            indent( nest );
            m_out.print( "<!-- <%bit-width=\"" );
            m_out.print( d );
            m_out.println( "\"/> -->" );
            return true; }
        case Symbol.T_RENAME:
            // This closes the open tag with ">" and returns true, so the caller writes the end tag
            // after the picture comment, as for any element with content.
            m_out.println();
            indent( nest );
            m_out.println( " type=\"xsd:string\"" );
            indent( nest );
            m_out.println( " minOccurs=\"0\" maxOccurs=\"1\">" );
            indent( nest );
            m_out.println( " <!-- <%type-alias=\"renames\"/> -->" );
            return true;
        case Symbol.T_COND:
            typ = "?cond";
            break;
        case Symbol.T_TYPEDEF:
            typ = "?typedef";
            break;
        case Symbol.T_ALIAS:
            typ = "?alias";
            break;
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
        case Symbol.T_FIG_W: {
            typ = "xsd:string";
            break; }
        case Symbol.T_FIG_Z: {
            typ = "xsd:integer";
            break; }
        case Symbol.T_INDEX:
            typ = "xsd:int";
            len = 0;
            break;
        case Symbol.T_POINTER:
        case Symbol.T_POINTER_F:
            m_out.println();
            indent( nest );
            m_out.print( " type=\"xsd:int\"" );
            return false;
        case Symbol.T_STRUCT:
        case Symbol.T_UNION:
        case Symbol.T_CLASS:
        case Symbol.T_ARRAY:
        case Symbol.T_ARRAY_V:
            // These known types have no mapping here. They are rejected by name, apart from the
            // generic bad-datatype error below.
            throw new IllegalStateException( "Datatype not handled (" +
                    type + "," + Symbol.typeToString( type ) + "): " +
                    sym.name() );
        default:
            throw new IllegalStateException( "Bad datatype (" + type +
                    ", " + Symbol.typeToString( type ) + "): " +
                    sym.name() );
        }

        // print out common part of type and length
        m_out.println();
        indent( nest );
        m_out.print( " type=\"" );
        m_out.print( typ );
        m_out.print( "\"" );
        // A zero length is left out. The boolean, float, double and int cases above force len to 0
        // for this reason.
        if ( len > 0 ) {
            m_out.println();
            indent( nest );
            m_out.print( " length=\"" );
            m_out.print( len );
            m_out.print( "\"" );
        }

        return false;
    }

    /**
     * Generate XML group declaration.  This generates a named group or union
     * declaration.
     *
     * @param sym  Symbol.
     * @param id   Identifier.
     * @param nest Nesting level.
     * @throws IllegalStateException Bad datatype present.
     */
    protected void genGroupDecl(
            SymbolGroup sym, String id, int nest )
            throws IllegalStateException {

        // print out some newlines
        if ( id != null ) {
            m_out.println();
        }

        sym.type();

        // generate XML part
        if ( ( id != null ) && ! sym.isImplicit() ) {
            indent( nest );
            m_out.print( "<xsd:element" );
            m_out.print( " name=\"" );
            m_out.print( id );
            m_out.println( "\">" );
            ++nest;
        }

        // print out type
        indent( nest );
        if ( sym instanceof SymbolUnion ) {
            m_out.println( "<xsd:choice>" );
        } else {
            m_out.println( "<xsd:complexType>" );
        }

        // print date and version information
        if ( nest <= 1 ) {
            m_out.println();
            indent( nest + 1 );
            m_out.println( "<xsd:attribute name=\"date\"" );
            indent( nest + 2 );
            m_out.println( " type=\"xsd:timeInstant\"/>" );
            m_out.println();
            indent( nest + 1 );
            m_out.println( "<xsd:attribute name=\"version\"" );
            indent( nest + 2 );
            m_out.println( " type=\"xsd:string\"" );
            indent( nest + 2 );
            m_out.println( " use=\"default\"" );
            indent( nest + 2 );
            m_out.print( " value=\"" );
            m_out.print( m_rev );
            m_out.println( "\"/>" );
        }

        // print out children
        Enumeration en = sym.children();
        while ( en.hasMoreElements() ) {
            Symbol mem = (Symbol)en.nextElement();
            // Every child receives a non-null name, so each child element gets a name attribute.
            genDecl( mem, getNonNullNameOf( mem ), nest + 1 );
        }

        // print out end of type
        m_out.println();
        indent( nest );
        if ( sym instanceof SymbolUnion ) {
            m_out.println( "</xsd:choice>" );
        } else {
            m_out.println( "</xsd:complexType>" );
        }
        if ( ( id != null ) && ! sym.isImplicit() ) {
            --nest;
            indent( nest );
            m_out.print( "</xsd:element> <!--\"" );
            m_out.print( id );
            m_out.println( "\"-->" );
        }

        return;
    }

    /**
     * Generate XML union declaration.  This generates a union
     * declaration.
     *
     * @param sym  Symbol.
     * @param id   Identifier.
     * @param nest Nesting level.
     * @throws IllegalStateException Bad datatype present.
     */
    protected void genUnionDecl(
            SymbolUnion sym, String id, int nest )
            throws IllegalStateException {
        genGroupDecl( sym, id, nest );
        return;
    }

    /**
     * Generate XML array declaration.  This generates an array declaration.
     *
     * @param sym  Symbol.
     * @param id   Identifier.
     * @param nest Nesting level.
     * @throws IllegalStateException Bad datatype present.
     */
    protected void genArrayDecl(
            SymbolArray sym, String id, int nest )
            throws IllegalStateException {

        // print a blank line before the definition
        if ( id != null ) {
            m_out.println();
        }

        // print out the opening tag
        indent( nest );
        m_out.print( "<xsd:element" );
        if ( id != null ) {
            m_out.print( " name=\"" );
            m_out.print( id );
            m_out.print( "\"" );
        }
        m_out.println();
        indent( nest + 1 );
        m_out.print( " minOccurs=\"" );
        m_out.print( sym.occurMin() );
        m_out.print( "\"" );
        // maxOccurs is left out when it equals minOccurs, because the schema default for maxOccurs
        // then applies.
        if ( sym.occurMin() != sym.occurMax() ) {
            m_out.print( " maxOccurs=\"" );
            m_out.print( sym.occurMax() );
            m_out.print( "\"" );
        }

        // print out attributes
        Symbol sub = sym.subtype();
        String subId;
        if ( sub.isImplicit() ) {
            subId = null;
        } else {
            subId = getNameOf( sub );
        }
        // An aggregate subtype needs the element tag closed with ">" before its nested content. A
        // simple subtype instead adds its type attributes to the same open tag, so it goes unnamed.
        if ( sub instanceof SymbolAggreg ) {
            m_out.println( ">" );
            genDecl( sub, subId, nest + 1 );
        } else {
            genDecl( sub, null, nest );
        }

        // print out dependency, if any
        String n = null;
        Symbol dep = sym.depends();
        if ( dep != null ) {
            n = getNameOf( dep );
        }
        if ( n != null ) {
            indent( nest + 1 );
            m_out.print( "<!-- <%depending-on ref=\"" );
            m_out.print( n );
            m_out.println( "\"> -->" );
        }

        // print out end of type
        indent( nest );
        m_out.print( "</xsd:element>" );
        if ( id != null ) {
            m_out.print( " <!--\"" );
            m_out.print( id );
            m_out.print( "\"-->" );
        }
        m_out.println();

        return;
    }

    /**
     * Generate XML element declaration.  This generates an element
     * declaration.
     *
     * @param sym  Symbol.
     * @param id   Identifier.
     * @param nest Nesting level.
     * @throws IllegalStateException Bad datatype present.
     */
    protected void genElemDecl( SymbolElem sym, String id, int nest )
            throws IllegalStateException {

        // print newlines
        if ( id != null ) {
            m_out.println();
        }

        // get picture
        String pic = sym.picture();

        // generate element parts
        if ( id != null ) {
            indent( nest );
            m_out.print( "<xsd:element" );
            m_out.print( " name=\"" );
            m_out.print( id );
            m_out.print( "\"" );
        }
        // The return value says whether genTypeAndLength already wrote content that needs a
        // separate end tag. False means the tag is still open and is closed here with "/>", or
        // with ">" for an array's element, whose end tag the array writes.
        if ( ! genTypeAndLength( sym, nest + 1 ) ) {
            m_out.println( ( id != null ) ? "/>" : ">" );
            if ( ( pic != null ) && ! pic.equals( "" ) ) {
                indent( nest + 1 );
                m_out.print( " <!-- <%picture value=\"" );
                genString( pic );
                m_out.println( "\"/> -->" );
            }
        } else {
            if ( ( pic != null ) && ! pic.equals( "" ) ) {
                indent( nest + 1 );
                m_out.print( "<!-- <%picture value=\"" );
                genString( pic );
                m_out.println( "\"/> -->" );
            }
            if ( id != null ) {
                indent( nest );
                m_out.println( "</xsd:element>" );
            }
        }

        return;
    }

    /**
     * Generate declaration.  This dispatches on the kind of symbol.
     *
     * @param sym  Symbol.
     * @param id   Identifier.
     * @param nest Nesting level.
     * @throws IllegalStateException Bad datatype present.
     */
    protected void genDecl( Symbol sym, String id, int nest )
            throws IllegalStateException {
        // An empty identifier is normalized to null, so every generator below needs to test only
        // for null.
        if ( ( id == null ) || ( id.length() == 0 ) ) {
            id = null;
        }
        if ( sym instanceof SymbolElem ) {
            genElemDecl( (SymbolElem)sym, id, nest );
        } else if ( sym instanceof SymbolUnion ) {
            genUnionDecl( (SymbolUnion)sym, id, nest );
        } else if ( sym instanceof SymbolGroup ) {
            genGroupDecl( (SymbolGroup)sym, id, nest );
        } else if ( sym instanceof SymbolArray ) {
            genArrayDecl( (SymbolArray)sym, id, nest );
        } else {
            int t = sym.type();
            throw new IllegalStateException( "Bad datatype: " + t + ", " +
                    Symbol.typeToString( t ) );
        }
        return;
    }

    /**
     * Generate XML schema.  This generates a named reflected symbol table.
     *
     * @param symtab SymbolTable.
     * @param n      Name.
     * @param v      Version.
     * @throws IllegalStateException Bad datatype present.
     */
    protected void generateSchema( SymbolTable symtab, String n, String v )
            throws IllegalStateException {

        // return if no output
        if ( m_out == null ) {
            return;
        }

        // set the names
        m_name = n;
        // An empty or missing name or revision falls back to a default. The revision also becomes
        // the version attribute's default value.
        if ( ( m_name == null ) || ( m_name.length() == 0 ) ) {
            m_name = "_unnamed";
        }
        m_rev = v;
        if ( ( m_rev == null ) || ( m_rev.length() == 0 ) ) {
            m_rev = "1.0";
        }

        // print the XML declaration
        m_out.flush();
        m_out.println( "<?xml version=\"1.0\"?>" );
        m_out.println();
        // A null symbol table still produces the XML declaration, followed by an "(Empty)"
        // comment.
        if ( symtab == null ) {
            m_out.println( " <!-- (Empty) -->" );
            m_out.flush();
            return;
        }

        // print header
        m_out.println( "<xsd:schema" );
        m_out.println( "   xmlns:xsd=\"" + SCHEMA_URL + "\">" );
        m_out.println();
        m_out.println( "  <xsd:annotation>" );
        m_out.println( "    <xsd:documentation>" );
        m_out.print( "      Schema:       " );
        genString( m_name );
        m_out.println();
        m_out.print( "      Version:      " );
        m_out.println( m_rev );
        m_out.print( "      Format:       " );
        m_out.println( com.bea.dmd.xml.GenerateSchema.FORMAT_VERS );
        String src = symtab.getSourceFileName();
        if ( ( src != null ) && ! src.equals( "" ) ) {
            m_out.print( "      Source:       " );
            genString( src );
            m_out.println();
        }
        m_out.print( "      Generated:    " );
        m_out.println( Time.toISO8601Z( m_now ) );
        m_out.print( "      Created:      " );
        Date d = symtab.getCreateDate();
        if ( d == null ) {
            d = m_now;
        }
        m_out.println( Time.toISO8601Z( d ) );
        m_out.print( "      Modified:     " );
        d = symtab.getSourceDate();
        if ( d != null ) {
            m_out.println( Time.toISO8601Z( d ) );
        } else {
            m_out.println( "unknown" );
        }
        m_out.print( "      Generated by: " );
        m_out.print( THIS_CLASS );
        // substring(9) drops the "$Revision" keyword prefix and leaves ": 1.26 $" after the class
        // name.
        m_out.println( "$Revision: 1.26 $".substring( 9 ) );
        m_out.println( "    </xsd:documentation>" );
        m_out.println( "  </xsd:annotation>" );

        // print out a type declaration
        genGroupDecl( symtab, m_name, 0 );

        // print close up
        m_out.println();
        m_out.println( "</xsd:schema>" );
        m_out.flush();

        return;
    }

// ----------------------------------------------------------------------
// ----- Test Methods
// ----------------------------------------------------------------------

    private void usage() {
        System.out.println( "usage: java com.bea.dmd.xml.GenerateSchema [-option]" );
        System.out.println();
        System.out.println( "Options:" );
        System.out.println( "    -?      Display usage (this display)." );
        System.out.println( "    -j      Convert symbol names into Java identifiers." );
        // This exits with status 127 after printing usage, so run goes no further.
        System.exit( 127 );
    }

    private void run( String[] argv ) {
        if ( ( argv.length > 0 ) && argv[0].equals( "-?" ) ) {
            usage();
        }
        // Only the first argument is looked at, so "-j" takes effect only in that position.
        if ( ( argv.length > 0 ) && argv[0].equals( "-j" ) ) {
            setFlags( F_JAVIFY );
        }
        setOutput( new PrintWriter( System.out, true ) );
        SymbolTable tab = Test.create();
        generate( tab, "emprec" );
        System.exit( 0 );
    }

}
