/*
 * Classifies COBOL lexer text as integer token types and names those types back. punctType matches
 * a fixed set of one-character punctuation strings, and findKeyword scans s_keywords for an exact
 * lower-case word. tokToString names the fixed non-keyword types in a switch and otherwise scans
 * the same table by number. Because both lookups share s_keywords, a word added there is
 * recognised and named without other changes. Every member is static and the constructor is
 * private, so no instance is ever made.
 */
package com.bea.dmd.cobol;

/**
 * The token table of the COBOL lexer: the token numbers of punctuation and
 * reserved words, and their readable names.
 *
 */

final class Tok
{
    //--------------------------------------------------------------------
    public  static final  int  VERS = 100;
    private static final String ID =
        "@(#)$Header: /repos/jam/com/bea/dmd/cobol/Tok.java,v 1.1 $";
    //--------------------------------------------------------------------


    //  Reserved words, in alphabetical order.  A token number that has
    //  several words is named by the first of them in tokToString().
    static final Keyword[]  s_keywords =
    {
        new Keyword("ascending",        120),
        new Keyword("binary",           126),
        new Keyword("blank",            127),
        new Keyword("by",               130),
        new Keyword("comp",             150),
        new Keyword("comp-1",           151),
        new Keyword("comp-2",           152),
        new Keyword("comp-3",           153),
        new Keyword("comp-4",           154),
        new Keyword("comp-5",           155),
        new Keyword("comp-x",           156),
        new Keyword("computational",    150),
        new Keyword("computational-1",  151),
        new Keyword("computational-2",  152),
        new Keyword("computational-3",  153),
        new Keyword("computational-4",  154),
        new Keyword("computational-5",  155),
        new Keyword("computational-x",  156),
        new Keyword("depending",        181),
        new Keyword("descending",       182),
        new Keyword("display",          187),
        new Keyword("display-1",        188),
        new Keyword("eject",            196),
        new Keyword("external",         238),
        new Keyword("filler",           243),
        new Keyword("global",           251),
        new Keyword("high-value",       257),
        new Keyword("high-values",      257),
        new Keyword("in",               262),
        new Keyword("index",            263),
        new Keyword("indexed",          264),
        new Keyword("is",               275),
        new Keyword("just",             276),
        new Keyword("justified",        276),
        new Keyword("key",              279),
        new Keyword("leading",          282),
        new Keyword("left",             283),
        new Keyword("low-value",        293),
        new Keyword("low-values",       293),
        new Keyword("no",               307),
        new Keyword("occurs",           315),
        new Keyword("of",               262),
        new Keyword("on",               318),
        new Keyword("packed-decimal",   328),
        new Keyword("pic",              336),
        new Keyword("picture",          336),
        new Keyword("pointer",          338),
        new Keyword("procedure-pointer", 344),
        new Keyword("quote",            350),
        new Keyword("quotes",           350),
        new Keyword("redefines",        358),
        new Keyword("renames",          368),
        new Keyword("right",            382),
        new Keyword("separate",         396),
        new Keyword("sign",             403),
        new Keyword("skip1",            405),
        new Keyword("skip2",            406),
        new Keyword("skip3",            407),
        new Keyword("space",            412),
        new Keyword("spaces",           412),
        new Keyword("sync",             428),
        new Keyword("synchronized",     428),
        new Keyword("through",          439),
        new Keyword("thru",             439),
        new Keyword("times",            440),
        new Keyword("to",               442),
        new Keyword("trailing",         445),
        new Keyword("usage",            454),
        new Keyword("value",            457),
        new Keyword("values",           457),
        new Keyword("when",             459),
        new Keyword("zero",             464),
        new Keyword("zeroes",           464),
        new Keyword("zeros",            464),
    };


    /**
     * Token type of a punctuation word, or 3 (a plain word) when the text
     * is no punctuation token, so that the lexer goes on to classify it.
     */
    static int punctType(String text)
    {
        // Each test is an exact String.equals on the whole text, so the text must be exactly one
        // of these characters: punctType("-") gives 107, while ".." or "pic" fall through to the
        // end.
        if (text.equals("."))
            return 20;
        if (text.equals("("))
            return 21;
        if (text.equals(")"))
            return 22;
        if (text.equals(","))
            return 34;
        if (text.equals(";"))
            return 35;
        if (text.equals("-"))
            return 107;
        // 3 is the type that tokToString reports as WORD, so a caller knows to go on and classify
        // the text.
        return 3;
    }


    /**
     * Token type of a lower-case word: its reserved word's number, or 10
     * (an identifier) when the word is not reserved.
     */
    static int findKeyword(String word)
    {
        // A linear scan using case-sensitive equals, so the caller must lower-case the word first:
        // "pic" gives 336 but "PIC" gives 10. Synonyms share a number, so "pic" and "picture" both
        // give 336, and "in" and "of" both give 262. Each word occurs once in the table, so table
        // order does not change this result.
        for (int i = 0; i < s_keywords.length; i++)
        {
            if (s_keywords[i].m_word.equals(word))
                return s_keywords[i].m_tok;
        }
        // Any word not in the table, such as "rec" or "emp_pay", is typed 10, which tokToString
        // names IDENT.
        return 10;
    }


    /**
     * Readable name of a token type.
     */
    static String tokToString(int type)
    {
        // The switch covers the types that have no table entry. None of its cases falls in the
        // table's range of 120 to 464, so checking the switch first hides no keyword.
        switch (type)
        {
            case 1:     return "EOF";
            case 3:     return "WORD";
            case 5:     return "PUNCT";
            case 10:    return "IDENT";
            case 11:    return "NUMBER";
            case 12:    return "FLOAT";
            case 13:    return "STRING";
            case 14:    return "GSTRING";
            case 15:    return "XSTRING";
            case 16:    return "PICTURE";
            case 20:    return ".";
            case 21:    return "(";
            case 22:    return ")";
            case 34:    return ",";
            case 35:    return ";";
            case 107:   return "-";
            default:    break;
        }
        // The reverse lookup returns the first entry with the number, so table order picks the
        // name among synonyms: 150 gives COMP rather than COMPUTATIONAL, 262 gives IN rather than
        // OF, and 464 gives ZERO. Reordering the entries changes these names.
        for (int i = 0; i < s_keywords.length; i++)
        {
            if (s_keywords[i].m_tok == type)
                return s_keywords[i].m_word.toUpperCase();
        }
        // A number found neither in the switch nor in the table, such as 2, yields this text
        // rather than an exception.
        return "UNKNOWN";
    }


    /**
     * Kept private: this class has only static members.
     */
    private Tok()
    {
    }
}
