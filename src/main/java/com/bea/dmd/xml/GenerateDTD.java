package com.bea.dmd.xml;

import com.bea.base.codegen.Identifier;
import com.bea.base.io.CType;
import com.bea.base.io.Time;
import com.bea.dmd.symbol.Symbol;
import com.bea.dmd.symbol.SymbolAggreg;
import com.bea.dmd.symbol.SymbolArray;
import com.bea.dmd.symbol.SymbolElem;
import com.bea.dmd.symbol.SymbolGroup;
import com.bea.dmd.symbol.SymbolTable;
import com.bea.dmd.symbol.SymbolUnion;
import com.bea.dmd.symbol.Test;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.Date;
import java.util.Enumeration;

/**
 * A class that emits the various types of symbols as they should
 * look as an XML Document Type Definition (DTD).
 */

public class GenerateDTD implements XmlWriter
{
  private static final String ID =
    "@(#)$Header: /repos/jam/com/bea/dmd/xml/GenerateDTD.java,v 1.16 2000/11/08 21:26:45 dev2 Exp $";	// SCCS

  /** XML Schema format defining version.  */
  public static final String FORMAT_VERS = "1.0";

  /**
   * Identifies this class in the XML comment near the start of
   * the schema, so that generated schemas self-identify their
   * source generator code.
   */
  public static final String THIS_CLASS	=
      "com.bea.dmd.xml.GenerateDTD";


  /** Don't do anything special with Java identifiers.  Emit
   * them using the same names that the input used.  */
  public static final int F__DFL = 0;
  /** Convert all names into Java identifiers.  */
  public static final int F_JAVIFY = 1;

  /**
   * Captured once when the generator is built, so every document it writes shows the same
   * Generated time.
   */
  protected Date          m_now = new Date();
  protected PrintWriter   m_out = null;
  protected int           m_flags = F__DFL;
  protected String	  m_name = null;
  protected String	  m_rev = null;


  public static void main(String[] argv)
  {
    new GenerateDTD().run(argv);
  }

  public GenerateDTD()
  {
  }

  public GenerateDTD(PrintWriter out)
  {
    setOutput(out);
  }

  public GenerateDTD(Writer out)
  {
    this(new PrintWriter(out, true));
  }

  // Interface methods - - - - - - - - - - - - - - - - - - - - - -

  /**
   * Specifies the current output stream or writer.  This is separated
   * from the construction so that one generator can be used for a set
   * of output files (e.g. one per copybook).
   *
   * @param out  {@code PrintWriter} to which to send output.
   */

  public void setOutput(PrintWriter out)
  {
    m_out = out;
  }

  public void setFlags(int flags)
  {
    // Flags are cumulative; use clearFlags() to turn one off.
    m_flags |= flags;
  }

  public void clearFlags(int flags)
  {
    m_flags &= ~flags;
  }

  /**
   * Generates the XML/DTD of the symbol table.
   *
   * @param symtab  {@code SymbolTable} to process.
   *
   * @throws IllegalStateException on internal coding errors or truly
   * bad data encountered.
   */

  public void generate(SymbolTable symtab)
    throws IllegalStateException
  {
    generateDTD(symtab, symtab.name(), symtab.getRevision());
  }

  /**
   * Generates the XML/DTD of the symbol table.
   *
   * @param symtab  {@code SymbolTable} to process.
   * @param name	  Overriding name for the structure; this is, e.g.,
   *			what appears as the DOM root element name.
   *
   * @throws IllegalStateException on internal coding errors or truly
   * bad data encountered.
   */

  public void generate(SymbolTable symtab, String name)
    throws IllegalStateException
  {
    generateDTD(symtab, name, symtab.getRevision());
  }

  /**
   * Generates the XML/DTD of the symbol table.
   *
   * @param symtab  {@code SymbolTable} to process.
   * @param name	Overriding name for the structure.
   * @param vers	Overriding revision string, serial no., etc.  If
   *			<code>null</code> or empty, the generator will
   *			assign a default of "1.0".
   *
   * @throws IllegalStateException on internal coding errors or truly
   * bad data encountered.
   */

  public void generate(SymbolTable symtab, String name, String vers)
    throws IllegalStateException
  {
    generateDTD(symtab, name, vers);
  }

  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  protected void genString(String s)
  {
    int		len;
    char	ch;

    len = s.length();
    for (int i=0; i<len; i++)
    {
      ch = s.charAt(i);
      // Control and whitespace characters are written as numeric references, so a space comes out
      // as "&#32;".
      if (CType.isControl(ch) || CType.isSpace(ch))
      {
	m_out.print("&#"+(int)ch+";");
      }
      else switch (ch)
      {
	default:
	  m_out.print(ch);
	  break;

	case '&':
	  m_out.print("&amp;");
	  break;

	case '<':
	  m_out.print("&lt;");
	  break;

	case '>':
	  m_out.print("&gt;");
	  break;
      }
    }
  }

  /**
   * An explicit "name" property overrides the symbol name and is returned unchanged, without
   * javifying or a serial suffix. An empty or null name is returned as it is.
   */
  protected String getNameOf(Symbol sym)
  {
    String id;

    id = (String) sym.getProperty("name");
    if (id == null)
    {
      id = sym.name();
      if (id != null && !id.equals(""))
      {
        if ((m_flags & F_JAVIFY) != 0)
        {
          id = Identifier.javifyIdentifier(id);
        }
        if (!sym.hasUniqueName())
        {
          // A name that is not unique gets its serial number appended, so "x" with serial 7
          // becomes "x.7".
          id = id + "." + sym.serialNo();
        }
      }
    }

    return id;
  }

  protected String getNonNullNameOf(Symbol sym)
  {
    String id;

    id = (String) sym.getProperty("name");
    if (id == null)
    {
      id = sym.name();
    }
    // An empty name is treated as a filler. The result is never null: a filler with serial 3
    // becomes "filler3".
    if (id.length() == 0)
    {
      id = null;					// filler
    }
    if (id != null && (m_flags & F_JAVIFY) != 0)
    {
      id = Identifier.javifyIdentifier(id);
    }
    if (id != null && !sym.hasUniqueName())
    {
      id = id + "." + sym.serialNo();
    }
    if (id == null)
    {
      id = "filler" + sym.serialNo();
    }

    return id;
  }

  protected void genFullName(Symbol sym)
  {
    Symbol	p = sym;
    // deep starts at -1 so that, once the walk reaches the root, it counts the ancestors above
    // sym; sym itself is not counted.
    int		deep = -1;
    String	name;
    int		len;
    int		width;

    /*
     * Find the nesting depth of the tree.
     */

    do
    {
      deep += 1;
      p = p.parent();
    } while (p != null);

    m_out.print("<!-- ");
    width = 4;

    /*
     * Emit each ancestor's name, outermost first.
     */

    while (deep > 0)
    {
      p = sym;
      // Moves up deep-1 levels from sym, so names are printed from the outermost ancestor down to
      // sym. The root table is never printed.
      for (int i=deep-1; i>0; i--)
      {
        p = p.parent();
      }

      name = getNonNullNameOf(p);
      len = name.length();
      // The comment wraps before it reaches 80 columns; continuation lines start with six spaces.
      if ((width +len) >= 80)
      {
        m_out.println();
        m_out.print("      ");
        width = 6;
      }
      if (name.length() == 0)
      {
        m_out.print("*");
        width += 1;
      }
      else if (p.isImplicit())
      {
        // Implicit symbols are shown in brackets.
        m_out.print("[");
        m_out.print(name);
        m_out.print("]");
        width += len + 2;
      }
      else
      {
        m_out.print(name);
        width += len;
      }
      if (deep > 1)
      {
        m_out.print(".");
        width += 1;
      }
      
      deep--;
    }

    m_out.println(" -->");
  }

  protected void genGroupDecl(SymbolGroup sym, String id, int nest)
    throws IllegalStateException
  {
    Symbol		memb;
    SymbolArray		arr;
    SymbolUnion		grp;
    Symbol		m;
    Enumeration		en;
    Enumeration		it;

    /*
     * The group's element declaration.
     *
     * <!ELEMENT declname (...) >
     */

    m_out.print("<!ELEMENT ");
    genString(id);
    m_out.println();

    m_out.print(" ( ");

    en = sym.children();
    while (en.hasMoreElements())
    {
      memb = (Symbol) en.nextElement();

      if (memb instanceof SymbolArray)
      {
        arr = (SymbolArray) memb;
	genString(getNonNullNameOf(memb));
	// The content model marks an array "+" if it needs at least one occurrence and "*" otherwise;
	// DTD cannot express exact counts, so genArrayDecl records those in a comment.
	if (arr.occurMin() > 0)
        {
          m_out.print("+");
        }
        else
        {
          m_out.print("*");
        }
      }

      else if (memb instanceof SymbolUnion)
      {
        grp = (SymbolUnion) memb;
        // A union is written as a choice group of its members rather than under its own name,
        // because genUnionDecl declares no element for it.
        m_out.print("( ");
        it = grp.children();
        while (it.hasMoreElements())
        {
          m = (Symbol) it.nextElement();
          genString(getNonNullNameOf(m));
          if (it.hasMoreElements())
          {
            m_out.println(" |");
            m_out.print("     ");
          }
        }
        m_out.print(" )");
      }

      else if (memb.type() == Symbol.T_RENAME)
      {
        genString(getNonNullNameOf(memb));
        m_out.print("?");
      }

      else
      {
	genString(getNonNullNameOf(memb));
      }

      if (en.hasMoreElements())
      {
	m_out.println(",");
	m_out.print("   ");
      }
    }

    m_out.println(" )>");
    m_out.println();

    /*
     * We spew our standard additional "attributes" if this
     * is supposed to be the top-level structure.
     */

    if (nest == 0)
    {
      m_out.print("<!ATTLIST ");
      genString(id);
      m_out.println();
      m_out.print("  date");
      m_out.print(" CDATA");
      m_out.print(" \"unknown\"");
      m_out.println(">");
      m_out.println("  <!-- %format=\"ccyy-mm-ddThh:mm:ss.mmmZ\" -->");
      m_out.println();

      m_out.print("<!ATTLIST ");
      genString(id);
      m_out.println();
      m_out.print("  version");
      m_out.print(" CDATA");
      m_out.print(" \""+m_rev+"\">");
      m_out.println();
      m_out.println();
    }

    /*
     * Emit element declarations of each of the child members.
     */

    en = sym.children();
    while (en.hasMoreElements())
    {
      memb = (Symbol) en.nextElement();
      genDecl(memb, getNonNullNameOf(memb), nest+1);
    }
  }

  protected void genUnionDecl(SymbolUnion sym, String id, int nest)
    throws IllegalStateException
  {
    Symbol		memb;
    Enumeration		en;

    /*
     * The union is marked by a comment only.
     *
     * <!-- %union name="declname" -->
     */

    m_out.print("<!-- %union name=\"");
    m_out.print(id);
    m_out.println("\" -->");
    m_out.println();

    /*
     * Emit element declarations of each of the child members.
     */

    en = sym.children();
    while (en.hasMoreElements())
    {
      memb = (Symbol) en.nextElement();
      genDecl(memb, getNonNullNameOf(memb), nest+1);
    }
  }

  protected void genArrayDecl(SymbolArray sym, String id, int nest)
    throws IllegalStateException
  {
    Symbol		sub;

    if (sym.occurMin() == sym.occurMax())
    {
      m_out.print("  <!-- %occurs=");
      m_out.print(sym.occurMin());
      m_out.println(" -->");
    }
    else
    {
      m_out.print("  <!-- %minOccurs=");
      m_out.print(sym.occurMin());
      m_out.print(" %maxOccurs=");
      m_out.print(sym.occurMax());
      m_out.println(" -->");
    }

    /*
     * Recurse thru parameters to the child, declaring it under the
     * array's name, since otherwise that name would not be emitted
     * anywhere.
     */

    sub = sym.subtype();

    // An aggregate subtype is declared under the array's id, so the name used in the parent's
    // content model gets an element declaration.
    if (sub instanceof SymbolAggreg)
    {
      genDecl(sub, id, nest+1);
    }
    else if (sub.isImplicit())
    {
      // An implicit subtype is also declared under the array's id, at the same nesting depth.
      genDecl(sub, id, nest);
    }
    else
    {
      // Otherwise the subtype is also declared under the array's id, the name the parent's
      // content model gives it, a filler's too.
      genDecl(sub, id, nest);
    }
  }

  protected void genElemDecl(SymbolElem sym, String id, int nest)
    throws IllegalStateException
  {
    /*
     * An element declaration with a simple #PCDATA content type.
     *
     *	<!ELEMENT declname
     *	  (#PCDATA)>
     */

    m_out.print("<!ELEMENT ");
    genString(id);
    m_out.println();
    m_out.println("  (#PCDATA)>");
    m_out.println();
  }

  protected void genDecl(Symbol sym, String id, int nest)
    throws IllegalStateException
  {
    int	t;

    // An empty id is turned into null here. The nested declarations pass ids from
    // getNonNullNameOf, which never returns null or empty.
    if (id != null && id.length() == 0)
    {
      id = null;
    }

    genFullName(sym);

    if (sym instanceof SymbolElem)
    {
      genElemDecl((SymbolElem)sym, id, nest);
    }

    else if (sym instanceof SymbolUnion)
    {
      genUnionDecl((SymbolUnion)sym, id, nest);
    }

    else if (sym instanceof SymbolGroup)
    {
      genGroupDecl((SymbolGroup)sym, id, nest);
    }

    else if (sym instanceof SymbolArray)
    {
      genArrayDecl((SymbolArray)sym, id, nest);
    }

    else
    {
      // Any other symbol kind is an error; the message gives both the numeric type and its name.
      t = sym.type();
      throw new IllegalStateException("Bad datatype for '"
        + (id == null ? "" : id) + "': "
        + t + ", " + Symbol.typeToString(t));
    }
  }

  protected void generateDTD(SymbolTable symtab, String n, String v)
    throws IllegalStateException
  {
    Date	d;

    // With no output set, the call does nothing at all.
    if (m_out == null)
    {
      return;
    }

    m_name = n;
    if (m_name == null || m_name.length() == 0)
    {
      m_name = "_unnamed";
    }

    m_rev = v;
    if (m_rev == null || m_rev.length() == 0)
    {
      m_rev = "1.0";
    }

    // Flushes before the header so that earlier output sent through the same writer comes first.
    m_out.flush();
    m_out.println("<!--");
    m_out.print("! DTD ");
    genString(m_name);
    m_out.print(" ");
    m_out.println(m_rev);
    m_out.println("!");

    // A null table still gets a header and an "(Empty)" marker, so the output is never blank.
    if (symtab == null)
    {
      m_out.println("!-->");
      m_out.println();
      m_out.println(" <!-- (Empty) -->");
      m_out.flush();
      return;
    }

    m_out.print("! Definition:   ");
    genString(m_name);
    m_out.println();
    m_out.print("! Version:      ");
    m_out.println(m_rev);
    m_out.print("! Format:       ");
    m_out.println(FORMAT_VERS);
    String src = symtab.getSourceFileName();
    m_out.print("! Source:       ");
    if (src == null || src.length() == 0)
    {
      m_out.print("-");
    }
    else
    {
      genString(src);
    }
    m_out.println();
    m_out.print("! Generated:    ");
    m_out.println(Time.toISO8601Z(m_now));
    m_out.print("! Created:      ");
    d = symtab.getCreateDate();
    if (d == null)
    {
      d = m_now;
    }
    m_out.println(Time.toISO8601Z(d));
    m_out.print("! Modified:     ");
    d = symtab.getSourceDate();
    if (d != null)
    {
      m_out.println(Time.toISO8601Z(d));
    }
    else
    {
      m_out.println("unknown");
    }
    m_out.println("!");
    m_out.print("! Generated by: ");
    m_out.print("com.bea.dmd.xml.GenerateDTD");
    // Removes the leading "$Revision", so the line ends with ": 1.16 $".
    m_out.println("$Revision: 1.16 $".substring("$Revision".length()));
    m_out.println("!-->");
    m_out.println();

    // The table is written as the root group under the chosen name, at nest 0 so that it receives
    // the top-level attributes.
    genGroupDecl(symtab, m_name, 0);

    m_out.println("<!-- End -->");
    m_out.flush();
  }

  // debugging

  private void usage()
  {
    System.out.println("[com.bea.dmd.xml.GenerateDTD, $Revision: 1.16 $]");
    System.out.println();
    System.out.println("usage: java com.bea.dmd.xml.GenerateDTD [-option...]");
    System.out.println();
    System.out.println("Options:");
    System.out.println("    -?      Display usage (this display).");
    System.out.println("    -j      Convert symbol names into Java identifiers.");
    System.exit(127);
  }

  private void run(String[] argv)
  {
    SymbolTable tab;

    if (argv.length > 0 && argv[0].equals("-?"))
    {
      usage();
    }
    // Only argv[0] is checked, so at most one option takes effect.
    if (argv.length > 0 && argv[0].equals("-j"))
    {
      setFlags(F_JAVIFY);
    }

    setOutput(new PrintWriter(System.out, true));

    // Runs the generator on the table from Test.create() as a sample.
    tab = Test.create();

    generate(tab, "emprec");

    System.exit(0);
  }
}
