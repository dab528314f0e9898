package com.bea.dmd.dataview;

/**
 * Implementations map a dotted field path to the key used in the Hashtable.
 */
public interface NameTranslator
{
  /**
   * Translate an input field name string into an output string.
   */

  public String translate(String input);
}
