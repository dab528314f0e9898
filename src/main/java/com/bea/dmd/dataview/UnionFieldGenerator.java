/*
 * Generates Java source for the set and get methods of one member of a union, where all members
 * share one byte array and one cached-object field. The constructor keeps the union group symbol.
 * `generate` reads the group's "memberName" property to name both the byte array and a companion
 * field formed by appending "DV". Each setter serializes the value with a MainframeWriter and
 * copies the bytes into the array, and each getter first flushes any cached object back into the
 * array before reading. The "optIndex", "jnameUpper" and "typeGen" properties are then left on the
 * member symbol.
 */
package com.bea.dmd.dataview;

import com.bea.base.codegen.Block;
import com.bea.base.codegen.Identifier;
import com.bea.base.codegen.IfStatement;
import com.bea.base.codegen.Method;
import com.bea.base.codegen.Paragraph;
import com.bea.base.codegen.Variable;
import com.bea.dmd.symbol.Symbol;
import com.bea.dmd.symbol.SymbolGroup;

/** Represents the DataView field generator for members of a union. */
class UnionFieldGenerator
  extends FieldGenerator
 
{


  /** Constructor, stores enclosing {@link GroupWriter}.
    */
  public UnionFieldGenerator(GroupWriter gw,
  														 SymbolGroup sym) {
  	super(gw);
  	m_sym = sym;
		m_name = SymbolProperties.name(sym);
  }

  /**
   * Union group whose "memberName" property names the byte array that every member's accessors
   * read and write.
   */
  protected SymbolGroup m_sym;
  protected String m_name;
  
  /**
   * Generate a field of a DataView class given a Symbol
   * which describes the field, and a TypeGenerator which can
   * generate get/set methods as well as variables of the appropriate
   * internal type for the field.
   *
   * @param sym Symbol which describes the field.
   * @param typeGen TypeGenerator which can generate proper types and methods.
   */
  @Override
  public void generate(Symbol sym, TypeGenerator typeGen) {
    // The "javatype" property is the Java type name used for the setter argument, the getter
    // return type and the cast; a missing value stops generation before anything is added to the
    // class.
    String type = (String)(sym.getProperty("javatype"));
		if (type == null)
			throw new NullPointerException(
		    "Property javatype not set.");	
    String memberName = (String)(m_sym.getProperty("memberName"));
    // For a memberName of "data", the generated code uses the array field "data" and the
    // cached-object field "dataDV".
    String dvName = memberName + "DV";

    Paragraph p = new Paragraph();
    m_writer.addToClass(p);
    
		// The plain form appears only in Javadoc text; the form from the two-argument call with
		// true follows "set" and "get" in the method names.
		String jname = Identifier.javifyIdentifier(SymbolProperties.name(sym));
		String jnameUpper = Identifier.javifyIdentifier(SymbolProperties.name(sym), true);
		
    sym.setProperty("optIndex", "");
    sym.setProperty("jnameUpper", jnameUpper);

		if (typeGen.generateSetter()) {
			// Write the set method
			Method set = new Method("void", "set" + jnameUpper).
				setPublic().addThrows("java.io.IOException");
			set.addArgument(type, "value");
			p.addElement(set);
			set.addJavadoc("Set the value of the " + jname + " field.");
			// Dropping the cached object first means a later get will not flush that object's
			// older contents over the bytes written here.
			set.addElement(dvName + " = null;");
		    set.addElement(new Variable("MainframeWriter", "mw", "new MainframeWriter()"));
		    // getMFUnloader supplies the statement that writes value into mw; those bytes are
		    // copied to the start of the array, so only the first ar.length bytes of the union
		    // storage change.
		    set.addElement(typeGen.getMFUnloader(sym, "value") + ";");
		    set.addElement(new Variable("byte[]", "ar", "mw.toByteArray()"));
		    set.addElement("System.arraycopy(ar, 0, " +
		    	memberName + ", 0, ar.length);");
		}
		if (typeGen.generateGetter()) {
		  // Write the get method
		  Method get = new Method(type, "get" + jnameUpper).
		    setPublic().addThrows("java.io.IOException");
		  p.addElement(get);
		  get.addJavadoc("Get the current value of the " + jname + " field.");
		  IfStatement ifst;
		  // Group members are cached as objects: the generated get keeps the cached object when it
		  // is already of this member's type; otherwise it writes whatever object is cached back
		  // into the array and builds a new object by reading the array.
		  if (sym instanceof SymbolGroup) {
		  	ifst = new IfStatement("!(" + dvName + " instanceof " + type + ")");
		  	
			ifst.setTrue(new Block().addElement(
										new IfStatement(dvName + " != null").
											setTrue(new Block().addElement(new Variable("MainframeWriter", "mw", "new MainframeWriter()")).
											addElement(dvName + ".mainframeUnload(mw);").
											addElement(new Variable("byte[]", "ar", "mw.toByteArray()")).
											addElement("System.arraycopy(ar, 0, " +
																memberName + ", 0, ar.length);"))).
		  								addElement(dvName + " = new " + type + "(new MainframeReader(" + memberName + "));"));
		  	get.addElement(ifst);
		  	// The cast is needed because the cached field can hold the object of any member of the
		  	// union.
		  	get.addElement("return (" + type + ") " + dvName + ";");
		  } else {
		  	// Non-group members are never cached: any cached object is written back into the array
		  	// and set to null, then the value is decoded from the array on every call.
		  	ifst = new IfStatement(dvName + " != null");
			ifst.setTrue(new Block().addElement(new Variable("MainframeWriter", "mw", "new MainframeWriter()")).
				  		addElement(dvName + ".mainframeUnload(mw);").
		    		addElement(new Variable("byte[]", "ar", "mw.toByteArray()")).
		    		addElement("System.arraycopy(ar, 0, " +
		    		memberName + ", 0, ar.length);").
		    		addElement(dvName + " = null;"));
		  get.addElement(ifst);
			get.addElement(new Variable(type, "result"));
		  get.addElement(new Variable("MainframeReader", "mr", "new MainframeReader(" + memberName + ")"));
		  // getMFLoader supplies the statement that assigns result; the mr reader declared just
		  // above is in scope for it.
		  get.addElement(typeGen.getMFLoader(sym, "result") + ";");
		  get.addElement("return result;");
		  }
		}

		sym.setProperty("typeGen", typeGen);
	}
}
