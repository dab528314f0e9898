/*
 * Turns a symbol tree into Java source for DataView classes by visiting each symbol and handing it
 * to a field generator that writes into a GroupWriter. The public constructor sets up the
 * top-level class, and generate() walks the children. Each struct group gets its own nested
 * generator and class, and that class is added into the enclosing one. Every generator in one tree
 * shares the top-level writer as m_outerWriter, so the XML name table and the union name and
 * number tables all land in the top-level class. m_generator is swapped while visiting arrays and
 * unions, which is why it is reset before each sibling is visited.
 */
package com.bea.dmd.dataview;

import com.bea.base.codegen.Block;
import com.bea.base.codegen.ClassSource;
import com.bea.base.codegen.Identifier;
import com.bea.base.codegen.IfStatement;
import com.bea.base.codegen.Method;
import com.bea.base.codegen.Space;
import com.bea.base.codegen.SwitchStatement;
import com.bea.base.codegen.Variable;
import com.bea.dmd.symbol.Symbol;
import com.bea.dmd.symbol.SymbolAlnum;
import com.bea.dmd.symbol.SymbolArray;
import com.bea.dmd.symbol.SymbolElem;
import com.bea.dmd.symbol.SymbolGroup;
import com.bea.dmd.symbol.SymbolNum;
import com.bea.dmd.symbol.SymbolTable;
import com.bea.dmd.symbol.SymbolUnion;
import com.bea.dmd.symbol.SymbolVisitor;

import java.util.Enumeration;
import java.util.Hashtable;

public class GroupGenerator implements SymbolVisitor    {

    private final static String ID = "@(#)$Header: /repos/jam/com/bea/dmd/dataview/GroupGenerator.java,v 1.26.2.1 2001/12/17 18:29:03 jsmith Exp $";

    /**
     * Symbol whose class contains this group's class; null for the top-level generator.
     */
    protected Symbol m_parent;
    protected Symbol m_sym;

    protected GroupWriter m_outerWriter;    // equals writer for whole table
    protected GroupWriter m_writer;
    /**
     * Strategy that emits the field being visited; array and union visits replace it with their
     * own, so it only applies to the symbol about to be visited.
     */
    protected FieldGenerator m_generator;

    /**
     * Builds the top-level class for sym under the given name. It registers the s_xmlMapping table
     * and its getter, and emits the codepage into both constructors and into the mainframe load
     * and unload paths.
     */
    public GroupGenerator(String name, Symbol sym, String codepage) {
	m_writer = new GroupWriter(name, sym);
	m_generator = new NormalFieldGenerator(m_writer);
	m_parent = null;
	m_sym = sym;
	SymbolProperties.initialize(m_sym);
	m_sym.setProperty("name", name);
	m_sym.setProperty("jname", name);
	m_sym.setProperty("jnameu", name);
	m_sym.setProperty("xmlName", name);
	// At top level, this generator's own writer is also the writer for the whole table.
	m_outerWriter = m_writer;

	// Insert name mapping data
	generateXMLSupport();
	// Must come after generateXMLSupport. The static block that noteXmlName creates on first use
	// is appended after the s_xmlMapping field, so the array exists before the block's assignments
	// run.
	noteXmlName(m_sym);

	// Emit codepage.
	String cp = "m_codepage = \"" + codepage + "\";";
	m_writer.addToDefaultConstructor(cp);
	m_writer.addToMainframeConstructor(cp);
	m_writer.addToMainframeConstructor("mr.setDefaultCodepage(m_codepage);");
	m_writer.addToMainframeLoader("mr.setDefaultCodepage(m_codepage);");
	m_writer.addToMainframeUnloader("mw.setDefaultCodepage(m_codepage);");
    }

  /**
   * Nested constructor for a struct group. It builds a separate writer for the nested class but
   * keeps outerWriter, so XML and union tables still go to the top-level class; the group's own
   * XML entry was already noted by the parent's visit.
   */
  protected GroupGenerator(Symbol parent, SymbolGroup sym, String name, GroupWriter outerWriter) {
	m_writer = new GroupWriter(parent, sym, name);
	m_generator = new NormalFieldGenerator(m_writer);
	m_parent = parent;
	m_sym = sym;
	m_outerWriter = outerWriter;
	SymbolProperties.initialize(m_sym);
    }

    /**
     * For a group, visits each child in order; any other symbol is visited alone. Returns the
     * writer's class, which by then holds every generated member.
     */
    public ClassSource generate() {
	if (m_sym instanceof SymbolGroup) {
	    SymbolGroup g = (SymbolGroup) m_sym;
	    Enumeration e = g.children();
	    while (e.hasMoreElements()) {
		Symbol s = (Symbol) e.nextElement();
		// Needed because visiting an array or union leaves an ArrayFieldGenerator or the union's
		// generator in m_generator.
		m_generator = new NormalFieldGenerator(m_writer);
		s.accept(this);
	    }
	} else {
	    m_sym.accept(this);
	}
	return m_writer.getClassSource();
    }

    /**
     * Adds a private static String[] indexed by symbol serial number and a public getXMLName(int)
     * that reads it; noteXmlName fills the entries.
     */
    protected void generateXMLSupport() {
	// Create an array mapping symbol ids to XML names
	Symbol sym = m_sym;
	// Climbs to the nearest SymbolTable, which is m_sym itself if it is one; m_sym must lie inside
	// a table.
	for(;;) {
	    if (sym instanceof SymbolTable) break;
	    sym = sym.parent();
	}
	SymbolTable st = (SymbolTable) sym;
	// Sized as max serial + 1 so every serial from 0 to max is a valid index; a maximum serial of
	// 41 gives new String[42].
	Variable v = new Variable("String[]", "s_xmlMapping",
		"new String[" + (st.getMaxSerialNo() + 1) + "]").setPrivate().setStatic();
	m_writer.addToClass(v);
	m_writer.addToClass(new Space());

	// Create a method for accessing the array
	Method m = new Method("String", "getXMLName")
		.setPublic()
		.addArgument("int", "id")
		.addElement("return s_xmlMapping[id];");
	m_writer.addToClass(m);
    }

    /**
     * Alphanumeric fields become String members, emitted by whichever generator is current.
     */
    public void visit(SymbolAlnum sym) {	// alpha-numeric fields
	SymbolProperties.initialize(sym);

	sym.setProperty("javatype", "String");
	noteXmlName(sym);

	m_generator.generate(sym, TypeGenerator.AlphaNumeric);
    }

    /**
     * Works out the size expression for an array, then visits its element type with an
     * ArrayFieldGenerator so the element is emitted as an array with capacity occurMax.
     */
    public void visit(SymbolArray sym) {
	SymbolProperties.initialize(sym);
        noteXmlName(sym);

	System.err.println("Generating array " + SymbolProperties.name(sym));
	Symbol child = sym.subtype();
	String size = "ERROR";

	// Variable-length arrays take their count from a numeric dependency field, and only this path
	// emits a _size() accessor.
	if (sym.isVaryLen()) {
	    Symbol dep = sym.depends();
	    SymbolProperties.initialize(dep);
	    if (! (dep instanceof SymbolNum)) {
		System.err.println("Error: Array field " + SymbolProperties.name(sym) + " dependency " + SymbolProperties.name(dep) + " must be numeric.");
		size = "ERROR";
	    } else {
		SymbolNum depNum = (SymbolNum) dep;
		// A scaled dependency is only reported; generation goes on.
		if (depNum.scaling() != 0) {
		    System.err.println("Error: Array field " + SymbolProperties.name(sym) + " dependency " + SymbolProperties.name(dep) + " must be an integer.");
		}

		// Generate the size accessor method
		Hashtable allParents = new Hashtable();
		for (Symbol s = sym.parent(); s != null; s = s.parent()) {
		    allParents.put(s, s);
		}

		String accessPrefix = "";
		String finalName = Identifier.javifyIdentifier(SymbolProperties.name(depNum), true);
		// Walks up from the dependency until it reaches a shared ancestor, prepending a getter for
		// each group passed. A count field inside a sibling group B yields accessPrefix getB() and
		// access getB().getCount(), with javified names. If the dependency sits in the same group
		// as the array, the prefix stays empty.
		for (Symbol s = depNum.parent(); s != null;  s = s.parent()) {
		    if (allParents.containsKey(s)) break;
		    String jnameUpper = Identifier.javifyIdentifier(SymbolProperties.name(s), true);
		    if (accessPrefix.equals("")) {
			accessPrefix = "get" + jnameUpper + "()";
		    } else {
			accessPrefix = "get" + jnameUpper + "()." + accessPrefix;
		    }
		}

		String access, set;
		if (accessPrefix.length() == 0) {
		    access = "get" + finalName + "()";
		    set = "set" + finalName;
		} else {
		    access = accessPrefix + ".get" + finalName + "()";
		    set = accessPrefix + ".set" + finalName;
		}

		// Deal with BigDecimal access
		String depJavaType = (String) depNum.getProperty("javatype");
		// The setter argument is occurMin in the dependency's Java type: with occurMin 1 it is
		// (BigDecimal.valueOf(1)), ((short) 1) or (1). BigDecimal reads also go through
		// longValue() before the int cast.
		if (depJavaType.equals("BigDecimal")) {
		    access += ".longValue()";
		    set += "(BigDecimal.valueOf(" + sym.occurMin() + "));";
		} else if (depJavaType.equals("short")) {
		    set += "((short) " + sym.occurMin() + ");";
		} else {
		    set += "(" + sym.occurMin() + ");";
		}

		// Deal with int conversion
		access = "(int) " + access;

		// Set dependencies to their min value
		m_writer.addToDefaultConstructor(set);

		// Emits a method named after the array plus _size that casts the dependency to int and
		// throws ArraySizeException outside occurMin..occurMax; with bounds 1 and 50, the values 0
		// and 51 are rejected.
		String accessName = Identifier.javifyIdentifier(SymbolProperties.name(sym)) + "_size";
		Method sam = new Method("int", accessName);
		sam.addElement(new Variable("int", "result", access));
		sam.addElement(new IfStatement("result < " + sym.occurMin() + "  ||  result > " + sym.occurMax())
			.setTrue("throw new ArraySizeException(result);"));
		sam.addElement("return result;");
		m_writer.addToClass(sam);

		// The array generator receives a call to this accessor as its size expression.
		size = accessName + "()";
	    }
	} else {    // fixed-length
	    // Fixed arrays always hold occurMax elements, given as a literal.
	    size = String.valueOf(sym.occurMax());
	}

	// Stays in m_generator after this visit; generate() and the union loop replace it before the
	// next sibling.
	m_generator = new ArrayFieldGenerator(m_writer, SymbolProperties.name(sym), sym.occurMax(), size);
	child.accept(this);
    }

    /**
     * Elements and tables are not valid visit targets here; reaching one stops generation with an
     * Error.
     */
    public void visit(SymbolElem sym) {
	throw new Error("visit on SymbolElem.");
    }

    /**
     * Only struct groups are supported. Each is generated as its own class through a nested
     * GroupGenerator, that class is added into this one, and the field is typed by its name.
     */
    public void visit(SymbolGroup sym) {
	SymbolProperties.initialize(sym);
        noteXmlName(sym);

	switch (sym.type()) {
	    case Symbol.T_STRUCT:
	    {
		System.err.println("Generating group " + SymbolProperties.name(sym));
		// m_sym becomes the nested writer's parent, and m_outerWriter is passed on so the tables
		// stay in the top-level class.
		GroupGenerator dvg = new GroupGenerator(m_sym, sym, SymbolProperties.name(sym), m_outerWriter);
		ClassSource cls = dvg.generate();
		m_writer.addToClass(cls);
		sym.setProperty("javatype", cls.name());
		m_generator.generate(sym, TypeGenerator.Group);
		return;
	    }
	    default:
		throw new Error("Unrecognized SymbolGroup type: " + Symbol.typeToString(sym.type()));
	}
    }

    /**
     * Maps a numeric field to a Java type and a TypeGenerator. It records scale, sizes, javatype
     * and suffix as properties for the generator.
     */
    public void visit(SymbolNum sym) {
	// Examine the type information and store it in attributes
	SymbolProperties.initialize(sym);
        noteXmlName(sym);

	int scale = sym.scaling();
	// With 7 digits, precision 5 and scale 2, sizes is "7, 5, 2".
	String sizing = String.valueOf(sym.digits()) + ", " + sym.precision() + ", " + scale;
	sym.setProperty("scale", String.valueOf(scale));
	sym.setProperty("sizes", sizing);

	if (sym.isBinary()) {
	    String javaType;
	    String suffix = "";
	    switch (sym.type()) {
		case Symbol.T_COMP_H_S:
		case Symbol.T_COMP_H_P:
		    suffix = "16bit";
		    break;
		case Symbol.T_COMP_F_S:
		case Symbol.T_COMP_F_P:
		    suffix = "32bit";
		    break;
		case Symbol.T_COMP_L_S:
		case Symbol.T_COMP_L_P:
		    suffix = "64bit";
		    break;
		case Symbol.T_INDEX:
		    suffix = "32bit";
		    // sizes was recorded above, before this call, so that property keeps the values the
		    // symbol had before setSize.
		    sym.setSize(8, 0, 0);
		    break;
		default:
		    System.err.println("Error: Field " + SymbolProperties.name(sym) + " is an unsupported binary type: " + Symbol.typeToString(sym.type()));
		    sym.setProperty("javatype", "byte[]");
		    suffix = "ERROR";
		    break;
	    }
	    // Unsigned fields move to the next type one digit sooner than signed ones, so 9 digits are
	    // an int when signed but a long when unsigned. Beyond 17 or 18 digits a field needs
	    // BigDecimal, and Big is added to the suffix.
	    if (sym.isUnsigned()) {
		if (sym.digits() <= 3) {
		    javaType = "short";
		} else if (sym.digits() <= 8) {
		    javaType = "int";
		} else if (sym.digits() <= 17) {
		    javaType = "long";
		} else {
		    javaType = "BigDecimal";
		    suffix += "Big";
		}
	    } else {
		if (sym.digits() <= 4) {
		    javaType = "short";
		} else if (sym.digits() <= 9) {
		    javaType = "int";
		} else if (sym.digits() <= 18) {
		    javaType = "long";
		} else {
		    javaType = "BigDecimal";
		    suffix += "Big";
		}
	    }
	    sym.setProperty("javatype", javaType);

	    // The suffix combines width, Big and Unsigned; an unsigned 16-bit field with 20 digits
	    // gets 16bitBigUnsigned.
	    if (sym.isUnsigned()) suffix += "Unsigned";
	    sym.setProperty("suffix", suffix);

	    // The TypeGenerator is chosen by Java type and by whether the field has a nonzero scale.
	    if (javaType.equals("BigDecimal")) {
		if (scale == 0) {
		    m_generator.generate(sym, TypeGenerator.UnscaledBigDecimal);
		} else {
		    m_generator.generate(sym, TypeGenerator.ScaledBigDecimal);
		}
	    } else {
		if (scale == 0) {
		    m_generator.generate(sym, TypeGenerator.UnscaledNumeric);
		} else {
		    m_generator.generate(sym, TypeGenerator.ScaledNumeric);
		}
	    }

	} else {
	    // Handle decimal types
	    String suffix = "";
	    String javaType = "BigDecimal";
	    sym.setProperty("javatype", javaType);
	    switch (sym.type()) {
		case Symbol.T_PACK_S:
		    break;
		// T_PACK_U breaks out and falls to the ScaledBigDecimal path below like T_PACK_S, with only
		// the suffix differing.
		case Symbol.T_PACK_U:
		    suffix = "Unsigned";
		    break;
		// T_ZONE_U takes T_ZONE_S's Zoned path with the Unsigned suffix, while T_ZONE_S keeps an
		// empty suffix.
		case Symbol.T_ZONE_U:
		    suffix = "Unsigned";
		    // fall through
		case Symbol.T_ZONE_S:
		    sym.setProperty("suffix", suffix);
		    m_generator.generate(sym, TypeGenerator.Zoned);
		    return;
		// These zoned types are emitted as alphanumeric String fields.
		case Symbol.T_ZONE_L:
		case Symbol.T_ZONE_T:
		    sym.setProperty("javatype", "String");
		    m_generator.generate(sym, TypeGenerator.AlphaNumeric);
		    return;
		default:
		    System.err.println("Error: Field " + SymbolProperties.name(sym) + " is an unsupported numeric type: " + Symbol.typeToString(sym.type()));
		    sym.setProperty("javatype", "byte[]");
		    m_generator.generate(sym, TypeGenerator.Error);
		    return;
	    }
	    // Reached only by T_PACK_S and T_PACK_U.
	    sym.setProperty("suffix", suffix);
	    m_generator.generate(sym, TypeGenerator.ScaledBigDecimal);
	}
    }

    public void visit(SymbolTable sym) {
	throw new Error("visit on SymbolTable.");
    }

    /**
     * Stores a union as one raw byte[] member sized to its longest child, plus private read,
     * write, load and unload methods. Static tables in the top-level class list each alternative's
     * long name and serial number.
     */
    public void visit(SymbolUnion sym) {
	SymbolProperties.initialize(sym);
	noteXmlName(sym);

	// Mark the javatype as byte[].
	sym.setProperty("javatype", "byte[]");
	// The union is as long as its longest child.
	Enumeration children = sym.children();
	// Children of length 4, 10 and 6 give a size of 10; a union with no children gets 0.
	int size = 0;
	while (children.hasMoreElements()) {
	    Symbol c = (Symbol) children.nextElement();
	    SymbolProperties.initialize(c);
	    if (size < c.length()) size = c.length();
	}
	sym.setProperty("size", String.valueOf(size));

	m_generator.generate(sym, TypeGenerator.Redefines);

	// Read only after the Redefines field is generated; it names the raw byte[] member that the
	// read and write methods use.
	String memberName = (String) sym.getProperty("memberName");

	// The DataView member is set to null on read. When it is non-null at write time, its unloaded
	// bytes are copied over the start of the raw member before that member is written.
	String dvName = memberName + "DV";
	String nameList = SymbolProperties.name(sym) + "Names";
	String numList = SymbolProperties.name(sym) + "Nums";

	String newSize = "[" + sym.nChildren() + "]";

	m_writer.addToClass(new Variable("DataView", dvName).setPrivate());
	// Declared through the top-level writer, so the tables go into the top-level class however
	// deeply the union is nested.
	m_outerWriter.addToClass(new Variable("String[]", nameList, "new String" + newSize).setPublic().setStatic());
	m_outerWriter.addToClass(new Variable("int[]", numList, "new int" + newSize).setPublic().setStatic());

	// A separate static block, added after both arrays, fills entry i from the i-th child; a
	// second child with serial 17 sets Nums[1] = 17.
	Block init = new Block().setStatic();
	m_outerWriter.addToClass(init);
	children = sym.children();
	int i = 0;
	while (children.hasMoreElements()) {
	    Symbol s = (Symbol) children.nextElement();
	    init.addElement(nameList + "[" + i + "] = " + quote(SymbolProperties.longName(s)) + ";")
		    .addElement(numList + "[" + i + "] = " + s.serialNo() + ";");
	    i++;
	}

	Method rdr = new Method("void", SymbolProperties.name(sym) + "Read").setPrivate()
		.addArgument("MainframeReader", "mr")
		.addThrows("java.io.IOException")
		.addElement(dvName + " = null;")
		.addElement(memberName + " = mr.readRaw(" + size + ");");
	m_writer.addToClass(rdr);

	Method wrt = new Method("void", SymbolProperties.name(sym) + "Write").setPrivate()
		.addArgument("MainframeWriter", "mw")
		.addThrows("java.io.IOException");
	wrt.addElement(new IfStatement(dvName + " != null")
		.setTrue(new Block()
			.addElement(new Variable("MainframeWriter", "mw2", "new MainframeWriter()"))
			.addElement(dvName + ".mainframeUnload(mw2);")
			.addElement(new Variable("byte[]", "ar", "mw2.toByteArray()"))
			.addElement("System.arraycopy(ar, 0, " + memberName + ", 0, ar.length);")));
	wrt.addElement("mw.writeRaw(" + memberName + ");");
	m_writer.addToClass(wrt);

	// Create the generic load and unload methods.
	Method gld = new Method("void", SymbolProperties.name(sym) + "Load").setPrivate()
		.addArgument("DataViewLoader", "loader")
		.addThrows("java.lang.Exception");
	// The switch matches the int returned by loadUnion against each child's serial number; its
	// cases are filled in below as the children are visited.
	gld.addElement(new Variable("int", "n",
		"loader.loadUnion(" + SymbolProperties.ident(sym) + ", " + nameList + ", " + numList + ")"));
	SwitchStatement gldSw = new SwitchStatement("n");
	gld.addElement(gldSw);
	m_writer.addToClass(gld);

	Method gul = new Method("void", SymbolProperties.name(sym) + "Unload").setPrivate()
		.addArgument("DataViewUnloader", "unloader")
		.addThrows("java.lang.Exception");
	gul.addElement(new Variable("int", "n",
		"unloader.unloadUnion(" + SymbolProperties.ident(sym) + ", " + nameList + ", " + numList + ")"));
	SwitchStatement gulSw = new SwitchStatement("n");
	gul.addElement(gulSw);
	m_writer.addToClass(gul);

	// Generate the fields for the children.
	FieldGenerator unionGenerator = new UnionFieldGenerator(m_writer, sym);
	// The union generator must be installed before visiting each child, since an array or union
	// child leaves its own in m_generator, and each child's visit must set "typeGen" and
	// "jnameUpper", which are read just after.
	children = sym.children();
	while (children.hasMoreElements()) {
	    Symbol c = (Symbol) children.nextElement();
	    m_generator = unionGenerator;
	    c.accept(this);
	    TypeGenerator tg = (TypeGenerator) c.getProperty("typeGen");
	    String jnameUpper = (String) c.getProperty("jnameUpper");
	    // Element children are loaded by passing the loader expression, minus its first three
	    // characters, to their setter; other children load through their getter. Unloading always
	    // goes through the getter.
	    if (c instanceof SymbolElem) {
		String ldr = tg.getGenericLoader(c, "");
		ldr = ldr.substring(3);
		gldSw.addCase(String.valueOf(c.serialNo()), "set" + jnameUpper + "(" + ldr + "); break;");
	    } else {
		gldSw.addCase(String.valueOf(c.serialNo()), tg.getGenericLoader(c, "get" + jnameUpper + "()") + "; break;");
	    }
	    gulSw.addCase(String.valueOf(c.serialNo()), tg.getGenericUnloader(c, "get" + jnameUpper + "()") + "; break;");
	}
    }

    /**
     * Wraps s in double quotes as it is, forming a Java string literal in the generated code.
     */
    protected String quote(String s) {
	return "\"" + s + "\"";
    }

    /**
     * Emits s_xmlMapping[serial] = "name"; into the top-level static block for any symbol with an
     * XML name. Symbols without one leave their slot null, so getXMLName returns null for them.
     */
    protected void noteXmlName(Symbol s) {
	String xmlName = SymbolProperties.xmlName(s);
	if (xmlName != null) {
	    String init = quote(xmlName) + ";";
	    m_outerWriter.addToStaticBlock("s_xmlMapping[" + s.serialNo() + "] = " + init);
	}
    }
}
