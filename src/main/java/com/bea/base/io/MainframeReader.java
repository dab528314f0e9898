package com.bea.base.io;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;

/**
 *  Class created to read mainframe datatypes from a byte array, the
 *  reverse of MainframeWriter. Operations include reading strings of
 *  8bit bytes, 16bit (short) and 32bit (int) integers, 64bit (long)
 *  integers, big-endian packed decimals and IBM-style zoned decimals.
 *  <p>
 *  All values are read in network byteorder, or <i>big-endian</i>.
 *  <p>
 *  Reading past the end of the data throws an IOException.
 */

public class MainframeReader
{

    /** 
     *  MainframeReader's usable version
     */
    public static final int VERS = 101;

    private static final String ID = "@(#)$Header: /repos/jam/com/bea/base/io/MainframeReader.java,v 1.1 $";

	////////////////////////////////////////////////////////////////////////////////
	//                           Protected (State) Variables                      //
	////////////////////////////////////////////////////////////////////////////////

    protected DataInputStream m_is;
    protected String m_codepage;

	////////////////////////////////////////////////////////////////////////////////
	//                                   Constructors                             //
	////////////////////////////////////////////////////////////////////////////////

    public MainframeReader(byte[] data)
    {
        // All read methods share one stream position, so fields must be read in the order they
        // were written.
        m_is = new DataInputStream(new ByteArrayInputStream(data));
        // Text fields decode with the charset cp037 until setDefaultCodepage names another.
        m_codepage = "cp037";
    }

	////////////////////////////////////////////////////////////////////////////////
	//                                   Public Methods                           //
	////////////////////////////////////////////////////////////////////////////////

    public void setDefaultCodepage(String cp)
    {
        // The name is not checked here. An unknown one fails at the next readPadded with
        // UnsupportedEncodingException, which is an IOException.
        m_codepage = cp;
    }

    /**
     * Throws EOFException when fewer than n bytes remain. A negative n fails at the array
     * allocation.
     */
    public byte[] readRaw(int n) throws IOException
    {
        byte[] buffer = new byte[n];
        m_is.readFully(buffer);
        return buffer;
    }

    /**
     *  Reads length bytes of text and drops the trailing pad chars.
     */
    public String readPadded(char padChar, int length) throws IOException
    {
        // Decoding comes before trimming, so padChar is compared with decoded characters, not with
        // raw byte values.
        String s = new String(readRaw(length), m_codepage);
        int end = s.length();

        // Only trailing pads are dropped and leading ones stay. A field of nothing but pads gives
        // an empty string.
        while(end > 0 && s.charAt(end-1) == padChar)
            --end;

        return s.substring(0, end);
    }

    public short read16bit() throws IOException
    {
        return m_is.readShort();
    }

    public int read16bitUnsigned() throws IOException
    {
        return m_is.readUnsignedShort();
    }

    /**
     * The writer stores the value divided by 10^scale: a stored -12 read with scale 2 gives -1200.
     */
    public long read16bit(int scale) throws IOException
    {
        return scaled(read16bit(), scale);
    }

    public long read16bitUnsigned(int scale) throws IOException
    {
        return scaled(read16bitUnsigned(), scale);
    }

    public int read32bit() throws IOException
    {
        return m_is.readInt();
    }

    public long read32bitUnsigned() throws IOException
    {
        // The mask keeps the low 32 bits in a long, so bytes FF FF FF FF read as 4294967295, not
        // -1.
        return m_is.readInt() & 0xffffffffL;
    }

    public long read32bit(int scale) throws IOException
    {
        return scaled(read32bit(), scale);
    }

    public long read32bitUnsigned(int scale) throws IOException
    {
        return scaled(read32bitUnsigned(), scale);
    }

    public long read64bit() throws IOException
    {
        return m_is.readLong();
    }

    public long read64bitUnsigned() throws IOException
    {
        return m_is.readLong();
    }

    /**
     *  Reads all 64 bits as an unsigned value.
     */
    public BigDecimal read64bitBigUnsigned() throws IOException
    {
        // Signum 1 takes the eight bytes as a magnitude. All FF reads as 18446744073709551615,
        // which is beyond the long range.
        return new BigDecimal(new BigInteger(1, readRaw(8)));
    }

    public long read64bit(int scale) throws IOException
    {
        return scaled(read64bit(), scale);
    }

    public long read64bitUnsigned(int scale) throws IOException
    {
        return scaled(read64bitUnsigned(), scale);
    }

    /**
     *  Reads packed decimal in IBM mainframe big-endian format, with sign
     *  nibble C (positive) or D (negative).
     */
    public BigDecimal readPacked(int digits, int precision, int scale)
        throws ArithmeticException, IOException
    {
        return readPacked(digits, precision, scale, false);
    }

    /**
     *  Reads unsigned packed decimal in IBM mainframe big-endian format,
     *  with sign nibble F.
     */
    public BigDecimal readPackedUnsigned(int digits, int precision, int scale)
        throws ArithmeticException, IOException
    {
        return readPacked(digits, precision, scale, true);
    }

    /**
     *  Reads zoned decimal in IBM mainframe format, with zone C (positive)
     *  or D (negative) on the last digit.
     */
    public BigDecimal readZoned(int digits, int precision, int scale)
        throws ArithmeticException, IOException
    {
        return readZoned(digits, precision, scale, false);
    }

    /**
     *  Reads unsigned zoned decimal in IBM mainframe format, with zone F
     *  on every digit.
     */
    public BigDecimal readZonedUnsigned(int digits, int precision, int scale)
        throws ArithmeticException, IOException
    {
        return readZoned(digits, precision, scale, true);
    }

	////////////////////////////////////////////////////////////////////////////////
	//                                        Protected Support                   //
	////////////////////////////////////////////////////////////////////////////////

    protected BigDecimal readPacked(int digits, int precision, int scale, boolean unsigned)
        throws ArithmeticException, IOException
    {
        // Same field size as MainframeWriter.convertPacked: an even digit count
        // gets one extra leading digit so that digits plus the sign nibble fill
        // whole bytes.
        digits -= scale;
        int fieldDigits = (digits%2 == 0) ? digits+1 : digits;
        // Example (7,2,0): fieldDigits is 7, so 4 bytes are read. With digits 4, fieldDigits is 5
        // and 3 bytes are read.
        byte[] b = readRaw((fieldDigits+1)/2);

        StringBuffer numstring = new StringBuffer(fieldDigits);
        for(int i = 0; i < fieldDigits; i++)
        {
            // Even indexes take the high nibble. fieldDigits is odd, so the nibble after the last
            // digit is the low half of the last byte: the sign.
            int nibble = (i%2 == 0) ? (b[i/2]>>4)&0x0f : b[i/2]&0x0f;
            if(nibble > 9)
                throw new ArithmeticException("Invalid digit in packed field.");
            numstring.append((char)('0' + nibble));
        }

        int sign = b[b.length-1]&0x0f;
        // Only D is negative. C, and F in the unsigned form, read as positive.
        boolean negative = (sign == 0xd);
        if(unsigned ? sign != 0xf : sign != 0xc && sign != 0xd)
            throw new ArithmeticException("Invalid sign in packed field.");

        return toDecimal(numstring.toString(), digits, precision, scale, negative);
    }

    protected BigDecimal readZoned(int digits, int precision, int scale, boolean unsigned)
        throws ArithmeticException, IOException
    {
        // Same field size as MainframeWriter.convertZoned: one byte a digit.
        digits -= scale;
        byte[] b = readRaw(digits);

        StringBuffer numstring = new StringBuffer(digits);
        for(int i = 0; i < b.length; i++)
        {
            // The high nibble is the zone and the low nibble the digit.
            int zone = b[i]&0xf0;
            int digit = b[i]&0x0f;
            if(digit > 9)
                throw new ArithmeticException("Invalid digit in zoned field.");
            // Every zone but the last is F; the last carries the sign.
            if(i < b.length-1 && zone != 0xf0)
                throw new ArithmeticException("Invalid zone in zoned field.");
            numstring.append((char)('0' + digit));
        }

        // digits minus scale must be at least one, because the sign is the zone of the last byte.
        int sign = b[b.length-1]&0xf0;
        boolean negative = (sign == 0xd0);
        if(unsigned ? sign != 0xf0 : sign != 0xc0 && sign != 0xd0)
            throw new ArithmeticException("Invalid sign in zoned field.");

        return toDecimal(numstring.toString(), digits, precision, scale, negative);
    }

    /**
     *  Undoes the writer's scaling: the stored value times 10^scale. Every
     *  power of ten up to 10^18 is exact as a double.
     */
    protected long scaled(long value, int scale)
    {
        return value * (long)Math.pow(10, scale);
    }

    /**
     *  Turns the digit string back into the value that the writer was
     *  given: the reverse of the precision or scale shift in convertPacked
     *  and convertZoned.
     */
    protected BigDecimal toDecimal(String numstring, int digits, int precision, int scale,
        boolean negative) throws ArithmeticException
    {
        // BigInteger accepts the leading pad zeros, so 0012345 becomes 12345 with precision 5.
        // Zero has precision 1, so the signum test keeps zero from failing a field with no digits.
        BigDecimal value = new BigDecimal(new BigInteger(numstring, 10));

        // check for overflow
        if(value.precision() > digits && value.signum() != 0)
            throw new ArithmeticException("Too many digits for field.");

        // With precision 0 the point moves right by scale: 123 with scale 2 gives 12300. Otherwise
        // it moves left by precision only: 123 with precision 5 gives 0.00123.
        if(precision == 0)
            value = value.movePointRight(scale);
        else
            value = value.movePointLeft(precision);

        // Negating zero gives zero, so a D sign on an all-zero field reads as 0.
        return negative ? value.negate() : value;
    }

} // class MainframeReader
