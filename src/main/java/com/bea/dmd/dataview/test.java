/*
 * Runs DataView code generation once, from the symbol table that `Test.create` builds and the
 * "cp037" encoding name, and prints any IOException rather than rethrowing it.
 */
package com.bea.dmd.dataview;

import com.bea.dmd.symbol.SymbolTable;
import com.bea.dmd.symbol.Test;

import java.io.IOException;

public class test
{
	public final static int VERS = 100;

	private final static String ID =
		"@(#)$Header: /repos/jam/com/bea/dmd/dataview/test.java,v 1.7 2000/09/07 19:52:48 devuser Exp $";
		
	public static void main(String[] argv)
	{
		DataViewGenerator dvg = new DataViewGenerator("testtool", "com.bea.dmd.dataview.TestDataView", "TEST.COB");
		SymbolTable sym = Test.create();
		try {
			dvg.generate(sym, "cp037");
		} catch (IOException e) {
			System.out.print(e);
		}
	}
	
	
}
