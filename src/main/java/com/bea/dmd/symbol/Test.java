/*
 * Builds a small employee record layout by hand and runs it as a smoke test. create() nests
 * groups, fixed-count arrays and numeric and alphanumeric leaves under one struct, then wraps that
 * struct in an unnamed SymbolTable. main calls create(), prints whether a table came back, and
 * exits.
 */
package com.bea.dmd.symbol;

/**
 * Simple unit test harness.
 */

public
class Test {
    public static final int VERS = 102;

    private static final String ID = "@(#)$Header: /repos/jam/com/bea/dmd/symbol/Test.java,v 1.9 2000/07/26 01:01:30 jdev Exp $";

    /**
     * Build a small sample symbol table.
     */
    public static SymbolTable create() {
	//
	// Manually populate the symbol structure.
	//
	SymbolNum num;
	SymbolAlnum alnum;
	SymbolArray ar;
	SymbolGroup g1, g2;
	// g2 is reused: after emp-name is attached, it is reassigned to emp-addr, so both groups hang
	// directly under g1.
	g1 = new SymbolGroup("emp-record", Symbol.T_STRUCT);
	{
	    num = new SymbolNum("emp-ssn", Symbol.T_PACK_U);
	    // T_PACK_U has no fixed size in SymbolElem.length(), so the 5-byte length for 9 digits
	    // must be set explicitly.
	    num.setLength(5);
	    num.setSize(9, 0, 0);
	    num.setPicture("9(9)");
	    g1.addChild(num);

	    g2 = new SymbolGroup("emp-name", Symbol.T_STRUCT);
	    g1.addChild(g2);
	    {
		alnum = new SymbolAlnum("emp-name-last", Symbol.T_ALNUM);
		alnum.setLength(15);
		alnum.setPicture("x(15)");
		g2.addChild(alnum);

		alnum = new SymbolAlnum("emp-name-first", Symbol.T_ALNUM);
		alnum.setLength(15);
		alnum.setPicture("x(15)");
		g2.addChild(alnum);

		alnum = new SymbolAlnum("emp-name-mi", Symbol.T_ALNUM);
		alnum.setLength(1);
		alnum.setPicture("x");
		g2.addChild(alnum);
	    }
	    g2 = new SymbolGroup("emp-addr", Symbol.T_STRUCT);
	    g1.addChild(g2);
	    {
		alnum = new SymbolAlnum("emp-addr-street", Symbol.T_ALNUM);
		alnum.setLength(30);
		alnum.setPicture("x(30)");
		g2.addChild(alnum);
		alnum = new SymbolAlnum("emp-addr-st", Symbol.T_ALNUM);
		alnum.setLength(2);
		alnum.setPicture("x(2)");
		g2.addChild(alnum);
		alnum = new SymbolAlnum("emp-addr-zip", Symbol.T_ALNUM);
		alnum.setLength(9);
		alnum.setPicture("x(9)");
		g2.addChild(alnum);

		ar = new SymbolArray("emp-pay", Symbol.T_ARRAY);
		ar.setOccurMin(12);
		ar.setOccurMax(12);
		g2.addChild(ar);
		{
		    // The element is unnamed, so addChildrenToHashTable skips it while still following the
		    // array into it.
		    num = new SymbolNum("", Symbol.T_PACK_S);
		    num.setLength(5);
		    // A precision of 2 makes isInteger() return false for each pay entry.
		    num.setSize(9, 2, 0);
		    num.setPicture("s9(7)v99");
		    ar.setSubtype(num);
		}

		SymbolArray ar2;
		ar2 = new SymbolArray("array-2", Symbol.T_ARRAY);
		ar2.setOccurMax(5).setOccurMin(5);
		g2.addChild(ar2);
		{
		    SymbolNum numa;
		    numa = new SymbolNum("number-a", Symbol.T_COMP_F_S);
		    numa.setLength(4);
		    numa.setSize(9, 0, 0);
		    numa.setPicture("s9(9)");
		    ar2.setSubtype(numa);
		}

		SymbolArray ar3;
		ar3 = new SymbolArray("array-3", Symbol.T_ARRAY);
		ar3.setOccurMax(10).setOccurMin(10);
		g2.addChild(ar3);
		{
		    SymbolGroup ar3g;
		    // An unnamed group as subtype; addChildrenToHashTable follows the array into it and
		    // adds number-b and number-c by name.
		    ar3g = new SymbolGroup("", Symbol.T_STRUCT);
		    ar3.setSubtype(ar3g);
		    {
			SymbolNum numb;
			numb = new SymbolNum("number-b", Symbol.T_COMP_H_P);
			numb.setLength(2);
			numb.setSize(4, 0, 0);
			numb.setPicture("9(4)");
			ar3g.addChild(numb);

			SymbolNum numc;
			numc = new SymbolNum("number-c", Symbol.T_COMP_L_P);
			numc.setLength(8);
			numc.setSize(15, 0, 0);
			numc.setPicture("9(15)");
			ar3g.addChild(numc);
		    }
		}
	    }
	}

	SymbolTable tree = new SymbolTable();
	// addChild also makes the table the parent of g1.
	tree.addChild(g1);

	return tree;
    }

    public static void main(String argv[]) {
	System.out.println("@(#)$Header: /repos/jam/com/bea/dmd/symbol/Test.java,v 1.9 2000/07/26 01:01:30 jdev Exp $");
	System.out.println();

	System.out.println("Create a symbol table...");
	SymbolTable t;
	t = create();
	if (t != null) {
	    System.out.println("Okay");
	} else {
	    System.out.println("Failed, null");
	}

	// Exit status is 0 whichever message was printed.
	System.exit(0);
    }
}
