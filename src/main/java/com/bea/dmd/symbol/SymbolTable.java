package com.bea.dmd.symbol;

import com.bea.base.io.Time;

import java.io.PrintWriter;
import java.util.Date;

/**
 * SymbolTable.java
 *
 * A symbol table is an aggregate group with additional
 * data attributes describing the origination, creation
 * and source of the data.
 *
 */

public
class SymbolTable extends SymbolGroup {
    public static final int VERS = 205;

    private static final String ID = "@(#)$Header: /repos/jam/com/bea/dmd/symbol/SymbolTable.java,v 1.18 2000/11/07 19:51:04 kdev Exp $";

    /** Ordinary constructor. */
    public SymbolTable() {
	// The no-argument table has an empty, not null, name.
	this("");
    }

    /** Set name constructor. */
    public SymbolTable(String name) {
	// A table is always created as T_STRUCT, the same type code used for plain groups.
	super(name, T_STRUCT);
    }

    /** Set name and revision constructor. */
    public SymbolTable(String name, String rev) {
	this(name);
	// Revision is set after the name constructor runs, so it is null unless given here or through
	// setRevision().
	m_rev = rev;
    }

    /** Set the name of this table. */
    public void setName(String name) {
	m_name = name;
    }

    /** Set the create date of this table. */
    public void setCreateDate(Date d) {
	m_ctime = d;
    }

    /** Get the creation date of this table. */
    public Date getCreateDate() {
	return m_ctime;
    }

    /** Set the last source date of this table. */
    public void setSourceDate(Date d) {
	m_stime = d;
    }

    /** Get the last source date of this table. */
    public Date getSourceDate() {
	return m_stime;
    }

    /** Set the name of the source file. */
    public void setSourceFileName(String fn) {
	m_fname = fn;
    }

    /** Get the name of the source file, if known. */
    public String getSourceFileName() {
	return m_fname;
    }

    /** Set the revision number or name. */
    public void setRevision(String rev) {
	m_rev = rev;
    }

    /** Get the revision number or name. */
    public String getRevision() {
	return m_rev;
    }

    /** Set the maximum unique id/serial number. */
    public void setMaxSerialNo(int n) {
	// The maximum serial number is only stored; nothing in this class checks it against the m_num
	// values of the children.
	m_maxNum = n;
    }

    /** Get the maximum unique id/serial number. */
    public int getMaxSerialNo() {
	return m_maxNum;
    }

    /**
     * Dump self to diagnostic output.
     * This method is for internal use by Symbol only, and is
     * intended to be called by Symbol.dump() or SymbolGroup.dump()
     * only. It should not be called by other objects.
     */
    public void dump(PrintWriter pw) {
	super.dump(pw);

	pw.print(".m_ctime ...... ");
	if (m_ctime == null) {
	    pw.println("null");
	} else {
	    // Dates are printed through Time.toISO8601; a null date prints as null here but as never
	    // in the tree dump.
	    pw.println(Time.toISO8601(m_ctime));
	}
	pw.print(".m_stime ...... ");
	if (m_stime == null) {
	    pw.println("null");
	} else {
	    pw.println(Time.toISO8601(m_stime));
	}
	pw.print(".m_fname ...... ");
	if (m_fname == null) {
	    pw.println("null");
	} else {
	    pw.print('"');
	    pw.print(m_fname);
	    pw.println('"');
	}

	pw.print(".m_maxNum ..... ");
	pw.println(m_maxNum);
    }

    /**
     * Implement accept(). Calls the overloaded visit(SymbolTable).
     */
    public void accept(SymbolVisitor v) {
	v.visit(this);
    }

    /**
     * Any derivative classes must implement their own
     * comparable doDumpTree method. Used by dumpTree().
     */
    protected void doDumpTree(PrintWriter out, String sp) {
	if (out == null) {
	    return;
	}

	out.print(" ");
	if (m_num < 100) out.print('0');
	if (m_num < 10) out.print('0');
	out.print(m_num);
	out.print(" +");
	if (m_off < 10000) out.print('0');
	if (m_off < 1000) out.print('0');
	if (m_off < 100) out.print('0');
	if (m_off < 10) out.print('0');
	out.print(m_off);
	out.print(' ');
	out.print(sp);
	out.print(m_name == null ?  "-" : m_name);
	out.print(m_implied ? "*" : "");
	out.print(":  "+typeToString(m_type));
	out.print("<"+m_len);
	if (m_children != null) {
	    out.print("; "+m_children.size());
	}
	out.print(">");

	// The creation and source dates follow the group summary in angle brackets, in that order.
	out.print(" <");
	if (m_ctime != null) {
	    out.print(Time.toISO8601(m_ctime));
	} else {
	    out.print("never");
	}
	out.print(", ");
	if (m_stime != null) {
	    out.print(Time.toISO8601(m_stime));
	} else {
	    out.print("never");
	}
	out.print(">");

	out.println();
	if (m_children != null) {
	    int i;
	    Symbol ch;
	    for (i=0; i<m_children.size(); i++) {
		ch = (Symbol) m_children.elementAt(i);
		ch.doDumpTree(out, sp+"  ");
	    }
	}
    }

    /**
     * This private constructor allows other type codes but can be reached only from inside this
     * class.
     */
    private SymbolTable(String name, int t) {
	super(name, t);
    }


    // Section: Protected members

    /** Optional timestamp relating to creation of the snapshot. */
    protected Date m_ctime = null;

    /** Optional timestamp relating to source material. */
    protected Date m_stime = null;

    /** Optional name of original source file. */
    protected String m_fname = null;

    /** Maximum serial number. */
    protected int m_maxNum = 0;

    /** Revision of the table. Optional. */
    protected String m_rev = null;
}
