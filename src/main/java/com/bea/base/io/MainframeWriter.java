/*
 * Builds a big-endian byte image of mainframe record fields in memory: a DataOutputStream wraps a
 * ByteArrayOutputStream, each write method appends to it, and toByteArray returns everything
 * written so far. Character output is encoded through the codepage name in m_codepage, which is
 * cp037 unless the caller names another, while writeRaw passes bytes through untouched. The binary
 * writers can divide by a power of ten and refuse values that would lose digits. The packed and
 * zoned writers pick a sign code, pass non-negative values to convertPacked or convertZoned to
 * build the field bytes, and then append them with writeRaw.
 */
package com.bea.base.io;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;

/**
 *  Class created to write mainframe datatypes to an internal byte array.
 *  Operations include writing strings of 8bit bytes, 16bit (short)
 *  and 32bit (int) integers, 64bit (long) integers, big-endian
 *  packed decimals and IBM-style zoned decimals.
 *  <p>
 *  All values are written in network byteorder, or <i>big-endian</i>.
 *  <p>
 *  The written bytes can be retrieved with toByteArray().
 */

public class MainframeWriter
{

    /** 
     *  MainframeWriter's usable version
     */
    public static final int VERS = 101;

    private static final String ID = "@(#)$Header: /repos/jam/com/bea/base/io/MainframeWriter.java,v 1.10 2000/11/13 22:29:01 dev Exp $";

	////////////////////////////////////////////////////////////////////////////////
	//                           Protected (State) Variables                      //
	////////////////////////////////////////////////////////////////////////////////

    protected ByteArrayOutputStream m_byteOutput;
    /**
     * Wraps m_byteOutput, so shorts, ints and longs reach the array high byte first.
     */
    protected DataOutputStream m_os;
    /**
     * Passed to String.getBytes; a name the runtime does not support makes each character write
     * throw UnsupportedEncodingException, an IOException.
     */
    protected String m_codepage;
    protected boolean m_usingDefaultCP;

	////////////////////////////////////////////////////////////////////////////////
	//                                   Constructors                             //
	////////////////////////////////////////////////////////////////////////////////

    public MainframeWriter()
    {
        this("cp037");
        // Set only after the delegated constructor has run, so only writers built without a
        // codepage let setDefaultCodepage replace it.
        m_usingDefaultCP = true;
    }

    public MainframeWriter(String codepage)
    {
        m_byteOutput = new ByteArrayOutputStream();
        m_os = new DataOutputStream(m_byteOutput);
        m_codepage = codepage;
    }

	////////////////////////////////////////////////////////////////////////////////
	//                                   Public Methods                           //
	////////////////////////////////////////////////////////////////////////////////

    public void setDefaultCodepage(String cp)
    {
        // Only replaces the codepage if none was given explicitly
        if(m_usingDefaultCP==true)
        {
            m_codepage = cp;
        }
    }

    public byte[] toByteArray()
    {
        return m_byteOutput.toByteArray();
    }

    public void writeRaw(byte[] buffer) throws IOException
    {
        m_os.write(buffer);
    }

    public void write(char s) throws IOException
    {
        // In a multi-byte codepage one char can yield several bytes, all of which are written.
        byte[] sBuffer = new Character(s).toString().getBytes(m_codepage);

        m_os.write(sBuffer);
    }

    /**
     * Length counts characters: a null string gives length pad characters, a longer one is cut to
     * its first length encoded bytes, and a shorter one is padded. For example "AB", pad ' ',
     * length 5 writes 2 bytes and then 3 pads; a zero or negative length with null writes nothing.
     */
    public void writePadded(String s, char padChar, int length) throws IOException
    {

        byte[] sBuffer;
        if(s == null)
        {
            sBuffer = new Character(padChar).toString().getBytes(m_codepage);
            while(--length >= 0)
                m_os.write(sBuffer);
        }
        else if(s.length() >= length)
        {
            sBuffer = s.getBytes(m_codepage);
            m_os.write(sBuffer, 0, length);
        }
        else
        {
            sBuffer = s.getBytes(m_codepage);
            m_os.write(sBuffer, 0, sBuffer.length);
            sBuffer = new Character(padChar).toString().getBytes(m_codepage);
            // The pad count uses the string's char count, so the field comes out at exactly length
            // bytes when each char encodes to one byte.
            length -= s.length();
            while(--length >= 0)
                m_os.write(sBuffer);
        }
    }

    public void write16bit(int value) throws IOException
    {
        // writeShort keeps only the low 16 bits, so an out-of-range value is written truncated
        // rather than refused.
        m_os.writeShort(value);
    }

    public void write16bitUnsigned(int value) throws IOException
    {
        // Same bit pattern as the signed form; 0..65535 reads back correctly as unsigned.
        m_os.writeShort(value);
    }

    public void write16bit(long value, int scale) throws IOException, ArithmeticException
    {
        // Scale indexes powersOf10, which holds 10^0 through 10^18, so only scales 0..18 are
        // accepted; any other throws ArrayIndexOutOfBoundsException.
        long divisor = powersOf10[scale];
        short scaledValue = (short)(value / divisor);

        // Multiplying back catches both dropped digits and short overflow: 12345 at scale 2 gives
        // 123, and 12300 differs from the input; 40000 at scale 0 casts to -25536 and also fails.
        if(scaledValue * divisor != value)
            throw new ArithmeticException("Loss of precision producing scaled 16 bit value.");

        m_os.writeShort(scaledValue);
    }

    public void write16bitUnsigned(long value, int scale) throws IOException, ArithmeticException
    {
        long divisor = powersOf10[scale];
        short scaledValue = (short)(value / divisor);

        // Masking reads the short as unsigned, so 40000 at scale 0 casts to -25536, masks back to
        // 40000 and passes.
        if((scaledValue & 0xffffL) * divisor!=value)
            throw new ArithmeticException("Loss of precision producing scaled 16 bit unsigned value.");

        m_os.writeShort(scaledValue);
    }

    public void write32bit(int value) throws IOException
    {
        m_os.writeInt(value);
    }

    public void write32bitUnsigned(long value) throws IOException
    {
        // The cast keeps the low 32 bits, so values 0..4294967295 come out as the matching
        // unsigned pattern.
        m_os.writeInt((int)value);
    }

    public void write32bit(long value, int scale) throws IOException, ArithmeticException
    {
        long divisor = powersOf10[scale];
        int scaledValue = (int)(value / divisor);

        if(scaledValue * divisor != value)
            throw new ArithmeticException("Loss of precision producing scaled 32 bit value.");

        m_os.writeInt(scaledValue);
    }

    public void write32bitUnsigned(long value, int scale) throws IOException, ArithmeticException
    {
        long divisor = powersOf10[scale];
        int scaledValue = (int)(value / divisor);

        // Masked as unsigned 32 bits, the same way the 16-bit unsigned check is done.
        if((scaledValue & 0xffffffffL) * divisor != value)
            throw new ArithmeticException("Loss of precision producing scaled 32 bit unsigned value.");

        m_os.writeInt(scaledValue);
    }

    public void write64bit(long value) throws IOException
    {
        m_os.writeLong(value);
    }

    public void write64bitUnsigned(long value) throws IOException
    {
        m_os.writeLong(value);
    }

    public void write64bitBigUnsigned(BigDecimal value) throws IOException
    {
        // longValue drops any fraction and keeps the low 64 bits of the integer part, so values up
        // to 2^64-1 keep their unsigned bit pattern.
        m_os.writeLong(value.longValue());
    }

    public void write64bit(long value, int scale) throws IOException, ArithmeticException
    {
        long divisor = powersOf10[scale];
        long scaledValue = value / divisor;

        // No narrowing happens here, so this check only catches digits lost to the division.
        if(scaledValue * divisor != value)
            throw new ArithmeticException("Loss of precision producing scaled 64 bit value.");

        m_os.writeLong(scaledValue);
    }

    public void write64bit(BigDecimal value, int scale)
        throws IOException, ArithmeticException
    {
        // setScale(0) without a rounding mode throws ArithmeticException if fraction digits
        // remain, e.g. 12345 at scale 2 becomes 123.45 and is refused here.
        value = value.movePointLeft(scale).setScale(0);
        long lvalue = value.longValue();

        // Both sides have scale 0 after setScale, so they differ only when the value lies outside
        // the long range.
        if(!value.equals(BigDecimal.valueOf(lvalue))) {
            throw new ArithmeticException(
              "Loss of precision producing scaled 64 bit value.");
        }

        m_os.writeLong(lvalue);
    }

    public void write64bitUnsigned(long value, int scale) throws IOException, ArithmeticException
    {
        long divisor = powersOf10[scale];
        long scaledValue = value / divisor;

        if(scaledValue * divisor != value)
            throw new ArithmeticException("Loss of precision producing scaled 64 bit unsigned value.");

        m_os.writeLong(scaledValue);
    }

    public void write64bitUnsigned(BigDecimal value, int scale)
        throws IOException, ArithmeticException
    {
        value = value.movePointLeft(scale).setScale(0);

        // maxUlong is 2^64-1, the largest value an unsigned 64-bit field holds.
        if(value.compareTo(maxUlong) > 0)
            throw new ArithmeticException("Loss of precision producing scaled 64 bit unsigned value.");

        long lvalue = value.longValue();

        // Values above Long.MAX_VALUE need the top bit set
        if(value.compareTo(maxLong) > 0)
            lvalue |= 0x8000000000000000L;

        m_os.writeLong(lvalue);
    }

    /**
     *  Writes packed decimal in IBM mainframe big-endian format.
     */
    public void writePacked(BigDecimal value, int digits, int precision, int scale)
        throws ArithmeticException, IOException
    {
        // The low nibble of the last byte carries the sign: C for positive, D for negative; the
        // value is made absolute so the converter sees only digits.
        byte signIndicator = 0xc;
        int sign = value.signum();

        if(sign < 0)
        {
            signIndicator = 0xd;
            value = value.abs();
        }

        writeRaw(convertPacked(value, digits, precision, scale, signIndicator));
    }

    /**
     *  Writes unsigned packed decimal in IBM mainframe big-endian format.
     */
    public void writePackedUnsigned(BigDecimal value, int digits, int precision, int scale)
        throws ArithmeticException, IOException
    {
        // F marks an unsigned packed field.
        byte signIndicator = 0xf;
        int sign = value.signum();

        if(sign < 0)
            throw new ArithmeticException("Can't convert negative value to unsigned.");

        writeRaw(convertPacked(value, digits, precision, scale, signIndicator));
    }

    protected byte[] convertPacked(BigDecimal value, int digits, int precision, int scale,
        byte sign)
        throws ArithmeticException
    {
        int dIdx;        // digit index
        int bIdx;        // byte index

        // this is the number of digits the internal Java number will take
        // as opposed to the number of digits the mainframe field will take
        // (description and scale affect the byte size of the field)
        digits -= scale;

        // A non-zero precision multiplies by 10^precision to make fraction digits whole; otherwise
        // the value is divided by 10^scale, and setScale(0) below refuses any remainder.
        if(precision == 0)
        {
            // scaled value, so move precision by the scale factor
            value = value.movePointLeft(scale);
        }
        else
        {
            // floating point
            value = value.movePointRight(precision);
        }

        // now convert the value to an integer digit string
        value = value.setScale(0);
        BigInteger bigInt = value.toBigInteger();
        // The value is non-negative here, so the string holds only digits.
        String numstring = bigInt.toString(10);

        // check for overflow
        if(numstring.length() > digits)
            throw new ArithmeticException("Too many digits for packed field.");

        // calculate byte size
        if(digits%2 == 0)
            ++digits;

        // Digits made odd leave room for the sign nibble, e.g. 4 digits become 5 and take 3 bytes.
        byte[] _bytes = new byte[(digits+1)/2];

        // start off with sign digit
        dIdx = numstring.length()-1;
        bIdx = _bytes.length-1;

        // The last byte pairs the lowest digit (high nibble) with the sign; value 123.45 at 5
        // digits, precision 2 gives 12345 and bytes 12 34 5C.
        int b = sign | (Character.digit(numstring.charAt(dIdx--),10)<<4);
        _bytes[bIdx--] = (byte)b;

        // now the rest of the digits get included
        while(dIdx >= 0)
        {
            b = Character.digit(numstring.charAt(dIdx--),10);
            // An odd digit count leaves the first byte with a zero high nibble, and bytes never
            // reached stay zero, so 1234 in 4 digits packs as 01 23 4C.
            if(dIdx >= 0)
                b |= (Character.digit(numstring.charAt(dIdx--),10)<<4);
            _bytes[bIdx--] = (byte)b;
        }

        return _bytes;
    }

    /**
     *  Writes zoned decimal in IBM mainframe format.
     */
    public void writeZoned(BigDecimal value, int digits, int precision, int scale)
        throws ArithmeticException, IOException
    {
        // Zone C0 or D0 replaces the F0 zone of the last digit to carry the sign.
        byte signIndicator = (byte)0xc0;
        int sign = value.signum();

        if(sign < 0)
        {
            signIndicator = (byte)0xd0;
            value = value.abs();
        }

        writeRaw(convertZoned(value, digits, precision, scale, signIndicator));
    }

    /**
     *  Writes unsigned zoned decimal in IBM mainframe format.
     */
    public void writeZonedUnsigned(BigDecimal value, int digits, int precision, int scale)
        throws ArithmeticException, IOException
    {
        byte signIndicator = (byte)0xf0;
        int sign = value.signum();

        if(sign < 0)
            throw new ArithmeticException("Can't convert negative value to unsigned.");

        writeRaw(convertZoned(value, digits, precision, scale, signIndicator));
    }

    public void writeZonedOverpunch(BigDecimal val, int digits, int prec, int scale)
      throws ArithmeticException, IOException
    {
        int sign = 0xc0;

        if(val.signum() < 0)
        {
            sign = 0xd0;
            val = val.abs();
        }

        // Unlike writeZoned, the sign goes into the zone of the first, leading byte: -123 in 3
        // digits gives D1 F2 F3.
        byte[] b = (byte[])(convertZoned(val, digits, prec, scale, (byte)0xf0));
        b[0] = (byte)((b[0]&0x0f)|sign);

        writeRaw(b);
    }

    public void writeZonedLeading(BigDecimal val, int digits, int prec, int scale)
      throws ArithmeticException, IOException
    {
        char sign = '+';

        if(val.signum() < 0)
        {
            sign = '-';
            val = val.abs();
        }

        byte[] b = (byte[])(convertZoned(val, digits, prec, scale, (byte)0xf0));

        // The sign is a separate codepage character ahead of the unsigned digits, so the field is
        // one byte longer than digits with a single-byte codepage.
        write(sign);
        writeRaw(b);
    }

    public void writeZonedTrailing(BigDecimal val, int digits, int prec, int scale)
      throws ArithmeticException, IOException
    {
        char sign = '+';

        if(val.signum() < 0)
        {
            sign = '-';
            val = val.abs();
        }

        byte[] b = (byte[])(convertZoned(val, digits, prec, scale, (byte)0xf0));

        writeRaw(b);
        // Here the separate sign character follows the digits instead.
        write(sign);
    }

    protected byte[] convertZoned(BigDecimal value, int digits, int precision, int
        scale, byte sign) throws ArithmeticException
    {
        // this is the number of digits the internal Java number will take
        // as opposed to the number of digits the mainframe field will take
        digits -= scale;

        if(precision == 0)
        {
            // scaled value, so move precision by the scale factor
            value = value.movePointLeft(scale);
        }
        else
        {
            // floating point
            value = value.movePointRight(precision);
        }

        // now convert the value to an integer digit string
        value = value.setScale(0);
        BigInteger bigInt = value.toBigInteger();
        String numstring = bigInt.toString(10);
        int sigDigits = numstring.length();

        // check for overflow
        if(sigDigits > digits)
            throw new ArithmeticException("Too many digits for zoned field.");

        // create static array
        byte[] result = new byte[digits];
        // rd walks the digit string and wr walks the output field.
        int rd = 0;
        int wr = 0;

        // zero left digits
        while(wr < digits-sigDigits)
            result[wr++] = (byte)0xf0;

        // transcribe digits as zoned (0xF0 + digit)
        while(rd < sigDigits)
            result[wr++] = (byte)(0xf0 + Character.digit(numstring.charAt(rd++),10));

        // now set the sign
        int b = sign | (result[wr-1]&0x0f);
        // The sign zone replaces the last byte's zone, keeping its digit, so a positive 123 in 5
        // digits ends as F0 F0 F1 F2 C3.
        result[wr-1] = (byte)b;

        return result;
    }

	////////////////////////////////////////////////////////////////////////////////
	//                                        Protected Support                   //
	////////////////////////////////////////////////////////////////////////////////

    protected static final BigDecimal maxLong = BigDecimal.valueOf(Long.MAX_VALUE);
    /**
     * 2 * (2^63-1) + 1 equals 2^64-1.
     */
    protected static final BigDecimal maxUlong=maxLong.add(maxLong).add(BigDecimal.valueOf(1));

	////////////////////////////////////////////////////////////////////////////////
	//                                        Support Data                        //
	////////////////////////////////////////////////////////////////////////////////

    protected long[] powersOf10 =
    {
        1L,
        10L,
        100L,
        1000L,
        10000L,
        100000L,
        1000000L,
        10000000L,
        100000000L,
        1000000000L,
        10000000000L,
        100000000000L,
        1000000000000L,
        10000000000000L,
        100000000000000L,
        1000000000000000L,
        10000000000000000L,
        100000000000000000L,
        1000000000000000000L
    };

} // class MainframeWriter
