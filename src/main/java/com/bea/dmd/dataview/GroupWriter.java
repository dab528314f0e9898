/*
 * Builds one DataView class. Construction creates the class with default and mainframe
 * constructors, newInstance, mainframeLoad, mainframeUnload, load and unload, leaving the body of
 * each to be filled by later calls. The add methods append code to the class itself or to one of
 * those bodies, each in call order, so a generator can emit the parts of one field to several
 * methods. The static block is created on first use and sits in the class after whatever was added
 * before it.
 */
package com.bea.dmd.dataview;

import com.bea.base.codegen.Block;
import com.bea.base.codegen.ClassSource;
import com.bea.base.codegen.Identifier;
import com.bea.base.codegen.Method;
import com.bea.base.codegen.Paragraph;
import com.bea.base.codegen.SourceFragment;
import com.bea.dmd.symbol.Symbol;
import com.bea.dmd.symbol.SymbolGroup;
import com.bea.dmd.symbol.SymbolTable;

/**
 * Collects the generated source of one DataView class.
 */
public class GroupWriter {

    private final static String ID = "@(#)$Header: /repos/jam/com/bea/dmd/dataview/GroupWriter.java,v 1.4 2001/04/16 20:14:17 adev Exp $";


    /**
     * Enclosing symbol for a nested class; null marks the top-level class and selects its javadoc.
     */
    protected Symbol m_parent;
    protected Symbol m_sym;
    protected String m_name;
    protected ClassSource m_class;
    /**
     * Bodies of the mainframe and generic load and unload methods. They are placed in their
     * methods when created, so code added later lands inside those methods.
     */
    protected Paragraph m_MFLoad;
    protected Paragraph m_MFUnload;
    protected Paragraph m_genericLoad;
    protected Paragraph m_genericUnload;
    protected Method m_defaultConstructor;
    protected Method m_mainframeConstructor;
    protected Block m_staticBlock;
    /**
     * Serial number used in the class name and passed to the group prefix and postfix calls.
     */
    protected int m_serial;

    /**
     * Top-level writer: the class is named exactly name and uses the symbol's own serial number.
     */
    public GroupWriter(String name, Symbol sym) {
	m_name = name;
	m_sym = sym;
	m_serial = sym.serialNo();
	SymbolProperties.initialize(m_sym);
	initialize();
    }

    protected GroupWriter(Symbol parent, SymbolGroup sym, String name) {
	m_parent = parent;
	m_sym = sym;
	// A group that is not real borrows its parent's serial. The class name is the javified name
	// followed by the serial and V, so serial 12 ends the name in 12V.
	if (SymbolProperties.isReal(m_sym)) {
	    m_serial = m_sym.serialNo();
	} else {
	    m_serial = m_sym.parent().serialNo();
	}
	m_name = Identifier.javifyIdentifier(name, true) + m_serial + "V";
	SymbolProperties.initialize(m_sym);
	initialize();
    }

    protected void initialize() {
	m_class = new ClassSource(m_name, "DataView").setPublic().setFinal();
	if (m_parent != null) {
	    m_class.addJavadoc("DataView subclass for " + m_sym.name() + " Group.");
	} else {
	    m_class.addJavadoc("DataView class for " + m_name + " buffers.");
	}
	m_defaultConstructor = new Method(m_name).setPublic().addJavadoc("Construct an empty view.");
	m_class.addElement(m_defaultConstructor);
	// Starts with super(mr); so statements added later follow it, since Java requires the
	// superclass call to come first.
	m_mainframeConstructor = new Method(m_name).setPublic().addJavadoc("Construct from a MainframeReader.")
		.addArgument("MainframeReader", "mr", "An MainframeReader providing mainframe data.")
		.addElement("super(mr);")
		.addThrows("java.io.IOException");
	m_class.addElement(m_mainframeConstructor);

	Method m = new Method("DataView", "newInstance", "Construct a new (empty) instance of this class.")
		.setPublic();
	m.addElement("return new " + m_name + "();");
	m_class.addElement(m);

	Method m1 = new Method("void", "mainframeLoad").setPublic().addThrows("java.io.IOException");
	m_class.addElement(m1);
	m1.addJavadoc("Load all instance variables from the given (mainframe) Inputs");
	m1.addArgument("MainframeReader", "mr", "Input for mainframe data.");
	m_MFLoad = new Paragraph();
	m1.addElement(m_MFLoad);

	Method uld = new Method("void", "mainframeUnload").setPublic().addThrows("java.io.IOException");
	m_class.addElement(uld);
	uld.addJavadoc("Unload all instance variables into the given MainframeWriter");
	uld.addArgument("MainframeWriter", "mw", "Mainframe output stream.");
	m_MFUnload = new Paragraph();
	uld.addElement(m_MFUnload);

	Method m2 = new Method("void", "load").setPublic().addThrows("java.lang.Exception");
	m_class.addElement(m2);
	m2.addJavadoc("Load all instance variables.");
	m2.addArgument("DataViewLoader", "loader", "loader class.");
	m_genericLoad = new Paragraph();
	// Tables get no prefix or postfix. Any other symbol's load is bracketed by loadGroupPrefix and
	// loadGroupPostfix with its long name and serial, and the generic load code sits between them;
	// unload below follows the same rule.
	if (!(m_sym instanceof SymbolTable)) {
	    String args = "(\"" + SymbolProperties.longName(m_sym) + "\", " + m_serial + ");";
	    m2.addElement("loader.loadGroupPrefix" + args);
	    m2.addElement(m_genericLoad);
	    m2.addElement("loader.loadGroupPostfix" + args);
	} else {
	    m2.addElement(m_genericLoad);
	}

	Method m3 = new Method("void", "unload").setPublic().addThrows("java.lang.Exception");
	m_class.addElement(m3);
	m3.addJavadoc("Unload all instance variables.");
	m3.addArgument("DataViewUnloader", "unloader", "unloader class.");
	m_genericUnload = new Paragraph();
	if (!(m_sym instanceof SymbolTable)) {
	    String args = "(\"" + SymbolProperties.longName(m_sym) + "\", " + m_serial + ");";
	    m3.addElement("unloader.unloadGroupPrefix" + args);
	    m3.addElement(m_genericUnload);
	    m3.addElement("unloader.unloadGroupPostfix" + args);
	} else {
	    m3.addElement(m_genericUnload);
	}
    }

    public ClassSource getClassSource() {
	return m_class;
    }

    public void addToClass(SourceFragment code) {
	m_class.addElement(code);
    }

    public void addToMainframeLoader(SourceFragment code) {
	m_MFLoad.addElement(code);
    }

    public void addToMainframeLoader(String code) {
	m_MFLoad.addElement(code);
    }

    public void addToMainframeUnloader(SourceFragment code) {
	m_MFUnload.addElement(code);
    }

    public void addToMainframeUnloader(String code) {
	m_MFUnload.addElement(code);
    }

    public void addToGenericLoader(SourceFragment code) {
	m_genericLoad.addElement(code);
    }

    public void addToGenericLoader(String code) {
	m_genericLoad.addElement(code);
    }

    public void addToGenericUnloader(SourceFragment code) {
	m_genericUnload.addElement(code);
    }

    public void addToGenericUnloader(String code) {
	m_genericUnload.addElement(code);
    }

    public void addToDefaultConstructor(String code) {
	m_defaultConstructor.addElement(code);
    }

    public void addToDefaultConstructor(SourceFragment code) {
	m_defaultConstructor.addElement(code);
    }

    public void addToMainframeConstructor(String code) {
	m_mainframeConstructor.addElement(code);
    }

    public void addToMainframeConstructor(SourceFragment code) {
	m_mainframeConstructor.addElement(code);
    }

    /**
     * The first call creates the block and appends it to the class at that point, so fields added
     * earlier, such as s_xmlMapping, are declared before it runs.
     */
    public void addToStaticBlock(String code) {
	if (m_staticBlock == null) {
	    m_staticBlock = new Block().setStatic();
	    m_class.addElement(m_staticBlock);
	}
	m_staticBlock.addElement(code);
    }

    public void addToStaticBlock(SourceFragment code) {
	if (m_staticBlock == null) {
	    m_staticBlock = new Block().setStatic();
	    m_class.addElement(m_staticBlock);
	}
	m_staticBlock.addElement(code);
    }
}
