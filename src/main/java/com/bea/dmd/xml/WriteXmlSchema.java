package com.bea.dmd.xml;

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
 * Generates raw XML schemas from an existing symbol table.  If
 * <tt>WriteXmlDtd</tt> is intended for writing out data formats in
 * current standards, then <tt>WriteXmlSchema</tt> is intended for
 * generating a "schema" in the DMD format.
 */
public class WriteXmlSchema implements XmlWriter {

	//	---------------------------------------------------------------
	//	P r i v a t e   C l a s s   C o n s t a n t s
	//	---------------------------------------------------------------

    /** id string */
    private static final String ID = "@(#)$Header: /repos/jam/com/bea/dmd/xml/WriteXmlSchema.java,v 1.4 2000/11/07 19:53:43 rroe Exp $";

    /** schema version */
    public static final String SCHEMA_VERS = "1.0";


	//	---------------------------------------------------------------
	//	I n s t a n c e   V a r i a b l e s
	//	---------------------------------------------------------------

    /**
     * Where the text output arrives.  The caller has to worry
     * about opening and closing this.
     */
    protected PrintWriter m_out = null;

    /**
     * Filler number, reset whenever the output is set.
     */
    protected int m_nFiller = 0;


    /**
     * Accumulated optional flags.
     */
    protected int m_flags = 0;


	//	---------------------------------------------------------------
	//	S t a t i c   M e t h o d s
	//	---------------------------------------------------------------

    /**
     * As a class, runs the built-in test program.
     */
    public static void main (String[] argv)
        {
        // The harness in run() ends the JVM with System.exit, so main never returns normally.
        new WriteXmlSchema().run(argv);
        }


	//	---------------------------------------------------------------
	//	C o n s t r u c t o r s
	//	---------------------------------------------------------------

    /**
     * Basic constructor.  Does nothing but instantiate the class;
     * to send text output, the caller must call {@link #setOutput}
     * first.
     */
    public WriteXmlSchema() {}

    /**
     * Constructor with output stream.  Instantiates the class
     * and configures it to send output to the specified writer.
     *
     * @param out the output to write to
     */
    public WriteXmlSchema(PrintWriter out)
        {
        // This also resets the filler counter, the same as calling setOutput later.
        setOutput (out);
        }


	//	---------------------------------------------------------------
	//	P u b l i c   M e t h o d s
	//	---------------------------------------------------------------

    /**
     * Lets the caller set the writer (output stream) to use for
     * text output.  This must be called at least once.
     */
    public void setOutput(PrintWriter out)
        {
        // The writer is not opened or closed here. The caller owns its lifetime.
        m_out = out;
        // Filler numbering starts again for each new output, so names are numbered per output and
        // not across outputs.
        m_nFiller = 0;
        }


    /**
     * Sets the <tt>flags</tt> bit field to indicate optional
     * generation behaviors.
     *
     * @param flags  optional flag(s)
     */
    public void setFlags(int flags)
        {
        // Flags accumulate with OR. Bits already set stay set until clearFlags removes them, so
        // calling setFlags(F__DFL) changes nothing.
        m_flags |= flags;
        }


    /**
     * Clears the <tt>flags</tt> bit field to indicate optional
     * generation behaviors.
     *
     * @param flags  optional flag(s) that should be cleared
     */
    public void clearFlags(int flags)
        {
        // Only the given bits are cleared, and all other bits keep their current value.
        m_flags &= (~ flags);
        }


    /**
     * Entry point accepted for any given <tt>SymbolTable</tt>.
     * Writes a schema to the writer specified in
     * {@link #setOutput} using a record name and a revision
     * derived from the tree, and defaults for other things.
     *
     * @param symtab table to traverse for the generation
     * @throws IllegalStateException debug or assertion stuff
     */
    public void generate(SymbolTable symtab)
            throws IllegalStateException
        {
        // The name and revision come from the table itself. An empty or null value from either one
        // is replaced with a default in generateSchema.
        generateSchema (symtab, symtab.name(), symtab.getRevision());
        }


    /**
     * Second entry point for <tt>SymbolTable</tt>.
     * Writes a schema to the writer specified in
     * {@link #setOutput} using the revision of the table.
     *
     * @param symtab table to traverse for the generation
     * @param name record name to use in the schema
     * @throws IllegalStateException debug or assertion stuff
     */
    public void generate(SymbolTable symtab, String name)
            throws IllegalStateException
        {
        generateSchema (symtab, name, symtab.getRevision());
        }


    /**
     * Third entry point for <tt>SymbolTable</tt>.
     * Writes a schema to the writer specified in
     * {@link #setOutput} using a design-specified name and revision.
     *
     * @param symtab table to traverse for the generation
     * @param name record name to use in the schema
     * @param rev revision string to insert in the schema
     * @throws IllegalStateException debug or assertion stuff
     */
    public void generate(
            SymbolTable symtab, String name, String rev
            )
            throws IllegalStateException
        {
        generateSchema (symtab, name, rev);
        }


    /**
     * Have {@link WriteXmlDecl} generate the base datatype, e.g.,
     * "bool" or "binary,byte", etc.
     *
     * @param sym   symbol to interrogate
     * @return java.lang.String string concatenation of components
     * @exception IllegalStateException caught and thrown
     */
    protected static String genType(Symbol sym) throws IllegalStateException
    	{
        // These wrappers keep the type, length and digit text identical to what WriteXmlDecl
        // produces for the DTD side.
        return WriteXmlDecl.genType(sym);
    	}


    /**
     * Have {@link WriteXmlDecl} get the length of a symbol.
     * Returns a <tt>java.lang.String</tt> so it remains compatible
     * with the XML DTD output.
     *
     * @param sym   symbol to interrogate
     * @return java.lang.String string value
     */
    protected static String genLength(Symbol sym)
    	{
        return WriteXmlDecl.genLength(sym);
    	}


	/**
	 * Have {@link WriteXmlDecl} to compute the DTD attribute text
	 * for digits, precision, and scaling.  Normally, that results in
	 * a combination of three comma-separated numeric fields.  The
	 * digit field alone is required.
	 *
	 * @param sym   numeric symbol to examine
	 * @return string of the form "d[,p[,s]]"
	 */
    protected static String genDigits(SymbolNum sym)
        {
        // This can return null for non-numeric codes or a non-positive digit count, even though
        // the doc comment promises a string.
        return WriteXmlDecl.genDigits(sym);
        }


    /**
	 * Have {@link WriteXmlDecl} to compute attribute text to
     * handle digits, precision, and scaling.  Normally, that results in
     * a combination of three comma-separated numeric fields.  The
     * digit field alone is required.
	 *
	 * @param d	number of digit positions
	 * @param p	number of decimal/hex places (0 if none)
	 * @param s	"P" value (trailing zero factor, usually 0)
     * @return string of the form "d[,p[,s]]"
     */
    protected static String genDigits(int d, int p, int s)
        {
        return WriteXmlDecl.genDigits(d, p, s);
        }


	//	---------------------------------------------------------------
	//	P r i v a t e   M e t h o d s   -   G e n e r a t i o n
	//	---------------------------------------------------------------

    /**
     * Does the work of writing the schema.
     */
    protected void generateSchema (
            SymbolTable symtab, String inName, String inRev
            )
            throws IllegalStateException
        {
        // The parameters are copied so the defaults below can be swapped in without reassigning
        // the parameters.
        String name = inName;
        String rev  = inRev;
        // With no writer set, generation silently does nothing and raises no error.
        if (m_out == null) {
            return;
            }

        // Make up symtab strings as needed
        if ((name == null) || (name.length() == 0)) {
            // DFL_NAME comes from XmlWriter. The revision default is SCHEMA_VERS, not
            // XmlWriter.DFL_REV.
            name = DFL_NAME;
            }
        if ((rev == null) || (rev.length() == 0)) {
            rev = SCHEMA_VERS;
            }

        // Give the output file a header.
        Date now = new Date();
        // The single timestamp taken here is also used as the created date when the table has
        // none, so both show the same instant.
        String sNow = Time.toISO8601(now);
        m_out.println("<?xml version=\"1.0\"?>");
        m_out.println("<!--");
        m_out.print("! ");
        m_out.print(name);
        m_out.print(" ");
        m_out.println(rev);
        m_out.println("!");
        m_out.print("! Generated:    ");
        m_out.print(sNow);
        // The offset is written as a fixed literal. The header is only correct if Time.toISO8601
        // formats in UTC.
        m_out.println(" +0000"); // only UTC
        m_out.println("!-->");
        m_out.println();

        // Begin the schema
        m_out.println("<bea-dmd-schema");
        m_out.println("  version=\"1.0\">");
        m_out.println();
        // A null table still gets the XML prolog and the root element, which holds only a
        // comment. The output ends there, with the writer flushed.
        if (symtab == null) {
            // Nothing? Make a note of that.
            m_out.println(" <!-- (Empty) -->");
            m_out.println("</bea-dmd-schema>");
            m_out.flush();
            return;
            }
        // First field declaration is the enumerable record decl itself.
        m_out.print(" <record name=\"");
        m_out.print(name);
        m_out.println("\"");
        m_out.print("   version= \"");
        m_out.print(rev);
        m_out.println("\"");
        m_out.print("   created= \"");
        // A missing creation date is replaced with the generation time. A missing source date
        // below is written as the word "unknown" instead.
        Date d = symtab.getCreateDate(); // might be null
        if (d == null) {
            d = now; // good enough?
            }
        m_out.print( Time.toISO8601(d) );
        m_out.println("\"");
        m_out.print("   modified=\"");
        d = symtab.getSourceDate();
        if (d != null) {
            m_out.print( Time.toISO8601(d) );
            }
        else {
            m_out.print("unknown");
            }
        m_out.println("\">");
        m_out.println();

        // Produce declarations for each symbol
        Enumeration en = symtab.children();
        // Top-level members are written at nest level 1, which is one step inside the record
        // element.
        while (en.hasMoreElements()) {
            // Let a recursively defined method traverse the children
            Symbol memb = (Symbol) en.nextElement();
            genADecl (memb, memb.name(), 1);
            }

        // End the schema and flush the output.
        m_out.println(" </record>");
        m_out.println();
        m_out.println("</bea-dmd-schema>");
        m_out.flush();
        }


    /**
     * Recursively generates field declarations for any symbol, with indenting.
     * Currently handles only the basic stuff.
     *
     * @param sym   symbol to iterate or convert
     * @param id    aggregate field name, or enum value
     * @param nest  # of levels we are nested in schema
     */
    protected void genADecl (Symbol sym, String id, int nest)
            throws IllegalStateException
        {
        // The order of the checks matters. SymbolGroup and SymbolArray are examined only inside
        // the SymbolAggreg branch, and SymbolElem only outside it. Any other class throws.
        if (sym instanceof SymbolAggreg) {
            // We have a group or aggregate (which might be a group).
            if (sym instanceof SymbolGroup) {
                // Create a field decl for the group, and then
                // generate decls for any kids (which might well be
                // more groups).
                SymbolGroup grp = (SymbolGroup) sym;
                indent(nest);
                m_out.print( "<field name=\"" );
                m_out.print( id );
                m_out.println( "\"" );
                indent(nest + 1);
                m_out.print( " type=\"" );
                // genType can throw for an unmapped code. In that case the opening tag is already
                // partly written.
                m_out.print( genType(sym) );
                m_out.println( "\">" );
                // Now p'df all our kids.
                Enumeration en = grp.children();
                while (en.hasMoreElements()) {
                    Symbol memb = (Symbol) en.nextElement();
                    // Children are indented one level deeper than their parent's tag, so the depth
                    // of recursion equals the depth of nesting in the output.
                    genADecl (memb, memb.name(), nest + 1);
                    }
                // ...and we're done.
                indent(nest);
                m_out.println( "</field>" );
                m_out.println();
                }
            else if (sym instanceof SymbolArray) {
                // Create a field decl; put the subtype inside it.
                SymbolArray arr = (SymbolArray) sym;
                indent(nest);
                m_out.print( "<field name=\"" );
                m_out.print( id );
                m_out.println( "\"" );
                indent(nest + 1);
                m_out.print( " type=\"" );
                m_out.print( genType(sym) );
                m_out.print( "\" occurs=\"" );
                // A fixed-size array prints a single count. A variable array prints "min,max"; for
                // example, 1 and 10 give occurs="1,10".
                m_out.print( arr.occurMin() );
                if (arr.occurMin() != arr.occurMax()) {
                    m_out.print(",");
                    m_out.print( arr.occurMax() );
                    }
                m_out.println( "\">" );
                // Now p'df the sub-type.
                Symbol sub = arr.subtype();
                // The subtype is given the array's own name, not the id passed in.
                genADecl (sub, arr.name(), nest + 1);
                indent(nest);
                m_out.println( "</field>" );
                m_out.println();
                }
            else {
                // An aggregate that is neither a group nor an array is rejected before anything is
                // written for it.
                throw new IllegalStateException("Bad aggregate datatype: " + sym.type());
                }
            }
        else if (sym instanceof SymbolElem) {
            // No sub-components, so this is easier.
            indent(nest);
            m_out.print( "<field name=\"" );
            m_out.print( id );
            m_out.println( "\"" );
            indent(nest + 1);
            m_out.print( " type=\"" );
            m_out.print( genType(sym) );
            m_out.print( "\"" );
            m_out.println();
            indent(nest + 1);
            m_out.print( " length=\"" );
            m_out.print( genLength(sym) );
            m_out.print( "\"" );
            // The digits attribute is added only for numeric symbols whose digit text is not null.
            if (sym instanceof SymbolNum) {
                String len = genDigits( (SymbolNum) sym );
                if (len != null) {
                    m_out.print( " digits=\"" );
                    m_out.print( len );
                    m_out.print( "\"" );
                    }
                }
            // The optional fields for picture, alignment, etc.
            String pic = ((SymbolElem)sym).picture();
            // An empty picture is treated the same as a null one, and no attribute is written for
            // it.
            if ((pic != null) && (!pic.equals(""))) {
                m_out.println();
                indent(nest + 1);
                m_out.print( " picture=\"" );
                m_out.print( pic );
                m_out.print( "\"" );
                }
            // The align attribute is always written, as "y" or "n".
            m_out.print( " align=" );
            m_out.print( sym.isAligned() ? "\"y\"" : "\"n\"" );
            // Finally, the "/>" and a newline.
            m_out.println( "/>" );
            }
        else {
            // Symbols that are neither aggregates nor elements have no output form.
            throw new IllegalStateException("Bad datatype: " + sym.type());
            }
        }


    /**
     * Generates the specified level of indentation.  This lets the
     * described tree be easy to read in XML by people.
     *
     * @param nest number of levels to indent, relative to doc root
     */
    protected void indent(int nest)
        {
        // Each level adds two spaces, so a nesting of 3 indents by six spaces. A zero or negative
        // nesting writes nothing.
        for (int i = nest; i > 0; i--) {
            m_out.print("  ");
            }
        }


	//	---------------------------------------------------------------
	//	P r i v a t e   M e t h o d s   -   O t h e r   S t u f f
	//	---------------------------------------------------------------

    /**
     * Simple test harness.  Creates a table and writes it
     * out to stdout.
     *
     * @param argv  command line arguments
     */
    private void run (String[] argv)
        {
        // Auto-flush is turned on so the output appears even though System.exit ends the JVM right
        // after.
        setOutput(new PrintWriter(System.out, true));

        SymbolTable tab = Test.create();
        generate(tab, "emprec");

        System.exit(0);
        }

    }
// eof
