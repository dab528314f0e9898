package com.bea.dmd.symbol;

/**
 * This class returns the internal symbol structure that matches the
 * COBOL copybook <em>emprec.cpy</em>.  The <code>create()</code>
 * method <i>builds the symbol table in code</i>, which is useful in
 * standalone Java classes or as an example of how to code.
 *
 * @see Test#create()
 */

public class emprec
{
  /**
   * Version number of this class, kept as a public constant so callers can check it at run time.
   */
  public static final int VERS = 102;
  private static final String ID =
    "@(#)$Header: /repos/jam/com/bea/dmd/symbol/emprec.java,v 1.7 2000/07/26 01:01:30 dev1 Exp $";	// SCCS

  /**
   * Returns a <code>SymbolTable</code> tree representing the
   * data elements of the COBOL copybook <em>emprec.cpy</em>:
   * <pre>
   *
   *  01  emp-record.
   *    03  emp-ssn             pic 9(09).
   *    03  emp-name.
   *      05  emp-name-last    pic x(15).
   *      05  emp-name-first   pic x(15).
   *      05  emp-name-mi      pic x(01).
   *    03  emp-addr.
   *      05  emp-addr-street  pic x(30).
   *      05  emp-addr-st      pic x(02).
   *      05  emp-addr-zip     pic x(09).
   * </pre>
   *
   * @return the <code>SymbolTable</code> object representing the
   *	copybook data.
   *
   * @see Test#create()
   */

  public static SymbolTable create()
  {
    // Declare the 01-level, overall group definition.

    SymbolGroup rec = new SymbolGroup("emp-record", Symbol.T_STRUCT);

    // T_ZONE_U marks an unsigned display (zoned) numeric field; the group and alphanumeric
    // symbols below use T_STRUCT and T_ALNUM.
    SymbolNum num = new SymbolNum("emp-ssn", Symbol.T_ZONE_U);
    // A display field takes a byte a digit, so its storage length is the 9 digits of the picture.
    num.setLength(9);
    // Nine integer digits and no fraction digits, matching pic 9(09).
    num.setSize(9,0,0);
    num.setPicture("9(9)");
    rec.addChild(num);

    // The two groups are attached to the record before their fields are added, so the fields
    // become grandchildren of emp-record in the order shown.
    SymbolGroup  grp = new SymbolGroup("emp-name", Symbol.T_STRUCT);
    rec.addChild(grp);

    SymbolAlnum  alf = new SymbolAlnum("emp-name-last", Symbol.T_ALNUM);
    alf.setLength(15);
    alf.setPicture("x(15)");
    grp.addChild(alf);

    alf = new SymbolAlnum("emp-name-first", Symbol.T_ALNUM);
    alf.setLength(15);
    alf.setPicture("x(15)");
    grp.addChild(alf);

    alf = new SymbolAlnum("emp-name-mi", Symbol.T_ALNUM);
    alf.setLength(1);
    alf.setPicture("x");
    grp.addChild(alf);

    grp = new SymbolGroup("emp-addr", Symbol.T_STRUCT);
    rec.addChild(grp);

    alf = new SymbolAlnum("emp-addr-street", Symbol.T_ALNUM);
    alf.setLength(30);
    alf.setPicture("x(30)");
    grp.addChild(alf);

    alf = new SymbolAlnum("emp-addr-st", Symbol.T_ALNUM);
    alf.setLength(2);
    alf.setPicture("x(2)");
    grp.addChild(alf);

    alf = new SymbolAlnum("emp-addr-zip", Symbol.T_ALNUM);
    alf.setLength(9);
    alf.setPicture("x(9)");
    grp.addChild(alf);

    // The table holds the 01-level record as its only child; generators walk the tree starting
    // from here.
    SymbolTable tab = new SymbolTable();
    tab.addChild(rec);
    return tab;
  }

  /**
   * Private constructor: the class is only a holder for the static create() method.
   */
  private emprec() { }
}
