package com.bea.dmd.symbol;

import java.io.PrintWriter;

/**
 * An Array or List of homogenous entities.
 */

public class SymbolArray extends SymbolAggreg
{
	//---- CLASS VARIABLES

	/*()
	 * Check version for VCS.
	 *
	 * @qualifier public
	 * @qualifier const
	 */
	public static final int VERS = 100;

	/**
	 * Full identification for VCS.
	 *
	 * @qualifier private
	 * @qualifier const
	 */
	private static final String ID = "@(#)$Header: /repos/jam/com/bea/dmd/symbol/SymbolArray.java,v 1.13 2000/09/29 00:02:49 pkern Exp $";

	// OBJECT VARIABLES

	/**
	 * The pointer to subordinate Symbol.
	 */
	protected Symbol m_sub = null;

	/**
	 * The pointer to Symbol carrying the array's length.
	 */
	protected Symbol m_dep = null;

	/**
	 * The amount of occurrences (minimum, maximum).
	 */
	protected int m_min = 0;
	protected int m_max = 0;

	/**
	 * The class constructor.
	 *
	 * @param name		the Symbol name
	 * @param t			the Symbol type
	 */
	public SymbolArray(String name, int t) {
		super(name, t);
	}


	/**
	 * Dump pointer fields.
	 */
	public void dump(PrintWriter out)
	{
		super.dump (out);
		out.print (".m_sub ........ #");
		out.print           (m_sub != null ? m_sub.m_num : 0);
		out.print (", ");
		out.println       (m_sub != null ? (m_sub.m_name != null ? m_sub.m_name : "<noname>") : "<none>");
		out.print (".m_dep ........ #");
		out.print           (m_dep != null ? m_dep.m_num : 0);
		out.print (", ");
		out.println       (m_dep != null ? (m_dep.m_name != null ? m_dep.m_name : "<noname>") : "<none>");
		out.print (".m_min ........ ");
		out.println (m_min);
		out.print (".m_max ........ ");
		out.println (m_max);
	}


	/**
	 * Returns subtype Symbol.
	 */
	public Symbol subtype()
	{
		return m_sub;
	}

	/**
	 * Returns minimal occurrences.
	 */
	public int occurMin()
	{
		return m_min;
	}

	/**
	 * Returns maximal occurrences.
	 */
	public int occurMax()
	{
		return m_max;
	}

	/**
	 * Returns TRUE if space is variant length,
	 * depending on actual content
	 */
	public boolean isVaryLen()
	{
		// An array counts as fixed length only when min equals max, no length-carrying Symbol is
		// set, and the type is not T_ARRAY_V. Any one of these failing makes it variable. So [3,3]
		// with no dependency is fixed, while [0,10] is variable.
		if (m_min == m_max && m_dep == null && m_type != T_ARRAY_V)
			return false;

		return true;
	}

	/**
	 * Returns length determining Symbol.
	 */
	public Symbol depends()
	{
		return m_dep;
	}

	/**
	 * Set subtype Symbol property.
	 *
	 * @return the array symbol object
	 */
	public SymbolArray setSubtype(Symbol sub)
	{
		m_sub = sub;
		// sub must be non-null, since this call dereferences it. It also makes the array the
		// subordinate's parent, replacing any earlier parent.
		sub.setParent(this);
		return this;
	}

	/**
	 * Set minimal occurrences property.
	 */
	public SymbolArray setOccurMin(int n)
	{
		m_min = n;
		return this;
	}

	/**
	 * Set maximal occurrences property.
	 */
	public SymbolArray setOccurMax(int n)
	{
		m_max = n;
		return this;
	}

	/**
	 * Set length determining Symbol.
	 */
	public SymbolArray setDepends (Symbol dep)
	{
		m_dep = dep;
		return this;
	}

	/**
	 * @retval TRUE if the symbol is not also an embedded
	 *		aggregate (given as argument), FALSE otherwise.
	 */
	public boolean isUnique(Symbol sym)
	{
		// Recurses through nested aggregate subtypes. The result is false only when an inner
		// aggregate returns false, because every path at this level returns true.
		if (m_sub == null || m_sub == sym)
			return true;
		else if (m_sub instanceof SymbolAggreg)
			return ((SymbolAggreg)m_sub).isUnique(sym);
		else
			return true;
	}


	/**
	 * Accept() controls must be re-implemented by all sub-classes
	 */
	public void accept (SymbolVisitor v)
	{
		v.visit (this);
	}


	/**
	 * Print the tree line for this array, then its subordinate item.
	 */
	protected void doDumpTree(PrintWriter out, String sp)
	{
		if (out == null) return;

		out.print (" ");
		if (m_num < 100) out.print ("0");
		if (m_num < 10) out.print ("0");
		out.print (m_num);
		out.print (" +");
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
		// Prints the occurrence range as [min,max] and then, if one exists, the name of the Symbol
		// carrying the length, as in "[0,10: CNT]".
		out.print ("[" + m_min + "," + m_max);
		if (m_dep != null) {
			out.print (": " + (m_dep.m_name == null ? "-" : m_dep.m_name));
		}
		out.print ("]");
		out.println();

		if (m_sub != null) {
			// The subordinate is indented two more spaces, so nesting depth shows in the dump.
			m_sub.doDumpTree(out, sp + "  ");
		} else {
			out.print ("     :  ");
			out.print (sp);
			out.println ("(no subordinate item)");
		}
	}
}
