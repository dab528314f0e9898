/*
 * Fills a DataView from an XML DOM by keeping a stack of LoadContext frames that follows the
 * DataView's own traversal. Each `load` entry point sets the document, pushes a root frame, passes
 * itself to `dv.load` and pops the frame afterwards. Group and array prefix callbacks push a frame
 * on the child element that `getXMLName` names for the serial number; if there is no such child,
 * the frame reuses the current node. The matching postfix callbacks pop that frame, so prefix and
 * postfix calls must pair up. Leaf loaders parse the text of the named child, and a missing child
 * becomes NoDataException.
 */
package com.bea.dmd.dataview;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/** Implements DataViewLoader to load a DataView from XML input. */
public class XmlLoader
  implements DataViewLoader 
{

  //---------------------------------------------------------
  // Member Data
  //---------------------------------------------------------

  /** Module version identifier. */
  private final static String ID =
    "@(#)$Header: /repos/jam/com/bea/dmd/dataview/XmlLoader.java,v 1.5 2001/04/16 20:14:17 devuser Exp $";

  /**
   * Top of the frame stack; each frame links to its parent through previousContext.
   */
  protected LoadContext m_currentContext;
  protected Document m_theXml;
  /**
   * Supplies getXMLName, which maps a serial number to the element name searched for.
   */
  protected DataView m_theDV;

  //---------------------------------------------------------
  // DataViewLoader API
  //---------------------------------------------------------
  public XmlLoader() {
  }
  
  public void load(String xml,DataView dv) throws 
    SAXException, IOException, ParserConfigurationException, Exception {
    
    m_theDV = dv;
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    // Do not resolve external entities or DTDs
    dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
    dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    DocumentBuilder docb = dbf.newDocumentBuilder();
    // The whole string is parsed before any field is loaded, so a parse error leaves the
    // DataView's fields untouched.
    m_theXml = docb.parse(new InputSource(new StringReader(xml)));
    // The root frame's node is the Document itself, so the first getChild searches the document's
    // top-level children.
    newContext(m_theXml);
    dv.load(this);
    popContext();
  }
  
  public void load(Element xml,DataView dv) throws Exception {
    m_theDV = dv;
    // Only the owning document is used, so loading starts from the document root rather than from
    // the given element.
    m_theXml = xml.getOwnerDocument();
    newContext(m_theXml);
    dv.load(this);
    popContext();
  }

  public void load(Document xml,DataView dv) throws Exception {
    m_theDV = dv;
    m_theXml = xml;
    newContext(m_theXml);
    dv.load(this);
    popContext();
  }

  public void loadGroupPrefix(String name, int serialNumber) {
    newContext(serialNumber);
    trace("---<grp: " + name);
  };

  public void loadGroupPostfix(String name, int serialNumber) {
    popContext();
    trace("---</grp: " + name);
  };

  public void loadArrayPrefix(String name, int serialNumber, int size) {
    trace("---<ary: " + name);
    // The array frame sits on the array's element; loadArrayNext raises its index so that getChild
    // moves on to later occurrences.
    newContext(serialNumber);
  };

  public void loadArrayNext(String name, int serialNumber) {
    m_currentContext.nextIndex();
    trace("---<ary++: " + name);
  }

  public void loadArrayPostfix(String name, int serialNumber) {
    trace("---</ary: " + name);
    popContext();
  };
  
  public int loadUnion(String name, int serialNumber,
                       String[] names, int[] serialNumbers)
    throws NumberFormatException {
    // Always picks the first alternative and ignores the names; an empty array throws
    // ArrayIndexOutOfBoundsException.
    return serialNumbers[0];
  }

  public String loadString(String name, int serialNumber, int length)
    throws NoDataException {
    String value;
    // Any failure in getValue, including a missing child, is reported as a NoDataException without
    // a cause.
    try {
      value = getValue(serialNumber);
    } catch (Exception e){
      throw new NoDataException();
    }
    trace("Value for: " + name + " is: " + value);
    return value;
  }

  public short loadshort(String name, int serialNumber, int digits,
                          int precision, int scaling) throws NoDataException {
    String value;
    try {
      value = getValue(serialNumber);
    } catch (Exception e){
      throw new NoDataException();
    }
    trace("Value for: " + name + " is: " + value);
    // The text is parsed exactly as found, so surrounding whitespace makes parseShort throw
    // NumberFormatException, which is not turned into NoDataException.
    return Short.parseShort(value);
  }

  public int loadint(String name, int serialNumber, int digits,
                          int precision, int scaling) throws NoDataException {
    String value;
    try {
      value = getValue(serialNumber);
    } catch (Exception e){
      throw new NoDataException();
    }
    trace("Value for: " + name + " is: " + value);
    return Integer.parseInt(value);
  }

  public long loadlong(String name, int serialNumber, int digits,
                       int precision, int scaling) throws NoDataException {
    String value;
    try {
      value = getValue(serialNumber);
    } catch (Exception e){
      throw new NoDataException();
    }
    trace("Value for: " + name + " is: " + value);
    return Long.parseLong(value);
  }

  public BigDecimal loadBigDecimal(String name, int serialNumber, int digits,
                               int precision, int scaling) throws NoDataException {
    String value;
    try {
      value = getValue(serialNumber);
    } catch (Exception e){
      throw new NoDataException();
    }
    trace("Value for: " + name + " is: " + value);
    // digits, precision and scaling are unused here; the scale comes from the text itself, so
    // "12.50" gives scale 2.
    return new BigDecimal(value);
  }
  
  protected void newContext() {
    // Pushes a frame on the same node as the current one, so the stack must already hold a frame.
    m_currentContext = new LoadContext(m_currentContext,m_currentContext.getNode());
  }
  
  protected void newContext(Node node) {
    m_currentContext = new LoadContext(m_currentContext,node);
  }

  protected void newContext(int sn) {
    String name = m_theDV.getXMLName(sn);
    // With a null name or no matching child, the new frame stays on the current node, so the later
    // pop still balances and nested lookups search the parent element.
    Node child = (name != null) ? m_currentContext.getChild(name) : null;
    if (child != null) {
      trace("---<newContext(" + child.getNodeName() + ")");
      m_currentContext = new LoadContext(m_currentContext,child);
    } else {
      trace("---<newContext(null)");
      m_currentContext = new LoadContext(m_currentContext,m_currentContext.getNode());
    }
  }

  protected void popContext() {
    // Popping the root frame leaves m_currentContext null.
    m_currentContext = m_currentContext.previousContext;
  }
  
  protected String getValue(int sn) throws NoDataException {

    Node node = m_currentContext.getChild(m_theDV.getXMLName(sn));
    StringBuffer result;
      
    if (node != null) {
      result = new StringBuffer();
      // Only direct text and CDATA children are joined; nested elements and comments are skipped,
      // so "<a>1<!--x-->2</a>" yields "12".
      for (Node currentNode = node.getFirstChild();currentNode != null;currentNode = currentNode.getNextSibling()) {
        trace("Processing: " + currentNode.getNodeName());
        switch (currentNode.getNodeType()) {
          case org.w3c.dom.Node.TEXT_NODE:
          case org.w3c.dom.Node.CDATA_SECTION_NODE:
            result.append(currentNode.getNodeValue());
            break;
          default:
        }
      }
      // An element with no text yields an empty string rather than NoDataException.
      return result.toString();
    } else {
      throw new NoDataException();
    }
  }
  
  /**
   * One stack frame: the node being read, its parent frame, an occurrence counter and the last
   * child matched.
   */
  protected static class LoadContext {
    public LoadContext(LoadContext prev,Node node) {
      previousContext = prev;
      m_currentIndex = 0;
      m_node = node;
      m_name = (m_node != null) ? m_node.getNodeName() : null;
    }
    public Node getNode() {
      return m_node;
    }
    public Node getChild(String name) {
    	// A frame on a null node finds no children.
    	if(m_node==null)
    		return null;
      trace("Getting child named: " + name);
      // Index 0 and index 1 both search from the first child; from 2 on, the search continues
      // after the last match, so calls at index 1, 2 and 3 return the first, second and third
      // child of that name.
      if (m_currentIndex > 1) {
      	if (m_lastChild == null)
      		return null;
        trace("Searching for next instance of " + name);
        Node nextChild = m_lastChild.getNextSibling();
        while((nextChild!=null)&&(!name.equals(nextChild.getNodeName())))
         nextChild = nextChild.getNextSibling();
        m_lastChild = nextChild;
        return nextChild;
      } else {
        Node nextChild = m_node.getFirstChild();
        while((nextChild!=null)&&(!name.equals(nextChild.getNodeName())))
         nextChild = nextChild.getNextSibling();
        m_lastChild = nextChild;
        return nextChild;
      }
    }
    public void nextIndex() {
      ++m_currentIndex;
    }
    
    protected void trace(String m) {
    }
    
    public LoadContext previousContext;
    private int m_currentIndex;
    private Node m_node;
    private Node m_lastChild;
    private String m_name;
  }

  protected void trace(String m) {
  }

        
  
}
