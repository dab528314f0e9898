/*
 * Converts COBOL copybook files into XML data definitions. run first reads the options, moving the
 * remaining file arguments to the front of argv, and opens one output, either standard output or a
 * file. It then picks one XmlWriter by style and, for each file, parses it with the shared
 * DataParser into a SymbolTable. Each table is stamped with the name, revision, source name and
 * date, then passed to that writer. Progress and error messages go to standard output, and the run
 * exits with E_OKAY even when some inputs fail to open or parse.
 */
package com.bea.dmd.util;

import com.bea.dmd.cobol.DataParser;
import com.bea.dmd.symbol.SymbolTable;
import com.bea.dmd.xml.GenerateDTD;
import com.bea.dmd.xml.GenerateSchema;
import com.bea.dmd.xml.WriteXmlSchema;
import com.bea.dmd.xml.XmlWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.util.Date;

/**
 * A class which parses a COBOL copybook source file
 * and outputs an XML data definition document.
 */

public class CobolToXml
{
  public static final int VERS = 203;
  private static final String ID =
    "@(#)$Header: /repos/jam/com/bea/dmd/util/CobolToXml.java,v 1.13 2000/11/07 19:56:00 dev2 Exp $";	// SCCS
  private static final String COPYRIGHT = "\nCopyright \251" +
    "1999-2000, Example Corp., all rights reserved.\n";

  /**
   * Exit statuses passed to System.exit: E_OKAY at the end of run, E_WRITE when the output file
   * can't be opened, and E_USAGE from usage().
   */
  public static final int E_OKAY	= 0;
  public static final int E_WRITE	= 1;
  public static final int E_READ	= 2;
  public static final int E_USAGE	= 127;

  /** Generate XML declaration document. */
  protected static final int STYLE_DECL		= 0x0001;
  /** Generate XML/DTD schema.  */
  protected static final int STYLE_DTD		= 0x0002;
  /** Generate XML/Schema schema.  This is the default.  */
  protected static final int STYLE_SCHEMA	= 0x0003;

  /**
   * Applied to every parsed table, not only the first one, unless -n replaces it.
   */
  protected String	m_name = "_unnamed";
  protected PrintWriter	m_out = null;
  /**
   * The value "-" selects standard output, the same stream that progress messages use.
   */
  protected String	m_outFname = "-";
  protected Reader	m_in = null;
  protected String	m_inFname = null;
  protected String	m_vers = "1.0";
  protected DataParser	m_parser = null;
  protected PrintWriter m_dbg = null;
  protected XmlWriter   m_xmlOut = null;

  /**
   * Construct the instance and call its "run" method with the
   * arguments.
   */

  public static void main(String[] argv)
  {
    // run always ends in System.exit, so main never returns normally.
    new CobolToXml().run(argv);
  }

  /**
   * Displays usage information on the standard error output.
   * Presently, this also exits.
   */

  private void usage()
  {
    System.err.println("[CobolToXml.java, $Revision: 1.13 $]");
    System.err.println();
    System.err.println("usage:  java CobolToXml [-option...] file");
    System.err.println("");
    System.err.println("Parses a COBOL copybook source file, converting it into an XML");
    System.err.println("structure meta-definition file.  If 'file' is \"-\", then COBOL");
    System.err.println("source is read from the standard input.  All output is written");
    System.err.println("to the standard output (unless the '-o' option is given),");
    System.err.println("including error messages.");
    System.err.println();
    System.err.println("Options:");
    System.err.println("    -D          Enable debugging traces.");
    System.err.println("    -d          Enable debug (D) source lines.");
    System.err.println("    -gd         Generate XML/DTD definitions.");
    System.err.println("    -go         Generate old-style XML declarations.");
    System.err.println("    -gs         Generate XML/Schema definitions (default).");
    System.err.println("    -j          Convert field names into Java identifiers.");
    System.err.println("    -n name     Structure/record name.");
    System.err.println("    -o file     Output file (instead of standard output).");
    System.err.println("    -v num      Record version number (default is '1.0').");
    // run depends on this exit, because no branch that calls usage() returns afterwards.
    System.exit(E_USAGE);
  }

  /**
   * Our main routine--processes command line arguments.
   *
   * @param argv string array of command line arguments.
   */

  private void run(String[] argv)
  {
    int		i, argc;
    boolean	opt_javify = false;
    // The same stdin object is kept for every "-" argument; later identity checks against it
    // decide whether to close the input and whether to stamp a file date.
    Reader	stdin		= new InputStreamReader(System.in);
    PrintWriter	stdout		= new PrintWriter(System.out, true);
    SymbolTable	st;
    int		opt_style	= STYLE_SCHEMA;

    // Created before option parsing, because -D and -d configure this parser.
    m_parser = new DataParser(stdout);

    // argc counts the arguments kept as file names, and each one is copied down to argv[argc]. For
    // "-o out.xml a.cpy b.cpy", the -o branch consumes argv[1] and leaves argc at 0. a.cpy then
    // lands in argv[0] and b.cpy in argv[1], giving argc 2.
    argc = 0;
    i = 0;
    while (i < argv.length)
    {
      try
      {
	// The copy happens before the test; an option's slot gets overwritten later because its argc--
	// cancels the argc++.
	argv[argc] = argv[i];
	if (argv[i].equals("-D"))
        {
          m_dbg = stdout;
          m_parser.setDebugOutput(m_dbg);
          argc--;
	}
	else if (argv[i].equals("-d"))
        {
          m_parser.setDebugLn(true);
          argc--;
	}
	else if (argv[i].equals("-gd"))
        {
          opt_style = STYLE_DTD;
          argc--;
	}
	else if (argv[i].equals("-go"))
        {
          opt_style = STYLE_DECL;
          argc--;
	}
	else if (argv[i].equals("-gs"))
        {
          opt_style = STYLE_SCHEMA;
          argc--;
	}
	else if (argv[i].equals("-j"))
        {
          opt_javify = true;
          argc--;
	}
	else if (argv[i].equals("-n"))
        {
          // A trailing -n, -o or -v with no value makes argv[++i] throw, and the catch turns that
          // into usage(). Unrecognised dash arguments are kept as file names.
          m_name = argv[++i];
          argc--;
	}
	else if (argv[i].equals("-o"))
        {
          m_outFname = argv[++i];
          argc--;
	}
	else if (argv[i].equals("-v"))
        {
          m_vers = argv[++i];
          argc--;
        }
      }
      catch (ArrayIndexOutOfBoundsException e)
      {
        usage();
      }
      i++;
      argc++;
    }

    // Reached when no file argument remains after the options.
    if (argc < 1)
    {
      usage();
    }

    /*
     * Open the output.
     */

    if (m_outFname.equals("-"))
    {
      m_out = stdout;
    }
    else
    {
      try
      {
	// FileWriter creates the file or truncates it before any input is parsed.
	FileWriter f = new FileWriter(m_outFname);
	m_out = new PrintWriter(f, true);
      }

      catch (IOException e)
      {
	stdout.print("Can't open/write '");
	stdout.print(m_outFname);
	stdout.print("' ");
	stdout.println(e.getMessage());
	System.exit(E_WRITE);
      }
    }

    /*
     * Based on the style chosen, create the generator.
     */

    switch (opt_style)
    {
      case STYLE_DECL:
        m_xmlOut = new WriteXmlSchema(m_out);
        break;

      case STYLE_DTD:
	m_xmlOut = new GenerateDTD(m_out);
	break;

      case STYLE_SCHEMA:
	m_xmlOut = new GenerateSchema(m_out);
	break;

      default:
        break;
    }

    if (opt_javify)
    {
      // The flag constant comes from GenerateDTD but is set on whichever writer was chosen.
      m_xmlOut.setFlags(GenerateDTD.F_JAVIFY);
    }

    /*
     * Loop thru the files and their respective contexts.
     */

    for (i=0; i<argc; i++)
    {
      st = null;
      m_inFname = argv[i];
      if (m_inFname.equals("-"))
      {
	m_in = stdin;
      }
      else try
      {
	m_in = new FileReader(m_inFname);
      }
      catch (FileNotFoundException e)
      {
	stdout.print("Can't open/read '");
	stdout.print(m_inFname);
	stdout.print("' ");
	stdout.println(e.getMessage());
	// The unreadable file is skipped and the loop moves on to the next one; the final exit status
	// is unaffected.
	continue;
      }

      stdout.print("Parsing file '");
      stdout.print(m_inFname);
      stdout.println("'");
      try
      {
	m_parser.setSourceName(m_inFname);
	// An IOException and a null table both end in "Parse failed" below.
	st = m_parser.parse(m_in);
      }
      catch (IOException e)
      {
	stdout.println("Unsuccessful parse");
	st = null;
      }

      /*
       * Generate the output for the parsed meta-data.
       */

      if (st != null)
      {
	stdout.println("Successful parse");
	st.setName(m_name);
	st.setRevision(m_vers);
        st.setSourceFileName(m_inFname);
        // Only real files get a source date; it is read from argv[i], the same name as m_inFname.
        if (m_in != stdin)
        {
          st.setSourceDate(new Date(new File(argv[i]).lastModified()));
        }

	// With -D, the table is also dumped before generation.
	if (m_dbg != null)
          st.dump(stdout);
        m_xmlOut.generate(st);
	st = null;
      }
      else
      {
	stdout.println("Parse failed");
      }

      /*
       * Close the input and continue to next input file.
       */

      if (m_in != stdin)
      {
        // Close errors are ignored; stdin is never closed, so a later "-" argument can still read
        // it.
        try { m_in.close(); }
        catch (IOException e) { }
      }
      m_in = null;

      st = null;
      stdout.flush();
      // The output is flushed after each file, so generated definitions are written out before the
      // next input is processed.
      m_out.flush();
      System.runFinalization();
      System.gc();
    }

    // Only a file writer is closed; standard output stays open.
    if (m_out != stdout)
    {
      m_out.close();
    }

    m_out = null;

    System.exit(E_OKAY);
  }
}
