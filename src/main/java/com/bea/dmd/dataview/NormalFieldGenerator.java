/*
 * Generates the Java source for one ordinary field: a private member, optional setter and getter,
 * and the statements that read, write, load, unload and initialize it. Each statement comes from
 * expanding a TypeGenerator template with the member name, and GroupWriter collects them into the
 * class and into its separate loader, unloader and constructor bodies.
 */
package com.bea.dmd.dataview;

import com.bea.base.codegen.Comment;
import com.bea.base.codegen.Identifier;
import com.bea.base.codegen.Method;
import com.bea.base.codegen.Paragraph;
import com.bea.base.codegen.Space;
import com.bea.base.codegen.TryStatement;
import com.bea.base.codegen.Variable;
import com.bea.dmd.symbol.Symbol;

class NormalFieldGenerator extends FieldGenerator
{
  public NormalFieldGenerator(GroupWriter gw)
  {
    super(gw);
  }

  public void generate(Symbol sym, TypeGenerator typeGen)
  {
    // Every template that uses @javatype depends on this property, so a missing one stops
    // generation here rather than partway through the output.
    String type = (String)sym.getProperty("javatype");

    if (type == null)
      throw new NullPointerException("Property javatype not set.");

    Paragraph p = new Paragraph();
    m_writer.addToClass(p);

    p.addComment("---------------------------------------------------------------");
    p.addComment("Code for field \"" + SymbolProperties.name(sym) + "\"");

    // Write member variable

    String jname = Identifier.javifyIdentifier(SymbolProperties.name(sym));
    String jnameUpper =
      Identifier.javifyIdentifier(SymbolProperties.name(sym), true);
    String memberName = "m_" + jname;

    // These properties must be set before any template is expanded: expand throws for an unset
    // property, and an empty optIndex makes "@optIndex" vanish, so "@{name}Read(mr@optIndex)"
    // becomes "name3Read(mr)".
    sym.setProperty("memberName", memberName);
    sym.setProperty("optIndex", "");

    Variable var = new Variable(type, memberName).setPrivate();
    p.addElement(var);
    p.addElement(new Space());

    // Write setter

    if (typeGen.generateSetter())
    {
      Method set = new Method("void", "set" + jnameUpper).setPublic();
      p.addElement(set);
      set.addJavadoc("Set the value of the " + jname + " field.");
      set.addArgument(type, "value");

      set.addElement(memberName + " = value;");
    }

    // Write getter

    if (typeGen.generateGetter())
    {
      Method get = new Method(type, "get" + jnameUpper).setPublic();
      p.addElement(get);
      get.addJavadoc("Get the current value of the " + jname + " field.");
      get.addElement("return " + memberName + ";");
    }

    // Write Mainframe marshalling code

    m_writer.addToMainframeLoader(typeGen.getMFLoader(sym, memberName) + ";");
    m_writer.addToMainframeUnloader(typeGen.getMFUnloader(sym, memberName) + ";");

    // Write generic loading code

    TryStatement t = new TryStatement();
    // HashtableLoader throws NoDataException when the table has no entry for the field's path;
    // catching it per field leaves that member at its current value and lets the remaining fields
    // load.
    t.setBody(typeGen.getGenericLoader(sym, memberName) + ";");
    // For the NoDataException check
    t.addCatch("NoDataException", "e", new Comment("Do Nothing"));

    m_writer.addToGenericLoader(t);

    // Write generic unloading code

    m_writer.addToGenericUnloader(typeGen.getGenericUnloader(sym, memberName) + ";");

    // Write initialization code

    String init = typeGen.getDefaultInit(sym, memberName);

    // A null template yields null here, so types without a default initializer, such as
    // UnscaledNumeric, add no statement.
    if (init != null)
      m_writer.addToDefaultConstructor(init + ";");

    init = typeGen.getInitilizer(sym, memberName);

    if (init != null)
      m_writer.addToMainframeConstructor(init + ";");
  }
}
