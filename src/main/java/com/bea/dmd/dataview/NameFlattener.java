package com.bea.dmd.dataview;

/**
 * NameFlattener returns the portion of the name following the last
 * period in the name.
 */

public class NameFlattener implements NameTranslator
{
  /**
   * translate returns the portion of the input name following the last
   * period.  For instance, given the field name "x.y.z", translate
   * returns "z".
   *
   *@param input The input string.
   *@return The subportion of the input string following the last period.
   */

  public String translate(String input)
  {
    // When there is no period, idx is -1 and the whole input is returned.
    int idx = input.lastIndexOf('.');
    return input.substring(idx+1);
  }
}
