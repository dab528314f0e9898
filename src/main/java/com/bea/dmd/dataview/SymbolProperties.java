package com.bea.dmd.dataview;

import com.bea.base.codegen.Identifier;
import com.bea.dmd.symbol.Symbol;
import com.bea.dmd.symbol.SymbolAggreg;
import com.bea.dmd.symbol.SymbolArray;
import com.bea.dmd.symbol.SymbolTable;

/**
 * SymbolProperties initializes a number of useful properties for a Symbol.
 * This class has only static methods.
 */

public class SymbolProperties
{
  private static final String ID = 
    "@(#)$Header: /repos/jam/com/bea/dmd/dataview/SymbolProperties.java,v 1.4 2000/09/27 21:44:18 pmorgan Exp $";


  /**
   * Initialize a symbol's internal properties. All properties may be
   * accessed via the name() and longName() calls.
   */

  public static void initialize(Symbol sym)
  {
    // This marker is set before recursing into parents, so each symbol is initialised once only.
    if (sym.hasProperty("propertiesInitialized"))
      return;

    sym.setProperty("propertiesInitialized", "");

    SymbolAggreg par = sym.parent();
    // Parents are initialised first, because name(par) below reads the parent's stored name.
    if (par != null)
      initialize(par);

    String name = sym.name();
    String xmlName;

    if (sym.isUnnamed())
    {
      if (sym.type() == Symbol.T_UNION)
      {
	name = "redef" + sym.serialNo();
      }
      else
      {
	// An unnamed element of an array takes the array's name.
	if (par instanceof SymbolArray)
	  name = name(par);
	else
	  name = "filler" + sym.serialNo();
      }
    }

    sym.setProperty("name", name);

    if (sym.isUnnamed())
    {
      if (sym.type() == Symbol.T_UNION)
      {
	xmlName = null;
      }
      else
      {
	if (par instanceof SymbolArray)
	  xmlName = null;
	else
	  xmlName = "filler" + sym.serialNo();
      }
    }
    else
    {
      xmlName = Identifier.javifyIdentifier(name);
      // A name that is not unique gets the serial number appended so its XML name stays distinct.
      if (sym.hasUniqueName() == false)
	xmlName = xmlName + "." + sym.serialNo();
    }
    
    if (xmlName != null)
      sym.setProperty("xmlName", xmlName);

    // Calling ident here caches the long name and identifier while the parents are known to be
    // initialised.
    ident(sym);
  }

  /**
   * isReal returns true if the symbol is a real field or group
   * (vs. REDEFINES, FILLER, and arrays).
   */

  public static boolean isReal(Symbol sym)
  {
    if (sym.isUnnamed())
      if (sym.type() == Symbol.T_UNION)
	return false;
      else
	if (sym.parent() instanceof SymbolArray)
	  return false;
    return true;
  }

  public static String name(Symbol sym)
  {
    return (String)sym.getProperty("name");
  }

  public static String xmlName(Symbol sym)
  {
    return (String)sym.getProperty("xmlName");
  }

  /**
   * longName computes and caches the symbol's long name, which is a name
   * including all the names of the symbols parents except those of
   * arrays and tables.
   */

  public static String longName(Symbol sym)
  {
    String name = (String)sym.getProperty("longname");
    if (name != null)
      return name;

    name = Identifier.javifyIdentifier(name(sym));
    Symbol par = sym.parent();

    while (par != null)
    {
      // Table and array names are skipped, so their elements take the path of the enclosing group.
      if (!(par instanceof SymbolTable || par instanceof SymbolArray))
	name = Identifier.javifyIdentifier(name(par)) + "." + name;

      par = par.parent();
    }

    sym.setProperty("longname", name);

    return name;
  }

  /**
   * A string defining the field name and serial number.
   */

  public static String ident(Symbol sym)
  {
    String id = (String)sym.getProperty("ident");

    if (id != null)
      return id;

    // Example: long name "grp.amt" with serial 7 gives "\"grp.amt\", 7", which forms the first two
    // call arguments in the generated code.
    id = '"' + longName(sym) + "\", " + sym.serialNo();
    sym.setProperty("ident", id);

    return id;
  }

  /**
   * The name in the local symbol's Java code.
   */

  public static String jname(Symbol sym)
  {
    String jname = (String)sym.getProperty("jname");

    if (jname != null)
      return jname;

    jname = Identifier.javifyIdentifier(name(sym), false);
    sym.setProperty("jname", jname);

    return jname;
  }

  /**
   * The name in the local symbol's Java code with the first letter
   * upper-cased.
   */

  public static String jnameu(Symbol sym)
  {
    String jnameu = (String)sym.getProperty("jnameu");

    if (jnameu != null)
      return jnameu;

    jnameu = Identifier.javifyIdentifier(name(sym), true);
    sym.setProperty("jnameu", jnameu);

    return jnameu;
  }
}
