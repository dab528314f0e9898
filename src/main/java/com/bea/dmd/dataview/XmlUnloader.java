/*
 * Serializes a DataView into an XML string as the DataView calls back field by field. `unload`
 * starts the buffer with an XML declaration, takes the schema location and calls `dv.unload`.
 * Group callbacks open and close elements named by `getXMLName` and widen or narrow a one-space
 * indent. Leaf callbacks write one element per value on its own line. The array callbacks write
 * nothing, so no wrapper element surrounds an array's entries.
 */
package com.bea.dmd.dataview;

import java.math.BigDecimal;

/** Implements DataViewUnloader to produce XML output. */
public class XmlUnloader
  implements DataViewUnloader 
{

  //---------------------------------------------------------
  // Member Data
  //---------------------------------------------------------

  /** Module version identifier. */
  private final static String ID =
    "@(#)$Header: /repos/jam/com/bea/dmd/dataview/XmlUnloader.java,v 1.2 2000/09/27 21:44:18 devuser Exp $";

  protected DataView m_theDV;
  /**
   * Replaced on each unload call, so the result holds only the latest DataView.
   */
  protected StringBuffer m_theXml;
  /**
   * Holds one space per group currently open.
   */
  protected StringBuffer m_indent;
	protected String m_schema;
  
  //---------------------------------------------------------
  // DataViewUnloader API
  //---------------------------------------------------------
  public String unload(DataView dv) 
    throws Exception
  {
    m_theDV = dv;
    // The first element follows the declaration directly, with no newline between them.
    m_theXml = new StringBuffer("<?xml version=\"1.0\"?>");
    m_indent = new StringBuffer();
		m_schema = dv.schema();
    dv.unload(this);
    return m_theXml.toString();
  }

  public void unloadGroupPrefix(String name, int serialNumber) throws Exception {
    m_theXml.append(m_indent).append('<').append(m_theDV.getXMLName(serialNumber));
		// Only the first group opened gets the schema attributes; clearing m_schema keeps them off
		// the nested groups.
		if (m_schema != null) {
			m_theXml.append("\n").append(m_indent).append("  ").append("xmlns:xsi=\"http://www.w3.org/1999/XMLSchema-instance\"\n").
			append(m_indent).append("  ").append("xsi:schemaLocation=\"").append(m_schema).append('"');
			m_schema = null;
		}
    m_theXml.append(">\n");			
    m_indent.append(' ');
  };

  public void unloadGroupPostfix(String name, int serialNumber) {
    // Must pair with unloadGroupPrefix; a postfix at depth zero makes setLength(-1) throw.
    m_indent.setLength(m_indent.length()-1);
    m_theXml.append(m_indent).append("</" + m_theDV.getXMLName(serialNumber) + ">\n");			
  };

  public void unloadArrayPrefix(String name, int serialNumber, int size) {};

  public void unloadArrayNext(String name, int serialNumber) {};

  public void unloadArrayPostfix(String name, int serialNumber) {};

  public int unloadUnion(String name, int serialNumber,
                         String[] names, int[] serialNumbers)
    throws NumberFormatException {		
    return serialNumbers[0];
  }


  public void unloadString(String name, int serialNumber, String value,
                           int length) throws Exception {
    String shortName = m_theDV.getXMLName(serialNumber);
    // Only string values pass through escape; the numeric methods append the number's decimal form
    // directly.
    value = escape(value);
			m_theXml.append(m_indent).append('<').append(shortName).append('>').
				append(value).
        append("</").append(shortName).append(">\n");
  }
  
  public void unloadshort(String name, int serialNumber, short value, int digits,
                  int precision, int scaling) throws Exception {
    String shortName = m_theDV.getXMLName(serialNumber);
    // A short of -5 under the name "x" becomes "<x>-5</x>".
    m_theXml.append(m_indent).append('<').append(shortName).append('>').
         append(value).
         append("</").append(shortName).append(">\n");
  }

  public void unloadint(String name, int serialNumber, int value, int digits,
                  int precision, int scaling) throws Exception {
    String shortName = m_theDV.getXMLName(serialNumber);
    m_theXml.append(m_indent).append('<').append(shortName).append('>').
         append(value).
         append("</").append(shortName).append(">\n");
  }

  public void unloadlong(String name, int serialNumber, long value, int digits,
                  int precision, int scaling) throws Exception {
    String shortName = m_theDV.getXMLName(serialNumber);
    m_theXml.append(m_indent).append('<').append(shortName).append('>').
         append(value).
         append("</").append(shortName).append(">\n");
  }

  public void unloadBigDecimal(String name, int serialNumber, BigDecimal value, int digits,
                  int precision, int scaling) throws Exception {
    String shortName = m_theDV.getXMLName(serialNumber);
    // BigDecimal is appended through its toString form, which can use exponent notation, for
    // example 1E+3.
    m_theXml.append(m_indent).append('<').append(shortName).append('>').
         append(value).
         append("</").append(shortName).append(">\n");
  }

	protected String escape(String data) {
		// A null value throws NullPointerException here.
		StringBuffer s = new StringBuffer(data);
		// Scanning backward keeps the inserts from shifting characters not yet visited. For "a<b"
		// the result is "a&lt;b"; an ampersand keeps its character and gains "amp;" after it.
		for(int i=s.length()-1; i>=0; i--) {
			switch(s.charAt(i)) {
				case '<':
					s.setCharAt(i, '&');
					s.insert(i+1, "lt;");
					break;
				case '>':
					s.setCharAt(i, '&');
					s.insert(i+1, "gt;");
					break;
				case '&':
					s.insert(i+1, "amp;");
					break;
			}
		}
		return s.toString();
	}
}
