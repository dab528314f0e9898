package com.bea.base.io;

/**
 * The API of the CType class emulates ANSI C.
 *
 * Some portions of the API correspond to methods
 * available on java.lang.Character.
 **/

public
class CType
{
   /**
    * SCCS-style identification string; the "@(#)" prefix is the marker the what utility searches
    * for.
    */
   private static final String ID =
      "@(#)$Header: /repos/jam/com/bea/base/io/CType.java,v 1.9 2000/09/27 16:56:46 jdoe Exp $";


   /**
    * Print the CType table.
    **/
   public
   static void main(String argv[])
   {
      // Prints a character class table and ends the JVM inside run(), so nothing after this call
      // executes.
      run(argv);
   }


   /**
    * Return true if c is alphanumeric.
    * This method corresponds to Character.isLetterOrDigit(c).
    **/
   public static boolean isAlnum(char c)
   {
      return Character.isLetterOrDigit(c);
   }


   /**
    * Return true if c is alphabetic.
    * This method corresponds to Character.isLetter(c).
    **/
   public static boolean isAlpha(char c)
   {
      return Character.isLetter(c);
   }


   /**
    * Return true if c is whitespace.
    * This method corresponds to Character.isWhitespace(c).
    **/
   public static boolean isBlank(char c)
   {
      return Character.isWhitespace(c);
   }


   /**
    * Return true if c is a control character.
    * This method corresponds to Character.isISOControl(c).
    **/
   public static boolean isControl(char c)
   {
      return Character.isISOControl(c);
   }


   /**
    * Return true if c is a decimal digit.
    * This method corresponds to Character.isDigit(c).
    **/
   public static boolean isDigit(char c)
   {
      return Character.isDigit(c);
   }


   /**
    * Return true if c is lower-case.
    **/
   public static boolean isLower(char c)
   {
      return Character.isLowerCase(c);
   }


   /**
    * Return true if c is printable, i.e. not an ISO control
    * character or a space character.
    **/
   public static boolean isPrint(char c)
   {
      return !Character.isISOControl(c) ||
              Character.isSpaceChar(c);
   }


   /**
    * Return true if c is punctuation.
    **/
   public static boolean isPunct(char c)
   {
      return (Character.getType(c) & PUNCT) != 0;
   }


   /**
    * Return true is c is a white space character.
    * This method is similar to Character.isSpaceChar(c),
    * but includes TAB (\t), vertical tab (\v),
    * line feed (\n), carriage return (\r) and spaces.
    **/
   public static boolean isSpace(char c)
   {
      // These cases come first because Character.isSpaceChar() is true only for Unicode space
      // separators. TAB, LF, VT, FF and CR are control characters and would otherwise test false.
      // SP and NBSP are separators and pass either way.
      switch (c) {
         case HT:    // Horizontal Tab
         case VT:    // Vertical Tab
         case LF:    // Line Feed
         case CR:    // Carriage Return
         case FF:    // Form Feed
         case SP:    // Space
         case NBSP:  // No-Brake Space
            return true;
      }
      return Character.isSpaceChar(c);
   }


   /**
    * Return true if c is upper-case.
    * This method corresponds to Character.isUpperCase(c).
    **/
   public static boolean isUpper(char c)
   {
      return Character.isUpperCase(c);
   }


   /**
    * Convert an 8-bit integer to a 2-digit hexadecimal string.
    **/
   public static String toHex2(int v)
   {
      // Expects 0..255, and only the low two hex digits are kept. Example: 171 gives l = 11 ('B')
      // and h = 10 ('A'), so "AB".
      int l = v % 16;
      char c2 = (char)(l + '0');
      if (l > 9) c2 = (char)(l - 10 + 'A');
      v = v / 16;
      int h = v % 16;
      char c1 = (char)(h + '0');
      if (h > 9) c1 = (char)(h - 10 + 'A');
      v = v / 16; // Unnecessary, but cheap.
      return new String("" + c1 + c2);
   }


   /**
    * Each argument is a single hex digit, 0..15, with h the high digit. run() passes its row and
    * column counters here.
    */
   protected
   static String toHex2(int h, int l)
   {
      char lh = (char)(h + '0');
      if (h >= 10) lh = (char)(h - 10 + 'A');
      char lc = (char)(l + '0');
      if (l >= 10) lc = (char)(l - 10 + 'A');
      return new String("" + lh + lc);
   }


   /**
    * Only static members, so instances are never created.
    */
   private
   CType()
   {
   }


   /**
    * Ignores argv. Prints one row for each char 0x0000..0x00FF, then exits with status 0.
    */
   private
   static void run(String argv[])
   {
      System.out.println("[CType.java, $Revision: 1.9 $]\n");
      System.out.println("A  isAlpha");
      System.out.println("U  isUpper");
      System.out.println("L  isLower");
      System.out.println("D  isDigit");
      System.out.println("N  isAlnum");
      System.out.println("S  isSpace");
      System.out.println("B  isBlank");
      System.out.println("C  isControl");
      System.out.println("P  isPunct");
      System.out.println("R  isPrint");
      System.out.println("J  isJavaIdentifierStart");
      System.out.println("j  isJavaIdentifierPart");
      System.out.println();
      System.out.println("Char Ch |Typ A U L D N S B C P R J j ");
      System.out.println("--------+----------------------------");

      // i is the high and j the low hex digit, so ch walks 0..255 in order. toHex2(i, j) prints it
      // after the "00" prefix.
      for (int i = 0;  i < 16;  i++) {
         for (int j = 0;  j < 16;  j++) {

            int ch = (i * 16) + j;
            char c = (char) ch; // A raw char
            char p = (char) ch; // Printable char

            System.out.print("00" + toHex2(i,j));
            System.out.print(" ");

            // C0 controls (below 0x20) and C1 controls (0x7F..0x9F) print as '.' so they cannot
            // move the cursor or garble the table. p is used only by the default branch.
            if (ch < ' ' || (ch >= 127 && ch < 160)) p = '.';

            // Every branch prints exactly two characters so the following columns line up.
            switch (c) {
               case NUL: System.out.print("\\0"); break;
               case BS:  System.out.print("\\b"); break;
               case HT:  System.out.print("\\t"); break;
               case LF:  System.out.print("\\n"); break;
               case CR:  System.out.print("\\r"); break;
               default:  System.out.print(p + " "); break;
            }

            System.out.print(" | ");

            // Unicode general category number. All categories are below 32, so h is 0 or 1;
            // UPPERCASE_LETTER is 1 and prints "01".
            int t = Character.getType(c);
            int h = t / 16;
            int l = t % 16;
            System.out.print(toHex2(h,l) + " ");

            System.out.print(isAlpha(c) ? "A " : "  ");
            System.out.print(isUpper(c) ? "U " : "  ");
            System.out.print(isLower(c) ? "L " : "  ");
            System.out.print(isDigit(c) ? "D " : "  ");
            System.out.print(isAlnum(c) ? "N " : "  ");
            System.out.print(isSpace(c) ? "S " : "  ");
            System.out.print(isBlank(c) ? "B " : "  ");
            System.out.print(isControl(c) ? "C " : "  ");
            System.out.print(isPunct(c) ? "P " : "  ");
            System.out.print(isPrint(c) ? "R " : "  ");
            System.out.print(Character.isJavaIdentifierStart(c) ? "J " : "  ");
            System.out.print(Character.isJavaIdentifierPart(c) ? "j " : "  ");

            System.out.println();
         }
      }
      System.exit(0);
   }







   private
   static final String COPYRIGHT =
   "\nCopyright \u00a91999-2000, Example Corp, all rights reserved.\n";


   public static final int VERS = 101;

   // Ctype control characters

   //------------------------------------------------------------
   // SYMBOL    DEC   OCT   HEX   Ctl Chr   Description
   //------------------------------------------------------------
   public static final char NUL = 0x00; // 0   000   00   ^@     Null
   public static final char SOH = 0x01; // 1   001   01   ^A     Start of Heading
   public static final char STX = 0x02; // 2   002   02   ^B     Start of Text
   public static final char ETX = 0x03; // 3   003   03   ^C     End of Text
   public static final char EOT = 0x04; // 4   004   04   ^D     End of Transmission
   public static final char ENQ = 0x05; // 5   005   05   ^E     Enquiry
   public static final char ACK = 0x06; // 6   006   06   ^F     Acknowledge
   public static final char BEL = 0x07; // 7   007   07   ^G     Bell
   public static final char BS  = 0x08; // 8   010   08   ^H     Backspace
   public static final char HT  = 0x09; // 9   011   09   ^I     Horizontal Tab
   public static final char LF  = 0x0A; // 10  012   0A   ^J     Line Feed
   public static final char VT  = 0x0B; // 11  013   0B   ^K     Vertical Tab
   public static final char FF  = 0x0C; // 12  014   0C   ^L     Form Feed
   public static final char CR  = 0x0D; // 13  015   0D   ^M     Carriage Return
   public static final char SO  = 0x0E; // 14  016   0E   ^N     Shift Out
   public static final char SI  = 0x0F; // 15  017   0F   ^O     Shift In
   public static final char DLE = 0x10; // 16  020   10   ^P     Data Line Escape
   public static final char DC1 = 0x11; // 17  021   11   ^Q     Device Control 1
   public static final char DC2 = 0x12; // 18  022   12   ^R     Device Control 2
   public static final char DC3 = 0x13; // 19  023   13   ^S     Device Control 3
   public static final char DC4 = 0x14; // 20  024   14   ^T     Device Control 4
   public static final char NAK = 0x15; // 21  025   15   ^U     Negative Acknowledge
   public static final char SYN = 0x16; // 22  026   16   ^V     Synchronous Idle
   public static final char ETB = 0x17; // 23  027   17   ^W     End of Transmission Block
   public static final char CAN = 0x18; // 24  030   18   ^X     Cancel
   public static final char EM  = 0x19; // 25  031   19   ^Y     End of Medium
   public static final char SUB = 0x1A; // 26  032   1A   ^Z     Substitute
   public static final char ESC = 0x1B; // 27  033   1B   ^[     Escape
   public static final char FS  = 0x1C; // 28  034   1C   ^\     File Separator
   public static final char GS  = 0x1D; // 29  035   1D   ^]     Group Separator
   public static final char RS  = 0x1E; // 30  036   1E   ^^     Record Separator Up Arrow
   public static final char US  = 0x1F; // 31  037   1F   ^_     Unit Separator Right Arrow
   /**
    * NUL, BS, HT, LF, VT, FF, CR, SP and NBSP are used by isSpace() and run(), so changing them
    * changes both.
    */
   public static final char SP  = 0x20; // 32  040   20   SP     Space
   public static final char DEL = 0x7F; // 127 177   7F   ^?     DEL

   /**
    * Non-Breakable Space.
    **/
   public static final char NBSP = 0x00A0; // Non-Breakable Space

   /**
    * Bit tested against Character.getType() by isPunct().
    **/
   protected static final int PUNCT = 16;

}
