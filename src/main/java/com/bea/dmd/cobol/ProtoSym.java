package com.bea.dmd.cobol;

import com.bea.dmd.symbol.Symbol;
import com.bea.dmd.symbol.SymbolArray;
import com.bea.dmd.symbol.SymbolElem;
import com.bea.dmd.symbol.SymbolFactory;
import com.bea.dmd.symbol.SymbolGroup;
import com.bea.dmd.symbol.SymbolNum;
import com.bea.dmd.symbol.SymbolTable;

import java.io.PrintWriter;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

// This is a proto-symbol used ONLY within the parser.
// It lets us associate some attributes with the symbol table node while in the parse tree
// that are not allowed in the real symbol table.
class ProtoSym
{
	private static final String  ID = "@(#)$Header: /repos/jam/com/bea/dmd/cobol/ProtoSym.java,v 1.26 2001/02/20 23:26:34 builder Exp $";

	// SIGN clause positions
	static final short	SIGN_NONE		= 0 ;
	static final short	SIGN_LEAD		= 1 ;
	static final short	SIGN_TRAIL		= 2 ;
	static final short	SIGN_LEAD_SEP	= 3 ;
	static final short	SIGN_TRAIL_SEP	= 4 ;

	// Fields
	int 			m_num			= 0 ;
	int				m_lineNo		= 0 ;
	short			m_type			= 0 ;
	long			m_len			= 0 ;
	long			m_off			= 0 ;
	boolean			m_implied		= false ;
	boolean			m_blankz		= false ;
	QualId			m_depend		= null ;
	ProtoSym		m_dependSym		= null ;
	boolean			m_extern		= false ;
	boolean			m_global		= false ;
	Vector			m_indexes		= null ;
	short			m_just			= 0 ;
	Vector			m_keys			= null ;
	int				m_levelNo		= 0 ;
	int				m_occurMin		= -1 ;
	int				m_occurMax		= -1 ;
	String			m_pic			= null ;
	Pic				m_picType		= null ;
	String			m_redef			= null ;
	QualId			m_rename1		= null ;
	QualId			m_rename2		= null ;
	short			m_sign			= 0 ;
	short			m_sync			= 0 ;
	short			m_usage			= 0 ;
	ProtoSym		m_value			= null ;

	// Hierarchy
	protected Symbol		m_sym ;
	protected String 		m_ident ;
	protected ProtoSym		m_par ;
	protected ProtoSym		m_prev ;
	protected ProtoSym		m_sib ;
	protected ProtoSym		m_child ;
	protected ProtoSym		m_twin ;
	protected Hashtable		m_hash ;

	// Lookup a name in the root's hash; returns the node stored under that name, or null if no match.
	static ProtoSym find( String id, ProtoSym root )
	{
		// A null root is only reached with a non-empty id; it would throw here.
		if ((id == null) || (id.length( ) == 0))
			return null ;
		else if (root.m_hash != null)
			return (ProtoSym)root.m_hash.get( id ) ;
		else
			return null ;
	}

	// Lookup an unambiguous QualId.
	static ProtoSym findQualId( QualId qual, ProtoSym root )
	{
		ProtoSym	sym = find( qual.id( ), root ) ;
		int			count = 0 ;
		ProtoSym	ls = sym ;
		ProtoSym	first = sym ;
		// The twin list is circular: walking stops once the next twin would be the first node
		// found, so each twin is tested once. A node whose m_twin is null ends the walk after one
		// test.
		while (ls != null)
		{
			if (ls.matchesQualId( qual ))
			{
				sym = ls ;
				++count ;
			}
			ls = (ls.m_twin != first) ? ls.m_twin : null ;
		}
		// Zero matches and more than one match both give null, so an ambiguous reference resolves
		// like an unknown one.
		return count == 1 ? sym : null ;
	}

	// Make a partial copy: links, name, serial number and OCCURS/DEPENDING/REDEFINES/RENAMES data are cleared.
	ProtoSym partialCopy( )
	{
		ProtoSym c = copy( ) ;
		c.m_sym			= null ;
		c.m_par			= null ;
		c.m_prev		= null ;
		c.m_sib			= null ;
		c.m_child		= null ;
		c.m_twin		= null ;
		c.m_hash		= null ;
		c.m_implied		= false ;
		// An empty name makes insert() skip this node, so the copy stays out of the name hash
		// until setName() gives it a real name.
		c.m_ident		= "" ;
		c.m_num			= 0 ;
		c.m_depend		= null ;
		c.m_dependSym	= null ;
		c.m_indexes		= null ;
		c.m_keys		= null ;
		// Unlike a new node, which starts at -1, the copy's occurrence bounds are 0.
		c.m_occurMin	= 0 ;
		c.m_occurMax	= 0 ;
		c.m_redef		= null ;
		c.m_rename1		= null ;
		c.m_rename2		= null ;

		return c ;
	}

	// Access methods.
	String name( ) { return m_ident ; }
	ProtoSym parent( ) { return m_par ; }
	ProtoSym child( ) { return m_child ; }
	ProtoSym sibling( ) { return m_sib ; }
	ProtoSym previous( ) { return m_prev ; }
	ProtoSym twin( ) { return m_twin ; }

	int levelNo( )
	{
		switch (m_levelNo)
		{
		// Level 77 items are reported as level 01, so callers treat them as top-level records.
		case 77:
			return 01 ;
		default:
			return m_levelNo ;
		}
	}

	// Mutator methods.
	void setParent( ProtoSym p ) { m_par = p ; }
	void setChild( ProtoSym c )
	{
		if (c == null)
			m_child = null ;
		else
		{
			// Append the child to any pre-existing list.
			ProtoSym sib = m_child ;
			// Walks to the last existing child so the new child is appended and declaration order
			// is kept; the appended child's own m_sib is left as it was.
			while ((sib != null) && (sib.m_sib != null))
				sib = sib.m_sib ;
			if (sib == null)
				m_child = c ;
			else
			{
				// Only the first child has no m_prev; later children are linked back to the one
				// before.
				sib.m_sib = c ;
				c.m_prev = sib ;
			}
		}
	}
	void setSibling( ProtoSym s ) { m_sib = s ; if (s != null) s.m_prev = this ; }
	void setPrevious( ProtoSym s ) { m_prev = s ; if (s != null) s.m_sib = this ; }

	// Assign a name to a ProtoSym already in a hierarchy.
	// Returns the root node holding the name hash.
	ProtoSym setName( String id, ProtoSym r )
	{
		m_ident = id ;
		return insert( r ) ;
	}

	void setImplicit( boolean implied ) { m_implied = implied ; }

	// Predicates.
	boolean hasTwins( ) { return (m_twin != null) && (m_twin != this) ; }

	// Determine is this is the only child with its name.
	boolean isUniqueChild( )
	{
		if ((m_ident == null) || (m_ident.length( ) == 0))
			return true ;
		else if (m_par == null)
			return true ;
		else
		{
			// Search for a sibling twin with same name.
			ProtoSym t = m_twin ;
			// Twins with the same name but a different parent are allowed; only a twin sharing
			// this parent makes the name non-unique.
			while ((t != null) && (t != this))
			{
				if (m_par == t.m_par)
					return false ;
				else
					t = t.m_twin ;
			}
			return true ;
		}
	}

	boolean isImplicit( ) { return m_implied ; }

	boolean isNumeric( )
	{
		switch (m_type)
		{
		case Symbol.T_COMP_H_S:
		case Symbol.T_COMP_H_P:
		case Symbol.T_COMP_F_S:
		case Symbol.T_COMP_F_P:
		case Symbol.T_COMP_L_S:
		case Symbol.T_COMP_L_P:
		case Symbol.T_PACK_S:
		case Symbol.T_PACK_U:
		case Symbol.T_ZONE_S:
		case Symbol.T_ZONE_U:
		case Symbol.T_ZONE_O:
		case Symbol.T_ZONE_L:
		case Symbol.T_ZONE_T:
		case Symbol.T_INDEX:
		case Symbol.T_BITFIELD:
		case Symbol.T_FLOAT_S:
		case Symbol.T_FLOAT_D:
			return true ;
		default:
			return false ;
		}
	}

	// Return true if the ProtoSym is a INTEGER numeric (e.g., "S9[99]").
	boolean isInteger( )
	{
		if (!isNumeric( ))
			return false ;
		else if ((m_picType != null) && (m_picType.m_prec == 0))
			return true ;
		else
			return false ;
	}

	boolean isArray( )
	{
		switch (m_type)
		{
		case Symbol.T_ARRAY:
		case Symbol.T_ARRAY_V:
			return true ;
		default:
			return false ;
		}
	}

	// Dump just this node.
	void dump( PrintWriter out )
	{
		if (out == null)
			return ;

        out.println( ".m_ident ...... " + (m_ident != null ? "'" + m_ident + "'" : "null") ) ;
		out.println( ".m_num ........ #" + m_num ) ;
		out.println( ".m_lineNo ..... " + m_lineNo ) ;
		out.println( ".m_type ....... " + m_type + ":" + Symbol.typeToString( m_type ) ) ;
		out.println( ".m_len ........ " + m_len ) ;
		out.println( ".m_off ........ " + m_off ) ;
		out.println( ".m_implied .... " + m_implied ) ;
		out.println( ".m_sym ........ #" + (m_sym != null ? "" + m_sym.serialNo( ) : "-") + " " + (m_sym != null ? "'" + m_sym.name( ) + "'" : "null")) ;
		out.println( ".m_par ........ #" + (m_par != null ? "" + m_par.m_num : "-") + " " + (m_par != null ? "'" + m_par.m_ident + "'" : "null") ) ;
		out.println( ".m_prev ....... #" + (m_prev != null ? "" + m_prev.m_num : "-") + " " + (m_prev != null ? "'" + m_prev.m_ident + "'" : "null") ) ;
		out.println( ".m_sib ........ #" + (m_sib != null ? "" + m_sib.m_num : "-") + " " + (m_sib != null ? "'" + m_sib.m_ident + "'" : "null") ) ;
		out.println( ".m_child ...... #" + (m_child != null ? "" + m_child.m_num : "-") + " " + (m_child != null ? "'" + m_child.m_ident + "'" : "null") ) ;
		out.println( ".m_twin ....... #" + (m_twin != null ? "" + m_twin.m_num : "-" ) ) ;
		out.println( ".m_hash ....... " + (m_hash != null ? "size: " + m_hash.size( ) : "null") ) ;
		out.println( ".m_blankz ..... " + (m_blankz ? "T" : "F") ) ;
		out.println( ".m_depend" + (m_depend == null ? " ..... null" : "") ) ;
		if (m_depend != null)
			m_depend.dump( out ) ;
		out.println( ".m_dependSym .. #" + (m_dependSym != null ? "" + m_dependSym.m_num : "-") + " " + (m_dependSym != null ? "'" + m_dependSym.m_ident + "'" : "null") ) ;
		out.println( ".m_extern ..... " + (m_extern ? "T" : "F") ) ;
		out.println( ".m_global ..... " + (m_global ? "T" : "F") ) ;
		out.println( ".m_indexes .... " + (m_indexes != null ? "..." : "null" ) ) ;
		// m_just and m_sync share the same codes: 382 for right and 283 for left.
		out.println( ".m_just ....... " + (m_just == 382 ? "RIGHT" : m_just == 283 ? "LEFT" : "UNDEF") ) ;
		out.println( ".m_keys ....... " + (m_keys != null ? "..." : "null") ) ;
		out.println( ".m_levelNo .... " + m_levelNo ) ;
		out.println( ".m_occurMin ... " + m_occurMin ) ;
		out.println( ".m_occurMax ... " + m_occurMax ) ;
		out.println( ".m_pic ........ " + (m_pic != null ? "'" + m_pic + "'" : "null" ) ) ;
		out.println( ".m_picType" + (m_picType == null ? " .... null" : "") ) ;
		if (m_picType != null)
		{
			out.println( " .type .... " + m_picType.m_type + ":" + Pic.typeToString( m_picType.m_type ) ) ;
			out.println( " .len ..... " + m_picType.m_len ) ;
			out.println( " .srcLen .. " + m_picType.m_srcLen ) ;
			out.println( " .digits .. " + m_picType.m_digits ) ;
			out.println( " .prec .... " + m_picType.m_prec ) ;
			out.println( " .scale ... " + m_picType.m_scale ) ;
			out.println( " .signed .. " + (m_picType.m_signed ? "T" : "F") ) ;
		}
		out.println( ".m_redef ...... " + (m_redef != null ? "'" + m_redef + "'" : "null") ) ;
		out.println( ".m_rename1" + (m_rename1 == null ? " .... null" : "") ) ;
		if (m_rename1 != null)
			m_rename1.dump( out ) ;
		out.println( ".m_rename2" + (m_rename2 == null ? " .... null" : "") ) ;
		if (m_rename2 != null)
			m_rename2.dump( out ) ;
		out.println( ".m_sign ....... " + (m_sign == SIGN_NONE ? "NONE" : m_sign == SIGN_LEAD ? "LEAD" : m_sign == SIGN_TRAIL ? "TRAIL" : m_sign == SIGN_LEAD_SEP ? "LEAD_SEP" : m_sign == SIGN_TRAIL_SEP ? "TRAIL_SEP" : m_sign + "?" ) ) ;
		out.println( ".m_sync ....... " + (m_sync == 0 ? "N" : m_sync == 283 ? "L" : m_sync == 382 ? "R" : "?" ) ) ;
		out.println( ".m_usage ...... " + m_usage + ":" + Symbol.typeToString( m_usage ) ) ;
		out.println( ".m_value ...... " + (m_value != null ? "" + m_value.m_ident : "null") ) ;
	}

	// Dump the tree rooted at this node.
	void dumpTree( PrintWriter out )
	{
		if (out == null)
			return ;

		// The first node's children are dumped recursively; its later siblings follow at the same
		// indent.
		doDumpTree( out, "" ) ;

		// Do siblings on the same level.
		ProtoSym sib = m_sib ;
		while (sib != null)
		{
			sib.doDumpTree( out, "" ) ;
			sib = sib.m_sib ;
		}
	}

    // Write out the binary form of the tree.
    // WARNING : No longer implemented; always throws.
    void dumpBinaryTree( PrintWriter out ) throws Exception
    {
		throw new Exception( "ProtoSym.dumpBinaryTree() is no longer implemented" ) ;
    }

	// Create a SymbolTable and populate it with the ProtoSym tree.
	SymbolTable convertTree( )
	{
		SymbolTable	tab = new SymbolTable( ) ;
		tab.setCreateDate( new Date( ) ) ;

		// Recursively add in the ProtoSyms rooted at "this".
		ProtoSym	ps = this ;
		// Only the first node and its sibling chain are added to the table directly; their
		// descendants are added by convertSymbol().
		while (ps != null)
		{
			Symbol		sym = ps.convertSymbol( ) ;
			tab.addChild( sym ) ;
			ps = ps.m_sib ;
		}
		return tab ;
	}

	protected ProtoSym copy( )
	{
		ProtoSym c = new ProtoSym( ) ;
		c.m_sym			= m_sym ;
		c.m_par			= m_par ;
		c.m_prev		= m_prev ;
		c.m_sib			= m_sib ;
		c.m_child		= m_child ;
		c.m_twin		= m_twin ;
		// The hash belongs only to the root, so a copy never shares it.
		c.m_hash		= null ;
		c.m_implied		= m_implied ;
		c.m_ident		= m_ident ;
		c.m_num			= m_num ;
		c.m_lineNo		= m_lineNo ;
		c.m_type		= m_type ;
		c.m_len			= m_len ;
		c.m_off			= m_off ;
		c.m_blankz		= m_blankz ;
		c.m_depend		= m_depend ;
		c.m_dependSym	= m_dependSym ;
		c.m_extern		= m_extern ;
		c.m_global		= m_global ;
		c.m_indexes		= m_indexes ;
		c.m_just		= m_just ;
		c.m_keys		= m_keys ;
		c.m_levelNo		= m_levelNo ;
		c.m_occurMin	= m_occurMin ;
		c.m_occurMax	= m_occurMax ;
		c.m_pic			= m_pic ;
		c.m_picType		= m_picType ;
		c.m_redef		= m_redef ;
		c.m_rename1		= m_rename1 ;
		c.m_rename2		= m_rename2 ;
		c.m_sign		= m_sign ;
		c.m_sync		= m_sync ;
		c.m_usage		= m_usage ;
		c.m_value		= m_value ;

		return c ;
	}

	// Insert a ProtoSym into the name hash of the root.
	// This is a two-step process:
	//	1. Insert the node into the Hashtable with that key.
	//	2. If there is already another ProtoSym with the same key, then
	//		a. Point this node's m_twin at the head of the twin list (or the dup ProtoSym if it is the head).
	//		b. Point the head of this twin list now at "this".
	protected ProtoSym insert( ProtoSym root )
	{
		if ((m_ident == null) || (m_ident.length( ) == 0))
			return root ;
		else
		{
			// With no root, this node becomes the root and holds the hash.
			if (root == null)
				root = this ;
			if (root.m_hash == null)
				root.m_hash = new Hashtable( ) ;
			ProtoSym s = (ProtoSym)root.m_hash.get( m_ident ) ;
			// The first node with a name stays the hash entry; later ones join its twin list.
			if (s == null)
				root.m_hash.put( m_ident, this ) ;
			else
			{
				// Set this node's m_twin to old m_twin; but if there was no old m_twin, set it to s.
				m_twin = s.m_twin ;
				if (s.m_twin == null)
					m_twin = s ;
				s.m_twin = this ;
			}
			return root ;
		}
	}

	// Comparison method for a QualId comparisons.
	protected boolean matchesQualId( QualId qual )
	{
		if (qual == null)
			return false ;
		// Assumes m_ident is not null.
		if (m_ident.equals( qual.id( ) ))
		{
			QualId	up = qual.of( ) ;
			if (up == null)
				return true ;

			ProtoSym	par = m_par ;
			// A qualifier may name any ancestor, not only the direct parent, so "A OF C" matches A
			// under B under C.
			while (par != null)
			{
				if (par.matchesQualId( up ))
					return true ;
				par = par.m_par ;
			}
			return false ;
		}
		else
			return false ;
	}

	// Recursive tree dump.
	protected void doDumpTree( PrintWriter out, String sp )
	{
		out.print( " " ) ;
		// Pads the serial number to three digits, so 7 prints as 007.
		if (m_num < 100)
			out.print( "0" ) ; 
		if (m_num < 10)
			out.print( "0" ) ; 
		out.print( m_num ) ;
		out.print( ": " ) ;
		out.print( sp ) ;
        if (m_levelNo < 10)
			out.print( "0" ) ; 
		out.print( m_levelNo ) ;
		out.print( "  " ) ;
		if ((m_ident == null) || (m_ident.length( ) == 0))
			out.print( "[]" ) ;
		else
			out.print( m_ident ) ;
		if (m_implied)
			out.print( "*" ) ;
		out.print( ":  " + Symbol.typeToString( m_type ) ) ;
		out.print( "<" + m_len ) ;
		if ((m_picType != null) && (m_picType.m_srcLen != m_len))
			out.print( "/" + m_picType.m_srcLen ) ;
		if (isNumeric( ) && (m_picType != null))
			out.print( ": " + m_picType.m_digits + "." + m_picType.m_prec + "." + m_picType.m_scale ) ;
		out.print( ">" ) ;
		if (isArray( ))
		{
			out.print( "[" + m_occurMin + "," + m_occurMax ) ;
			if (m_depend != null)
			{
				out.print( ": " ) ;
				if (m_dependSym != null)
					out.print( m_dependSym.m_num + "#" ) ;
				out.print( m_depend.id( ) ) ;
				QualId	r = m_depend.of( ) ;
				while (r != null)
				{
					out.print( "." + r.id( ) ) ;
					r = r.of( ) ;
				}
			}
			out.print( "]" ) ;
		}
		out.println( ) ;
		if (m_value != null)
			out.print ( " Value " + m_value.m_ident ) ;
		ProtoSym ch = m_child ;
		while (ch != null)
		{
			ch.doDumpTree( out, sp + "  " ) ;
			ch = ch.m_sib ;
		}
	}

	// Create a the symbol table equivalent for this ProtoSym node and any "children".
	// Also, SymbolTable.addChild( ) is NOT used to add children to their parent here;
	// the ProtoSym tree already has the correct hierarchy and the correct order.
	protected Symbol convertSymbol( )
	{
		if (m_ident == null)
			m_ident = "" ;
		Symbol		sym = SymbolFactory.create( m_ident, m_type ) ;
		ProtoSym	tw = m_twin ;
		// Finds a twin already converted so the new symbol is linked as its namesake; reaching
		// this node again means the ring has none, so no link is made.
		while (tw != null)
		{
			if (tw == this)
			{
				tw = null ;
				break ;
			}
			else if (tw.m_sym != null)
				break ;
			else
				tw = tw.m_twin ;
		}

		if (tw != null)
			tw.m_sym.addNamesake( sym ) ;

		// Set the common information.
		m_sym = sym ;
		sym.setSerialNo( m_num ) ;
		sym.setAligned( m_sync != 0 ) ;
		sym.setLineNo( m_lineNo ) ;
		sym.setImplicit( m_implied ) ;

		if ((m_pic != null) && (sym instanceof SymbolElem))
		{
			((SymbolElem)sym).setPicture( m_pic ) ;
			if (m_value != null)
				((SymbolElem)sym).setDefault( m_value.m_ident ) ;
		}

		// Set the specific information.
		if (isNumeric( ) && (m_picType != null))
		{
			((SymbolNum)sym).setSize( m_picType.m_digits, m_picType.m_prec, m_picType.m_scale ) ;

			// For synchronized items of these types, round the offset up to a multiple of the length.
			if (m_sync != 0)
			{
				switch (m_type)
				{
				case Symbol.T_COMP_H_S:
				case Symbol.T_COMP_H_P:
				case Symbol.T_COMP_F_S:
				case Symbol.T_COMP_F_P:
				case Symbol.T_COMP_L_S:
				case Symbol.T_COMP_L_P:
				case Symbol.T_INDEX:
				case Symbol.T_BITFIELD:
				case Symbol.T_FLOAT_S:
				case Symbol.T_FLOAT_D:
					// Rounds the offset up to a multiple of the length, so offset 5 with length 4
					// becomes (5+3)/4*4 = 8. A zero length would divide by zero.
					m_off = (int)(m_off + m_len - 1) / m_len * m_len ;
					break ;
				default:
					break ;
				}
			}
		}
		else if ((m_type == Symbol.T_STRUCT) || (m_type == Symbol.T_UNION))
		{
			SymbolGroup		grp = (SymbolGroup)sym ;

			// Process the group's children and assign their offsets.
			long	off = 0 ;
			ProtoSym	ch = m_child ;
			while (ch != null)
			{
				// For T_STRUCT children follow one another; for T_UNION every child keeps its own
				// offset and they overlay.
				if (m_type == Symbol.T_STRUCT)
					ch.m_off = off ;
				Symbol	sch = ch.convertSymbol( ) ;
				grp.addChild( sch ) ;

				if (m_type == Symbol.T_STRUCT)
					off = ch.m_off + ch.m_len ;
				else	// Overlaid children: the longest one sets the length.
				{
					// Overlaid children take the longest child's length, so children of 4, 10 and
					// 6 give 10.
					if (off < ch.m_len)
						off = ch.m_len ;
				}
				ch = ch.m_sib ;
			}

			// The group's length is computed only after every child has been converted.
			m_len = off ;
		}
		else if ((m_type == Symbol.T_ARRAY) || (m_type == Symbol.T_ARRAY_V))
		{
			SymbolArray		arr = (SymbolArray)sym ;
			arr.setOccurMin( m_occurMin ) ;
			arr.setOccurMax( m_occurMax ) ;

			// Convert the element type.
			ProtoSym	ch = m_child ;
			// The element starts at the array's own offset; an array with no child throws here.
			ch.m_off = m_off ;
			Symbol	sch = ch.convertSymbol( ) ;
			arr.setSubtype( sch ) ;

			// The DEPENDING item must already be converted to link its symbol; otherwise m_sym is
			// still null.
			if (m_dependSym != null)
				arr.setDepends( m_dependSym.m_sym ) ;

			// Length uses the maximum count, so an element of 8 occurring up to 5 times gives 40.
			m_len = ch.m_len * m_occurMax ;
		}

		// Lengths and offsets are held as long but narrowed to int here.
		sym.setLength( (int)m_len ) ;
		sym.setOffset( (int)m_off ) ;

		return sym ;
	}
}
