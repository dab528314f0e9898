/*
 * Holds, for one kind of field, six code templates: mainframe read and write, generic load and
 * unload, and default and mainframe-constructor initializers. It also holds flags that suppress
 * the setter or getter. NormalFieldGenerator calls the getters with a symbol and member name, and
 * expand substitutes every @ placeholder, so each shared instance at the bottom serves all fields
 * of its kind.
 */
package com.bea.dmd.dataview;

import com.bea.dmd.symbol.Symbol;

public class TypeGenerator
{
  public static final int VERS = 100;

  private static final String ID = 
    "@(#)$Header: /repos/jam/com/bea/dmd/dataview/TypeGenerator.java,v 1.5 2000/07/26 01:01:18 kwalsh Exp $";


  /**
   * Bits tested by generateSetter and generateGetter; NOACCESSORS is 0x03 and suppresses both.
   */
  public final static int NOSETTER = 0x01;
  public final static int NOGETTER = 0x02;
  public final static int NOACCESSORS = NOSETTER | NOGETTER;

  public TypeGenerator(String mainframeLoader, String mainframeUnloader,
    String genericLoader, String genericUnloader,
    String defaultInitializer, String initializer, int flags)
  {
    m_mfLoader = mainframeLoader;
    m_mfUnloader = mainframeUnloader;
    m_gLoader = genericLoader;
    m_gUnloader = genericUnloader;
    m_defInit = defaultInitializer;
    m_init = initializer;
    m_flags = flags;
  }

  public String getMFLoader(Symbol sym, String varName)
  {
    return expand(m_mfLoader, sym, varName);
  }

  public String getMFUnloader(Symbol sym, String varName)
  {
    return expand(m_mfUnloader, sym, varName);
  }

  public String getGenericLoader(Symbol sym, String varName)
  {
    return expand(m_gLoader, sym, varName);
  }

  public String getGenericUnloader(Symbol sym, String varName)
  {
    return expand(m_gUnloader, sym, varName);
  }

  public String getDefaultInit(Symbol sym, String varName)
  {
    // A null template gives null, not an exception, and callers read that as "no initializer".
    return (m_defInit != null) ? expand(m_defInit, sym, varName) : null;
  }

  public String getInitilizer(Symbol sym, String varName)
  {
    return (m_init != null) ? expand(m_init, sym, varName) : null;
  }

  /**
   * Inquire whether to generate a setter for this field.
   */

  public boolean generateSetter()
  {
    return (m_flags & NOSETTER) == 0;
  }
    
  /**
   * Inquire whether to generate a getter for this field.
   */
    
  public boolean generateGetter()
  {
    return (m_flags & NOGETTER) == 0;
  }

  /**
   * Replace each @name or @{name} in the pattern with the variable name,
   * the symbol length or the named symbol property.
   */

  protected String expand(String pattern, Symbol sym, String varName)
  {
    String result = pattern;
    // Placeholders are found left to right; after each substitution the search restarts at the
    // start of the result, so a substituted value that itself contains '@' is expanded too.
    int pct = result.indexOf('@');

    while (pct != -1)
    {
      String name;
      int right;

      if (result.charAt(pct + 1) == '{')
      {
	// The braced form ends at the first '}', which lets identifier characters follow directly, as
	// in "@{name}Read".
	int rbrace = result.indexOf('}', pct);
	right = rbrace;
	name = result.substring(pct + 2, rbrace);
      }
      else
      {
	// The bare form scans identifier characters after '@' and backs up one, so right is the last
	// character of the name; each pattern here puts a non-identifier character after such a name,
	// which ends the scan inside the string.
	right = pct + 1;
	while (Character.isJavaIdentifierPart(result.charAt(right)))
	  ++right;
	--right;
	name = result.substring(pct + 1, right + 1);
      }

      String value;

      // "var" and "length" are resolved before symbol properties, so a property with either name
      // is never consulted.
      if (name.equals("var"))
	value = varName;
      else if (name.equals("length"))
	value = String.valueOf(sym.length());
      else
      {
	value = (String)sym.getProperty(name);

	if (value == null)
	  throw new NullPointerException("Property " + name + " not set.");
      }

      result = result.substring(0, pct) + value + result.substring(right + 1);

      pct = result.indexOf('@');
    }

    return result;
  }

  protected String m_mfLoader, m_mfUnloader;
  protected String m_gLoader, m_gUnloader;
  protected String m_defInit, m_init;
  protected int m_flags;

  /**
   * With memberName "m_city", ident property "\"addr.city\", 7" and length 20, the generic loader
   * becomes m_city = loader.loadString("addr.city", 7, 20), matching HashtableLoader.loadString.
   */
  public static TypeGenerator AlphaNumeric = new TypeGenerator(
    "@var = mr.readPadded(' ', @length)",
    "mw.writePadded(@var, ' ', @length)",
    "@var = loader.loadString(@ident, @length)",
    "unloader.unloadString(@ident, @var, @length)",
    "@var = \"\"",
    "@var = mr.readPadded(' ', @length)",
    0x0);

  /**
   * Groups get only a getter; their member is filled through its own load and unload methods.
   */
  public static TypeGenerator Group = new TypeGenerator(
    "@var.mainframeLoad(mr)",
    "@var.mainframeUnload(mw)",
    "@var.load(loader)",
    "@var.unload(unloader)",
    "@var = new @javatype()",
    "@var = new @javatype(mr)",
    NOSETTER);

  public static TypeGenerator Redefines = new TypeGenerator(
    "@{name}Read(mr@optIndex)",
    "@{name}Write(mw@optIndex)",
    "@{name}Load(loader@optIndex)",
    "@{name}Unload(unloader@optIndex)",
    "@var = new byte[@size]",
    "@{name}Read(mr@optIndex)",
    NOACCESSORS);

  public static TypeGenerator UnscaledNumeric = new TypeGenerator(
    "@var = (@javatype) mr.read@suffix()",
    "mw.write@suffix(@var)",
    "@var = loader.load@javatype(@ident, @sizes)",
    "unloader.unload@javatype(@ident, @var, @sizes)",
    null,
    "@var = (@javatype) mr.read@suffix()",
    0x0);

  public static TypeGenerator UnscaledBigDecimal = new TypeGenerator(
    "@var = mr.read@suffix()",
    "mw.write@suffix(@var)",
    "@var = loader.load@javatype(@ident, @sizes)",
    "unloader.unload@javatype(@ident, @var, @sizes)",
    "@var = BigDecimal.valueOf(0)",
    "@var = mr.read@suffix()",
    0x0);

  public static TypeGenerator ScaledNumeric = new TypeGenerator(
    "@var = (@javatype) mr.read@suffix(@scale)",
    "mw.write@suffix(@var, @scale)",
    "@var = loader.load@javatype(@ident, @sizes)",
    "unloader.unload@javatype(@ident, @var, @sizes)",
    null,
    "@var = (@javatype) mr.read@suffix(@scale)",
    0x0);

  public static TypeGenerator ScaledBigDecimal = new TypeGenerator(
    "@var = mr.readPacked@suffix(@sizes)",
    "mw.writePacked@suffix(@var, @sizes)",
    "@var = loader.load@javatype(@ident, @sizes)",
    "unloader.unload@javatype(@ident, @var, @sizes)",
    "@var = BigDecimal.valueOf(0)",
    "@var = mr.readPacked@suffix(@sizes)",
    0x0);

  public static TypeGenerator Zoned = new TypeGenerator(
    "@var = mr.readZoned@suffix(@sizes)",
    "mw.writeZoned@suffix(@var, @sizes)",
    "@var = loader.load@javatype(@ident, @sizes)",
    "unloader.unload@javatype(@ident, @var, @sizes)",
    "@var = BigDecimal.valueOf(0)",
    "@var = mr.readZoned@suffix(@sizes)",
    0x0);

  public static TypeGenerator Error = new TypeGenerator(
    "@var = mr.readERROR()",
    "mw.writeERROR(@var)",
    "@var = loader.loadERROR(@ident)",
    "unloader.unloadERROR(@ident, @var)",
    null,
    "@var = mr.readERROR()",
    0x0);
}
