/*
 * Callbacks that a data view's load method calls to fill in its fields. Groups and arrays are
 * bracketed by prefix and postfix calls. Array code generated by ArrayFieldGenerator calls
 * loadArrayPrefix once with the size, then loadArrayNext before each element load, then
 * loadArrayPostfix. Any of those element calls may throw NoDataException, which that code catches
 * per element. The typed scalar methods return the value to store.
 */
package com.bea.dmd.dataview;

import java.math.BigDecimal;

////////////////////////////////////////////////////////////////////////
// File:          DataViewLoader.java
// Description:   The DataViewLoader interface provides a means for
//                initializing the contents of a DataView.
//
public interface DataViewLoader 
{
    void    loadGroupPrefix(String name, int appIndex) throws Exception;
    void    loadGroupPostfix(String name, int appIndex) throws Exception;

    /**
     * The size passed here is the runtime count the generated loop then iterates over.
     */
    void    loadArrayPrefix(String name, int appIndex, int size) throws Exception;
    void    loadArrayNext(String name, int appIndex) throws Exception;
    void    loadArrayPostfix(String name, int appIndex) throws Exception;

    int     loadUnion(String name, int appIndex, String[] choices, int[] appIndexes) throws Exception;

    String  loadString(String name,  int appIndex, int size) throws Exception;
    short   loadshort(String name,  int appIndex, int size, int sign, int usage) throws Exception;
    int     loadint(String name,    int appIndex, int size, int sign, int usage) throws Exception;
    long    loadlong(String name,   int appIndex, int size, int sign, int usage) throws Exception;
    BigDecimal  loadBigDecimal(
        String name, 
        int    appIndex, 
        int    size,
        int    sign,
        int    usage) throws Exception;

}

////////////////////////////////////////////////////////////////////////
// End of file.
////////////////////////////////////////////////////////////////////////
