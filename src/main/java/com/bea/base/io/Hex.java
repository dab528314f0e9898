package com.bea.base.io;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Hexadecimal character mappings and utilities.
 **/

public
class Hex
{
   public static final int VERS = 102;
   private static final String ID =
      "@(#)$Header: /repos/jam/com/bea/base/io/Hex.java,v 1.5 2000/08/29 20:44:58 asmith Exp $";
   private static final String COPYRIGHT =
   "\nCopyright \u00a92000, Example Corp, all rights reserved.\n";

   /**
    * Dump the files named by the arguments in hexadecimal form.
    * A filename of "-" reads from standard input.
    **/
   public
   static void main(String argv[])
   {
      run(argv);
   }


   /**
    * Translate an integer between 0 and 15 (inclusive) to one hexadecimal digit.
    **/
   public static char toChar(int h)
   {
      // ASCII values 0..9 followed by A..F.
      return (char) ((h < 10) ? h + '0'       : h - 10 + 'A');
   }


   /**
    * Translate an 8-bit integer to two hexadecimal digits.
    **/
   public static char[] toChars(byte v)
   {
      char ch[] = new char[2];
      // The low nibble fills ch[1] and the high nibble ch[0]. The mask drops sign bits, so
      // (byte)0xA5 gives {'A','5'}.
      int d = v & 0xf;
      ch[1] = (char) ((d < 10) ? d + '0'    : d - 10 + 'A');
      d = (v >> 4) & 0xf;
      ch[0] = (char) ((d < 10) ? d + '0'    : d - 10 + 'A');
      return ch;
   }


   /**
    * Translate an 8-bit integer to two hexadecimal digits
    * represented by a String.
    **/
   public static String toString(byte v)
   {
      // Widening keeps the sign, but only the low two digits are taken, so (byte)-1 gives "FF".
      return toString((long) v, 2);
   }


   /**
    * Translate a 16-bit integer to four hexadecimal digits
    * represented by a String.
    **/
   public static String toString(short v)
   {
      return toString((long) v, 4);
   }


   /**
    * Translate a 32-bit integer to eight hexadecimal digits
    * represented by a String.
    **/
   public static String toString(int v)
   {
      return toString((long) v, 8);
   }


   /**
    * Translate a 64-bit integer to sixteen hexadecimal digits
    * represented by a String.
    **/
   public static String toString(long v)
   {
      return toString(v, 16);
   }


   /**
    * Translate a 64-bit integer to a minimum number of
    * hexadecimal digits represented by a String.
    * The minimum number of hexadecimal digits must be
    * 64-bit values or less (i.e. max<=16).
    **/
   public static String toString(long v, int max)
   {
      // A max of 0 means as few digits as needed, at least one. Any other max gives exactly max
      // digits and drops higher ones: 255 gives "FF" with max 0 and "00FF" with max 4. A negative
      // v with max 0 gives all 16 digits, since the arithmetic shift never reaches 0.
      int len = (max == 0) ? 16 : max;
      char h[] = new char[ len ];
      int j = len - 1;
      for (int i = 0, d;  i < len;  i++) {
         d = (int)(v & 0xf);
         v = v >> 4;
         h[j--] = (char) ((d < 10) ? d + '0' : d - 10 + 'A');
         if (v == 0 && max == 0) break;
      }
      // j ends one position before the first written digit.
      j++;
      return new String(h, j, len - j);
   }


   /**
    * Print a hex dump of a byte array to an output stream.
    **/
   public static void hexDump(PrintStream out, byte data[])
   {
      hexDump(out, data, 0, data.length);
   }


   public static void hexDump(PrintStream out, byte data[], int off, int len)
   {
      PrintWriter os = new PrintWriter(out, true);
      hexDump(os, data, off, len);
   }


   public static void hexDump(PrintWriter out, byte data[])
   {
      hexDump(out, data, 0, data.length);
   }


   public static void hexDump(PrintWriter out, byte data[], int off, int len)
   {
      hexDump(out, data, off, len, 0L);
   }


   public static void hexDump(PrintWriter out, byte data[], int off, int len, long start)
   {
      // len becomes the end index. Printed addresses are start plus the index into data, so they
      // include off.
      len += off;
      int i = off;
      while (i < data.length  &&  i < len) {
         out.print(toString(start + i, 8));
         out.print(" ");
         int j = 0;
         // Stops at the end of data even when off + len runs past it.
         while (j < 16  &&  (i + j) < len  &&  (i + j) < data.length) {
            out.print(" ");
            int d = (data[i+j] >> 4) & 0xf;
            out.print((char) ((d < 10) ? d + '0' : d - 10 + 'A'));
            d = data[i+j] & 0xf;
            out.print((char) ((d < 10) ? d + '0' : d - 10 + 'A'));
            j++;
         }
         // A short final line is padded with " .." so the character column lines up.
         while (j < 16) {
            out.print(" ..");
            j++;
         }
         out.print("  ");
         j = 0;
         while (j < 16  &&  (i + j) < len  &&  (i + j) < data.length) {
            if (CType.isPrint((char)data[i+j])) {
               out.print((char)data[i+j]);
            } else {
               out.print(".");
            }
            j++;
         }
         i += 16;
         out.println();
      }
      out.flush();
   }


   public static void hexDump(InputStream in, PrintWriter out)
      throws IOException
   {
      byte buf[] = new byte[ 32768 ];
      int len;
      long addr = 0;

      while ((len = in.read(buf)) != -1) {
         // addr carries the running offset so addresses continue across reads.
         hexDump(out, buf, 0, len, addr);
         addr += len;
         out.flush();
      }
   }


   private static void run(String argv[])
   {
      PrintWriter stdout = new PrintWriter(System.out, true);

      if (argv.length == 0) {
         stdout.println("Dump the contents of one or more files in hexadecimal form.\n");
         stdout.println("usage: java com.bea.base.io.Hex file...\n");
         stdout.println("A filename of \"-\" reads from standard input.");
         System.exit(127);
      }

      // A failure on one file is reported and the next file is still processed.
      for (int i = 0;  i < argv.length;  i++) {
         String fname = argv[ i ];
         try {
            InputStream in;
            if (fname.equals("-")) {
               in = System.in;
            } else {
               in = new FileInputStream(fname);
            }
            stdout.print(fname);
            stdout.println(":");
            try {
               hexDump(in, stdout);
            } finally {
               // Also closes System.in when the name is "-".
               in.close();
            }
         } catch (FileNotFoundException ex) {
            stdout.println("Can't open/read file: " + fname + ": " + ex.getMessage());
         } catch (IOException ex) {
            stdout.println("I/O error: " + ex.getMessage());
         }
         System.gc();
      }
      stdout.flush();
      System.exit(0);
   }
}
