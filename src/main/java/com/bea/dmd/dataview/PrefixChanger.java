package com.bea.dmd.dataview;

/**
 * PrefixChanger replaces an old name prefix with a new one.
 */

public class PrefixChanger implements NameTranslator
{
  protected String m_old;
  protected int m_oldLength;


  protected String m_new;


  /**
   * Construct a PrefixChanger with a new prefix of the empty string.
   *
   *@param old The old prefix.
   */

  public PrefixChanger(String old)
  {
    m_old = old;
    m_oldLength = old.length();
    m_new = "";
  }

  /**
   * Construct a PrefixChanger with the input prefix and the given new
   * prefix.
   *
   *@param old The old prefix.
   *@param newPrefix The new prefix.
   */

  public PrefixChanger(String old, String newPrefix)
  {
    m_old = old;
    m_oldLength = old.length();
    m_new = newPrefix;
  }

  /**
   * Translate an old prefix into a new one.
   *
   *@return The input with the old prefix replaced by the new one if it
   *        starts with the PrefixChangers registered prefix.  Otherwise,
   *        input is returned unchanged.
   */

  public String translate(String input)
  {
    // An empty old prefix matches every input, so m_new is then added in front of every name.
    if (input.startsWith(m_old) == true)
    {
      // Only the leading match is replaced. Example: old "a.", new "b." turns "a.x" into "b.x".
      return m_new + input.substring(m_oldLength);
    }

    return input;
  }
}
