package com.bea.dmd.xml;

import com.bea.dmd.symbol.SymbolTable;

import java.io.PrintWriter;

/**
* Interface for objects which know how to convert
* DMD symbol-table records to standard XML DTD's,
* XML "schemas" in the DMD subclass of the XML
* world, and whatever other forms.
*
* <P>Classes that claim to follow this contract are not
* required to do any particular constructor behavior.
* All the implementing class has to do is be ready when it
* is given an output stream.
*/
public interface XmlWriter {

	//	---------------------------------------------------------------
	//	C l a s s   C o n s t a n t s
	//	---------------------------------------------------------------

    /** id string */
    String ID = "@(#)$Header: /repos/jam/com/bea/dmd/xml/XmlWriter.java,v 1.2 2000/11/07 19:54:48 rroe Exp $";

    /**
     * No optional behavior requested.
     */
    int F__DFL = 0;

    /**
     * Request that strings written out be translated
     * to a Java-ready format.
     */
    int F_JAVIFY = 0x0001;

    /**
     * Default name for the report.
     */
    public static final String DFL_NAME = "_unnamed";

    /**
     * Default version for the report.
     */
    public static final String DFL_REV = "1.0";


    //	---------------------------------------------------------------
    //	P u b l i c   M e t h o d s
    //	---------------------------------------------------------------

    /**
     * Lets the caller set the writer (output stream) for
     * the text output.
     * This method must be called at least once.
     *
     * @param out the output to write to
     */
    public void setOutput(PrintWriter out);


    /**
     * Sets the <tt>flags</tt> bit field to indicate optional
     * generation behaviors.
     *
     * @param flags  optional flag(s)
     */
    public void setFlags(int flags);


    /**
     * Clears the specified <tt>flags</tt> bits to indicate optional
     * generation behaviors.
     *
     * @param flags  optional flag(s) that should be cleared
     */
    public void clearFlags(int flags);


    /**
     * Entry point accepted for any given <tt>SymbolTable</tt>.
     * Writes output to the writer specified in
     * {@link #setOutput} using a record name and a revision
     * derived from the tree, and defaults for other things.
     *
     * @param symtab table to traverse for the generation
     * @throws IllegalStateException debug or assertion stuff
     */
    public void generate(SymbolTable symtab)
        throws IllegalStateException;


    /**
     * Second entry point for <tt>SymbolTable</tt>.
     * Writes output to the writer specified in
     * {@link #setOutput} using the given record name.
     *
     * @param symtab table to traverse for the generation
     * @param name record name to use in the output
     * @throws IllegalStateException debug or assertion stuff
     */
    public void generate(SymbolTable symtab, String name)
        throws IllegalStateException;


    /**
     * Third entry point for <tt>SymbolTable</tt>.
     * Writes output to the writer specified in
     * {@link #setOutput} using a design-specified name and revision.
     *
     * @param symtab table to traverse for the generation
     * @param name record name to use in the output
     * @param rev revision string to insert in the output
     * @throws IllegalStateException debug or assertion stuff
     */
    public void generate(
        SymbolTable symtab, String name, String rev
        )
        throws IllegalStateException;

    }
// eof
