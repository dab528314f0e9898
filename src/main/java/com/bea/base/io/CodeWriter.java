package com.bea.base.io;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;

/**
 * This subclass of PrintWriter understands C++/Java indentation and formatting rules.
 **/


public
class CodeWriter
   extends PrintWriter
{
   public static final int VERS = 100;
   private static final String ID =
      "@(#)$Header: /repos/jam/com/bea/base/io/CodeWriter.java,v 1.6 2000/07/26 00:59:01 asmith Exp $";


   /// Construction
   /**
    * Create a CodeWriter.
    * @param os  An OutputStream.
    **/
   public CodeWriter(OutputStream os)
   {
      super(os);
   }


   /**
    * Create a CodeWriter.
    * @param os  An OutputStream.
    * @param flush  true, if the stream is to be flushed at println time.
    **/
   public CodeWriter(OutputStream os, boolean flush)
   {
      super(os, flush);
   }


   /**
    * Create a CodeWriter.
    * @param wr  A Writer.
    **/
   public CodeWriter(Writer wr)
   {
      super(wr);
   }


   /**
    * Create a CodeWriter.
    * @param wr  A Writer.
    * @param flush  true, if the stream is to be flushed at println time.
    **/
   public CodeWriter(Writer wr, boolean flush)
   {
      super(wr, flush);
   }


   /// Formatting
   /**
    * Indent the current line by one additional level.
    **/
   public
   void indentOne()
   {
      // m_tempIndent records the extra level so that trailing() removes it again once the current
      // line ends.
      m_indent++;
      m_tempIndent = +1;
   }


   /**
    * Outdent the current line by one level.
    **/
   public
   void outdentOne()
   {
      // At level 0 nothing changes, so no temporary outdent is recorded and nothing is restored
      // later.
      if (m_indent > 0) {
         m_indent--;
         m_tempIndent = -1;
      }
   }


   /**
    * Print an opening brace on this line
    * and increment the indentation level.
    **/
   public
   void openBlock()
   {
      // The brace ends the current line, so it stays beside the preceding text. The new level
      // applies from the next line.
      println("{");
      m_indent++;
   }


   /**
    * Decrement the indentation level and print a closing brace.
    **/
   public
   void closeBlock()
   {
      // Dropping pending blank lines keeps the closing brace directly under the last statement of
      // the block.
      if (--m_indent < 0) m_indent = 0;
      m_pendingNewlines = 0;
      println("}");
   }


   /**
    * Decrement the indentation level and print a closing brace
    * followed by the specified string.
    **/
   public
   void closeBlock(String trailing)
   {
      if (--m_indent < 0) m_indent = 0;
      println("} " + trailing);
   }


   /**
    * Print a comment on an empty line.
    **/
   public
   void leftComment(String s)
   {
      // Writes through super so the comment starts at column 0 with no indentation. A line already
      // in progress is ended first, unless pending newlines will end it.
      if (m_atLineStart == false  &&  m_pendingNewlines == 0) super.println();
      while (m_pendingNewlines > 0) {
         super.println();
         m_pendingNewlines--;
      }
      super.print("// ");
      super.print(s);
      super.println();
      // The next print emits indentation again. Any one-line indent from indentOne() stays in
      // force, since trailing() is not called here.
      m_atLineStart = true;
   }


   /**
    * Print a TAB separated traling comment.
    **/
   public
   void comment(String s)
   {
      // At line start the marker gets the usual indentation through leading(). Otherwise it
      // follows the existing text after a TAB.
      if (m_atLineStart) {
         print("// ");
      } else {
         print("\t// ");
      }
      println(s);
   }


   /**
    * Write a javadoc comment.
    * If an open javadoc is already active,
    * the comment is immediately embedded,
    * else a single-line comment is written.
    **/
   public
   void javadoc(String s)
   {
      if (m_javadocOpen) {
         print(" * ");
         println(s);
      } else {
         print("/** ");
         print(s);
         println(" */");
      }
   }


   /**
    * Open a new multi-line javadoc comment.
    **/
   public
   void openJavadoc(String s)
   {
      // Set before printing so that later javadoc() calls embed their lines until closeJavadoc().
      m_javadocOpen = true;
      println("/**");
      print(" * ");
      println(s);
   }


   /**
    * Closes an open muti-line javadoc comment.
    **/
   public
   void closeJavadoc()
   {
      println(" */");
      m_javadocOpen = false;
   }


   /// Overriden Print Methods
   /**
    * Print a boolean value.
    **/
   public
   void print(boolean val)
   {
      // Every print overload goes through leading() first, so deferred newlines and indentation
      // are written before the text.
      leading();
      super.print(val);
   }


   /**
    * Print a character.
    **/
   public
   void print(char val)
   {
      leading();
      super.print(val);
   }


   /**
    * Print an array of characters.
    **/
   public
   void print(char val[])
   {
      leading();
      super.print(val);
   }


   /**
    * Print a double precision floating-point number.
    **/
   public
   void print(double val)
   {
      leading();
      super.print(val);
   }


   /**
    * Print a floating-point number.
    **/
   public
   void print(float val)
   {
      leading();
      super.print(val);
   }


   /**
    * Print an integer.
    **/
   public
   void print(int val)
   {
      leading();
      super.print(val);
   }


   /**
    * Print a long integer.
    **/
   public
   void print(long val)
   {
      leading();
      super.print(val);
   }


   /**
    * Print an object.
    **/
   public
   void print(Object val)
   {
      leading();
      super.print(val);
   }


   /**
    * Print an string.
    **/
   public
   void print(String val)
   {
      leading();
      super.print(val);
   }


   /**
    * A simple log of newlines is created until a following line
    * has some characters that are to be emitted.
    * This will prevent empty lines from being emitted at the
    * end of a block statement, e.g.
    * <pre>
    * statement;
    * }
    * statement;
    * ...
    *
    * }
    * next statement;
    * </pre>
    **/
   public
   void println()
   {
      // Deferred rather than written. leading() emits the count before the next visible text, and
      // closeBlock() discards it, so blank lines never appear just before "}".
      m_pendingNewlines++;
   }


   /**
    * Print a boolean and then terminate the line.
    **/
   public
   void println(boolean val)
   {
      // Unlike println(), these write the line end at once. trailing() then marks line start and
      // ends any one-line indent change.
      leading();
      super.print(val);
      super.println();
      trailing();
   }


   /**
    * Print a character and then terminate the line.
    **/
   public
   void println(char val)
   {
      leading();
      super.print(val);
      super.println();
      trailing();
   }


   /**
    * Print an array of characters and then terminate the line.
    **/
   public
   void println(char val[])
   {
      leading();
      super.print(val);
      super.println();
      trailing();
   }


   /**
    * Print a double and then terminate the line.
    **/
   public
   void println(double val)
   {
      leading();
      super.print(val);
      super.println();
      trailing();
   }


   /**
    * Print a float and then terminate the line.
    **/
   public
   void println(float val)
   {
      leading();
      super.print(val);
      super.println();
      trailing();
   }


   /**
    * Print an integer and then terminate the line.
    **/
   public
   void println(int val)
   {
      leading();
      super.print(val);
      super.println();
      trailing();
   }


   /**
    * Print a long and then terminate the line.
    **/
   public
   void println(long val)
   {
      leading();
      super.print(val);
      super.println();
      trailing();
   }


   /**
    * Print an object and then terminate the line.
    **/
   public
   void println(Object val)
   {
      leading();
      super.print(val);
      super.println();
      trailing();
   }


   /**
    * Print a String and then terminate the line.
    **/
   public
   void println(String val)
   {
      leading();
      super.print(val);
      super.println();
      trailing();
   }


   /// Configuration
   /**
    * Set the number of spaces in a logical indent.
    * Default is 4.
    **/
   public
   void indentWidth(int w)
   {
      m_indentWidth = w;
   }


   /**
    * Return the number of spaces in a logical indent.
    **/
   public
   int indentWidth()
   {
      return m_indentWidth;
   }


   /**
    * Set the number of spaces in a TAB character.
    * Default is 8.
    **/
   public
   void tabWidth(int w)
   {
      // Expected to be positive, because leading() subtracts it once for each TAB it writes.
      m_tabWidth = w;
   }


   /**
    * Return the number of spaces in a TAB character.
    **/
   public
   int tabWidth()
   {
      return m_tabWidth;
   }


   /// Instance-Based Data
   /**
    * Indentation level and increment.
    **/
   protected int m_indent = 0;
   /**
    * This is +1 after indentOne(), -1 after outdentOne() and 0 otherwise. trailing() subtracts it
    * from m_indent when the next line ends.
    */
   protected int m_tempIndent = 0;
   protected int m_indentWidth = 4;
   protected int m_tabWidth = 8;


   /**
    * Records newlines pending until a following print statement.
    **/
   protected int m_pendingNewlines = 0;


   /**
    * True if indentation should be emitted.
    **/
   protected boolean m_atLineStart = true;


   /**
    * True if within an open javadoc comment.
    **/
   protected boolean m_javadocOpen = false;


   /// Internal Methods
   protected
   void leading()
   {
      // Flushed newlines complete a line, so trailing() runs to reset line start and undo any
      // one-line indent before the new text is indented.
      if (m_pendingNewlines != 0) {
         while (m_pendingNewlines-- > 0) {
            super.println();
         }
         m_pendingNewlines = 0;
         trailing();
      }

      if (m_atLineStart) {

         // With widths 4 and 8, level 3 is 12 columns, written as one TAB and 4 spaces. Level 2 is
         // exactly 8 columns and, because the test is strictly greater, is written as 8 spaces.
         int columns = m_indentWidth * m_indent;

         while (columns > m_tabWidth) {
            super.print('\t');
            columns -= m_tabWidth;
         }

         while (columns-->0) {
            super.print(' ');
         }

         m_atLineStart = false;
      }
   }


   protected
   void trailing()
   {
      // The next printed text starts a new line and gets indentation.
      m_atLineStart = true;

      if (m_tempIndent != 0) {
         m_indent -= m_tempIndent;
         if (m_indent < 0) m_indent = 0;
         m_tempIndent = 0;
      }
   }

}
