package com.bea.dmd.cobol;

import com.bea.base.io.Token;
import com.bea.dmd.symbol.Parser;
import com.bea.dmd.symbol.Symbol;
import com.bea.dmd.symbol.SymbolTable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.Date;
import java.util.Vector;

/**
 * This class parses COBOL Data Description entries and builds a symbol
 * hierarchy as a result.
 */
public class DataParser
  implements Parser
{

private static final String ID = "@(#)$Header: /repos/jam/com/bea/dmd/cobol/DataParser.java,v 1.82 2001/02/20 23:12:43 builder Exp $";
private static final String COPYRIGHT = 
  "Copyright \251" + "1999-2001, by BEA Systems, Inc., all rights reserved.\n";

// Error codes
public static final int E_OKAY = 0;
public static final int E_SYNTAX = 1;
public static final int E_USAGE = 127;


protected String m_fName = null;
protected Lexer m_lexer = null;
protected PrintWriter m_out = null;
protected int m_lineNo = 0;
protected boolean m_debugLn = false;
protected int m_rMargin = 72;

protected ProtoSym m_root = null;
protected ProtoSym m_top = null;
protected ProtoSym m_first = null;
protected ProtoSym m_curr = null;
protected ProtoSym m_next = null;
protected Token m_tok = null;
protected Token m_ungetTok = null;

protected int m_nSyms = 0;
protected int m_nWarns = 0;
protected int m_nErrs = 0;
protected int m_err = E_OKAY;
protected String m_errMsg = "";
protected PrintWriter m_dbg = null;
protected PrintWriter m_dbgSym = null;


/**
 * Creates a new DataParser and runs test code on it.
 */

public static void
main(
    String   argv[]
    )
  throws IOException
{
  (new DataParser()).run(argv);
}


/**
 * Creates a new DataParser with null output.
 */

public
DataParser()
{
}


/**
 * Creates a new DataParser with output to the specified
 * output writer.
 *
 * @param   out         The Writer to which output is sent.
 */

public
DataParser(
    PrintWriter  out
    )
{
  setOutput(out);
}


/**
 * Returns the error status code from parse()ing a file.
 *
 * @return              The status code (see E_xxx constants).
 */

public int
getError()
{
  return m_err;
}

/**
 * Sets the input Reader to which COBOL source is read.
 *
 * @param   in          The Reader containing the COBOL source.
 * @return              A status indicator (true/false).
 */

public boolean
setInput(
    Reader       in
    )
  throws IOException
{

  // Replacing the input closes any previous lexer first.
  if (m_lexer != null) {
    close();
  }

  dbgln("Create new input lexer");

  m_lexer = new Lexer();
  if (m_lexer == null) {
    return false;
  }

  // The lexer takes the source name and margin at creation, so setSourceName and setRMargin must
  // be called before setInput to take effect.
  m_lexer.setSourceName(m_fName);
  m_lexer.setRMargin(m_rMargin);
  m_lexer.setInput(in);
  return true;
}


/**
 * Sets the source of the COBOL file (mostly for informational/
 * diagnostic output).
 *
 * @param   fname       The name of the source file (if in invocation parameter form)
 */

public void
setSourceName(
    String        fname
    )
{
  dbg("setSourceName='");
  dbg((fname != null)?fname:"<null>");
  dbgln("'");
  m_fName = fname;
}


/**
 * Sets the output Writer on which parsed copybook is written.
 *
 * @param   out         The Writer to which output is sent.
 * @return              A status indicator (true/false).
 */

public boolean
setOutput(
    PrintWriter  out
    )
{
  m_out = out;
  return true;
}


/**
 * Sets the debug output Writer, for dumping a dynamically built
 * symbol table tree (used for debugging).  Setting the debug
 * output sets both the debug trace and the symbol dump to the
 * same sink.  If 'o' is null, then debugging is turned off.
 *
 * @param   o           The Writer to which debug output is sent.
 */

public void
setDebugOutput(
    PrintWriter  o
    )
{
  // Both old sinks are flushed before being replaced, so buffered trace output is not left behind.
  if (m_dbg != null) {
    m_dbg.flush();
  }
  if (m_dbgSym != null && m_dbgSym != m_dbg) {
    m_dbgSym.flush();
  }

  m_dbg = o;
  m_dbgSym = o;
}


/**
 * Sets the source-line right-margin.
 *
 * @param   n           The column number marking the right margin.
 */

public void
setRMargin(
    int         n
    )
{
  dbgln("setRMargin="+n);
  m_rMargin = n;
}


/**
 * Enables tracing of COBOL source lines (as input).
 *
 * @param   enable      A boolean setting of true/false.
 */

public void
setDebugLn(
    boolean      enable
    )
{
  m_debugLn = enable;
}


/**
 * Closes the current input (does *not* close the output).
 *
 */

public void
close()
  throws IOException
{
  if (m_lexer == null) {
    return;
  }
  m_lexer.close();
  m_lexer = null;
}


/**
 * Parses the input COBOL source.
 *
 * @return              A SymbolTable (tree), null on error.
 */

public SymbolTable
parse()
  throws IOException
{
  SymbolTable tbl = null;

  System.runFinalization();
  System.gc();

  // Pass along some options...
  m_lexer.setOutput(m_out);
  m_lexer.setDebugLn(m_debugLn);

  // Counters are reset per call. m_err is not reset, so getError() reports a syntax error if any
  // earlier parse had one.
  m_nWarns = 0;
  m_nErrs = 0;
  m_nSyms = 0;

  // Do the lex/parse
  ProtoSym tree = doParse();

  // Summarize the compile, if output requested
  if (m_out != null) {
    m_out.println(m_fName + ", Lines: " + m_lineNo + ", Errors: " + m_nErrs + ", Warnings: " + m_nWarns);
  }

  // Dump the proto symbol (parse) tree, if requested
  if (tree != null && m_dbgSym != null) {
    m_dbgSym.println("------ ProtoSymbol tree ------");
    tree.dumpTree(m_dbgSym);
  }

  // Perform the ProtoSym/Symbol conversion
  if (tree != null && (m_nErrs == 0 || m_dbgSym != null)) {
    tbl = tree.convertTree();
    if (tbl != null) {
      // Serial numbers were assigned from m_nSyms, including implicit array and union nodes, so it
      // is the highest number in use.
      tbl.setMaxSerialNo(m_nSyms);
    }
  }

  // Another debug symbol dump, but for final symbol table
  if (tbl != null && m_dbgSym != null) {
    m_dbgSym.println("--- Converted Symbol tree ----");
    tbl.dumpTree(m_dbgSym);
    m_dbgSym.println("------------------------------");
  }

  // Purge everything on error
  if (tree == null || m_nErrs > 0) {
    tbl = null;
  }

  // Release references to the parse tree
  tree = null;
  m_root = null;

  // Close the input
  close();

  if (m_out != null) {
    m_out.flush();
  }

  System.runFinalization();
  System.gc();

  // Completely done
  return tbl;
}


/**
 * Parses an input COBOL source.
 *
 * @param   in          The Reader containing the COBOL source.
 * @return              A SymbolTable (tree), null on error.
 */

public SymbolTable
parse(
    Reader        in
    )
  throws IOException
{
  close();
  setInput(in);
  return parse();
}


protected void
dbg(
    String msg
    )
{
  if (m_dbg != null) {
    m_dbg.print(msg);
  }
}

protected void
dbgln(
    String msg
    )
{
  if (m_dbg != null) {
    m_dbg.println(msg);
  }
}


/**
 * Prints an error message, with (optional) line number.
 *
 * @param   ln          Line number of error.
 * @param   msg         The error message text.
 */

protected void
error(
    int           ln,
    String        msg
    )
{
  if (ln == 0) {
    ln = m_lineNo;
  }
  // Each error sets the sticky E_SYNTAX status and keeps the latest message. Warnings update only
  // the message.
  ++m_nErrs;
  m_err = E_SYNTAX;
  m_errMsg = msg;
  printMsg(ln, "error: ", msg);
}


/**
 * Prints a warning message, with (optional) line number.
 *
 * @param   ln          Line number of error.
 * @param   msg         The warning message text.
 */

protected void
warning(
    int           ln,
    String        msg
    )
{
  if (ln == 0) {
    ln = m_lineNo;
  }
  ++m_nWarns;
  m_errMsg = msg;
  printMsg(ln, "warning: ", msg);
}


/**
 * Prints an error/warning message, with line number.
 *
 * @param   ln          Line number to prepend to the message.
 * @param   sev         Severity message ("error: " or "warning: ")
 * @param   msg         The message text to print.
 */

protected void
printMsg(
    int           ln,
    String        sev,
    String        msg
    )
{
  // Messages are printed only through the lexer, so with no input set they are counted but not
  // shown.
  if (m_lexer != null) {
    m_lexer.printMsg(ln, sev, msg);
  }
}


/**
 * Places a valid token to be returned (ungotten) by the next getToken().
 *
 * @param   tok         The token that is to be ungotten/pushed back
 */

protected void
unGetToken(
    Token        tok
    )
{
  if (m_dbg != null) {
    if (tok == null) {
      dbgln("unget tok=null");
    }
    else if (tok.type() == 1) {
      dbgln("unget tok EOF");
    }
    else if (tok.text() == null) {
      dbgln("unget tok type=" + tok.type());
    }
    else {
      dbgln("unget tok='" + tok.text() + "'");
    }
  }
  m_ungetTok = tok;
}


/**
 * Fetches the next token to be parsed.
 *
 * @return              The next token.
 */

protected Token
getToken()
{
  // With no input set, every call yields EOF, so doParse ends at once with an empty tree.
  if (m_lexer == null) {
    dbgln("Empty input, line " + (m_lineNo+1));
    m_tok = new Token((short) 1);
    m_tok.setLine(m_lineNo+1, 0);
    m_tok.setText("<eof>");
    return m_tok;
  }
  // There is only one pushback slot. A second unGetToken before getToken overwrites the first
  // token.
  if (m_ungetTok != null) {
    m_tok = m_ungetTok;
    m_ungetTok = null;
  }
  else {
    m_tok = m_lexer.getToken();
  }
  // Synthesize an EOF token (type 1) when input is exhausted
  if (m_tok == null) {
    dbgln("EOF reached, line " + (m_lineNo+1));
    m_tok = new Token((short) 1);
    m_tok.setLine(m_lineNo+1, 0);
    m_tok.setText("<eof>");
  }
  // m_lineNo tracks the last token fetched, including pushed-back ones. error() and warning() fall
  // back to it when given line 0.
  m_lineNo = m_tok.lineNo();

  dbgln(m_lineNo + ". [" + m_tok.text() + "], " + m_tok.type());

  return m_tok;
}


//=======================================================================

/**
 * Parses the sequence of data record definitions, and assigns the
 * appropriate relationship semantics defined by rules of the grammar
 * (via ProtoTree).
 *
 * @return              The root of the ProtoTree.
 */

protected ProtoSym
doParse()
{
  dbgln("=== DataParser.doParse() ========");

  m_root = null;
  m_first = null;
  m_curr = null;
  m_next = null;

  // Create a synthetic dummy group record used as a base for the definitions
  m_top = new ProtoSym();
  m_top.setName("[top]", null);
  m_top.setImplicit(true);
  m_top.m_type = Symbol.T_STRUCT;
  m_curr = m_top;

  // Get tokens until we get a token that looks like a new data record
  for (;;) {
    dbgln("=== Parse a data record ========");

    getToken();
    dbgln("parse: tok '" + m_tok.text() + "'");
    // Stray '.' tokens between entries are tolerated with a warning, not an error.
    while (m_tok.type() == 20) {
      warning(m_tok.lineNo(), "Extraneous '.' ignored");
      getToken();
    }
    if (m_tok.type() == 1) {
      dbgln("======== EOF ========");
      break;
    }

    // Otherwise, try to parse the current data definition
    if (p_DataDefinition()) {
      dbgln("Parsed data record " + m_curr.m_num + ": " + m_curr.m_levelNo + " '" + m_curr.name() + "'");
    }

    // Not a valid record, report it
    else {
      if (m_next != null && m_next.name() != null) {
        error(m_next.m_lineNo, "Malformed data definition ignored for: " + m_next.name());
      }
      else {
        error(m_tok.lineNo(), "Malformed data definition, ignored");
      }
      // Finish-up the last symbol, if any
      if (m_curr != null && m_curr != m_top) {
        m_curr = doSemantics(m_curr, null);
      }
    }
  }

  // Finish-up the last symbol, if any
  if (m_curr != null && m_curr != m_top) {
    m_curr = doSemantics(m_curr, null);
  }

  if (m_dbg != null) {
    m_dbg.println("------ top symbol ------");
    m_top.dump(m_dbg);
  }
  if (m_dbg != null) {
    m_dbg.println("------ top ProtoSymbol tree ------");
    m_top.dumpTree(m_dbg);
  }

  // Discard relationships to ensure nothing is circular
  ProtoSym t;
  for (t = m_top.child(); t != null; t = t.sibling()) {
    t.setParent(null);
  }
  t = m_first;
  m_first = null;
  m_top = null;
  m_curr = null;
  m_next = null;
  return t;
}


/**
 * Performs the semantic actions for the production sequence, builds tree.
 *
 * @param   cur         The current data entry
 * @param   next        The next entry whose validity is to be determined
 * @return              The current entry, null if no tree built
 */

protected ProtoSym
doSemantics(
    ProtoSym       cur,
    ProtoSym       next
    )
{
  dbgln("doSemantics()");

  // First record: becomes the first child of the top record
  if (m_first == null) {
    dbgln("first sym is #" + next.m_num + "'" + next.name() + "'");
    m_first = next;
    next.setParent(m_top);
    m_top.setChild(next);
    return null;
  }

  // Handle tree building
  doLevelNums(cur, next);

  // Check irregularities
  if (!cur.isUniqueChild()) {
    warning(cur.m_lineNo, "Identifier is not unique: " + cur.name());
  }

  // Convert data type
  doDataType(cur);

  // Compute appropriate length
  doDataLength(cur);

  // Check irregularities
  if (cur.m_blankz && cur.m_type != Symbol.T_ZONE_S && cur.m_type != Symbol.T_ZONE_U) {
    warning(cur.m_lineNo, "BLANK WHEN ZERO clause ignored for non-zoned item");
  }
  if (cur.m_just != 0 && cur.m_type != Symbol.T_ALNUM) {
    warning(cur.m_lineNo, "JUSTIFY clause ignored for non-alphanumeric item");
  }

  // Build array node and its subordinate (items)
  ProtoSym sub = doArray(cur);

  // Generate new subtree for redefines, or extend existing one (if any)
  if (cur.m_redef != null) {
    ProtoSym un = doRedefines(cur);
    // A union built over the very first entry replaces it as top's child. m_first must follow,
    // because doParse returns m_first as the tree root.
    if (m_top.child() != m_first) {
      dbgln("first is now union #" + un.m_num);
      m_first = un;
    }
  }

  // The 'current' node is either this node or, if an array, is 
  // its element subtype.
  cur = sub;

  if (m_dbg != null) {
    m_dbg.println("--- symbol ---");
    cur.dump(m_dbg);
  }
  return cur;
}
    

/**
 * Establishes tree structure relationship between current and next
 * nodes, replacing previous structure.  The algorithm also handles
 * out-of-sequence level numbers.
 *
 * @param   cur         The current symbol
 * @param   next        The next symbol, null to finish up the current one
 */

protected void
doLevelNums(
    ProtoSym       cur,
    ProtoSym       next
    )
{
  dbgln("doLevelNums()");

  int cLevel;

  // Was next==null, meaning finish up current item
  if (next == null) {

    // Nothing to build, but still need cLevel
    cLevel = cur.levelNo();
    dbgln("finish up " + cur.m_num + ":'" + cur.name() + "'");
  }
  else {

    cLevel = cur.levelNo();
    int nLevel = next.levelNo();
    dbgln("cLevel=" + cLevel + "(" + cur.m_levelNo + "), nLevel=" + nLevel+ "(" + next.m_levelNo + ")"); 

    // Next is a child of cur
    if (cLevel < nLevel) {

      // Except when next is a renames record, in which case it's
      // a sibling of cur.
      if (nLevel == 66) {
        dbgln("cur sym " + cur.m_num + ":'" + cur.name() + "' followed by a sibling 66/renames " + next.m_num + ":'" + next.name() + "'");
        cur.setSibling(next);
        next.setParent(cur.parent());
      }
      // Condition names (level-88) are children of cur
      else if (nLevel == 88) {
        dbgln("cur sym " + cur.m_num + ":'" + cur.name() + "' has a child 88/cond " + next.m_num + ":'" + next.name() + "'");
        next.setParent(cur);
        cur.setChild(next);
      }
      // Correct case, next is child of cur, which is a group
      else {
        dbgln("cur sym " + cur.m_num + ":'" + cur.name() + "' is a group containing " + next.m_num + ":'" + next.name() + "'");
        // Having a deeper-level entry below it is what makes cur a group. This overrides any type
        // set earlier, and doDataType then keeps T_STRUCT as is.
        cur.m_type = Symbol.T_STRUCT;
        next.setParent(cur);
        cur.setChild(next);
      }
    }

    // Same level number implies a siblings in the tree
    else if (cLevel == nLevel) {
      dbgln("cur sym " + cur.m_num + ":'" + cur.name() + "' is sibling of next " + next.m_num + ":'" + next.name() + "'");
      cur.setSibling(next);
      next.setParent(cur.parent());
    }

    // Otherwise, next is a sibling peer of some parent above cur.
    // "Look further back" to find the appropriate parent level.
    else {
      dbgln("cur sym " + cur.m_num + ":'" + cur.name() + "' is not a sibling of next " + next.m_num + ":'" + next.name() + "'");

      ProtoSym s;
      // Walk up from cur toward the root while the entry is deeper than the new level. If the walk
      // runs off the top, s is null and the entry is attached as a sibling of m_first.
      for (s = cur; s != null && s.levelNo() > nLevel; s = s.parent()) {

        // Stop when the parent's level is below nLevel, while
        // the current one exceeds it.
        ProtoSym g = s.parent();
        // Stop at the first ancestor-side entry whose own level is deeper than the new one while
        // its parent's level is shallower. Example: with 01 A, 05 B, 10 C, a new 07 D stops at C
        // (10 > 07 > 05), so D becomes C's sibling and the out-of-sequence warning below fires. A
        // new 05 D instead walks up to B, which matches exactly.
        if (s.levelNo() > nLevel && g != null && nLevel > g.levelNo()) {
          break;
        }
      }

      // If some previous matching sibling is found
      if (s != null) {
        dbgln("found parent sibling " + s.m_num + ":'" + s.name() + "'");

        int cLev = s.levelNo();
        int nLev = next.m_levelNo;
        if (cLev != next.levelNo()) {
          dbgln("out of seq, " + cLev + " != " + nLev + "(" + next.levelNo() + ")");
          warning(next.m_lineNo, 
            "Level number " + ((nLev<10)?"0":"") + nLev + " is out of sequence, " +
            "treating like " + ((cLev<10)?"0":"") + cLev);
        }

        // A REDEFINES item has been moved under a union record,
        // so the union itself becomes the sibling.
        if (s.m_redef != null) {
          s = s.parent();
        }

        dbgln(next.m_num + ":'" + next.name() + "' is sibling of " + s.m_num + ":'" + s.name() + "'");
        s.setSibling(next);
        next.setParent(s.parent());
      }

      // No previous parent with matching sibling level found, so add to list
      else {
        dbgln("no prev top sym.level < " + nLevel);

        int cLev = m_first.levelNo();
        int nLev = next.m_levelNo;
        dbgln("out of seq, no prev " + cLev + " matches " + nLev + "(" + next.levelNo() + ")");
        error(next.m_lineNo,
          "Level number " + ((nLev<10)?"0":"") + nLev + " is out of sequence, " +
          "treating like " + ((cLev<10)?"0":"") + cLev);
        m_first.setSibling(next);
      }
    }
  }

  // Map special level numbers (66 renames, 88 condition) to usages
  if (cLevel == 66) {
    cur.m_usage = Symbol.T_RENAME;
  }
  else if (cLevel == 88) {
    cur.m_usage = Symbol.T_COND;
  }
}


/**
 * Resolves USAGE/PICTURE relationship and assigns a correct type
 * with proper semantics applied.
 *
 * @param   cur         The current symbol
 */

protected void
doDataType(
    ProtoSym       cur
    )
{
  dbgln("doDataType()");

  // If it's not already set, grab sync from parent, if any present
  if (cur.m_sync == 0) {
    ProtoSym par = cur.parent();
    if (par != null) {
      short parSync = par.m_sync;
      if (parSync != 0) {
        dbgln("inherit sync=" + parSync);
        cur.m_sync = parSync;
      }
    }
  }

  // If not specified, first grab usage from parent, if any present
  short parUsage = Symbol.T__UNDEF;
  // An inherited usage is held only in parUsage. It applies only when the item has neither USAGE
  // nor PICTURE, and cur.m_usage itself stays 0.
  if (cur.m_usage == Symbol.T__UNDEF) {
    ProtoSym par = cur.parent();
    if (par != null) {
      parUsage = par.m_usage;
      if (parUsage != Symbol.T__UNDEF) {
        dbgln("inherit usage=" + parUsage);
      }
    }
  }

  // Deduce what type the picture assigns
  if (cur.m_type == Symbol.T__UNDEF && cur.m_picType != null) {
    switch (cur.m_picType.m_type) {
      case Pic.FIXED:
        cur.m_type = Symbol.T_COMP_H_S;
        break;

      case Pic.FLOAT:
        cur.m_type = Symbol.T_E_FLOAT;
        break;

      case Pic.EDNUM:
      case Pic.ALNUM:
        cur.m_type = Symbol.T_ALNUM;
        break;

      case Pic.EDALNUM:
        cur.m_type = Symbol.T_E_ALNUM;
        break;

      default:
        error(cur.m_lineNo, "Malformed PICTURE specification: '" + cur.m_pic + "'");
        cur.m_type = Symbol.T__ERROR;
        break;
    }
    dbgln("pic type=" + cur.m_type);
  }

  // Determine true type from USAGE and PICTURE combination
  switch (cur.m_usage) {
    case Symbol.T__UNDEF:
      dbgln("missing usage");

      switch (cur.m_type) {
        case Symbol.T__UNDEF:
          // With no PICTURE, a usage inherited from the parent becomes the type directly. Without
          // one either, the item falls back to T_ALNUM after an error.
          cur.m_type = parUsage;
          if (cur.m_type == Symbol.T__UNDEF) {
            error(cur.m_lineNo, "Missing USAGE and PICTURE clauses");
            cur.m_type = Symbol.T_ALNUM;
          }
          break;

        case Symbol.T_COMP_H_S:
          // Numeric display: pick the zoned form from the SIGN clause
          if (cur.m_picType.m_signed) {
            switch (cur.m_sign) {
              case ProtoSym.SIGN_NONE:
              case ProtoSym.SIGN_TRAIL:
                cur.m_type = Symbol.T_ZONE_S;
                break;
              case ProtoSym.SIGN_LEAD:
                cur.m_type = Symbol.T_ZONE_O;
                break;
              case ProtoSym.SIGN_LEAD_SEP:
                cur.m_type = Symbol.T_ZONE_L;
                break;
              case ProtoSym.SIGN_TRAIL_SEP:
                cur.m_type = Symbol.T_ZONE_T;
                break;
              default:
                break;
            }
          }
          else {
            cur.m_type = Symbol.T_ZONE_U;
            // An unsigned picture combined with a SIGN clause is an error. The item is then
            // treated as signed zoned (T_ZONE_S).
            if (cur.m_sign != ProtoSym.SIGN_NONE) {
              error(cur.m_lineNo, "PICTURE and SIGN clauses disagree");
              cur.m_type = Symbol.T_ZONE_S;
            }
          }
          break;

        case Symbol.T_FLOAT_S:
          cur.m_type = Symbol.T_E_FLOAT;
          break;

        case Symbol.T_ALNUM:
          cur.m_type = Symbol.T_ALNUM;
          break;

        case Symbol.T_STRUCT:
        case Symbol.T_COND:
          break;

        default:
          cur.m_type = Symbol.T_ALNUM;
          break;
      }
      break;

    // NO USAGE
    case Symbol.T_UNTYPED:
      if (cur.m_picType == null) {
        warning(cur.m_lineNo, "PICTURE clause required for NO USAGE datatype");
      }
      cur.m_type = cur.m_usage;
      if (cur.m_sign != ProtoSym.SIGN_NONE) {
        warning(cur.m_lineNo, "SIGN clause ignored");
      }
      break;

    case Symbol.T_COMP_H_S:

      switch (cur.m_type) {

        case Symbol.T__UNDEF:
          error(cur.m_lineNo, "Missing PICTURE clause");
          cur.m_type = Symbol.T_ALNUM;
          break;

        case Symbol.T_COMP_H_S:
          cur.m_type = Symbol.T_COMP_H_S;
          break;

        case Symbol.T_STRUCT:
          // Ok
          break;

        case Symbol.T_COND:
          warning(cur.m_lineNo, "USAGE clause ignored for 88-level datatype");
          break;

        default:
          dbgln("1.usage=" + cur.m_usage + ", pic=" + cur.m_type);
          error(cur.m_lineNo, "USAGE and PICTURE clauses disagree");
          cur.m_type = Symbol.T_ALNUM;
          break;
      }
      if (cur.m_sign != ProtoSym.SIGN_NONE) {
        warning(cur.m_lineNo, "SIGN clause ignored");
      }
      break;

    case Symbol.T_PACK_S:

      switch (cur.m_type) {
        case Symbol.T__UNDEF:
          error(cur.m_lineNo, "Missing PICTURE clause");
          cur.m_type = Symbol.T_ALNUM;
          break;

        case Symbol.T_COMP_H_S:
        case Symbol.T_PACK_S:
          // The packed form depends only on whether the picture has a sign.
          cur.m_type = cur.m_picType.m_signed ? Symbol.T_PACK_S : Symbol.T_PACK_U;
          break;

        case Symbol.T_STRUCT:
          // Ok
          break;

        case Symbol.T_COND:
          warning(cur.m_lineNo, "USAGE clause ignored for 88-level datatype");
          break;

        default:
          dbgln("3.usage=" + cur.m_usage + ", pic=" + cur.m_type);
          error(cur.m_lineNo, "USAGE and PICTURE clauses disagree");
          cur.m_type = Symbol.T_ALNUM;
          break;
      }
      if (cur.m_sign != ProtoSym.SIGN_NONE) {
        warning(cur.m_lineNo, "SIGN clause ignored");
      }
      break;

    case Symbol.T_INDEX:
      // These are simply stored in the usage type
      if (cur.m_type != Symbol.T_STRUCT && cur.m_type != Symbol.T_COND) {
        if (cur.m_picType != null) {
          warning(cur.m_lineNo, "PICTURE clause ignored for INDEX datatype");
        }
        cur.m_type = cur.m_usage;
      }
      if (cur.m_sign != ProtoSym.SIGN_NONE) {
        warning(cur.m_lineNo, "SIGN clause ignored");
      }
      break;

    case Symbol.T_BITFIELD:
      if (cur.m_type != Symbol.T_STRUCT && cur.m_type != Symbol.T_COND) {
        if (cur.m_picType != null) {
          warning(cur.m_lineNo, "PICTURE clause ignored for binary bitfield datatype");
        }
        cur.m_type = Symbol.T_BITFIELD;
      }
      if (cur.m_sign != ProtoSym.SIGN_NONE) {
        warning(cur.m_lineNo, "SIGN clause ignored");
      }
      break;

    case Symbol.T_FLOAT_S:
    case Symbol.T_FLOAT_D:
      // These are simply stored in the usage type
      if (cur.m_type != Symbol.T_STRUCT && cur.m_type != Symbol.T_COND) {
        if (cur.m_picType != null) {
          warning(cur.m_lineNo, "PICTURE clause ignored for COMP-1/COMP-2 datatype");
        }
        cur.m_type = cur.m_usage;
      }
      if (cur.m_sign != ProtoSym.SIGN_NONE) {
        warning(cur.m_lineNo, "SIGN clause ignored");
      }
      break;

    case Symbol.T_ALPHA:
    case Symbol.T_ALNUM:

      switch (cur.m_type) {
        case Symbol.T__UNDEF:
          error(cur.m_lineNo, "Missing PICTURE clause");
          cur.m_type = Symbol.T_ALNUM;
          break;

        case Symbol.T_COMP_H_S:
          if (cur.m_picType.m_signed) {
            switch (cur.m_sign) {
              case ProtoSym.SIGN_NONE:
              case ProtoSym.SIGN_TRAIL:
                cur.m_type = Symbol.T_ZONE_S;
                break;
              case ProtoSym.SIGN_LEAD:
                cur.m_type = Symbol.T_ZONE_O;
                break;
              case ProtoSym.SIGN_LEAD_SEP:
                cur.m_type = Symbol.T_ZONE_L;
                break;
              case ProtoSym.SIGN_TRAIL_SEP:
                cur.m_type = Symbol.T_ZONE_T;
                break;
              default:
                break;
            }
          }
          else {
            cur.m_type = Symbol.T_ZONE_U;
            if (cur.m_sign != ProtoSym.SIGN_NONE) {
              error(cur.m_lineNo, "PICTURE and SIGN clauses disagree");
              cur.m_type = Symbol.T_ZONE_S;
            }
          }
          break;

        case Symbol.T_ALNUM:
          cur.m_type = Symbol.T_ALNUM;
          break;

        case Symbol.T_STRUCT:
          // Ok
          break;

        case Symbol.T_COND:
          warning(cur.m_lineNo, "USAGE clause ignored for 88-level datatype");
          break;

        default:
          dbgln("2.usage=" + cur.m_usage + ", pic=" + cur.m_type);
          error(cur.m_lineNo, "USAGE and PICTURE clauses disagree");
          cur.m_type = Symbol.T_ALNUM;
          break;
      }
      break;

    case Symbol.T_POINTER:
    case Symbol.T_POINTER_F:
      // These are simply stored in the usage type
      if (cur.m_type != Symbol.T_STRUCT && cur.m_type != Symbol.T_COND) {
        if (cur.m_picType != null) {
          warning(cur.m_lineNo, "PICTURE clause ignored for POINTER datatype");
        }
        cur.m_type = cur.m_usage;
      }
      if (cur.m_sign != ProtoSym.SIGN_NONE) {
        warning(cur.m_lineNo, "SIGN clause ignored");
      }
      break;

    // RENAMES
    case Symbol.T_RENAME:
      if (cur.m_picType != null) {
        warning(cur.m_lineNo, "PICTURE clause ignored for RENAMES datatype");
      }
      if (cur.m_sign != ProtoSym.SIGN_NONE) {
        warning(cur.m_lineNo, "SIGN clause ignored");
      }
      cur.m_type = cur.m_usage;
      break;

    // Condition (level-88)
    case Symbol.T_COND:
      break;

    default:
      error(cur.m_lineNo, "Malformed USAGE clause");
      // -1 marks the type as unresolved. doDataLength leaves such items without a computed length.
      cur.m_type = Symbol.T__ERROR; 
      break;
  }

  dbgln("type>> " + cur.m_type + ":" + Symbol.typeToString(cur.m_type));
}


/**
 * Computes the storage length of an item from its resolved type.
 *
 * @param   cur         The current symbol
 */

protected void
doDataLength(
    ProtoSym       cur
    )
{
  dbgln("doDataType()");

  // Fixed-length items get computed on the spot;
  // group items are computed later from their children.
  switch (cur.m_type) {

    case Symbol.T_UNTYPED:
      if (cur.m_picType != null) {
        cur.m_len = cur.m_picType.m_len;
      }
      else {
        cur.m_len = 1L;
      }
      break;

    // Integral values have length based on the number of digits
    case Symbol.T_COMP_H_S:
      // Binary size follows the digit count. Up to 4 digits uses 2 bytes, 5–9 digits 4 bytes, and
      // 10 or more 8 bytes. Example: 9 digits gives 4 bytes, T_COMP_F_S or T_COMP_F_P by sign.
      if (cur.m_picType.m_digits < 5) {
        cur.m_len = 2L;
        cur.m_type = cur.m_picType.m_signed ? Symbol.T_COMP_H_S : Symbol.T_COMP_H_P;
      }
      else if (cur.m_picType.m_digits < 10) {
        cur.m_len = 4L;
        cur.m_type = cur.m_picType.m_signed ? Symbol.T_COMP_F_S : Symbol.T_COMP_F_P;
      }
      else {
        cur.m_len = 8L;
        cur.m_type = cur.m_picType.m_signed ? Symbol.T_COMP_L_S : Symbol.T_COMP_L_P;
      }
      break;

    // Packed items lengths are (digits+sign)
    case Symbol.T_PACK_S:
    case Symbol.T_PACK_U:
      // Two digits per byte plus a sign nibble. Example: 5 digits give 5 / 2 + 1 = 3 bytes, and 4
      // digits also give 3.
      cur.m_len = cur.m_picType.m_digits / 2 + 1;
      break;

    // Zoned numerics take one byte per digit
    case Symbol.T_ZONE_S:
    case Symbol.T_ZONE_U:
    case Symbol.T_ZONE_O:
      cur.m_len = cur.m_picType.m_digits;
      break;

    // Separate sign takes an extra byte
    case Symbol.T_ZONE_L:
    case Symbol.T_ZONE_T:
      // The separate sign adds one byte. Example: 7 digits with SIGN ... SEPARATE give 8 bytes.
      cur.m_len = cur.m_picType.m_digits + 1;
      break;

    case Symbol.T_INDEX:
      cur.m_len = 4L;
      break;

    // Bitfields: the bit count moves into a picture, length rounds up to bytes
    case Symbol.T_BITFIELD:
      cur.m_picType = new Pic();
      // The bit count is kept as the digit count of a synthetic numeric picture. The length is
      // then rounded up to whole bytes. Example: 12 bits gives (12 + 7) / 8 = 2 bytes.
      cur.m_picType.m_digits = (int) cur.m_len;
      cur.m_picType.m_type = Pic.FIXED;
      cur.m_len = ((int)cur.m_len + 8 - 1) / 8;
      break;

    case Symbol.T_FLOAT_S:
      cur.m_len = 4L;
      break;
    case Symbol.T_FLOAT_D:
      cur.m_len = 8L;
      break;

    // Any display item is just the length of its
    // PICTURE specification.
    case Symbol.T_ALNUM:
    case Symbol.T_E_FLOAT:
      if (cur.m_picType != null) {
        cur.m_len = cur.m_picType.m_len;
      }
      else {
        cur.m_len = 1L;
      }
      break;

    case Symbol.T_POINTER:
    case Symbol.T_POINTER_F:
      cur.m_len = 4L;
      break;

    // Condition items are the same length as the item they qualify
    case Symbol.T_COND:
      // A level-88 entry is finished after its parent, so the parent's length is already computed
      // when it is copied here.
      if (cur.parent() != null) {
        cur.m_len = cur.parent().m_len;
      }
      break;

    default:
      break;
  }

  dbgln("leng>> " + cur.m_len);
}


/**
 * Perform array clause semantics and build array subtypes.
 *
 * @param   cur         The current symbol
 * @return              The array element subtype, or cur if not an array
 */

protected ProtoSym
doArray(
    ProtoSym       cur
    )
{
  dbgln("doArray()");

  // If not an array item (typical case), remove any errant array clauses and exit
  if (cur.m_occurMin == -1) {
    dbgln("Not array");

    if (cur.m_depend != null) {
      error(cur.m_lineNo, "DEPENDING ON clause requires an OCCURS clause");
    }
    cur.m_depend = null;

    if (cur.m_indexes != null) {
      error(cur.m_lineNo, "INDEXED BY clause requires an OCCURS clause");
    }
    cur.m_indexes = null;

    if (cur.m_keys != null) {
      error(cur.m_lineNo, "KEY IS clause requires an OCCURS clause");
    }
    cur.m_keys = null;

    // No subtype
    return cur;
  }

  dbgln("Array");

  if (cur.m_keys != null) {
  }

  if (cur.m_indexes != null) {
  }

  dbgln("Build array subtype");

  // Build the element subtype as a copy of this type
  ProtoSym sub = cur.partialCopy(); 
  sub.setName("", null);
  sub.setImplicit(true);
  sub.m_num = ++m_nSyms;
  // Level 99 is deeper than any entry level the parser accepts (1–49, 66, 77, 88). Entries that
  // follow are therefore never placed as children of the subtype by the level comparison itself.
  sub.m_levelNo = 99;

  dbgln("array subtype #" + sub.m_num);

  // Handle variable and fixed-length arrays
  if (cur.m_depend != null) {
    dbgln("variable-length array");
    cur.m_type = Symbol.T_ARRAY_V;

    // Find the symbol referenced
    ProtoSym dep = ProtoSym.findQualId(cur.m_depend, m_root);
    if (dep != null) {
      dbgln("depending-on " + dep.m_num + ":'" + dep.name() + "'");
      cur.m_dependSym = dep;

      // Ensure that the depending symbol is an integer
      if (!dep.isInteger()) {
        error(cur.m_lineNo, "DEPENDING ON item is not an integer: " + cur.m_depend.id());
        cur.m_dependSym = null;
      }
    }
    else {
      error(cur.m_lineNo, "Nonexistent or nonunique DEPENDING ON identifier: " + cur.m_depend.id());
    }
  }
  else {
    dbgln("fixed-length array");
    cur.m_type = Symbol.T_ARRAY;
  }

  // Array elements have no length/size by themselves
  cur.m_len = 0L;

  // If followed by a sibling, sub becomes the only child
  if (cur.sibling() != null) {
    dbgln("array subordinate has no children");
    sub.setParent(cur);
    cur.setChild(null);
    cur.setChild(sub);
  }

  // Otherwise, sub goes between array and it's child...
  else {
    if (cur.child() != null) {
      ProtoSym child = cur.child();
      dbgln("array subordinate has child " + child.m_num + ":'" + child.name() + "'");
      child.setParent(sub);
      sub.setChild(child);
      sub.setParent(cur);
      cur.setChild(null);
      cur.setChild(sub);
    }

    // If no children, node is its array element
    else {
      dbgln("array subordinate has no sibling or children");
      sub.setParent(cur);
      cur.setChild(null);
      cur.setChild(sub);
    }
  }

  if (m_dbg != null) {
    m_dbg.println("--- array symbol ---");
    cur.dump(m_dbg);
  }

  return sub;
}


/**
 * Build the redefines union record, if not already done previously by
 * an earlier redefines field.
 *
 * @param   cur         The current item, which is likely to be redefined
 * @return              The union record, or cur on error
 */

protected ProtoSym
doRedefines(
    ProtoSym       cur
    )
{
  dbgln("doRedefines()");

  // Only levels 1–49 may redefine. A 66, 77 or 88 entry keeps its place and loses the REDEFINES
  // name.
  if (cur.m_levelNo > 49) {
    error(cur.m_lineNo, "Improper level-number for REDEFINES item (" + cur.m_levelNo + ")");
    cur.m_redef = null;
    return cur;
  }

  // Get previous item, or null if none such (redefines is 1st)
  ProtoSym red = cur.previous();
  ProtoSym un = null;

  // If previous item is already a redefines union, find the
  // redefined item among its members
  if (red != null && red.m_type == Symbol.T_UNION) {
    un = red;
    for (red = un.child(); red != null; red = red.sibling()) {
      if (red.name().equals(cur.m_redef)) {
        break;
      }
    }

    // If no matching item found, then nothing to redefine
    if (red == null) {
      error(cur.m_lineNo, "Cannot REDEFINE the item: " + cur.m_redef);
      cur.m_redef = null;
      return cur;
    }
  }
  else {

    // If no previous or names don't match, then bad redefines
    if (red == null) {
      error(cur.m_lineNo, "Cannot REDEFINE the item: " + cur.m_redef);
      cur.m_redef = null;
      return cur;
    }
    else if (!red.name().equals(cur.m_redef)) {
      error(cur.m_lineNo, "Cannot REDEFINE the item: " + cur.m_redef);
      cur.m_redef = null;
      return cur;
    }
  }

  // Level numbers must match for redefines to work
  if (red.m_levelNo != cur.m_levelNo) {
    error(cur.m_lineNo, "REDEFINES item must have the same level number (" + cur.m_levelNo + ")");
    cur.m_redef = null;
    return cur;
  }

  // Otherwise, set up the union field
  if (un == null) {
    un = new ProtoSym();
    un.setName("", null);
    un.setImplicit(true);
    un.m_num = ++m_nSyms;
    // The union takes the redefined item's level, so later entries at that level become its
    // siblings in doLevelNums.
    un.m_levelNo = cur.m_levelNo;
    un.m_type = Symbol.T_UNION;

    // Since we're replacing a simple previous sibling, or
    // some child of its parent, we need to insert the new
    // union into that hierarchy first.
    ProtoSym t = red.parent();
    un.setParent(t);
    t = red.previous();
    if (t != null) {
      red.setPrevious(null);
      un.setPrevious(t);
    }
    else {
      t = red.parent();
      if (t != null) {
        t.setChild(null);
        t.setChild(un);
      }
    }
    un.setChild(red);
    t = cur.sibling();
    // Cur's following sibling (if any) moves up to follow the union, so the member list ends at
    // cur.
    cur.setSibling(null);
    un.setSibling(t);

    // Propagate new parent to each sibling
    for (t = red; t != null; t = t.sibling()) {
      t.setParent(un);
    }
  }

  // Otherwise, add this item to the existing union
  else {
    un.setChild(cur);
    ProtoSym t = cur.sibling();
    cur.setSibling(null);
    un.setSibling(t);
    cur.setParent(un);
  }

  if (m_dbg != null) {
    m_dbg.println("--- union symbol ---");
    un.dump(m_dbg);
  }
  return un;
}


/**
 * Parses a data BLANK WHEN ZERO clause.
 */

protected boolean
p_BlankClause(
    ProtoSym      o
    )
{
  dbgln("p_BlankClause");

  // Check for duplication
  if (o.m_blankz) {
    error(m_tok.lineNo(), "Extraneous BLANK WHEN ZERO clause");
  }
  // Cleared first so that, on a failed parse, the flag is set only when ZERO is actually reached.
  o.m_blankz = false;

  if (m_tok.type() != 127) {
    error(m_tok.lineNo(), "Expected BLANK");
    return false;
  }
  getToken();
  if (m_tok.type() == 459) {
    getToken();
  }

  if (m_tok.type() != 464) {
    error(m_tok.lineNo(), "Expected ZERO");
    return false;
  }
  o.m_blankz = true;

  return true;
}


/**
 * Checks whether the current token is a literal constant,
 * allowing a leading minus sign.
 */

protected boolean
p_Constant(
    ProtoSym      o
    )
{
  dbgln("p_Constant");

  switch (m_tok.type()) {
    case 11:
    case 12:
    case 13:
    case 14:
    case 15:
    case 257:
    case 293:
    case 350:
    case 412:
    case 464:
      return true;

    // Minus sign, followed by a constant
    case 107:
      // The minus sign is consumed here. On success m_tok is the constant after it, which is the
      // token p_ValueInit records.
      getToken();
      switch (m_tok.type()) {
        case 13:
        case 14:
        case 15:
        case 257:
        case 293:
        case 350:
        case 412:
        case 464:
          return true;
        default:
          return false;
      }

    default:
      return false;
  }
}


/**
 * Parses a single data description clause.
 */

protected boolean
p_DataClause(
    ProtoSym      o
    )
{
  dbgln("p_DataClause: tok=[" + m_tok.text() + "]");

  switch (m_tok.type()) {
    case 126:
    case 150:
    case 151:
    case 152:
    case 153:
    case 154:
    case 155:
    case 156:
    case 187:
    case 188:
    case 263:
    case 307:
    case 328:
    case 338:
    case 344:
    case 454:
      return p_UsageClause(o);
    case 127:
      return p_BlankClause(o);
    case 238:
      return p_ExternalClause(o);
    case 251:
      return p_GlobalClause(o);
    // IS EXTERNAL / IS GLOBAL
    case 275:
      // IS may introduce EXTERNAL or GLOBAL. Any other word after IS fails the clause.
      getToken();
      switch (m_tok.type()) {
        case 238:
          return p_ExternalClause(o);
        case 251:
          return p_GlobalClause(o);
        default:
          error(m_tok.lineNo(), "Expected EXTERNAL/GLOBAL");
          return false;
      }
    case 276:
      return p_JustClause(o);
    case 315:
      return p_OccursClause(o);
    case 336:
      return p_PictureClause(o);
    case 358:
      return p_RedefinesClause(o);
    case 368:
      return p_RenamesClause(o);
    case 403:
      return p_SignClause(o);
    case 428:
      return p_SyncClause(o);
    case 457:
      return p_ValueClause(o);
    default:
      error(m_tok.lineNo(), "Expected a data clause, found '" + m_tok.text() + "'");
      return false;
  }
}


/**
 * Parses the clauses of a data entry up to the terminating '.'.
 */

protected boolean
p_DataClauses(
    ProtoSym      o
    )
{
  dbgln("p_DataClauses");

  for (;;) {

    getToken();
    dbgln("p_DataClauses: tok '" + m_tok.text() + "'");

    if (m_tok.type() == 20) {
      break;
    }

    // A level number here starts a new entry, so the '.' was missing
    else if (m_tok.type() == 11) {
      warning(m_tok.lineNo()-1, "Terminating '.' appears to be missing");
      unGetToken(m_tok);
      // m_tok is cleared so that the pushed-back token is the only live reference, and getToken()
      // hands it out next.
      m_tok = null;
      break;
    }

    if (!p_DataClause(o)) {
      error(m_tok.lineNo(), "Bad data item clause");
      return false;
    }
  }
  return true;
}


/**
 * Parses a single data definition, skipping to the next '.' on error.
 *
 * @return              true if parses, otherwise false
 */

protected boolean
p_DataDefinition()
{
  dbgln("p_DataDefinition: tok '" + m_tok.text() + "'");

  if (!p_DataRecord()) {
    error(m_tok.lineNo(), "Recovering, skipping to next '.'");
    // Recovery skips to the entry's '.' (or EOF). The '.' itself is consumed by doParse's next
    // getToken, which treats any further dots as extraneous.
    while (m_tok.type() != 20 && m_tok.type() != 1) {
      getToken();
    }
    return false;
  }

  return true;
}


/**
 * Parses a data entry level-number and name sequence.
 * LEVEL-NO := name [ value... ].
 */

protected boolean
p_DataLevName(
    ProtoSym      o
    )
{
  dbgln("p_DataLevName: tok '" + m_tok.text() + "'");

  o.setName(null, null);
  o.m_lineNo = m_tok.lineNo();
  o.m_levelNo = 0;

  if (m_tok.type() != 11) {
    error(m_tok.lineNo(), "Expected a level number, found '" + m_tok.text() + "'");
    return false;
  }

  o.m_levelNo = m_tok.toInt();
  dbgln("level " + o.m_levelNo);

  // Levels 66, 77 and 88 pass as is. 0 becomes 01 and anything else outside 1–49 becomes 49, so
  // the tree walk only sees these values.
  if (o.m_levelNo != 66 && o.m_levelNo != 77 && o.m_levelNo != 88) {
    if (o.m_levelNo == 0) {
      error(m_tok.lineNo(), "Improper level number '" + m_tok.text() + "'; 01 assumed"); 
      o.m_levelNo = 1;
    }
    else if (o.m_levelNo < 1 || o.m_levelNo > 49) {
      error(m_tok.lineNo(), "Improper level number '" + m_tok.text() + "'; 49 assumed");
      o.m_levelNo = 49;
    }
  }

  getToken();

  // FILLER primary identifier

  if (m_tok.type() == 243) {
    o.setName("", null);
  }

  else if (m_tok.type() == 10) {
    // setName returns the updated root of all named symbols, which DEPENDING ON lookups search.
    // FILLER entries get an empty name and are not added.
    m_root = o.setName(m_tok.takeText(), m_root);
  }

  // Anything else is *not* allowed
  else {
    error(m_tok.lineNo(), "Expected an identifier or FILLER, found '" + m_tok.text() + "'");
    return false;
  }

  dbgln("name '" + o.name() + "'");
  o.m_lineNo = m_tok.lineNo();
  return true;
}


/**
 * Parses a data field and level number entry.
 * RECORD := LEVEL-NUM IDENT.
 */

protected boolean
p_DataRecord()
{
  dbgln("p_DataRecord: tok '" + m_tok.text() + "'");

  m_next = new ProtoSym();
  m_next.m_num = ++m_nSyms;

  if (!p_DataLevName(m_next)) {
    return false;
  }

  // Preceding entry now ready, perform any semantic actions
  m_curr = doSemantics(m_curr, m_next);

  // Gather the clauses that appear next
  if (!p_DataClauses(m_next)) {
    return false;
  }

  // Otherwise, entry ready to be finished
  m_curr = m_next;
  m_next = null;
  return true;
}


/**
 * Parses a USAGE subclause.
 * (See p_UsageClause()).
 */

protected boolean
p_DataType(
    ProtoSym      o
    )
{
  short t = Symbol.T__UNDEF;

  dbgln("p_DataType");

  // Check for duplication
  if (o.m_usage != Symbol.T__UNDEF) {
    error(m_tok.lineNo(), "Extraneous USAGE clause");
  }
  o.m_usage = Symbol.T__UNDEF;

  // Map the data type keyword to a usage type
  switch (m_tok.type()) {
    case 126:
    case 150:
    case 154:
      t = Symbol.T_COMP_H_S;
      break;

    case 151:
      t = Symbol.T_FLOAT_S;
      break;

    case 152:
      t = Symbol.T_FLOAT_D;
      break;

    case 153:
    case 328:
      t = Symbol.T_PACK_S;
      break;

    case 155:
      t = Symbol.T_COMP_H_S;
      break;

    case 156:
      t = Symbol.T_COMP_H_S;
      break;

    case 187:
    case 188:
      t = Symbol.T_ALPHA;
      break;

    case 263:
      t = Symbol.T_INDEX;
      break;

    case 338:
      t = Symbol.T_POINTER;
      break;

    case 344:
      t = Symbol.T_POINTER_F;
      break;

    default:
      error(m_tok.lineNo(), "Expected a USAGE data type, found '" + m_tok.text() + "'");
      return false;
  }

  getToken();

  // A parenthesized size makes the item a bitfield of that many bits

  if (m_tok.type() == 21) {
    getToken();
    if (m_tok.type() != 11) {
      error(m_tok.lineNo(), "Expected a bitfield size, found '" + m_tok.text() + "'");
      o.m_len = 1L;
      return false;
    }

    else {
      t = 90;
      o.m_len = m_tok.toInt();
      // Sizes outside 1–64 are reported but kept, and doDataLength still rounds them to bytes.
      if (o.m_len < 1L || o.m_len > 64L) {
        error(m_tok.lineNo(), "Improper bitfield size (" + o.m_len + ")");
      }
      getToken();
      if (m_tok.type() != 22) {
        error(m_tok.lineNo(), "Expected a ')' following a bitfield size, found '" + m_tok.text() + "'");
        return false;
      }
    }
  }
  else {
    unGetToken(m_tok);
  }

  o.m_usage = t;
  return true;
}


/**
 * Parses a data name DEPENDING ON phrase.
 * (See p_OccursClause()).
 */

protected boolean
p_DependingOn(
    ProtoSym      o
    )
{
  dbgln("p_DependingOn");

  // Check for duplication
  if (o.m_depend != null) {
    error(m_tok.lineNo(), "Extraneous DEPENDING ON clause");
  }
  o.m_depend = null;
  o.m_dependSym = null;

  // Proper phrase
  if (m_tok.type() != 181) {
    error(m_tok.lineNo(), "Expected a DEPENDING ON clause");
    return false;
  }
  getToken();
  if (m_tok.type() == 318) {
    getToken();
  }

  // Qualified id must be handled
  QualId q = p_QualifiedId();
  if (q == null) {
    error(m_tok.lineNo(), "Expected a DEPENDING ON qualified identifier");
    return false;
  }

  o.m_depend = q;
  return true;
}


/**
 * Parses a data name EXTERNAL phrase.
 */

protected boolean
p_ExternalClause(
    ProtoSym      o
    )
{
  dbgln("p_ExternalClause");

  // Check for duplication
  if (o.m_extern) {
    error(m_tok.lineNo(), "Extraneous EXTERNAL clause");
  }
  o.m_extern = false;

  if (m_tok.type() != 238) {
    error(m_tok.lineNo(), "Expected EXTERNAL");
    return false;
  }
  o.m_extern = true;
  return true;
}


/**
 * Parses a data name GLOBAL phrase.
 */

protected boolean
p_GlobalClause(
    ProtoSym      o
    )
{
  dbgln("p_GlobalClause");

  // Check for duplication
  if (o.m_global) {
    error(m_tok.lineNo(), "Extraneous GLOBAL clause");
  }
  o.m_global = false;

  if (m_tok.type() != 251) {
    error(m_tok.lineNo(), "Expected GLOBAL");
    return false;
  }
  o.m_global = true;
  return true;
}


/**
 * Parses a data name INDEXED BY phrase.
 * (See p_OccursClause()).
 */

protected boolean
p_IndexedBy(
    ProtoSym      o
    )
{
  dbgln("p_IndexedBy");

  // Check for duplication
  if (o.m_indexes != null) {
    error(m_tok.lineNo(), "Extraneous INDEXED BY clause");
  }
  o.m_indexes = null;

  // Proper phrase
  if (m_tok.type() != 264) {
    error(m_tok.lineNo(), "Expected an INDEXED BY clause");
    return false;
  }
  getToken();
  if (m_tok.type() == 130) {
    getToken();
  }

  // Get the index names...
  do {
    if (m_tok.type() != 10) {
      break;
    }
    QualId q = p_QualifiedId();
    if (q == null) {
      error(m_tok.lineNo(), "Expected an INDEXED BY qualified identifier");
      return false;
    }
    if (o.m_indexes == null) {
      o.m_indexes = new Vector<QualId>(1,1);
    }
    o.m_indexes.addElement(q);

    getToken();
  }
  while (m_tok.type() == 10);

  unGetToken(m_tok);
  return true;
}


/**
 * Parses a data name JUSTIFY phrase.
 */

protected boolean
p_JustClause(
    ProtoSym      o
    )
{
  dbgln("p_JustClause");

  // Check for duplication
  if (o.m_just != 0) {
    error(m_tok.lineNo(), "Extraneous JUSTIFY clause");
  }
  o.m_just = 0;

  if (m_tok.type() != 276) {
    error(m_tok.lineNo(), "Expected a JUSTIFIED clause");
    return false;
  }
  o.m_just = 283;

  getToken();
  if (m_tok.type() == 382) {
    o.m_just = 382;
  }
  else {
    unGetToken(m_tok);
  }

  return true;
}


/**
 * Parses a data name KEY phrase.
 * (See p_OccursClause()).
 */

protected boolean
p_KeyIs(
    ProtoSym      o
    )
{
  dbgln("p_KeyIs");

  // Check for duplication
  if (o.m_keys != null) {
    error(m_tok.lineNo(), "Extraneous KEY IS clause");
  }
  o.m_keys = null;

  // Proper preamble
  if (m_tok.type() != 120 && m_tok.type() != 182) {
    error(m_tok.lineNo(), "Expected an ASCENDING/DESCENDING KEY IS clause");
    return false;
  }
  getToken();
  if (m_tok.type() == 279) {
    getToken();
  }
  if (m_tok.type() == 275) {
    getToken();
  }

  // Get the key names...
  do {
    if (m_tok.type() != 10) {
      break;
    }
    QualId q = p_QualifiedId();
    if (q == null) {
      error(m_tok.lineNo(), "Expected a KEY IS qualified identifier");
      return false;
    }
    if (o.m_keys == null) {
      o.m_keys = new Vector<QualId>(1,1);
    }
    o.m_keys.addElement(q);

    getToken();
  }
  while (m_tok.type() == 10);

  unGetToken(m_tok);
  return true;
}


/**
 * Parses a data name OCCURS phrase.
 */

protected boolean
p_OccursClause(
    ProtoSym      o
    )
{
  Token toTok = null;
  boolean hasDepending = false;

  dbgln("p_OccursClause");

  // Check for duplication
  if (o.m_occurMin != -1) {
    error(m_tok.lineNo(), "Extraneous OCCURS clause");
  }
  o.m_occurMin = -1;
  o.m_occurMax = -1;
  o.m_depend = null;
  o.m_dependSym = null;
  o.m_indexes = null;
  o.m_keys = null;

  // OCCURS <... 
  if (m_tok.type() != 315) {
    error(m_tok.lineNo(), "Expected an OCCURS clause");
    return false;
  }
  getToken();
  if (m_tok.type() != 11) {
    error(m_tok.lineNo(), "Expected OCCURS lower bound, found '" + m_tok.text() + "'");
    return false;
  }
  o.m_occurMin = m_tok.toInt();
  o.m_occurMax = o.m_occurMin;
  getToken();

  // ...TO ..>, if present
  if (m_tok.type() == 442) {
    toTok = m_tok;
    m_tok = null;
    getToken();
    if (m_tok.type() != 11) {
      error(m_tok.lineNo(), "Expected OCCURS upper bound, found '" + m_tok.text() + "'");
      return false;
    }
    o.m_occurMax = m_tok.toInt();
    // Reversed bounds are swapped, not rejected. Example: "3 TO 1" becomes 1..3.
    if (o.m_occurMin > o.m_occurMax) {
      warning(m_tok.lineNo(), "OCCURS lower bound exceeds upper bound (" + o.m_occurMin + " > " + o.m_occurMax + ")");
      int t = o.m_occurMax;
      o.m_occurMax = o.m_occurMin;
      o.m_occurMin = t;
    }
    else if (o.m_occurMin == o.m_occurMax) {
      warning(m_tok.lineNo(), "OCCURS lower and upper bounds are identical (" + o.m_occurMin + ")");
    }
    getToken();
  }
  else if (o.m_occurMax < 1) {
    error(m_tok.lineNo(), "OCCURS count must be greater than zero (" + o.m_occurMax + ")");
    o.m_occurMin = 1;
    o.m_occurMax = 1;
  }
  else if (o.m_occurMax == 1) {
    warning(m_tok.lineNo(), "OCCURS count is 1");
  }

  // Optional TIMES keyword
  if (m_tok.type() == 440) {
    getToken();
  }

  // Remaining (sub)clauses can appear in any sequence
  while (m_tok.type() == 181 || m_tok.type() == 120 || 
         m_tok.type() == 182 || m_tok.type() == 264) {

    if (m_tok.type() == 181) {
      if (!p_DependingOn(o)) {
        error(m_tok.lineNo(), "Malformed DEPENDING ON clause");
        return false;
      }
      // DEPENDING ON without a TO bound treats the single count as the maximum. Example: "OCCURS
      // 10 DEPENDING ON N" gives a range of 0..10.
      if (toTok == null) {
        warning(m_tok.lineNo(), "OCCURS lower bound assumed to be zero");
        o.m_occurMin = 0;
      }
      hasDepending = true;
    }
    else if (m_tok.type() == 264) {
      if (!p_IndexedBy(o)) {
        error(m_tok.lineNo(), "Malformed INDEXED BY clause");
        return false;
      }
    }
    else if (m_tok.type() == 120 || m_tok.type() == 182) {
      if (!p_KeyIs(o)) {
        error(m_tok.lineNo(), "Malformed KEY IS clause");
        return false;
      }
    }

    // Each subclause parser leaves its last token pushed back, so this fetch resumes at that token
    // to test for another subclause.
    getToken();
  }

  // The token that ended the clause goes back for p_DataClauses, which fetches first on each pass.
  unGetToken(m_tok);

  // Warn or adjust illogical combinations
  if (toTok != null && !hasDepending) {
    warning(toTok.lineNo(), "Extraneous OCCURS TO clause ignored");
    o.m_occurMax = o.m_occurMin;
    toTok = null;
  }

  return true;
}


/**
 * Parses a data name PICTURE phrase.
 */

protected boolean
p_PictureClause(
    ProtoSym      o
    )
{
  dbgln("p_PictureClause");

  // Check for duplication
  if (o.m_pic != null) {
    error(m_tok.lineNo(), "Extraneous PICTURE clause");
  }
  o.m_pic = null;
  o.m_picType = null;

  // Proper clause...
  if (m_tok.type() != 336) {
    error(m_tok.lineNo(), "Expected a PICTURE clause");
    return false;
  }
  getToken();
  if (m_tok.type() == 275) {
    getToken();
  }

  // Followed by a valid picture spec
  if (m_tok.type() != 16 && m_tok.type() != 3) {
    error(m_tok.lineNo(), "Expected a PICTURE specification, found '" + m_tok.text() + "'");
    return false;
  }

  o.m_pic = m_tok.takeText();
  o.m_picType = new Pic();
  if (o.m_picType.parse(o.m_pic) == Pic.ERROR) {
    // A malformed picture is reported, but the clause still succeeds, so the entry keeps its
    // parsed Pic.
    error(m_tok.lineNo(), "Malformed PICTURE specification: '" + o.m_pic + "'");
  }
  return true;
}


/**
 * Parses a data entry name IDENT OF IDENT construct.
 */

protected QualId
p_QualifiedId()
{
  QualId top = null;
  QualId prev = null;

  dbgln("p_QualifiedId");

  while (m_tok.type() == 10) {
    QualId next = new QualId(m_tok.text());
    if (top == null) {
      top = next;
    }
    if (prev != null) {
      prev.setOf(next);
    }
    getToken();
    // IN/OF qualifier
    if (m_tok.type() != 262) {
      unGetToken(m_tok);
      break;
    }
    prev = next;
    getToken();
    if (m_tok.type() != 10) {
      error(m_tok.lineNo(), "Missing identifier following IN/OF, found '" + m_tok.text() + "'");
      return null;
    }
  } 
  return top;
}


/**
 * Parses a data name REDEFINES phrase.
 */

protected boolean
p_RedefinesClause(
    ProtoSym      o
    )
{
  dbgln("p_RedefinesClause");

  // Check for duplication
  if (o.m_redef != null) {
    error(m_tok.lineNo(), "Extraneous REDEFINES clause");
  }
  o.m_redef = null;

  // Proper phrase
  if (m_tok.type() != 358) {
    error(m_tok.lineNo(), "Expected a REDEFINES clause");
    return false;
  }
  getToken();
  if (m_tok.type() != 10) {
    error(m_tok.lineNo(), "Expected a REDEFINES identifier, found '" + m_tok.text() + "'");
    return false;
  }

  o.m_redef = m_tok.text();
  dbgln("redefines '" + o.m_redef + "'");

  getToken();
  // Only an unqualified name is accepted, because doRedefines matches it by plain name against the
  // previous entry.
  if (m_tok.type() == 262) {
    error(m_tok.lineNo(), "REDEFINES identifier cannot be qualified");
    return false;
  }

  unGetToken(m_tok);
  return true;
}


/**
 * Parses a RENAMES clause.
 */

protected boolean
p_RenamesClause(
    ProtoSym      o
    )
{
  dbgln("p_RenamesClause");

  // Check for duplication
  if (o.m_rename1 != null) {
    error(m_tok.lineNo(), "Extraneous RENAMES clause");
  }
  o.m_rename1 = null;
  o.m_rename2 = null;

  // RENAMES ...
  if (m_tok.type() != 368) {
    error(m_tok.lineNo(), "Expected a RENAMES clause");
    return false;
  }
  getToken();
  QualId id = p_QualifiedId();
  if (id == null) {
    error(m_tok.lineNo(), "Expected a RENAMES qualified identifier, found '" + m_tok.text() + "'");
    return false;
  }
  o.m_rename1 = id;
  if (o.m_usage != Symbol.T__UNDEF) {
    warning(m_tok.lineNo(), "USAGE clause ignored for RENAMES item");
  }
  // RENAMES forces usage T_RENAME, replacing any USAGE clause already seen on the entry.
  o.m_usage = Symbol.T_RENAME;

  // RENAMES ... THRU ... 
  getToken();
  if (m_tok.type() != 439) {
    unGetToken(m_tok);
    return true;
  }

  // RENAMES ... THRU..
  getToken();
  id = p_QualifiedId();
  if (id == null) {
    error(m_tok.lineNo(), "Expected a RENAMES THRU identifier, found '" + m_tok.text() + "'");
    return false;
  }
  o.m_rename2 = id;
  return true;
}


/**
 * Parses a data name SIGN phrase.
 */

protected boolean
p_SignClause(
    ProtoSym      o
    )
{
  dbgln("p_SignClause");

  // Check for duplication
  if (o.m_sign != ProtoSym.SIGN_NONE) {
    error(m_tok.lineNo(), "Extraneous SIGN clause");
  }
  o.m_sign = ProtoSym.SIGN_NONE;

  // Proper clause
  if (m_tok.type() != 403) {
    error(m_tok.lineNo(), "Expected a SIGN clause");
    return false;
  }
  getToken();
  if (m_tok.type() == 275) {
    getToken();
  }

  // Lead (1) / trail (2) specified
  if (m_tok.type() == 282) {
    o.m_sign = ProtoSym.SIGN_LEAD;
  }
  else if (m_tok.type() == 445) {
    o.m_sign = ProtoSym.SIGN_TRAIL;
  }
  else {
    error(m_tok.lineNo(), "Expected LEADING/TRAILING, found '" + m_tok.text() + "'");
    return false;
  }

  // Check for separation
  getToken();
  if (m_tok.type() == 396) {
    if (o.m_sign == ProtoSym.SIGN_LEAD) {
      o.m_sign = ProtoSym.SIGN_LEAD_SEP;
    }
    else {
      o.m_sign = ProtoSym.SIGN_TRAIL_SEP;
    }
  }
  else {
    unGetToken(m_tok);
  }

  return true;
}


/**
 * Parses a data entry SYNC clause.
 */

protected boolean
p_SyncClause(
    ProtoSym      o
    )
{
  dbgln("p_SyncClause");

  // Check for duplication
  if (o.m_sync != 0) {
    error(m_tok.lineNo(), "Extraneous SYNC clause");
  }
  o.m_sync = 0;

  // Proper phrase...
  if (m_tok.type() != 428) {
    error(m_tok.lineNo(), "Expected a SYNC clause");
    return false;
  }
  getToken();

  // Followed by LEFT|RIGHT or default
  if (m_tok.type() == 283) {
    o.m_sync = 283;
  }
  else if (m_tok.type() == 382) {
    o.m_sync = 382;
  }
  else {
    o.m_sync = 283;
    unGetToken(m_tok);
  } 

  return true;
}


/**
 * Parses a data entry USAGE clause.
 */

protected boolean
p_UsageClause(
    ProtoSym      o
    )
{
  dbgln("p_UsageClause");

  // Check for duplication
  if (o.m_usage != Symbol.T__UNDEF) {
    error(m_tok.lineNo(), "Extraneous USAGE clause");
  }
  o.m_usage = Symbol.T__UNDEF;

  // USAGE IS ... (followed by data-desc)
  if (m_tok.type() == 454) {
    getToken();
    if (m_tok.type() == 275) {
      getToken();
    }
  }

  // NO USAGE ...
  else if (m_tok.type() == 307) {
    getToken();
    if (m_tok.type() == 454) {
      dbgln("usage is NO USAGE");
      o.m_usage = Symbol.T_UNTYPED;
      return true;
    }
    error(m_tok.lineNo(), "Malformed USAGE clause");
    unGetToken(m_tok);
    return false;
  }

  // Otherwise grab data-description sequence immediately
  if (p_DataType(o)) {
    return true;
  }

  error(m_tok.lineNo(), "Malformed USAGE clause");
  return false;
}


/**
 * Parses a data name VALUES clause.
 */

protected boolean
p_ValueClause(
    ProtoSym      o
    )
{
  dbgln("p_ValueClause");

  // Check for duplication
  if (o.m_value != null) {
    error(m_tok.lineNo(), "Extraneous VALUES clause");
  }
  o.m_value = null;

  // VALUE...
  if (m_tok.type() != 457) {
    error(m_tok.lineNo(), "Expected a VALUE clause");
    return false;
  }

  getToken();
  if (m_tok.type() == 275) {
    getToken();
  }

  if (!p_ValueInits(o)) {
    error(m_tok.lineNo(), "Malformed VALUE clause");
    return false;
  }

  return true;
}


/**
 * Parses a data name VALUE phrase, writing the text value so
 * that at least its presence is honored (and *not* checked
 * for correctness).
 */

protected boolean
p_ValueInit(
    ProtoSym      o
    )
{
  dbgln("p_ValueInit");

  if (!p_Constant(o)) {
    error(m_tok.lineNo(), "Missing VALUE literal constant, found '" + m_tok.text() + "'");
    return false;
  }
  // Only literals of types 13 and 11 are recorded. Type 11 is wrapped in quotes. Later literals in
  // the same clause overwrite m_value, so the last recorded one remains.
  if (m_tok.type() == 13 || m_tok.type() == 11) {
    ProtoSym p_value = new ProtoSym();
    p_value.m_ident = m_tok.takeText();
    if (m_tok.type() == 11) {
      p_value.m_ident = "'" + p_value.m_ident + "'";
    }
    p_value.m_lineNo = m_tok.lineNo();
    p_value.setParent(o);
    o.m_value = p_value;
  }
  getToken();

  // A THRU range is checked for a constant, but its upper literal is not recorded.
  if (m_tok.type() == 439) {
    getToken();
    if (!p_Constant(o)) {
      error(m_tok.lineNo(), "Missing literal constant after THRU, found '" + m_tok.text() + "'");
      return false;
    }
  }
  else {
    unGetToken(m_tok);
  }
  return true;
}


/**
 * Parses a data name value sequence.
 * (See p_ValueClause()).
 */

protected boolean
p_ValueInits(
    ProtoSym      o
    )
{
  dbgln("p_ValueInits");

  while (p_Constant(o)) {
    if (!p_ValueInit(o)) {
      error(m_tok.lineNo(), "Malformed VALUE clause");
      return false;
    }
    getToken();
  }
  // Pushed back so that p_DataClauses sees the token that ended the value list.
  unGetToken(m_tok);
  return true;
}


/**
 * Displays usage of this command.
 * 
 * @exit                Exits program.
 */

private void
usage()
{
  System.err.println("[com.bea.dmd.cobol.DataParser, $Revision: 1.82 $]");
  System.err.println();
  System.err.println("usage:  java DataParser [-option...] file...");
  System.err.println();
  System.err.println("Parses one or more COBOL copybook source files.  If 'file' is");
  System.err.println("\"-\", then source is read from the standard input.  All output");
  System.err.println("is written to the standard output, including error messages.");
  System.err.println();
  System.err.println("Options");
  System.err.println("    -D          Enable debugging traces.");
  System.err.println("    -Ds         Dump the symbol table contents.");
  System.err.println("    -d          Enable debug (D) source lines.");
  System.err.println("    -r <num>    Set the source line right margin column.");
  System.exit(E_USAGE);
}


/**
 * Runs a "testing" version of the COBOL compiler that simply eats
 * the copybook file and displays useful information about it, if it
 * can successfully be parsed.
 *
 * @param   argv        Invocation parameters.
 */

private void
run(
    String      argv[]
    )
  throws IOException
{
  int i, argc;
  int rMargin = 72;

  // Defaults
  Reader stdin = new InputStreamReader(System.in);
  PrintWriter stdout = new PrintWriter(System.out, true);

  setOutput(stdout);

  // Get options first, compacting the file names to the front
  for (i=0, argc=0; i < argv.length; ++i, ++argc) {

    // Arguments are compacted in place: options decrement argc, so argv[0..argc) ends up holding
    // only the file names.
    argv[argc] = argv[i];

    if (argv[i].equals("-D")) {
      m_dbg = stdout;
      m_dbgSym = stdout;
      --argc;
    }
    else if (argv[i].equals("-Ds")) {
      m_dbgSym = stdout;
      --argc;
    }
    else if (argv[i].equals("-d")) {
      setDebugLn(true);
      --argc;
    }
    else if (argv[i].equals("-r")) {
      // "-r" takes the following argument as the margin. A missing value exits through usage().
      ++i;
      if (i >= argv.length) {
        usage();
      }
      rMargin = Integer.parseInt(argv[i]);
      --argc;
    }
    else if (argv[i].equals("-?")) {
      usage();
    }
  }

  // Must have parameter
  if (argc < 1) {
    usage();
  }

  // Each file parsed separately
  for (i=0; i < argc; ++i) {
    Reader in;

    // Input may be a file or standard input
    if (argv[i].equals("-")) {
      in = stdin;
      setSourceName("-");
    }

    // Input is a named file, open it
    else {
      try {
        in = new FileReader(argv[i]);
        setSourceName(argv[i]);
      }

      // Otherwise, report error and continue with next file...
      catch (FileNotFoundException e) {
        stdout.print("Can't open/read '");
        stdout.print(argv[i]);
        stdout.print("' ");
        stdout.println(e.getMessage());
        continue;
      }
    }

    // Set the right margin
    setRMargin(rMargin);

    // Initialize the parser for the file
    setInput(in);

    // Parse the input file
    stdout.print("Parsing file '");
    stdout.print(argv[i]);
    stdout.println("'");

    SymbolTable st = parse();
    if (st != null) {
      stdout.println("Parse was successful");
      st.setSourceFileName(argv[i]);
      // For standard input, File("-") normally does not exist, and lastModified() then returns 0.
      st.setSourceDate(new Date(new File(argv[i]).lastModified()));
    }
    else {
      stdout.println("Parse failed (null symbol tree)");
      if (m_tok != null) {
        stdout.println("Last token: '" + m_tok.text() + "'");
      }
    }

    // Close input
    if (in != stdin) {
      in.close();
    }
    in = null;
    st = null;

    stdout.println();
    stdout.flush();

    System.runFinalization();
    System.gc();
  }

  // Done with everything, if other threads are hanging around, quit.
  close();
  // The exit status is always E_OKAY, even when a file failed to parse.
  System.exit(E_OKAY);
}


} // DataParser
