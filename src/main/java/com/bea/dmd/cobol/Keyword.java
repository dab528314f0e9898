package com.bea.dmd.cobol;

/**
 * A reserved word in the COBOL parser is described by an instance of this
 * class.
 *
 */

final class Keyword
{
    //--------------------------------------------------------------------
    public  static final  int  VERS = 100;
    private static final String ID =
        "@(#)$Header: /repos/jam/com/bea/dmd/cobol/Keyword.java,v 1.3 2000/08/30 21:27:10 devuser Exp $";
    //--------------------------------------------------------------------


    //  The field elements are package-private, to avoid the
    //  overhead of method calls.
    String      m_word;           //  Reserved word.
    short       m_tok;            //  Token value.


    Keyword(String word, int tok)
    {
        // The token is narrowed to a short, so values outside the short range wrap around without
        // any error.
        m_tok   = (short )tok;
        m_word  = word;
    }


    /**
     * Kept private so every Keyword is created with its word and token.
     */
    private Keyword()
    {
        //  No-arg constructor not supported.
    }
}
