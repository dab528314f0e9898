package com.bea.dmd.symbol;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;

/**
 * Interface to a DMD parser.
 *
 * @see SymbolTable
 */

public interface Parser
{
	// CLASS VARIABLES

	/**
	 * Check version for VCS.
	 *
	 * @qualifier public
	 * @qualifier const
	 */
	public static final int VERS = 100;

	/**
	 * Identification number for VCS.
	 *
	 * @qualifier public
	 * @qualifier const
	 */
	public static final String ID = "@(#)$Header: /repos/jam/com/bea/dmd/symbol/Parser.java,v 1.1 2000/10/18 23:14:01 pkern Exp $";

	// OBJECT METHODS
	// Input and Output

	/**
	 * Set input stream.
	 *
	 * @param in		the DMD input stream
	 *
	 * @return 'true' if successful
	 *
	 * @throws IOException
	 *
	 * @see #setOutput
	 * @see #setDebugOutput
	 */

	public abstract boolean
	setInput (Reader in)
		throws IOException;

	/**
	 * Set the source file name.
	 *
	 * @param sourceName	the file name
	 *
	 * @see #setInput
	 */

	public abstract void
	setSourceName (String sourceName);

	/**
	 * Set parsed output ("pickle") stream.
	 *
	 * @param out		output channel
	 *
	 * @return 'false' if unsupported
	 *
	 * @see #setInput
	 * @see #setDebugOutput
	 */

	public abstract boolean
	setOutput (PrintWriter out);

	/**
	 * Set debug output ("pretty") stream.
	 *
	 * @param out		output channel
	 *
	 * @see #setInput
	 * @see #setOutput
	 */

	public abstract void
	setDebugOutput (PrintWriter out);

	/**
	 * Close input and output streams.
	 *
	 * @throws IOException
	 */

	public abstract void
	close()
		throws IOException;

	// The Parse

	/**
	 * Analyze input stream.
	 *
	 * @return a pointer to the SymbolTable object
	 *
	 * @throws IOException
	 */

	public abstract SymbolTable
	parse()
		throws IOException;

	/**
	 * Analyze input stream.
	 *
	 * @return a pointer to the SymbolTable object
	 *
	 * @throws IOException
	 */

	public abstract SymbolTable
	parse (Reader in)
		throws IOException;
}
