/*
 * Callbacks that a data view's unload method uses to emit its fields, mirroring DataViewLoader
 * except that each scalar method receives the current value rather than returning one. Groups and
 * arrays are bracketed by prefix and postfix calls. For arrays, generated code calls
 * unloadArrayPrefix with the size, then unloadArrayNext before each element, then
 * unloadArrayPostfix. No NoDataException handling surrounds these calls, so an exception thrown
 * here ends the unload.
 */
package com.bea.dmd.dataview;

import java.math.BigDecimal;

////////////////////////////////////////////////////////////////////////
// File:           DataViewUnloader.java
// Description:    The DataViewUnloader interface provides callbacks
//                 for unloading the contents of a DataView.
//
public interface DataViewUnloader 
{
    void    unloadGroupPrefix(String name, int appIndex) throws Exception;
    void    unloadGroupPostfix(String name, int appIndex) throws Exception;

    void    unloadArrayPrefix(String name, int appIndex, int size) throws Exception;
    void    unloadArrayNext(String name, int appIndex) throws Exception;
    void    unloadArrayPostfix(String name, int appIndex) throws Exception;

    int     unloadUnion(String name, int appIndex, String[] choices, int[] appIndexes) throws Exception;

    /**
     * The size argument travels with the value so the implementation can apply the field's
     * declared width.
     */
    void    unloadString(String name,  int appIndex, String value, int size) throws Exception;
    void    unloadshort(String name,  int appIndex, short value, int size, int sign, int usage) throws Exception;
    void    unloadint(String name,    int appIndex, int value, int size, int sign, int usage) throws Exception;
    void    unloadlong(String name,   int appIndex, long value, int size, int sign, int usage) throws Exception;
    void    unloadBigDecimal(
        String name, 
        int    appIndex, 
        BigDecimal value, 
        int    size,
        int    sign,
        int    usage) throws Exception;

}

////////////////////////////////////////////////////////////////////////
// End of file.
////////////////////////////////////////////////////////////////////////
