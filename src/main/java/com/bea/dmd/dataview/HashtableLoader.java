package com.bea.dmd.dataview;

import java.math.BigDecimal;
import java.util.Hashtable;

/**
 * HashtableLoader provides the functionality to populate a DataView from a
 * <code>Hashtable</code>.
 */

public class HashtableLoader implements DataViewLoader
{
  private static final String ID = 
    "@(#)$Header: /repos/jam/com/bea/dmd/dataview/HashtableLoader.java,v 1.1 2000/08/22 19:06:26 pmorgan Exp $";


  /**
   * LoadContext manages the relative offsets required as HashtableLoader
   * traverses the DataView.   As fields are loaded, the LoadContext
   * stored in HashtableLoader keeps track of the name (offset) of the current
   * field and the past name contexts.
   */

  public static class LoadContext
  {
    public LoadContext previousContext;		// return to this context on Postfix
    private String m_name;			// the name includes all parents
    private int m_currentIndex;			// value for Array's iterator


    /**
     * LoadContext returns a new LoadContext from a parent.
     */

    public LoadContext(LoadContext prev)
    {
      previousContext = prev;
      // A root context starts with an empty name, so getPath adds no leading period to top-level
      // fields.
      m_name = (prev == null) ? "" : prev.name();
      m_currentIndex = -1;
    }

    /**
     * LoadContext returns a new LoadContext from a parent with a name offset.
     */

    public LoadContext(LoadContext prev, String name)
    {
      previousContext = prev;
      // A root context takes the name as given, while a child builds it through the parent's
      // getPath, so the parent's current array index is kept in the path.
      m_name = (prev == null) ? name : prev.getPath(name);
      m_currentIndex = -1;
    }

    /**
     * Returns the current relative position.
     */

    public String name() { return m_name; }

    /**
     * Compute the current position for the given name.
     */

    public String getPath(String tail)
    {
      String prefix;

      if (m_name.equals(""))
      {
	prefix = "";
      }
      else
      {
	prefix = m_name + ".";
      }

      // An index of -1 marks a context that is not iterating an array; loadArrayNext must run
      // before the first element, or no index is added.
      if (m_currentIndex == -1)
      {
	return prefix + tail;
      }
      else
      {
	// Example: name "a", tail "b", index 2 gives "a.b[2]".
	return prefix + tail + "[" + m_currentIndex + "]";
      }
    }

    /**
     * Increment the current DataView table array index..
     */

    public void nextIndex() { m_currentIndex++; }
  }

  /**
   * Create a HashtableLoader with no table name translation.
   */

  public HashtableLoader()
  {
    // The identity translator lets paths be used directly as Hashtable keys.
    m_translator = new NameTranslator()
    {
      public String translate(String in) { return in; }
    };
  }

  /**
   * Create a HashtableLoader with an NameTranslator.
   *
   *@param translator A NameTranslator for manipulating table names.
   */

  public HashtableLoader(NameTranslator translator)
  {
    m_translator = translator;
  }

  /**
   * Load a DataView from a Hashtable.
   *
   *@param hash The Hashtable to load the DataView from.
   *@param dv The DataView to be loaded.
   */

  public void load(Hashtable hash, DataView dv) throws Exception
  {
    m_theHashtable = hash;

    // The root context must be pushed before dv.load, because every load call reads
    // m_currentContext; it is a fresh root, whatever a failed load left behind.
    m_currentContext = null;
    newContext();
    dv.load(this);
    // Popping here leaves m_currentContext at what it was before load, so the loader can be
    // reused.
    popContext();
  }

  /**
   * Create a new Name Context.
   */

  public void loadGroupPrefix(String name, int serialNumber)
  { newContext(shortName(name)); }

  /**
   * End the current Name Context.
   */

  public void loadGroupPostfix(String name, int serialNumber)
  { popContext(); }
 
  /**
   * Create a new Name Context.
   *
   *@param size unused.
   */

  public void loadArrayPrefix(String name, int serialNumber, int size)
  { newContext(); }

  /**
   * Increment the Context's array index.
   */

  public void loadArrayNext(String name, int serialNumber)
  { m_currentContext.nextIndex(); }
 
  /**
   * End the current Name Context.
   */

  public void loadArrayPostfix(String name, int serialNumber)
  { popContext(); }

  /**
   * Because HashtableLoader load field-by-field, the union is a no-op.
   */

  public int loadUnion(String name, int serialNumber,
		       String[] names, int[] serialNumbers)
      throws NumberFormatException
  { return serialNumbers[0]; }
  /**
   * return a table element as a <code>String</code>.
   */

  public String loadString(String name, int serialNumber, int length)
      throws NoDataException
  {
    String path = m_currentContext.getPath(shortName(name));
    // The key is the translated path. A value of another type than String causes a
    // ClassCastException, not a NoDataException.
    String value = (String)m_theHashtable.get(m_translator.translate(path));

    // A missing key becomes NoDataException, which the generated loading code catches so the field
    // keeps its current value.
    if (value == null)
    {
      throw new NoDataException();
    }

    return value;
  }

  /**
   * return a table element as a <code>short</code>.
   */

  public short loadshort(String name, int serialNumber,
			int digits, int precision, int scaling)
      throws NoDataException
  {
    String path = m_currentContext.getPath(shortName(name));
    Short value = (Short)m_theHashtable.get(m_translator.translate(path));

    if (value == null)
    {
      throw new NoDataException();
    }

    return value.shortValue();
  }

  /**
   * return a table element as a <code>int</code>.
   */

  public int loadint(String name, int serialNumber,
		     int digits, int precision, int scaling)
      throws NoDataException
  {
    String path = m_currentContext.getPath(shortName(name));
    Integer value = (Integer)m_theHashtable.get(m_translator.translate(path));

    if (value == null)
    {
      throw new NoDataException();
    }

    return value.intValue();
  }

  /**
   * return a table element as a <code>long</code>.
   */

  public long loadlong(String name, int serialNumber,
		       int digits, int precision, int scaling)
      throws NoDataException
  {
    String path = m_currentContext.getPath(shortName(name));
    Long value = (Long)m_theHashtable.get(m_translator.translate(path));

    if (value == null)
    {
      throw new NoDataException();
    }

    return value.longValue();
  }

  /**
   * return a table element as a <code>BigDecimal</code>.
   */

  public BigDecimal loadBigDecimal(String name, int serialNumber,
				   int digits, int precision, int scaling)
      throws NoDataException
  {
    String path = m_currentContext.getPath(shortName(name));
    BigDecimal value = (BigDecimal)m_theHashtable.get(m_translator.translate(path));

    if (value == null)
    {
      throw new NoDataException();
    }

    return value;
  }

  protected void newContext()
  { m_currentContext = new LoadContext(m_currentContext); }

  protected void newContext(String name)
  { m_currentContext = new LoadContext(m_currentContext, name); }

  /**
   * Each pop must match an earlier push; an extra pop leaves the context null, and the next call
   * then throws.
   */
  protected void popContext()
  { m_currentContext = m_currentContext.previousContext; }

  /**
   * Return just the field name without any parent field name components.
   */

  protected String shortName(String ln)
  {
    // Example: "x.y.z" gives "z", and a name with no period is returned unchanged.
    int idx = ln.lastIndexOf('.');

    if (idx == -1)
    {
      return ln;
    }

    return ln.substring(idx+1);
  }

  /**
   * The Hashtable to load from.
   */

  protected Hashtable m_theHashtable;

  protected LoadContext m_currentContext;
  protected NameTranslator m_translator;
}
