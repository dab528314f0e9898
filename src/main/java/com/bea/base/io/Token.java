package com.bea.base.io;

public class Token {

    public static final int VERS = 201;

    private static final String ID = "@(#)$Header: /repos/jam/com/bea/base/io/Token.java,v 1.7 2000/08/31 21:55:19 devuser Exp $";

    protected String m_text = null;
    protected short m_type = 0;
    protected int m_lineNo = 0;
    protected short m_colNo = 0;

    public Token () {
    }

    public Token (short t) {
	setType(t);
    }

    public Token (String word) {
	setText(word);
    }

    public void setText (String word) {
	m_text = word;
    }

    public void setType (int t) {
	m_type = (short) t;
    }

    public void setLine (int line, int col) {
	m_lineNo = line;
	// Columns are kept as a short; values above 32767 wrap.
	m_colNo = (short) col;
    }

    public void setLine (int line) {
	m_lineNo = line;
	m_colNo = 0;
    }

    public int type () {
	return m_type;
    }

    public String text () {
	return m_text;
    }

    /**
     * The text is handed over and the token's copy is cleared, so a later text() or length() sees
     * null or 0.
     */
    public String takeText () {
	String text = m_text;
	m_text = null;
	return text;
    }

    /**
     * If a token is an int, this method provides it's value.
     */

    public int toInt () {

	// A missing or non-numeric text gives 0, so 0 cannot tell "0" apart from bad input.
	if (m_text == null) {
	    return 0;
	}

	int n;

	try {
	    n = Integer.parseInt(m_text, 10);
	}

	catch (NumberFormatException e) {
	    n = 0;
	}
	return n;
    }

    /**
     * Get the length of the token's text.
     */

    public int length () {

	if (m_text == null) {
	    return 0;
	}
	return m_text.length();
    }

    /**
     * Get the line number on which the token occurs.
     */

    public int lineNo () {
	return m_lineNo;
    }

    /**
     * Get the column number on which the token occurs.
     */

    public int colNo () {
	return m_colNo;
    }
}


/* End of file */
