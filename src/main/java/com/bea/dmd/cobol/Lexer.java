/*
 * Tokenizes fixed-format COBOL source into Token objects, and includes a command-line driver that
 * prints lines, characters or tokens. LineStream supplies the lines and getNLine filters them.
 * readChar hands out characters from column 8 onward, drawing first on a pushback stack.
 * readAToken groups characters into words, strings and punctuation, and classifies them through
 * Tok. readNonIgnToken drops some token codes, and readToken applies picture-mode retyping. All of
 * these share the current line buffer, the line/column position, the pushback stack and the
 * picture flag. setSourceName and setRMargin must come before setInput, because their values are
 * copied into the new LineStream; setOutput and setTabSize only work afterwards.
 */
package com.bea.dmd.cobol;

import com.bea.base.io.CType;
import com.bea.base.io.LineStream;
import com.bea.base.io.SourceLine;
import com.bea.base.io.Token;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;

public class Lexer implements com.bea.base.io.Lexer
{
  public static final int VERS		= 108;

  private static final String ID	= "@(#)$Header: /repos/jam/com/bea/dmd/cobol/Lexer.java,v 1.37 2000/10/07 19:44:01 devuser Exp $";

  /**
   * Sentinel character values are negative so they can never collide with a real char value, which
   * is always 0..65535.
   */
  protected static final int CH_EOF		= -1;
  protected static final int CH_EOLN		= -2;
  protected static final int CH_SPLICE		= -3;
  protected static final int CH_SP		= (int)' ';

  /**
   * Capacity of the per-token buffer; string literals are truncated to this many characters.
   */
  protected static final int TOKSZ		= 4000;
  /**
   * Words keep at most this many characters; longer words are reported once and cut.
   */
  protected static final int WORDSZ		= 30;

  /**
   * Process exit codes used by run and usage.
   */
  protected static final int RC_OKAY		= 0;
  protected static final int RC_USAGE		= 127;

  protected String	m_fName		= null;
  protected LineStream	m_in		= null;
  /**
   * Current line text from LineStream; index 6 is the indicator column and indexes 7 and up are
   * read as code.
   */
  protected char[]	m_line		= null;
  protected int		m_len		= 0;
  protected int		m_lineNo	= 0;
  /**
   * Zero-based index of the next character to read, which equals the one-based column of the
   * character just returned. When it exceeds m_len, the next readChar call fetches a new line.
   */
  protected int		m_colNo		= 0;
  /**
   * Copied into each new LineStream by setInput, so changing it affects only inputs opened later.
   */
  protected int		m_rMargin	= 72;
  /**
   * Head of a LIFO stack of pushed-back characters, linked through m_prev; readChar pops it before
   * touching the line.
   */
  protected Char	m_unreadCh	= null;
  /**
   * Set after a token with code 336 and cleared by the next returned token. While set, readWord
   * keeps parentheses and periods inside the word.
   */
  protected boolean	m_inPic		= false;
  /**
   * When false, lines with D or d in the indicator column are skipped like comment lines.
   */
  protected boolean	m_debugLn	= false;
  protected int		m_nToks		= 0;
  protected int		m_nErrs		= 0;
  protected int		m_nWarns	= 0;

  protected boolean	m_test		= false;
  /**
   * Trace sink; null turns every dbg and dbgln call into a no-op.
   */
  protected PrintWriter	m_dbg		= null;

  /**
   * Entry point for the test driver; run ends by calling System.exit.
   */
  public static void main(String[] argv) throws IOException
    {
    (new Lexer()).run(argv);
    }

  public Lexer()
    {
    dbgln("Lexer()");
    }

  /**
   * Opens the reader at once with the default margin and no source name.
   */
  public Lexer(Reader in)
    {
    dbgln("Lexer.in()");
    setInput(in);
    }

  /**
   * Leaves the lexer without input, so later reads report end of file and printMsg prints nothing.
   */
  public void close()
    {
    dbgln("Lexer.close()");
    m_len = 0;
    m_colNo = 0;
    m_line = null;
    m_fName = null;
    if (m_in != null)
      {
      m_in.close();
      m_in = null;
      }
    }

  /**
   * Has an effect only after setInput, since messages are routed through the LineStream; returns
   * false otherwise.
   */
  public boolean setOutput(PrintWriter out)
    {
    dbgln("Lexer.setOutput()");
    if (m_in != null)
      {
      m_in.setOutput(out);
      return true;
      }
    return false;
    }

  /**
   * Resets all counters, the position, the pushback stack and picture mode, so each input is
   * tokenized from a clean state.
   */
  public boolean setInput(Reader in)
    {
    dbgln("Lexer.setInput()");
    if (m_in != null)
      {
      dbgln("Close existing input stream");
      // close() forgets the source name, which setSourceName may already have set for this input
      String fName = m_fName;
      close();
      m_fName = fName;
      }
    dbgln("Reset counters");
    m_nToks = 0;
    m_line = null;
    m_lineNo = 0;
    m_len = 0;
    m_colNo = 1;
    m_nErrs = 0;
    m_nWarns = 0;
    m_unreadCh = null;
    m_inPic = false;
    dbgln("Create new input stream");
    m_in = new LineStream();
    if (m_in == null)
      {
      return false;
      }
    // The name and margin are fixed here at creation, which is why they must be set before this
    // call.
    m_in.setSourceName(m_fName);
    m_in.setRMargin(m_rMargin);
    m_in.setInput(in);
    return true;
    }

  /**
   * Only stores the name; it takes effect at the next setInput.
   */
  public void setSourceName(String fname)
    {
    dbg("Lexer.setSourceName(");
    if (fname == null)
      {
      dbgln("null)");
      }
    else
      {
      dbg("\"");
      dbg(fname);
      dbgln("\")");
      }
    m_fName = fname;
    }

  public void setRMargin(int n)
    {
    dbgln("Lexer.setRMargin(" + n + ")");
    m_rMargin = n;
    }

  /**
   * Forwards to the current LineStream, so it must follow setInput and is lost when a new input is
   * set.
   */
  public void setTabSize(int n)
    {
    dbgln("Lexer.setTabSize(" + n + ")");
    if (m_in != null)
      {
      m_in.setTabSize(n);
      }
    }

  public void setDebugLn(boolean enable)
    {
    dbgln("Lexer.setDebugLn(" + enable + ")");
    m_debugLn = enable;
    }

  /**
   * Fills the caller's Token and returns false at end of input; the Token is then left unchanged
   * or partly filled.
   */
  public boolean getToken(Token tok)
    {
    return readToken(tok);
    }

  /**
   * Allocates a fresh Token on every call and returns null at end of input.
   */
  public Token getToken()
    {
    Token tok = new Token();
    if (readToken(tok))
      {
      return tok;
      }
    return null;
    }

  /**
   * Silently drops the message when no input is open.
   */
  public void printMsg(int ln, String sev, String msg)
    {
    if (m_in != null)
      {
      m_in.printMsg(ln, sev, msg);
      }
    }

  /**
   * Accepts an optional sign, digits, an optional single period and more digits, requiring at
   * least one digit and consuming all len characters. For example "+.5" and "12." pass, while "-"
   * and "1.2.3" fail.
   */
  protected static boolean isFixedNum(char[] text, int len)
    {
    int i = 0;
    if (i < len && (text[i] == '+' || text[i] == '-'))
      i++;
    int nDigits = 0;
    while (i < len && CType.isDigit(text[i]))
      {
      nDigits++;
      i++;
      }
    if (i < len && text[i] == '.')
      i++;
    while (i < len && CType.isDigit(text[i]))
      {
      nDigits++;
      i++;
      }
    if (i != len || nDigits <= 0)
      return false;
    return true;
    }

  /**
   * Same mantissa rules as isFixedNum, plus an exponent. For example, "1.5e-3" passes; "1.5" fails
   * because no exponent digits follow, so the exponent digit count stays zero.
   */
  protected static boolean isFloatNum(char[] text, int len)
    {
    int i = 0;
    if (i < len && (text[i] == '+' || text[i] == '-'))
      i++;
    int nDigits = 0;
    while (i < len && CType.isDigit(text[i]))
      {
      nDigits++;
      i++;
      }
    if (i < len && text[i] == '.')
      i++;
    while (i < len && CType.isDigit(text[i]))
      {
      nDigits++;
      i++;
      }
    if (i < len && (text[i] == 'e' || text[i] == 'E'))
      i++;
    // The mantissa must hold at least one digit before the exponent part is examined.
    if (nDigits <= 0)
      return false;
    if (i < len && (text[i] == '+' || text[i] == '-'))
      i++;
    nDigits = 0;
    while (i < len && CType.isDigit(text[i]))
      {
      nDigits++;
      i++;
      }
    if (i != len || nDigits <= 0)
      return false;
    return true;
    }

  /**
   * Allows only letters, digits and hyphens, needs at least one letter, and rejects a leading or
   * trailing hyphen; expects len of at least one. "a-1" passes, "123" fails for lack of a letter
   * and "-ab" fails for its hyphen.
   */
  protected static boolean isIdent(char[] text, int len)
    {
    boolean hasAlpha = false;
    for (int i = 0; i < len; i++)
      {
      if (CType.isAlpha(text[i]))
	hasAlpha = true;
      else if (!CType.isDigit(text[i]) && text[i] != '-')
	return false;
      }
    if (text[0] == '-')
      return false;
    if (text[len - 1] == '-')
      return false;
    return hasAlpha;
    }

  /**
   * Like isIdent but accepts digit-only text, so "100-exit" and "100" both pass.
   */
  protected static boolean isLabel(char[] text, int len)
    {
    for (int i = 0; i < len; i++)
      {
      if (!CType.isAlnum(text[i]) && text[i] != '-')
	return false;
      }
    if (text[0] == '-')
      return false;
    if (text[len - 1] == '-')
      return false;
    return true;
    }

  protected void dbg(String msg)
    {
    if (m_dbg != null)
      {
      m_dbg.print(msg);
      }
    }

  protected void dbgln(String msg)
    {
    if (m_dbg != null)
      {
      m_dbg.println(msg);
      }
    }

  /**
   * Counts the error in m_nErrs before printing, so callers can check the count after lexing.
   */
  protected void error(int ln, String msg)
    {
    m_nErrs++;
    printMsg(ln, "error: ", msg);
    }

  protected void warning(int ln, String msg)
    {
    m_nWarns++;
    printMsg(ln, "warning: ", msg);
    }

  /**
   * Returns true only for a line of at least 8 characters that is not a comment line ('*' at index
   * 6) and not a disabled debug line. Skipped lines are forced to m_len 0 so that the length test
   * rejects them.
   */
  protected boolean getNLine()
    {
    if (m_in == null)
      {
      dbgln("No input stream");
      return false;
      }
    while (true)
      {
      SourceLine line = m_in.readLine();
      if (line == null)
	{
	dbgln("EOF reached");
	return false;
	}
      m_line = line.text();
      m_len = line.length();
      m_lineNo = line.lineNo();
      if (m_len >= 8 &&
	  (m_line[6] == '*' ||
	   (m_line[6] == 'D' || m_line[6] == 'd') && !m_debugLn))
	m_len = 0;
      if (m_len >= 8)
	return true;
      }
    }

  /**
   * Records the character's position too, so that popping it restores m_lineNo and m_colNo as they
   * were when it was first read.
   */
  protected void unReadChar(int ch, int lineNo, int colNo)
    {
    Char c = new Char(ch, lineNo, colNo);
    if (m_unreadCh != null)
      c.m_prev = m_unreadCh;
    m_unreadCh = c;
    }

  /**
   * Returns a char value, CH_EOLN once per line after its last character, or CH_EOF. On a fresh
   * line reading starts at index 7. After EOLN the position is set past m_len, so the following
   * call loads the next line.
   */
  protected int readChar()
    {
    int ch;
    if (m_unreadCh != null)
      {
      ch = m_unreadCh.m_ch;
      m_lineNo = m_unreadCh.m_lineNo;
      m_colNo = m_unreadCh.m_colNo;
      m_unreadCh = m_unreadCh.m_prev;
      return ch;
      }
    // m_len 0 covers the start, before any line has been read.
    if (m_colNo > m_len || m_len == 0)
      {
      if (!getNLine())
	{
	dbgln("EOF reached, line " + m_lineNo);
	return CH_EOF;
	}
      m_colNo = 7;
      }
    if (m_colNo >= m_len)
      {
      ch = CH_EOLN;
      m_colNo = m_len + 1;
      }
    else
      {
      ch = m_line[m_colNo];
      m_colNo++;
      }
    return ch;
    }

  /**
   * In picture mode, one token with code 275 is skipped. The token after it, or the current token
   * if it is not 275, is retyped 16 and ends picture mode; a token with code 336 starts that mode.
   */
  protected boolean readToken(Token tok)
    {
    if (!readNonIgnToken(tok))
      {
      dbgln("EOF reached");
      return false;
      }
    if (m_inPic)
      {
      if (tok.type() == 275)
	{
	if (!readNonIgnToken(tok))
	  {
	  dbgln("EOF reached");
	  return false;
	  }
	}
      tok.setType(16);
      m_inPic = false;
      }
    else if (tok.type() == 336)
      {
      m_inPic = true;
      }
    return true;
    }

  /**
   * Keeps reading until a token whose code is not in the skip list appears, so skipped tokens
   * never reach readToken.
   */
  protected boolean readNonIgnToken(Token tok)
    {
    while (true)
      {
      if (!readAToken(tok))
	{
	dbgln("EOF reached");
	return false;
	}
      // Token types that are skipped
      switch (tok.type())
	{
	case 34:
	case 35:
	case 196:
	case 405:
	case 406:
	case 407:
	  break;
	default:
	  return true;
	}
      }
    }

  /**
   * Skips blanks, splices and line ends, stamps the token with the position of its first
   * character, then dispatches on that character. It is lower-cased first, so a G or X prefix is
   * recognised too.
   */
  protected boolean readAToken(Token tok)
    {
    int ch, lineNo, colNo;
    while (true)
      {
      ch = readChar();
      lineNo = m_lineNo;
      colNo = m_colNo;
      if (ch == CH_SP || ch == CH_SPLICE || ch == CH_EOLN)
	continue;	// Ignore whitespace, splices & eoln
      break;		// Skip loop when token read
      }
    if (ch == CH_EOF)
      {
      dbgln("EOF reached");
      return false;
      }

    int type = 0;
    int len;
    char[] text = new char[TOKSZ];

    tok.setLine(lineNo, colNo);

    if (ch != CH_EOLN)
      ch = Character.toLowerCase((char)ch);
    if (CType.isAlnum((char)ch))
      {
      // A g or x directly followed by a quote starts a prefixed literal; otherwise the lookahead
      // is pushed back and the letter starts an ordinary word.
      if ((ch == 'g' || ch == 'x'))
	{
	// Could be character string.
	int laCh = readChar();
	int laLineNo = m_lineNo;
	int laColNo = m_colNo;
	if (laCh == '\'' || laCh == '"')
	  {
	  len = readString(laCh, ch, text);
	  if (ch == 'g')
	    type = 14;
	  else
	    type = 15;
	  }
	else
	  {
	  unReadChar(laCh, laLineNo, laColNo);
	  len = readWord(ch, text);
	  type = 3;
	  }
	}
      else
	{
	len = readWord(ch, text);
	type = 3;
	}
      }
    else if (ch == '\'' || ch == '"')
      {
      len = readString(ch, 0, text);
      type = 13;
      }
    else if (CType.isPunct((char)ch))
      {
      len = readWord(ch, text);
      type = 5;
      }
    else
      {
      warning(m_lineNo, "Token begins with an unrecognizable character ("
			+ (char)ch + ")");
      len = readWord(ch, text);
      type = 3;
      }
    tok.setText(new String(text, 0, len));
    if (type == 5)
      {
      type = Tok.punctType(tok.text());
      }
    // Words not found as keywords come back as code 10 and are then sorted into identifier, fixed
    // number (11), float (12) or plain word (3) by the helpers above.
    if (type == 3)
      {
      // Take a guess at the type (const, ident, etc.)
      type = Tok.findKeyword(tok.text());
      if (type == 10)
	{
	if (isIdent(text, len))
	  type = 10;
	else if (isFixedNum(text, len))
	  type = 11;
	else if (isFloatNum(text, len))
	  type = 12;
	else
	  type = 3;
	}
      }
    tok.setType(type);
    text = null;
    m_nToks++;
    return true;
    }

  /**
   * Reads a word starting with ch, lower-casing as it goes. Outside picture mode a lone
   * parenthesis is a token on its own, and a word stops before '(', ')' or a period, unless the
   * text so far is a fixed number. So "1.5" stays whole, while "abc." stops before the period.
   */
  protected int readWord(int ch, char[] text)
    {
    int lineNo = m_lineNo;
    int colNo = m_colNo;
    int len = 0;
    if (!m_inPic && (ch == '(' || ch == ')'))
      {
      text[len++] = (char)ch;
      return len;
      }
    while (ch != CH_SP && ch != CH_EOLN && ch != CH_EOF)
      {
      lineNo = m_lineNo;
      colNo = m_colNo;
      ch = Character.toLowerCase((char)ch);
      // The error fires once, at the first character beyond WORDSZ; later characters are counted
      // but not stored.
      if (len < WORDSZ)
	text[len] = (char)ch;
      else if (len == WORDSZ)
	error(m_lineNo, "Word is too long, truncated (" + WORDSZ + ")");
      len++;
      // The terminator is pushed back before any trailing punctuation is, so the LIFO stack
      // returns the punctuation first.
      while ((ch = readChar()) == CH_SPLICE)
	;
      // Any of the following are punctuation that follow words; a '.' inside
      // a number is its decimal point
      if (!m_inPic && (ch == '(' || ch == ')' || ch == '.' && !isFixedNum(text, len)))
	break;
      }
    // Handle leading, trailing or embedded punctuation
    if (ch != CH_EOF)
      unReadChar(ch, m_lineNo, m_colNo);
    if (len > WORDSZ)
      len = WORDSZ;
    // A number ending in a period, such as "05.", keeps the period during the scan; here it is
    // pushed back as its own token, leaving "05".
    if (len > 1)
      {
      ch = text[len - 1];
      switch (ch)
	{
	// Any of the following are punctuation that trailed a word
	case ',' : case '.' : case ':' : case ';' :
	  unReadChar(ch, lineNo, colNo);
	  len--;
	  break;
	default :
	  break;
	}
      }
    return len;
    }

  /**
   * Returns the literal text with its prefix and both quotes. For example 'it''s' yields 'it's'
   * with length 6. The literal also stops at end of line or end of file, and then gets a closing
   * quote supplied.
   */
  protected int readString(int quote, int pfx, char[] text)
    {
    char c;
    int ch;
    int len = 0;
    int lineNo = m_lineNo;
    int colNo = m_colNo;
    if (pfx != 0)
      text[len++] = (char)pfx;
    text[len++] = (char)quote;
    do
      {
      ch = readChar();
      lineNo = m_lineNo;
      colNo = m_colNo;
      // Hex digits are upper-cased; ch >= 0 keeps the negative sentinels out of the conversion.
      if (pfx == 'x' && ch >= 0)
	ch = Character.toUpperCase((char)ch);
      c = (char)ch;
      if (ch == quote)
	{
	// Doubled quotes are turned into a single quote.
	ch = readChar();
	int lineNo2 = m_lineNo;
	int colNo2 = m_colNo;
	if (ch != quote)
	  {
	  // OK, the quote ended the string
	  unReadChar(ch, lineNo2, colNo2);
	  ch = quote;
	  }
	else
	  {
	  // Reduce doubled quotes to a single quote.
	  c = (char)quote;
	  // Clearing ch keeps the loop going after a doubled quote, because only ch equal to quote
	  // ends it.
	  ch = 0;
	  }
	}
      // Storage stops at TOKSZ - 1 characters and the last place holds a quote; the error is
      // reported once and not when the last kept character is the closing quote.
      if (len < TOKSZ - 1)
	text[len] = c;
      else if (len == TOKSZ - 1)
	{
	text[len] = (char)quote;
	if (ch != quote)
	  error(m_lineNo, "Character literal is too long, truncated (" + TOKSZ + ")");
	}
      len++;
      } while (ch != quote && ch != CH_EOLN && ch != CH_EOF);
    // len may have run past TOKSZ during truncation, so it is clamped to the stored length.
    if (len > TOKSZ)
      len = TOKSZ;
    // The slot holding the end-of-line or end-of-file sentinel becomes the closing quote.
    if (ch != quote)
      {
      dbgln("Append missing closing quote");
      error(m_lineNo, "Character literal is missing its closing quote");
      if (len <= TOKSZ)
	text[len - 1] = (char)quote;
      }
    // A length of 2, or 3 with a prefix, means only the quotes were read.
    if ((pfx == 0 && len < 3) || (pfx != 0 && len < 4))
      {
      error(m_lineNo, "String literal is empty");
      }
    else if (pfx == 'x' && (len % 2) != 1)
      {
      // Length counts the prefix and two quotes, so an odd total means an even digit count: x'0A'
      // has length 5 and passes, x'ABC' has length 6 and fails.
      error(m_lineNo, "Hex string literal must have an even number of digits");
      }
    return	len;
    }

  /**
   * Prints the help text and exits with RC_USAGE; it never returns.
   */
  private void usage()
    {
    System.err.println("[Lexer.java, $Revision: 1.37 $]");
    System.err.println("");
    System.err.println("usage:  java Lexer [-option...] file...");
    System.err.println("");
    System.err.println("Parses one or more COBOL copybook source files.  If 'file' is");
    System.err.println("\"-\", then source is read from the standard input.  All output");
    System.err.println("is written to the standard output, including error messages.");
    System.err.println("");
    System.err.println("Options");
    System.err.println("    -D          Enable debugging traces.");
    System.err.println("    -c          Print source characters instead of tokens.");
    System.err.println("    -d          Enable debug (D) source lines.");
    System.err.println("    -l          Print source lines instead of tokens.");
    System.err.println("    -r <num>    Right margin column (default is 72).");
    System.err.println("    -t          Print source tokens (default).");
    System.exit(RC_USAGE);
    }

  /**
   * Runs each remaining argument as a separate input through setRMargin, setSourceName, setInput
   * and setOutput in that order. It then dumps lines, characters or tokens to standard output.
   */
  private void run(String[] argv) throws IOException
    {
    boolean opt_linesOnly = false;
    boolean opt_charsOnly = false;
    int opt_rMargin = 72;

    m_test = true;
    System.out.println("Lexer.run()...");
    System.out.println("Create stdin & stdout streams");
    Reader stdin = new InputStreamReader(System.in);
    PrintWriter stdout = new PrintWriter(System.out, true);
    stdout.println("Parse options");
    // Options are compacted out of argv in place: argc is the write index, and each option
    // decrements it so the next argument overwrites the option's slot. For "-r 80 a.cbl" only
    // "a.cbl" remains, as argv[0].
    int argc = 0, i = 0;
    while (i < argv.length)
      {
      stdout.println("argv[" + i + "], \"" + argv[i] +"\"");
      argv[argc] = argv[i];
      if (argv[i].equals("-D"))
	{
	stdout.println("Debugs enabled (stdout)");
	m_dbg = stdout;
	argc--;
	}
      else if (argv[i].equals("-c"))
	{
	stdout.println("Read characters");
	opt_charsOnly = true;
	opt_linesOnly = false;
	argc--;
	}
      else if (argv[i].equals("-d"))
	{
	stdout.println("Debug lines enabled");
	setDebugLn(true);
	argc--;
	}
      else if (argv[i].equals("-l"))
	{
	stdout.println("Read lines");
	opt_charsOnly = false;
	opt_linesOnly = true;
	argc--;
	}
      else if (argv[i].equals("-r"))
	{
	// The margin value is consumed by this extra increment, so it never becomes a file argument.
	if (++i >= argv.length)
	  usage();
	opt_rMargin = Integer.parseInt(argv[i]);
	stdout.println("Right margin is " + opt_rMargin);
	argc--;
	}
      else if (argv[i].equals("-t"))
	{
	stdout.println("Read tokens");
	opt_charsOnly = false;
	opt_linesOnly = false;
	argc--;
	}
      i++;
      argc++;
      }
    dbgln(argc + " args remaining");
    if (argc < 1)
      {
      usage();
      }
    for (i = 0; i < argc; i++)
      {
      Reader in;
      dbgln("");
      dbgln("Process argv[" + i + "], \"" + argv[i] +"\"");
      // A file that cannot be opened is reported inline and skipped, so the remaining files are
      // still processed.
      if (argv[i].equals("-"))
	{
	stdout.println("Read from stdin");
	in = stdin;
	}
      else
	{
	try
	  {
	  stdout.println("Open/read \"" + argv[i] +"\"");
	  in = new FileReader(argv[i]);
	  }
	catch (FileNotFoundException e)
	  {
	  // Show file open errors inline
	  stdout.print("Can't open/read \"");
	  stdout.print(argv[i]);
	  stdout.print("\"");
	  if (e.getMessage() != null)
	    {
	    dbgln("Error: " + e.getMessage());
	    stdout.print(": ");
	    stdout.print(e.getMessage());
	    }
	  stdout.println();
	  continue;
	  }
	}
      stdout.print("Lexing file \"");
      stdout.print(argv[i]);
      stdout.println("\"");
      setRMargin(opt_rMargin);
      setSourceName(argv[i]);
      setInput(in);
      stdout.println("Set output to stdout");
      setOutput(stdout);
      if (opt_linesOnly)
	{
	while (getNLine())
	  {
	  if (m_lineNo < 100)
	    stdout.print(" ");
	  if (m_lineNo < 10)
	    stdout.print(" ");
	  stdout.print(m_lineNo);
	  stdout.print(": [");
	  // Prints the line from index 7, skipping the sequence area and the indicator column.
	  stdout.print(new String(m_line, 7, m_len - 7));
	  stdout.println("]");
	  }
	stdout.println(m_lineNo + " Lines");
	}
      else if (opt_charsOnly)
	{
	int ch;
	do
	  {
	  ch = readChar();
	  if (m_lineNo < 100)
	    stdout.print(" ");
	  if (m_lineNo < 10)
	    stdout.print(" ");
	  stdout.print(m_lineNo);
	  stdout.print(".");
	  if (m_colNo < 10)
	    stdout.print(" ");
	  stdout.print(m_colNo);
	  stdout.print(": [");
	  if (ch == CH_EOF)
	    stdout.print("EOF");
	  else if (ch == CH_EOLN)
	    stdout.print("EOLN");
	  else if (ch == CH_SPLICE)
	    stdout.print("SPLICE");
	  else if (ch >= CH_SP && ch <= 255)
	    stdout.print(((char)ch) + "");
	  else
	    stdout.print(".");
	  stdout.println("]");
	  } while (ch != CH_EOF);
	stdout.println(m_lineNo + " Lines");
	}
      else
	{
	// Stops at end of input or after a token with code 1, whichever comes first.
	int tokCount = 0;
	while (true)
	  {
	  Token tok = getToken();
	  if (tok == null)
	    break;
	  tokCount++;
	  if (tok.lineNo() < 100)
	    stdout.print(" ");
	  if (tok.lineNo() < 10)
	    stdout.print(" ");
	  stdout.print(tok.lineNo());
	  stdout.print(".");
	  if (tok.colNo() < 10)
	    stdout.print(" ");
	  stdout.print(tok.colNo());
	  stdout.print(" ");
	  if (tok.type() < 100)
	    stdout.print(" ");
	  if (tok.type() < 10)
	    stdout.print(" ");
	  stdout.print(tok.type());
	  stdout.print(" ");
	  stdout.print(Tok.tokToString(tok.type()));
	  if (tok.text() != null)
	    {
	    stdout.print(" [");
	    stdout.print(tok.text());
	    stdout.print("]");
	    }
	  stdout.println();
	  // Stop after the end-of-file token
	  if (tok.type() == 1)
	    break;
	  }
	stdout.print(m_lineNo + " Lines, ");
	stdout.println(m_nToks + "(" + tokCount + ") Tokens");
	}
      // Standard input is shared by every "-" argument, so only file readers are closed.
      if (in != stdin)
	in.close();
      in = null;
      System.runFinalization();
      System.gc();
      }
    close();
    System.exit(RC_OKAY);
    }
}
