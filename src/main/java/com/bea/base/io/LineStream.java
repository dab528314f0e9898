package com.bea.base.io;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.UTFDataFormatException;

/**
 *  Stream of source file lines, a preprocessor of sorts.
 *  This class performs character preprocessing functions,
 *  including (default) \t->' ' and (default) right margin.
 *  Stand-alone sub-classes, such as a lexer, (are intended to)
 *  reuse this functionality.
 *  <p>
 *  This stream also maintains line and char positions in the
 *  input source.<p>
 *
 *  Supported "featurettes":<br>
 *  - Invokes getLine() repeatedly to return each line in a
 *    source file, until exhausted;<br>
 *  - \t to ' ' substitution during getLine() with tab
 *    alignment;<br>
 *  - Line trimming to right margin (default 72);<br>
 *  - Minor source characters replacement -- BS, CR/LF/CRLF,
 *    FF, etc.<br>
 *  - Crude UTF-8 character validity check<br>
 *  - Maintain line/col numbers<br>
 */

public class LineStream
{

    private static final String ID = "@(#)$Header: /repos/jam/com/bea/base/io/LineStream.java,v 1.20 2001/03/01 22:55:51 dev Exp $";

	////////////////////////////////////////////////////////////////////////////////
	//                              Public Constants                              //
	////////////////////////////////////////////////////////////////////////////////

    /**
     *  End of input file token
     */
    public static final int CH_EOF = -1;

    /**
     *  End of input line token
     */
    public static final int CH_EOLN = -2;

    /**
     *  Splice token -- line-folding, actually
     */
    public static final int CH_SPLICE = -3;       

    /**
     *  Space character
     */
    public static final int CH_SP = ' ';

	////////////////////////////////////////////////////////////////////////////////
	//                              Protected Constants                           //
	////////////////////////////////////////////////////////////////////////////////

	/** 
	 *  The length (#Chars) of a source line (truncation)
	 */
	protected static final int LINESZ = 2000;
	
	/**
	 *  A return code, Okay
	 */
	protected static final int RC_OKAY = 0;

	/**
	 *  A return code, Usage
	 */
	protected static final int RC_USAGE = 127;

	////////////////////////////////////////////////////////////////////////////////
	//                           Protected (State) Variables                      //
	////////////////////////////////////////////////////////////////////////////////

    /**
     *  Name of the source file
     */
    protected String m_fName = null;

    /**
     *  The input source reader
     */
    protected Reader m_in = null;

    /**
     *  An output stream
     */
    protected PrintWriter m_out = null;

    /**
     *  The effective length of a(the) source line
     */
    protected int m_len = 0;

    /**
     *  The source line number
     */
    protected int m_lineNo = 0;

    /**
     *  The source column number
     */
    protected int m_colNo = 0;

    /**
     *  The input source character index
     */
    protected int m_nChars = 0;

	/**
	 *  The effective right margin
	 */
	protected int m_rMargin = 72;

	/**
	 *  The effective tab size
	 */
	protected int m_tabSz = 8;

    /**
     *  The putback character, holding the character read
     *  ahead after a CR.
     */
    protected int m_ungetCh = -1;

	/**
	 *  The number of (source) errors
	 */
	protected int m_nErrs = 0;

	/**
	 *  The number of (source) warnings
	 */
	protected int m_nWarns = 0;

	/**
	 *  The current source line
	 */
	protected char[] m_line = null;

	/**
	 *  Set to true iff running tests
	 */
	protected boolean m_test = false;

	/**
	 *  If non-null, debugging is on
	 */
	protected PrintWriter m_dbg = null;

	////////////////////////////////////////////////////////////////////////////////
	//                              Static (Boot) Methods                         //
	////////////////////////////////////////////////////////////////////////////////

    /**
     *  The main, from which the class tester is started
     */
    public static void main(String[] argv) throws IOException
    {
        // Test-rig entry point. It parses options and files from argv, prints each file, and
        // always ends the JVM through System.exit.
        new LineStream().run(argv);
    }

	////////////////////////////////////////////////////////////////////////////////
	//                                   Constructors                             //
	////////////////////////////////////////////////////////////////////////////////

    /**
     *  Create a line stream object without an input stream
     *  (setInput)
     */
    public LineStream()
    {
    }

    /**
     *  Create a LineStream read from the specified input stream.
     */
    public LineStream(Reader in)
    {
        // setInput sizes the line buffer from the current right margin, so this constructor always
        // gets the default 72-column buffer.
        this.setInput(in);
    }

	////////////////////////////////////////////////////////////////////////////////
	//                                        Destructor                          //
	////////////////////////////////////////////////////////////////////////////////

	/**
	 *  Close the stream
	 */
	public void close()
	{
	    // Reduce potential memory leaks
	    m_len = 0;
	    // close() also clears the buffer and the file name. After it, setInput must run before
	    // getLine, because getLine indexes m_line.
	    m_line = null;
	    m_fName = null;
	
	    if(m_in == null)
	        return;
	
	    try
	    {
	        m_in.close();
	    }
	    catch(IOException ignore)
	    {
	    }
	    m_in = null;
	}

	////////////////////////////////////////////////////////////////////////////////
	//                                   Public Methods                           //
	////////////////////////////////////////////////////////////////////////////////

    /**
     *  Sets the output stream for messages.
     */
    public boolean setOutput(PrintWriter out)
    {
        m_out = out;
        return true;
    }
    
    /**
     *  Resets the entire state of the line stream to
     *  read characters from a new input source.  All
     *  error, warning and position counters are re-initialized,
     *  as are all internal state holders.
     */
    public void setInput(Reader in)
    {
        int len = LINESZ;
    
        // close() resets m_fName to null, so setSourceName must be called after setInput, as run()
        // does.
        if(m_in != null)
            close();
    
        // Reset "state" vars
        m_lineNo = 0;
        m_len = 0;
        m_colNo = 0;
        m_nChars = 0;
        m_nErrs = 0;
        m_nWarns = 0;
        m_ungetCh = -1;

        // Use the right margin as line length, if within bounds
        if(m_rMargin > 0 && m_rMargin < LINESZ)
            len = m_rMargin;

        // Initialize the line buffer
        m_line = new char[len];
    
        // Counters are reset before the reader is installed, so positions and error counts always
        // describe the new source only.
        m_in = in;
    }
    
    /**
     *  Set the source file name
     *
     *  @param  fname   The source file name
     */
    public void setSourceName(String fname)
    {
        m_fName = fname;
    }

    /**
     *  Set the right margin
     *
     *  @param  n   The desired right margin
     */
    public void setRMargin(int n)
    {
        m_rMargin = n;
    }

    /**
     *  Set the tab size
     *
     *  @param  n   The desired tab size
     */
    public void setTabSize(int n)
    {
        // Zero is accepted and disables tab expansion in getLine. Only negatives are rejected.
        if(n < 0)
            throw new IllegalArgumentException(
							    "Negative tab size (" + n + ")");
						
        m_tabSz = n;
    }

    /**
     *  Reads and returns the next source line
     *
     *  @return The source line read, null at EOF
     */
    public SourceLine readLine()
    {
        // Each returned SourceLine shares this stream's line buffer (see getLine), so the next
        // call overwrites its text.
        return getLine();
    }

	////////////////////////////////////////////////////////////////////////////////
	//                                      Protected Support                     //
	////////////////////////////////////////////////////////////////////////////////

	/**
	 *  Print a message to the output stream, if one is set
	 */
	public void printMsg(int ln, String sev, String msg)
	{
		if(m_out == null)
			return;
	
		// Locking on m_out keeps the parts of one message together when several streams share a
		// writer.
		synchronized(m_out)
		{
			// Print filename first, if any
			if(m_fName != null)
			{
				m_out.print(m_fName);
				m_out.print(":");
			}
			
			m_out.print(" ");
			m_out.print(ln);
			m_out.print(": ");
			m_out.print(sev);
			// sev carries its own trailing ": " (see error and warning), so none is added here.
			m_out.print(msg);
			m_out.println();
			m_out.flush();
		}
	}

	/**
	 *  Prints the specified error message to the
	 *  output stream
	 */
	protected void error(int ln, String msg)
	{
	    m_nErrs += 1;
	    printMsg(ln, "error: ", msg);
	}
	
	/**
	 *  Prints the specified warning message to the
	 *  output stream
	 */
	protected void warning(int ln, String msg)
	{
	    m_nWarns += 1;
	    printMsg(ln, "warning: ", msg);
	}
	
	/**
	 *  Debug print, without newline
	 */
	protected void dbg(String msg)
	{
		if(m_dbg != null)
			m_dbg.print(msg);
	}
	
	/**
	 *  Debug print, with newline
	 */
	protected void dbgln(String msg)
	{
		if(m_dbg != null)
			m_dbg.println(msg);
	}
	
	/**
	 *  Returns the next character from the input stream.
	 *  This implementation contains minimal delivery pre-
	 *  processing -- simple EOLN and EOF detection and
	 *  replacement of unprintable characters.
	 *
	 *  @return    The next character, EOF or EOLN
	 */

	protected int getCh()
	{
	    // The value may be CH_EOF or CH_EOLN (negative) or a char code. Callers must test the
	    // negative tokens before casting to char.
	    int c = 0;
	
	    if(m_in == null)
	        return CH_EOF;
	
		// Do any putback, non-EOF conditions
	    c = m_ungetCh;
	    m_ungetCh = -1;
	
		// Watch for IO errors so caller doesn't have to
	    try
	    {
	        // Get next character from the input
	        // stream and set initial return character.  The char held back after a CR was
	        // already counted in m_nChars; it is interpreted below like any other, so a second
	        // CR ends a line too.
	        if(c == -1)
	        {
	            c = m_in.read();
	            m_nChars += 1;
	        }
	        // m_colNo counts raw chars read. getLine resets it per line and adds the extra columns
	        // of each tab expansion.
	        m_colNo += 1;

			// Interpret the character read.
			
	        if(c == CH_EOF)
	        {
	            // Close the file as a courtesy
	            try
	            {
	                m_in.close();
	            }
	            catch(IOException ignore)
	            {
	            }
	            m_in = null;
	            c = CH_EOF;			// Yes, yes, this is not necessary, but...

				// Correct for counting EOF char
	            m_nChars -= 1;
	        }
	        else if(c == '\n')
			{
				// Default, replace UNIX line-endings w/ CH_EOLN
	            // ("\n")
    	        c = CH_EOLN;
			}
	        else if(c == '\r')
	        {
	            // Watch for CRLF combination
	            c = m_in.read();
	            // This second read is counted separately. A CRLF pair therefore adds 2 to m_nChars
	            // but yields a single CH_EOLN.
	            m_nChars += 1;
	
	            if(c == '\n')
	            {
	                // CRLF found.  Consume LF.  Default, replace
	                // WIN32 line-endings w/ CH_EOLN ("\n").
	                c = CH_EOLN;
	            }
	            else
	            {
	                // Default: replace Macintosh line-endings w/ CH_EOLN
	                m_ungetCh = c;
	                // For a lone CR, the char after it is held back and delivered on the next
	                // call, so it is not lost.
	                c = CH_EOLN;
	            }
	        }
	        else if(c == '\f')
			{
				// Replace FormFeed with space
    	        c = ' ';
			}
			else if(c == '\t')
			{
				// Do nothing for tab "chars" here
			}
	        else if(c == 0)
			{
				// Replace embedded NUL with space
	            // ("\0")
    	        c = ' ';
			}
			else if(CType.isControl((char)c))
			{
				// Replace all other unprintables (as space)
				warning(m_lineNo,
				 "Unprintable source character (X'" +
				 CType.toHex2(c) +
				 "') ignored");
				
    	        // Other control chars are kept as a space, so column positions stay aligned with
    	        // the source.
    	        c = ' ';
			}
	    }
		// Recognize UTF-8 char encoding errors (for now, that's it)
	    catch(UTFDataFormatException ex)
	    {
	        // Instant, warning -- main comp should catch
			warning(m_lineNo, "Invalid UTF-8 character encoding ignored");
	        // Bad UTF-8 becomes one space and reading continues. Only other IOExceptions end the
	        // stream.
	        c = ' ';
	    }
		// Put these last, just in case the above IOException
		// subclasses recognized.
	    catch(IOException ex)
	    {
	        // Any other read failure is reported and ends the stream as EOF does: the line read
	        // so far is kept, and later calls and getLine see EOF.
	        error(m_lineNo, "Source read error (" + ex.getMessage() + "), input truncated");
	        try
	        {
	            m_in.close();
	        }
	        catch(IOException ignore)
	        {
	        }
	        m_in = null;
	        c = CH_EOF;
	    }
	
	    return c;
	}
	
	/**
	 *  Returns the next source line.  Tab characters are expanded
	 *  to space(s) and the line is truncated to the size of the
	 *  line buffer (the right margin).  The line number is
	 *  incremented for each line read.
	 *
	 *  @return    The (line of) source code delivered, or
	 *             null if EOF before any source line data read.
	 */
	protected SourceLine getLine()
	{
	    // len is the visual column including tab expansion and may run past the buffer. m_len
	    // counts only the chars actually stored and never exceeds m_line.length.
	    int len = 0; 
	    int ch;
	
		// Reset this indicator
		m_colNo = 0;
		m_len = 0;

		// Protect against reading at EOF
		if(m_in == null)
		    return null;
		// The line number is bumped before reading and undone on immediate EOF, so m_lineNo equals
		// the count of lines returned.
		m_lineNo += 1;

		// Read the first character
        ch = getCh();
		
        if(ch == CH_EOF)
        {
			// Correct the line number, as a courtesy
			m_lineNo -= 1;
            return null;
        }

        // Loop until EOLN and EOF detected
        for(; ch != CH_EOLN && ch != CH_EOF; ch = getCh())
        {
			// Continue to manage output line size!
			if(len < m_line.length)
			{
            	// While nothing has been truncated, len and m_len move together. This is why the
            	// tab code below can address m_line[len - 1].
            	m_line[m_len++] = (char)ch;
        	}
			// Warn of, but do not absorb, (further) offsets (sent to right [margin] boundary)
			else if(len == m_line.length)
			{
				// Warn if not empty char
				if(ch != CH_SP && m_line[len - 1] != CH_SP)
					warning(m_lineNo, "Source line is too long (" + m_line.length + "), truncated");
			}

			// Increase effective line length even if offset falls beyond limit
			len += 1;
            
			// Process the tab character, if instructed to do so
            if(ch == '\t' && m_tabSz > 0)
            {
				// Replace the character w/ target space if positioned.
				if(len <= m_line.length)
					m_line[len - 1] = CH_SP;

                // Expand tab to the right
                while(len % m_tabSz > 0)
                {
					// Copy while within the target buffer
					if(len < m_line.length)
                		m_line[m_len++] = CH_SP;
					
					// Length is the always-growing counter
                    len += 1;

					// Keep the column number in step with the expansion
					m_colNo += 1;
                }
            }
        } // End loop until EOLN and EOF detected

		// The SourceLine references m_line directly rather than a copy. Callers that keep a line
		// past the next getLine must copy text()[0..length()).
		return new SourceLine(m_line, m_len, m_lineNo);
	}

	////////////////////////////////////////////////////////////////////////////////
	//                                     Test Rig                               //
	////////////////////////////////////////////////////////////////////////////////

	/**
	 *  Prints the usage message for this application and exits.
	 */
	private void usage()
	{
    	System.out.println("[LineStream.java, $Revision: 1.20 $]\n" +
    	"\n" +
    	"usage:  java com.bea.base.io.LineStream [-option...] file...\n" +
    	"\n" +
    	"Parses one or more COBOL copybook source files.  If 'file' is \"-\", then source\n" +
    	"is read from the standard input.  All output is written to the standard output,\n" +
    	"including error messages.\n" +
    	"\n" +
    	"Options:\n" +
    	"    -D      Enable debugging traces.\n" +
    	"    -c      Print source characters instead of lines.\n" +
    	"    -l      Print source lines (default).\n");

		// Exits with status 127. Reached when no file argument remains after options are removed.
		System.exit(RC_USAGE);
	}
	
	/**
	 *  Test rig, which reads all input files and prints
	 *  each line (or character) read for each file.
	 *  Unknown options are treated as input filenames.
	 *  Files that cannot be opened/read cause an error
	 *  message to the std output and are skipped.
	 */
	private void run(String[] argv)
	throws		IOException
	{
	    boolean opt_linesOnly = false;			// Print lines
	    boolean opt_charsOnly = false;			// Print chars
        Reader in;
	    int argc;
		int i;
		
		// Turn on self-tests
		m_test = true;			// Turn on test mode
		
		// Performs all the functions of running a LineStream test rig
		System.out.println("LineStream.run()...");
		
        System.out.println("Create stdin & stdout streams");
        // Stub in stdin stream
        Reader stdin = new InputStreamReader(System.in);
		
	    // Stub in stdout stream
	    PrintWriter stdout = new PrintWriter(System.out, true);

        stdout.println("Set output to stdout");
        // Set the output stream
        setOutput(stdout);
		
		stdout.println("Parse options");
        // Process options.  Pack arg[] after each is processed - if an
        // options is used, argc is decremented.
		for(i = 0, argc = 0; i < argv.length; /* none */)
		{
		    // Options are removed by writing each argument to argv[argc]. The matching argc -= 1
		    // cancels the later increment, so only non-option arguments, including unknown
		    // options, remain in argv[0..argc).
		    stdout.println("argv[" + i + "], \"" + argv[i] + "\"");


			// Pack the argv array
			argv[argc] = argv[i];
            
	        if(argv[i].equals("-D"))
	        {
                stdout.println("Debugs enabled (stdout)");
		        // Enable debugs
		        m_dbg = stdout;
	            argc -= 1;
	        }
	        else if(argv[i].equals("-l"))
			{
                stdout.println("Read lines");
	            opt_charsOnly = false;
	            opt_linesOnly = true;
	            argc -= 1;
	        }
	        else if(argv[i].equals("-c"))
	        {
                stdout.println("Read characters");
	            opt_charsOnly = true;
	            opt_linesOnly = false;
	            argc -= 1;
	        }

			// Increment counters
			i += 1;
			argc += 1;
		}
	
	    // Print lines is default
	    if(opt_linesOnly == false && opt_charsOnly == false)
	        opt_linesOnly = true;
	
	    // At least 1 input file must have been specified
	    if(argc < 1)
			usage();
	
	    for(i = 0; i < argc; i += 1)
        {
            // Test for STDIN request
            if(argv[i].equals("-"))
            {
                stdout.println("Read from stdin");
                in = stdin;
            }
            else
            {
                try
                {
                    stdout.println("Open/read \"" + argv[i] + "\"");
                    in = new FileReader(argv[i]);
                }
                catch(FileNotFoundException e)
			    {
    	    	    stdout.print("Can't open/read \"");
                    stdout.print(argv[i]);
        	        stdout.print("\"");

                    if(e.getMessage() != null)
                    {
                        stdout.print(": ");
                        stdout.print(e.getMessage());
                    }

                    stdout.println();
                    continue;
    	    	}
            }

            // Quick break between files
    	    stdout.print("Lexing file \"");
			stdout.print(argv[i]);
    		stdout.println("\"");

            // Stub in the stream - this resets everything
            this.setInput(in);

            // Stub the name in the stream
            this.setSourceName(argv[i]);

	        if(opt_linesOnly)
	        {
	            SourceLine ln;

                while(true)
	            {
	                // Read just 1 line - cycle again if there are more chars
	                ln = readLine();

	                if(ln == null)
	                    break;

	                // Pads line numbers to width 3. For example, 7 prints as "  7".
	                if(m_lineNo < 100)
	                    stdout.print(" ");
                    if(m_lineNo < 10)
	                    stdout.print(" ");

	                stdout.print(m_lineNo);
	                stdout.print(": {");
    	            // The contents are read from m_line and m_len rather than from ln, which works
    	            // because ln shares the same buffer.
    	            stdout.print(new String(m_line, 0, m_len));
    	            stdout.println("}");
	            }

    	        stdout.println(m_lineNo + " Lines, " + m_nChars +
                  " Characters");
    	    }
	        else if(opt_charsOnly)
	        {
	            int ch;

	            // Cycle thru the lines, helps with testing
				m_lineNo = 1;

				// Read all characters
	            do
    	        {
	                ch = getCh();

	                // Right-aligns the char index to width 5.
	                if(m_nChars < 10000)
    	                stdout.print(" ");
	                if(m_nChars < 1000)
    	                stdout.print(" ");
	                if(m_nChars < 100)
    	                stdout.print(" ");
	                if(m_nChars < 10)
    	                stdout.print(" ");

	                stdout.print(m_nChars);
	  
	                // Show chunk for now.
    	            stdout.print(" ");
					if(m_lineNo < 100)
						stdout.print(" ");
					if(m_lineNo < 10)
						stdout.print(" ");
	                stdout.print(m_lineNo);
	                stdout.print(".");
					if(m_colNo < 10)
						stdout.print(" ");
	                stdout.print(m_colNo);
					stdout.print(": ");

	                if(ch == CH_EOF)
					{
    		            stdout.print("EOF");
						m_colNo = 0;
					}
	                else if(ch == CH_EOLN)
	                {
    	                stdout.print("EOLN");
	                    m_lineNo += 1;
						m_colNo = 0;
	                }
	                else if(CType.isPrint((char)ch))
	                    stdout.print("{" + (char)ch + "}");
	                else
	                {
	                    switch((char)ch)
	                    {
	                        case '\b':
	                            stdout.print("{\\b}");
	                            break;
	
	                        case '\f':
	                            stdout.print("{\\f}");
	                            break;
	
	                        case '\n':
	                            stdout.print("{\\n}");
	                            break;
	
	                        case '\r':
	                            stdout.print("{\\r}");
	                            break;
	
	                        case '\t':
	                            stdout.print("{\\t}");
	                            break;
	
	                        default:
	                            stdout.print("{0x" + CType.toHex2(ch) +
	                              "}");
	                            break;
	                    }
					}
	
					// Print the newline
					stdout.println();
	            } while(ch != CH_EOF);
		
		        stdout.println(m_lineNo + " Lines, " + m_nChars +
		          " Characters");
		    }
	
			// stdin is left open, so "-" can be given more than once.
			if(in != stdin)
				in.close();

			in = null;

			System.runFinalization();
			System.gc();
		}

        // Releases the last reader and buffer before the forced exit.
        this.close();
        System.exit(RC_OKAY);
	}

} // class LineStream
