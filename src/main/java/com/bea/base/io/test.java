/*
 * Writes a small Java class to standard output through CodeWriter, mixing plain lines, line
 * comments, javadoc blocks and braces, so its formatting can be checked by eye. Each of the three
 * openBlock calls is matched by a later closeBlock, and openJavadoc by closeJavadoc, so the
 * emitted braces and javadoc blocks come out balanced.
 */
package com.bea.base.io;

public class test {

    public static final int VERS = 100;

    private static final String id = "@(#)$Header: /repos/jam/com/bea/base/io/test.java,v 1.5 2000/07/26 00:59:04 devuser Exp $";

    public static void main (String[] argv) {

        CodeWriter o = new CodeWriter(System.out,true);

        o.comment("Foo.java -- useful foonctionality.");
        o.comment("");

        o.println();
        o.println("public class Foo");
        o.openBlock();
        o.javadoc("main function.");
        o.println("public static void main(String[] argv)");
        o.openBlock();
        o.println("if (false)");
        o.indentOne();
        o.println("System.out.println(\"Uhh, \");");
        o.println("System.out.println(\"Hi.\");");
        o.closeBlock();
        o.println();
        o.leftComment("Following functions are bogus.");
        o.openJavadoc("Process junk.");
        o.javadoc("This function processes junk in the standard way.");
        o.javadoc("");
        o.javadoc("@author Unknown");
        o.closeJavadoc();
        o.println("public int junk()");
        o.openBlock();
        o.print("int i = 5;");
        o.comment("trailing?");
        o.comment("On it's own line?");
        o.closeBlock();
        o.closeBlock();

        System.exit(0);
    }
}
