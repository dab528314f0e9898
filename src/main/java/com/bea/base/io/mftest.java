/*
 * Runs a fixed set of encode and decode cases through MainframeWriter and MainframeReader,
 * printing each input, its three int arguments and the result or thrown exception to standard
 * error. The first batch turns BigDecimal values into bytes with packOut; after a separator line,
 * the second batch turns hex strings into bytes and reads them back with packIn. The d, p and s
 * arguments pass unchanged to writePacked, writePackedUnsigned and readPacked, so each case shows
 * how those methods handle that combination.
 */
package com.bea.base.io;

import java.math.BigDecimal;

public class mftest {

    public static final int VERS = 100;

    private static final String ID = "@(#)$Header: /repos/jam/com/bea/base/io/mftest.java,v 1.4 2000/07/26 00:59:04 devuser Exp $";

    public static void main (String[] argv) {

        packOut(new BigDecimal(".00123"), 5, 5, 2);
        packOut(new BigDecimal("-.00123"), 5, 5, 2);
        packOut(new BigDecimal(".01123"), 5, 5, 2);
        packOut(new BigDecimal("123.45"),5, 2, 0);
        packOut(new BigDecimal("-123.45"),5, 2, 0);
        packOut(new BigDecimal("9123.45"),5, 2, 0);
        packOut(new BigDecimal("123.45"),4, 2, 0);  // long
        packOut(new BigDecimal("123.456"),5, 2, 0); // high-scale
        packOut(new BigDecimal("12300"), 5, 0, 2); // normal
        packOut(new BigDecimal("-12300"), 5, 0, 2); // normal
        packOut(new BigDecimal("12301"), 5, 0, 2); // overflow
        packOut(new BigDecimal("912301"), 5, 0, 2); // overflow

        System.err.println("========================================");

        packIn("1230", 5, 5, 2);
        packIn("1231", 5, 5, 2);
        packIn("1232", 5, 5, 2);
        packIn("1233", 5, 5, 2);
        packIn("1234", 5, 5, 2);
        packIn("1235", 5, 5, 2);
        packIn("1236", 5, 5, 2);
        packIn("1237", 5, 5, 2);
        packIn("1238", 5, 5, 2);
        packIn("1239", 5, 5, 2);
        packIn("123A", 5, 5, 2); // inv
        packIn("123B", 5, 5, 2); // inv        
        packIn("123C", 5, 5, 2);
        packIn("123D", 5, 5, 2);
        packIn("123E", 5, 5, 2); // inv        
        packIn("123F", 5, 5, 2); // inv        
        packIn("1A3C", 5, 5, 2); // inv
        packIn("12345C", 5, 2, 0); // overflow
        packIn("12345D", 5, 2, 0); // overflow
        packIn("12345D", 4, 2, 0); // overflow

        packIn("123C", 5, 0, 2);
        packIn("123D", 5, 0, 2);

        System.exit(0);
    }

    /**
     * The unpacked string holds two hex digits per byte, so it needs an even length; for example
     * "123C" becomes the two bytes 0x12 and 0x3C.
     */
    public static void packIn (String unpacked, int d, int p, int s) {

        byte[] packed = new byte[unpacked.length()/2];

        for (int i=0; i<unpacked.length(); i+=2) {
            packed[i/2] = Byte.parseByte(unpacked.substring(i,i+2),16);
        }

        try {
            System.err.print(unpacked + " (" + d + "," + p + "," + s + ") ==> ");

            // Exceptions from building the reader or from readPacked are caught below and printed
            // in place of a value, so one failing case does not stop the rest of main.
            MainframeReader mr = new MainframeReader(packed);

            BigDecimal bd = mr.readPacked(d,p,s);

            System.err.println(bd);
        }

        catch (Exception e) {
            System.err.println(e);
        }
    }

    public static void packOut (BigDecimal bd, int d, int p, int s) {

        // Test signed version

        try {
            System.err.print(bd + " (" + d + "," + p + "," + s + ") ==> ");
            // The signed and unsigned encodings each use their own writer inside their own try, so
            // a failure in one still lets the other run and print.
            MainframeWriter mw = new MainframeWriter();
            mw.writePacked(bd, d, p, s);
            byte[] b = mw.toByteArray();
            print(b);
        }

        catch (Exception e) {
            System.err.println(e);
        }

        // Test unsigned version

        try {
            System.err.print("(u)\t\t");
            // A fresh writer keeps the unsigned output apart from the signed bytes printed above,
            // and this try runs even when the signed write threw.
            MainframeWriter mw = new MainframeWriter();
            mw.writePackedUnsigned(bd, d, p, s);
            byte[] b = mw.toByteArray();
            print(b);
        }

        catch (Exception e) {
            System.err.println(e);
        }
    }

    /**
     * Masking with 0xff undoes sign extension, and OR-ing in 0x100 forces a third hex digit, so
     * dropping that digit keeps any leading zero; byte -1 gives 0x1ff, printed as ff.
     */
    public static void print (byte[] b) {
        for (int i=0; i<b.length; i++) {
            // Each byte prints as two hex digits, e.g. 0c or c1.
            System.err.print(Integer.toHexString(0x100 | (b[i] & 0xff)).substring(1) + " ");
        }
        System.err.println();
    }
}
