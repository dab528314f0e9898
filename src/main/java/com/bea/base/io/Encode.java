/*
 * Converts byte arrays to and from base64 and base16 text, writes them as Java string-literal
 * source lines in unicode or octal escapes, and round-trips objects through Java serialization.
 * Every method is static and keeps no state, and the private constructor blocks instantiation.
 * bytesToBase64 and base64ToBytes share the private base64Char and base64Int mappings, which are
 * inverses over the 64-symbol alphabet.
 */
package com.bea.base.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Conversion and output procedures between blobs and other representations.
 **/


public
class Encode
{
    private static final String ID =
        "@(#)$Header: /repos/jam/com/bea/base/io/Encode.java,v 1.2 2000/07/26 00:59:01 asmith Exp $";


    /**
     * Two null arrays are equal, and null against non-null is unequal; otherwise lengths are
     * compared, then bytes in order, stopping at the first difference.
     */
    public static final
    boolean areEqual(byte first[], byte second[])
    {
        if (first == null) {
          return (second == null);
        }
        if (second == null) {
          return false;
        }
        if (first.length != second.length) {
          return false;
        }
        for (int i = 0;  i < first.length;  i++) {
          if (first[i] != second[i]) return false;
        }
        return true;
    }


    /**
     * Convert a base64 string to a byte array.
     *
     * @return  byte array
     **/
    public static final
    byte[] base64ToBytes(String s)
    {
        int d = 0;
        char ch[] = s.toCharArray();
        int len = ch.length;

        int pad = 0;

        // Each trailing '=' counts as one pad; only the last two positions are checked.
        if (len > 0  &&  ch[len-1] == '=') pad++;
        if (len > 1  &&  ch[len-2] == '=') pad++;

        // Every 4 characters give 3 bytes, less one per pad: "QUJDRA==" has 8 characters and 2
        // pads, so 8/4*3-2 = 4 bytes.
        len = (len / 4) * 3 - pad;

        byte out[] = new byte[len];

        int i = 0;
        int o = 0;

        while (i+3 < ch.length) {
           d = (base64Int(ch[i+0]) << 18)
             | (base64Int(ch[i+1]) << 12)
             | (base64Int(ch[i+2]) <<  6)
             | (base64Int(ch[i+3])      );

           i += 4;

           // A group is stored whole only while o is below len-2; for "QUJDRA==" the first group
           // fills bytes 0-2, then the second finds o=3 not below 2 and breaks, leaving d holding
           // that padded group for the tail writes.
           if (o < (len - 2)) {
              out[o++] = (byte)((d >> 16) & 0xff);
              out[o++] = (byte)((d >>  8) & 0xff);
              out[o++] = (byte)((d      ) & 0xff);
           } else {
              break;
           }
        }

        // Remaining bytes of the last (padded) group.
        if (o < out.length) out[o++] = (byte)((d >> 16) & 0xff);
        if (o < out.length) out[o++] = (byte)((d >>  8) & 0xff);

        return out;
    }


    /**
     * @return  Base64 string.
     **/
    public static final
    String bytesToBase64(byte b[])
    {
        int i = 0;
        int o = 0;

        // Rounds the byte count up to whole 3-byte groups of 4 characters each: 4 bytes give 8
        // characters.
        int len = ((b.length + 3 - 1) / 3)* 4;
        char out[] = new char[len];

        // The limit b.length-2 lets the loop take only complete triples; for 4 bytes it runs once
        // and leaves i at 3.
        len = b.length - 2;

        while (i < len) {
            int x1 = b[i++] &0xff;
            int x2 = b[i++] &0xff;
            int x3 = b[i++] &0xff;
            int d  = ((x1 << 16) | (x2 << 8) | x3);

            out[o++] = base64Char((d >> 18) &0x3f);
            out[o++] = base64Char((d >> 12) &0x3f);
            out[o++] = base64Char((d >>  6) &0x3f);
            out[o++] = base64Char((d)       &0x3f);
        }

        // Two leftover bytes give three characters and one '=', a single leftover byte gives two
        // characters and '=='; an empty array writes nothing and yields an empty string.
        if (i < b.length - 1) {
            int x1 = b[ i++ ] &0xff;
            int x2 = b[ i++ ] &0xff;
            int d  = ((x1 << 16) | (x2 << 8));

            out[o++] = base64Char((d >> 18) &0x3f);
            out[o++] = base64Char((d >> 12) &0x3f);
            out[o++] = base64Char((d >>  6) &0x3f);
            out[o++] = '=';

        } else if (i < b.length) {
            int x1 = b[ i++ ] &0xff;
            int d  = ((x1 << 16));

            out[o++] = base64Char((d >> 18) &0x3f);
            out[o++] = base64Char((d >> 12) &0x3f);
            out[o++] = '=';
            out[o++] = '=';
        }

        return new String(out, 0, o);
    }


    public static final
    String bytesToBase16(byte data[])
    {
        char ch[] = new char[ data.length * 2 ];
        // Each byte becomes two upper-case digits, high nibble first: 0x3C gives "3C".
        for (int i = 0;  i < data.length;  i++) {
            int d = data[i] & 0x0f;
            d = (d < 10) ? d + '0' : d - 10 + 'A';
            ch[i*2+1] = (char) d;
            d = (data[i] >> 4) & 0x0f;
            d = (d < 10) ? d + '0' : d - 10 + 'A';
            ch[i*2+0] = (char) d;
        }
        return new String(ch, 0, ch.length);
    }


    public static final
    byte[] base16ToBytes(String s)
    {
        int len = s.length();

        // The size rounds up, but with an odd length the loop stops before the last character, so
        // the final byte stays zero.
        byte b[] = new byte[ (len+1) / 2 ];

        for (int i = 0, j = 0;  i < (len-1);  i += 2) {
            int hi = s.charAt(i);
            // Characters below 'A' are read as 0-9 and the rest as A-F from 10: "3C" gives
            // (3<<4)+12 = 0x3C.
            hi = (hi < 'A') ? hi - '0' : hi - 'A' + 10;
            int lo = s.charAt(i+1);
            lo = (lo < 'A') ? lo - '0' : lo - 'A' + 10;
            b[ j++ ] = (byte)( ( hi << 4 ) + lo );
        }

        return b;
    }


    public static final
    byte[] objectStringToBytes(String s)
    {
        // Keeps only the low 8 bits of each char, one byte per character.
        byte b[] = new byte[ s.length() ];
        for (int i = (b.length - 1);  i >= 0;  i--) {
            b[i] = (byte) s.charAt(i);
        }
        return b;
    }


    public static final
    void writeBytesAsString(PrintWriter out, byte b[])
    {
        // Writes 10 bytes per quoted line, indented eight spaces, with lines joined by " +" and
        // the last ended by ";".
        for (int i = 0;  i < b.length;  i += 10) {
            if (i > 0) out.println();
            out.print("        \"");

            for (int j = 0;  j < 10  &&  (i+j) < b.length;  j++) {

                int d = b[i+j] & 0xff;
                if (d < ' '  ||
                   (d >= 128  &&  d < 160)  ||
                   (d == '"')  ||
                   (d == '\\'))
                {
                    out.print("\\u01");
                } else {
                    out.print("\\u00");
                }

                int h = (d >> 4) & 0xf;
                h = (h < 10) ? h + '0' - 0  :  h - 10 + 'A';
                out.print((char) h);

                h = d & 0xf;
                h = (h < 10) ? h + '0' - 0  :  h - 10 + 'A';
                out.print((char) h);
            }

            out.print("\"");

            if ((i+10) < b.length) out.print(" +");
        }
        out.println(";");
    }


    public static final
    void writeBytesAsString(PrintStream out, byte b[])
    {
        // Wraps the stream in an auto-flushing PrintWriter so each println reaches it.
        writeBytesAsString(new PrintWriter(out, true), b);
    }


    public static final
    void writeBytesAsOctString(PrintWriter out, byte b[])
    {
        // Writes 16 bytes per line, each as a backslash and three octal digits from the top two
        // bits down: 0xFF becomes \377.
        for (int i = 0;  i < b.length;  i += 16) {
            if (i > 0) out.println();
            out.print("        \"");

            for (int j = 0;  j < 16  &&  (i+j) < b.length;  j++) {
                int d = b[i+j] & 0xff;

                out.print("\\");

                int h = ((d >> 6) & 07) + '0';
                out.print((char) h);

                h = ((d >> 3) & 07) + '0';
                out.print((char) h);

                h = (d & 07) + '0';
                out.print((char) h);
            }

            out.print("\"");

            if ((i+16) < b.length) out.print(" +");
        }
        out.println(";");
    }


    public static final
    void writeBytesAsOctString(PrintStream out, byte b[])
    {
        writeBytesAsOctString(new PrintWriter(out, true), b);
    }


    /**
     * Serializes obj with Java serialization into a byte array; any IOException, such as one for a
     * non-serializable object, gives null.
     */
    public static final byte[] encodeObject(Object obj)
    {
      try {
         ByteArrayOutputStream bs = new ByteArrayOutputStream(4096);
         ObjectOutputStream os = new ObjectOutputStream(bs);
         os.writeObject(obj);
         os.flush();
         os.close();
         byte rtn[] = bs.toByteArray();
         bs.close();
         return rtn;
      } catch (IOException ex) {
      }
      return null;
    }


    /**
     * Reverses encodeObject; any failure, including a malformed stream or an unknown class,
     * returns null.
     */
    public static final Object decodeObject(byte bytes[])
    {
      try {
         ByteArrayInputStream bs = new ByteArrayInputStream(bytes);
         ObjectInputStream os = new ObjectInputStream(bs);
         Object obj = os.readObject();
         os.close();
         bs.close();
         return obj;
      } catch (Exception ex) {
      }
      return null;
    }


    private static final
    char base64Char(int i)
    {
        // Maps 0-25 to A-Z, 26-51 to a-z, 52-61 to 0-9, 62 to '+' and 63 to '/'; any other value
        // gives '?'.
        if (i >= 52) {
          if (i <  62) return (char)((i-52)+'0');
          if (i == 62) return '+';
          if (i == 63) return '/';
          return '?';
        }
        if (i >= 26) return (char)((i-26)+'a');
        if (i >= 0)  return (char)((i-0)+'A');
        return '?';
    }


    private static final
    int base64Int(char c)
    {
        // Inverse of base64Char; the '=' pad reads as 0, so a padded group decodes with zero low
        // bits, and any other character gives -1.
        if (c >= 'a') {
          if (c <= 'z') return((c-'a')+26);
          return -1;
        }
        if (c >= 'A') {
          if (c <= 'Z') return((c-'A')+0);
          return -1;
        }
        if (c >= '0') {
          if (c <= '9') return((c-'0')+52);
          if (c == '=') return 0;
          return -1;
        }
        if (c == '+') return 62;
        if (c == '/') return 63;
        return -1;
    }


    /**
     * Do not instantiate.
     **/
    private
    Encode()
    {
    }

}
