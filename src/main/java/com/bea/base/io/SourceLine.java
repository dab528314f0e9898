package com.bea.base.io;

/**
 *  Container class for marshalled source lines.
 */
public class SourceLine
{
	////////////////////////////////////////////////////////////////////////////////
	//                                 Public Constants                           //
	////////////////////////////////////////////////////////////////////////////////

    /**
     *  SourceLine's usable version
     */
    public static final int VERS = 200;

    private static final String ID = "@(#)$Header: /repos/jam/com/bea/base/io/SourceLine.java,v 1.5 2000/09/20 23:05:55 dev Exp $";

	////////////////////////////////////////////////////////////////////////////////
	//                           Protected (State) Variables                      //
	////////////////////////////////////////////////////////////////////////////////

	/**
	 *  The source line's contents
	 */
	protected char[] m_text = null;

	/**
	 *  The source line's length
	 */
	protected int m_len = 0;

	/**
	 *  The source line's line number
	 */
	protected int m_lineNo = 0;

	/**
	 *  The source line's file number
	 */
	protected int m_fileNo = 0;

	////////////////////////////////////////////////////////////////////////////////
	//                               Constructors                                 //
	////////////////////////////////////////////////////////////////////////////////
	
	public SourceLine()
	{
	}
	
	/**
	 *  Creates a source line with sourceLine number
	 */
	public SourceLine(char[] text, int len, int lineNo)
	{
		// File number defaults to 0.
		this(text, len, lineNo, 0);
	}
	
	/**
	 *  Creates a source line with sourceLine and file numbers
	 */
	public SourceLine(char[] text, int len, int lineNo, int fileNo)
	{
		// The array is stored by reference. LineStream passes its reusable buffer, so the contents
		// change on its next getLine.
		m_text = text;
		m_len = len;
		m_lineNo = lineNo;
		m_fileNo = fileNo;
	}

	////////////////////////////////////////////////////////////////////////////////
	//                                   Public Methods                           //
	////////////////////////////////////////////////////////////////////////////////
	
	/**
	 *  @returns The source line characters
	 */
	public char[] text()
	{
		// Only the first length() chars are meaningful, and the array may be longer.
		return m_text;
	}
	
	/**
	 *  @returns The effective source line length
	 */
	public int length()
	{
		// The count of valid chars in text(). It may be smaller than the array length.
		return m_len;
	}
	
	/**
	 *  @returns The source line No
	 */
	public int lineNo()
	{
		return m_lineNo;
	}
	
	/**
	 *  @returns The source file No
	 */
	public int fileNo()
	{
		return m_fileNo;
	}

} // class SourceLine
