package com.bea.dmd.dataview;

import java.math.BigDecimal;
import java.util.Hashtable;

/**
 * HashtableUnloader provides the functionality to unload from a DataView
 * to a <code>Hashtable</code>.
 */

public class HashtableUnloader implements DataViewUnloader
{
  private static final String ID = 
    "@(#)$Header: /repos/jam/com/bea/dmd/dataview/HashtableUnloader.java,v 1.1 2000/08/22 19:06:26 pmorgan Exp $";


  public static class UnloadContext
  {
    private UnloadContext m_previousContext;	// return to this context on Postfix
    private String m_name;		// the name includes all parents
    private int m_currentIndex;		// value for Array's iterator
  
  
    /**
     * UnloadContext returns a bare UnloadContext
     */
  
    public UnloadContext()
    {
      m_previousContext = null;
      m_name = "";
      m_currentIndex = -1;
    }
  
    /**
     * UnloadContext returns a new UnloadContext from a parent.
     */
  
    public UnloadContext(UnloadContext prev)
    {
      m_previousContext = prev;
      // Arrays keep their parent's name, so the index is applied to the element field name, as in
      // "grp.item[0]".
      m_name = prev.m_name;		// Arrays use their parents name
      m_currentIndex = -1;
    }
  
    /**
     * UnloadContext returns a new UnloadContext from a parent with a 
     * name offset.
     */
  
    public UnloadContext(UnloadContext prev, String name)
    {
      m_previousContext = prev;
      // A null parent throws here, so a group must sit inside the root context that unload
      // creates.
      m_name = prev.makePath(name);
      m_currentIndex = -1;
    }
  
    /**
     * Compute the current position for the given name.
     */
  
    public String makePath(String tail)
    {
      String prefix;

      // The base context has an empty name, which keeps top-level keys free of a leading period.
      if (m_name.equals(""))	// The base context
      {
	prefix = "";
      }
      else
      {
	prefix = m_name + ".";
      }

      // The prefix is the path already computed. the tail's appended
      // to the prefix.
  
      if (m_currentIndex == -1)
      {
	return prefix + tail;	// non-array
      }
      else
      {
	// Example: context "a" at index 1 with tail "amt" gives "a.amt[1]".
	return prefix + tail + "[" + m_currentIndex + "]";
      }
    }

    /**
     * Return the name of this context.
     */

    public String makePath() { return m_name; }
  
    /**
     * Increment the current DataView table array index..
     */
  
    public void nextIndex() { m_currentIndex++; }
  }

  /**
   * HashtableUnloader constructor.  Creates an HashtableUnloader with
   * no table name translation.
   */

  public HashtableUnloader()
  {
    m_translator = new NameTranslator()
    {
      public String translate(String in) { return in; }
    };
  }

  /**
   * HashtableUnloader constructor.  Creates an HashtableUnloader with
   * a non-default NameTranslator.
   *
   *@param translator a NameTranslator for dropping table name components.
   */

  public HashtableUnloader(NameTranslator translator)
  {
    m_translator = translator;
  }

  /**
   * Unload from a DataView into a Hashtable.
   *
   *@param dv The DataView to unload into a Hashtable.
   *
   *@return Hashtable the constructed Hashtable.
   */

  public Hashtable unload(DataView dv) throws Exception
  {
    // The context is reset so that newContext builds a fresh root, and each unload fills a table
    // of its own.
    m_currentContext = null;
    m_theHash = new Hashtable();

    newContext();
    dv.unload(this);

    return m_theHash;
  }

  /**
   * Extend the current UnloadContext for a group.
   */

  public void unloadGroupPrefix(String name, int serialNumber)
       throws Exception
  {
    name = shortName(name);

    UnloadContext parent = m_currentContext;
    // The result of this call is discarded; it has no effect on the new context.
    parent.makePath();

    // Construct a new context with the parents name as its base.

    newContext(name);
  }

  /**
   * Restore the UnloadContext's parent group's name.
   */

  public void unloadGroupPostfix(String name, int serialNumber)
  {
    popContext();
  }

  /**
   * Extend the current UnloadContext for an array.
   *
   *@param size Unused, because unload is based on fields and the DataView
   *            automatically generates fields names with array indices.
   */

  public void unloadArrayPrefix(String name, int serialNumber, int size)
  {
    // For an array, create an UnloadContext with the parents name as its
    // base name.

    newContext();
  }

  /**
   * Increase the current UnloadContext's array index.
   */

  public void unloadArrayNext(String name, int serialNumber)
  { m_currentContext.nextIndex(); }

  /**
   * Restore the previous UnloadContext.
   */

  public void unloadArrayPostfix(String name, int serialNumber)
  { popContext(); }

  /**
   * Specify the union element that should be unloaded.
   */

  public int unloadUnion(String name, int serialNumber,
			 String[] names, int[] serialNumbers)
  {
    // The first union member is always unloaded, so serialNumbers must not be empty.
    return serialNumbers[0];
  }

  /**
   * Unload a String into a Hashtable.
   */

  public void unloadString(String name, int serialNumber,
			   String value, int length)
    throws Exception
  {
    name = shortName(name);

    UnloadContext ctx = m_currentContext;
    String fName = ctx.makePath(name);

    // Hashtable rejects null keys and values, so a null value or a null translated name throws
    // here.
    m_theHash.put(m_translator.translate(fName), value);
  }

  /**
   * Unload a <code>short</code> into a Hashtable.
   */

  public void unloadshort(String name, int serialNumber,
			  short value, int digits, int precision, int scaling)
    throws Exception
  {
    name = shortName(name);

    UnloadContext ctx = m_currentContext;
    String fName = ctx.makePath(name);

    // Numbers are boxed as Short, Integer and Long so HashtableLoader's casts match them on
    // reload.
    m_theHash.put(m_translator.translate(fName), new Short(value));
  }

  /**
   * Unload a <code>int</code> into a Hashtable.
   */

  public void unloadint(String name, int serialNumber,
			int value, int digits, int precision, int scaling)
    throws Exception
  {
    name = shortName(name);

    UnloadContext ctx = m_currentContext;
    String fName = ctx.makePath(name);

    m_theHash.put(m_translator.translate(fName), new Integer(value));
  }

  /**
   * Unload a <code>long</code> into a Hashtable.
   */

  public void unloadlong(String name, int serialNumber,
			 long value, int digits, int precision, int scaling)
    throws Exception
  {
    name = shortName(name);

    UnloadContext ctx = m_currentContext;
    String fName = ctx.makePath(name);

    m_theHash.put(m_translator.translate(fName), new Long(value));
  }

  /**
   * Unload a <code>BigDecimal</code> into a Hashtable.
   */

  public void unloadBigDecimal(String name, int serialNumber,
			       BigDecimal value,
			       int digits, int precision, int scaling)
    throws Exception
  {
    name = shortName(name);

    UnloadContext ctx = m_currentContext;
    String fName = ctx.makePath(name);

    m_theHash.put(m_translator.translate(fName), value);
  }

  /**
   * Return just the field name without any parent field name components.
   */

  protected String shortName(String ln)
  {
    int idx = ln.lastIndexOf('.');

    if (idx == -1)
    {
      return ln;
    }

    return ln.substring(idx+1);
  }

  /**
   * Extend the UnloadContext.
   */

  protected void newContext()
  {
    // Only the first push creates a bare root; later pushes need a non-null parent.
    if (m_currentContext == null)
    {
      m_currentContext = new UnloadContext();
    }
    else
    {
      m_currentContext = new UnloadContext(m_currentContext);
    }
  }

  /**
   * Extend the UnloadContext with this group's parent's name as its
   * base plus this tail
   */

  protected void newContext(String tail)
  { m_currentContext = new UnloadContext(m_currentContext, tail); }

  /**
   * Each pop must match an earlier push; popping the root leaves the context null.
   */
  protected void popContext()
  { m_currentContext = m_currentContext.m_previousContext; }


  protected Hashtable m_theHash = new Hashtable();

  protected UnloadContext m_currentContext;
  protected NameTranslator m_translator;
}
