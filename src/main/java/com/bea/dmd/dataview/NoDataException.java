package com.bea.dmd.dataview;

/**
 * DataViewLoaders throw NoDataException when there is no data to load.
 */

public class NoDataException extends Exception
{
  /**
   * Generated loading code catches this exception to skip fields that are not present.
   */
  public static final int VERS = 100;

  private static final String ID = 
    "@(#)$Header: /repos/jam/com/bea/dmd/dataview/NoDataException.java,v 1.4 2000/07/26 01:01:17 kwalsh Exp $";


  public NoDataException()
  {
  }

  public NoDataException(String msg)
  {
    super(msg);
  }
}
