/*
 * A qualified name held as a chain: each node's id is qualified by the next node reached through
 * of(), so "A OF B" is node A linked to node B.
 */
package com.bea.dmd.cobol;

import java.io.PrintWriter;

final class QualId
{
	// Constants		
	public static final int				VERS		= 301 ;

	// Identification
	private static final String ID = "@(#)$Header: /repos/jam/com/bea/dmd/cobol/QualId.java,v 1.4 2000/10/05 23:01:50 builder Exp $" ;

	protected String	m_id		= null ;
	/**
	 * A null link ends the chain at the outermost qualifier.
	 */
	protected QualId	m_of		= null ;

	QualId( String id )
	{
		m_id = id ;
	}

	// Accessor methods.
	void setOf( QualId rhs ) { m_of = rhs ; }
	String id( ) { return m_id ; }
	QualId of( ) { return m_of ; }

	void dump( PrintWriter out )
	{
		if (out == null)
			return ;

		QualId	q = this ;
		// Indentation grows two spaces per link, so A prints at two spaces and B at four.
		int		i, depth = 1 ;

		while (q != null)
		{
			for (i = 0 ; i < depth ; ++i)
				out.print( "  " ) ;
			out.print( q.m_id != null ? "'" + q.m_id + "'" : "null" ) ;
			if (q.m_of != null)
				out.print( " of" ) ;
			out.println( ) ;
			q = q.m_of ;
			++depth ;
		}
	}

	// Hidden default constructor.
	private QualId( )
	{
	}
}
