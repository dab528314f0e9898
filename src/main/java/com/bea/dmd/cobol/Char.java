package com.bea.dmd.cobol;

/**
 * COBOL source line character descriptor. Its elements are the character,
 * its line and column position, and a link to the previous Char.
 *
 */
final class Char
{
    //------------------------------------------------------------------------
    public static final int VERS = 100;
    private static final String ID =
        "@(#)$Header: /repos/jam/com/bea/dmd/cobol/Char.java,v 1.3 2000/08/30 21:27:09 devuser Exp $";
    //------------------------------------------------------------------------


    //   The field elements are package-private, to avoid the overhead of
    //   method calls.
    int        m_ch;
    int        m_lineNo;
    int        m_colNo;
    Char       m_prev = null;


    Char(int ch, int lineNo, int colNo)
    {
        m_ch     = ch;
        m_lineNo = lineNo;
        m_colNo  = colNo;
    }


    /**
     * Kept private so every Char is created with a character and its position.
     */
    private Char()
    {
        //  No-arg constructor not supported.
    }

}
