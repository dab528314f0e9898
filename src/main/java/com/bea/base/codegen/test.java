/*
 * Builds a sample source file with a heading, two imports and three classes, then prints it to
 * standard output to run the generators together. The first class holds three fields that cover
 * initializers, init blocks and modifier combinations. It also has a static main method whose body
 * mixes a labeled if and a commented paragraph.
 */
package com.bea.base.codegen;

public class test {

	public static void main(String[] argv) {
		
		SourceFile sf = new SourceFile("Foo.java", "com.bea.pkg");
		sf.addHeading("Provides useful foonctionality.");
		sf.addImport("java.io.*").addImport("java.util.*");
		
		ClassSource cs = new ClassSource("Foo").setPublic();
		// Variable i gets javadoc and an empty init block but no initializer, so its declaration
		// ends in a plain semicolon.
		cs.addElement((new Variable("int", "i")).addJavadoc("Store the i value").setInitilizationBlock(new Block()));
		cs.addElement((new Variable("int", "j", "42")).setPublic().setStatic().setInitilizationBlock(new Block().setStatic()));
		cs.addElement((new Variable("char[]", "ar", "new char[5]")).setProtected().setFinal().setVolatile().setTransient());
		Method f_main = (new Method("void", "main")).setPublic().setStatic().addArgument("String[]", "argc").addJavadoc("main function.");
		f_main.addElement((new IfStatement("false", "bogus")).setTrue("System.out.println(\"Uuh, \");"));
		f_main.addElement((new Paragraph()).addComment("Code paragraph").addElement("System.out.println(\"Hi.\");"));
		cs.addElement(f_main);
		sf.addElement(cs);
		
		ClassSource c2 = (new ClassSource("Foo2")).setAbstract();
		c2.addJavadoc("A useful class.").addJavadoc("Here is more info about the class.");
		sf.addElement(c2);
		
		ClassSource c3 = (new ClassSource("Foo3")).setPublic().setFinal();
		c3.addJavadoc("A useful class.").addJavadoc("Here is more info about the class.");
		sf.addElement(c3);
				
				
		// Nothing is written until this call; generate walks the whole tree built above.
		sf.generate(System.out);
	}

}
