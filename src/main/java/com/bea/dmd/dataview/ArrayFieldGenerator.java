/*
 * Emits the Java source for one array field of a generated data view into a shared GroupWriter.
 * `generate` writes a private array member with a fixed length, plus an indexed setter and getter
 * when the TypeGenerator asks for them. It then adds matching counted loops to the mainframe
 * loader, mainframe unloader, generic loader, generic unloader and, when initializers exist, the
 * two constructors. Per-element code comes from the TypeGenerator, which is only consulted after
 * the symbol's "optIndex" and "jnameUpper" properties are set.
 */
package com.bea.dmd.dataview;

import com.bea.base.codegen.Block;
import com.bea.base.codegen.Comment;
import com.bea.base.codegen.ForStatement;
import com.bea.base.codegen.Identifier;
import com.bea.base.codegen.Method;
import com.bea.base.codegen.Paragraph;
import com.bea.base.codegen.Space;
import com.bea.base.codegen.TryStatement;
import com.bea.base.codegen.Variable;
import com.bea.dmd.symbol.Symbol;
import com.bea.dmd.symbol.SymbolGroup;

class ArrayFieldGenerator extends FieldGenerator
{
	/**
	 * Allocated array length; for example, 10 yields "new T[10]" in the member declaration.
	 */
	protected int m_occurMax;
	protected String m_name;
	/**
	 * Source text for the runtime element count, pasted into each loop bound; it can differ from
	 * m_occurMax.
	 */
	protected String m_size;

	public ArrayFieldGenerator(GroupWriter gw, String name, int occurMax, String size)
	{
		super(gw);
		m_name = name;
		m_occurMax = occurMax;
		m_size = size;
	}

	public void generate(Symbol sym, TypeGenerator typeGen)
	{
		Paragraph para = new Paragraph();

		para.addComment("---------------------------------------------------------------");
		para.addComment("Code for field \"" + SymbolProperties.name(sym) + "\"");
		m_writer.addToClass(para);

		// Every identifier below is derived from the symbol's name, so the field, accessors and
		// loop variables share one stem.
		String jname       = Identifier.javifyIdentifier(SymbolProperties.name(sym));
		String jnameUpper  = Identifier.javifyIdentifier(SymbolProperties.name(sym), true);
		String memberName  = "m_" + jname;
		String type        = (String) sym.getProperty("javatype");

		// Set before any TypeGenerator call below so every snippet requested afterwards sees these
		// properties.
		sym.setProperty("optIndex", ", i");
		sym.setProperty("jnameUpper", jnameUpper);

		para.addElement(new Variable(type + "[]", memberName, "new " + type + "[" + m_occurMax + "]").setPrivate());
		para.addElement(new Space());

		Method set;
		if(typeGen.generateSetter())
		{
			set = new Method("void", "set" + jnameUpper).setPublic();
			para.addElement(set);
			set.addJavadoc("Set the value of the " + jname + " field.");
			set.addArgument("int", "n").addArgument(type, "value");
			set.addElement(memberName + "[n] = value;");
		}

		Method get;
		if(typeGen.generateGetter())
		{
			get = new Method(type, "get" + jnameUpper).setPublic();
			para.addElement(get);
			get.addJavadoc("Get the current value of the " + jname + " field.");
			get.addArgument("int", "n");
			get.addElement("return " + memberName + "[n];");
		}

		// Each output section gets its own declaration of the count variable so the loop placed
		// after it in that section can refer to it.
		m_writer.addToMainframeLoader(new Variable("int", "max" + jnameUpper, m_size));
		ForStatement loadLoop = new ForStatement("int i = 0", "i < max" + jnameUpper, "++i").setBody(typeGen.getMFLoader(sym, memberName + "[i]") + ";");
		m_writer.addToMainframeLoader(loadLoop);

		m_writer.addToMainframeUnloader(new Variable("int", "max" + jnameUpper, m_size));
		ForStatement unloadLoop = new ForStatement("int i = 0", "i < max" + jnameUpper, "++i").setBody(typeGen.getMFUnloader(sym, memberName + "[i]") + ";");
		m_writer.addToMainframeUnloader(unloadLoop);

		// Captured before the "ident" property is overwritten, so the prefix, next and postfix
		// calls keep the array's own identifier while element snippets see the parent's.
		String idArgs = "(" + SymbolProperties.ident(sym);
		// A scalar element has no XML name of its own, so its values go by the array's name and
		// serial, as a group element's prefix does in GroupWriter.
		if(!(sym instanceof SymbolGroup))
			sym.setProperty("ident", SymbolProperties.ident(sym.parent()));

		m_writer.addToGenericLoader("loader.loadArrayPrefix" + idArgs + ", " + m_size + ");");
		m_writer.addToGenericLoader(new Variable("int", "max" + jnameUpper, m_size));
		ForStatement genericLoadLoop = new ForStatement("int i = 0", "i < max" + jnameUpper, "++i");
		// A NoDataException from either the next call or the element load is swallowed, so that
		// slot keeps its prior value and the loop moves on to the next index.
		TryStatement tryStmt = new TryStatement()
			.setBody(new Block()
				.addElement("loader.loadArrayNext" + idArgs + ");")
				.addElement(typeGen.getGenericLoader(sym, memberName + "[i]") + ";")
			)
			.addCatch("NoDataException", "e", new Comment("Do Nothing") );
		genericLoadLoop.setBody(new Block().addElement(tryStmt));
		m_writer.addToGenericLoader(genericLoadLoop);
		m_writer.addToGenericLoader("loader.loadArrayPostfix" + idArgs + ");");

		m_writer.addToGenericUnloader("unloader.unloadArrayPrefix" + idArgs + ", " + m_size + ");");
		m_writer.addToGenericUnloader(new Variable("int", "max" + jnameUpper, m_size));
		// Unlike the generic load loop, this loop has no catch, so any exception ends the unload.
		ForStatement genericUnloadLoop = new ForStatement("int i = 0", "i < max" + jnameUpper, "++i");
		Block body = new Block()
			.addElement("unloader.unloadArrayNext" + idArgs + ");")
			.addElement(typeGen.getGenericUnloader(sym, memberName + "[i]") + ";");
		genericUnloadLoop.setBody(body);
		m_writer.addToGenericUnloader(genericUnloadLoop);
		m_writer.addToGenericUnloader("unloader.unloadArrayPostfix" + idArgs + ");");

		// If the array has a default init defined, do it here
		//
		String defInit = typeGen.getDefaultInit(sym, memberName + "[i]");
		// A null default init means no constructor code is generated for this field.
		if(defInit != null)
		{
			m_writer.addToDefaultConstructor(new Variable("int", "max" + jnameUpper, m_size));
			ForStatement consLoop = new ForStatement("int i = 0", "i < max" + jnameUpper, "++i").setBody(defInit + ";");
			m_writer.addToDefaultConstructor(consLoop);

			// For a variable-length parent, a second loop fills the slots past the runtime count;
			// with a count of 3 and m_occurMax 10 the loops cover 0–2 and 3–9.
			if(sym.parent().isVaryLen())
			{
				consLoop = new ForStatement("int i = max" + jnameUpper, "i < " + m_occurMax, "++i").setBody(defInit + ";");
				m_writer.addToDefaultConstructor(consLoop);
			}
		}

		// If the array has an initializer defined, do it here
		//
		String init = typeGen.getInitilizer(sym, memberName + "[i]");
		if(init != null)
		{
			m_writer.addToMainframeConstructor(new Variable("int", "max" + jnameUpper, m_size));
			ForStatement consLoop = new ForStatement("int i = 0", "i < max" + jnameUpper, "++i").setBody(init + ";");
			m_writer.addToMainframeConstructor(consLoop);

			// The slots past the count fall back to the default init, so this tail loop is only
			// emitted when one exists.
			if(sym.parent().isVaryLen() && (defInit != null))
			{
				consLoop = new ForStatement("int i = max" + jnameUpper, "i < " + m_occurMax, "++i").setBody(defInit + ";");
				m_writer.addToMainframeConstructor(consLoop);
			}
		}
	}
}
