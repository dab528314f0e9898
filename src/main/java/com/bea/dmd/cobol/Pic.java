package com.bea.dmd.cobol;

import com.bea.base.io.CType;

/**
 * This class implements a rudimentary COBOL PICTURE clause parser.
 * <p>
 * The parse method decodes a PICTURE clause returning its type as one of the
 * constants defined below. If the PICTURE clause is invalid, the
 * parser returns the constant {@link #ERROR ERROR}.
 * <p>
 * If the PICTURE clause is correctly decoded, its type will be one of the
 * following: FIXED, FLOAT, EDNUM, ALNUM, or EDALNUM. The parser returns these
 * constants and optionally initializes the Pic object passed to the
 * <code>parse</code> method with the decoded lengths, digit counts and sign.
 * <p>
 * <I>A repeat count in parentheses must consist of digits only, must not be
 * zero and must not exceed 4294967295.</I>
 */
public final class Pic
{
    public static final int VERS=201;
    private static final String ID ="@(#)$Header: /repos/jam/com/bea/dmd/cobol/Pic.java,v 1.11 2000/08/30 21:27:11 jdoe Exp $";

  public static final short
    UNDEF   = 0,    // Undefined
    ERROR   = 1,    // Decode error
    FIXED   = 10,   // Fixed point
    FLOAT   = 11,   // Floating point
    EDNUM   = 12,   // Edited numeric
    ALNUM   = 13,   // AlphaNumeric
    EDALNUM = 14,   // Edited AlphaNumeric
    _MAX    = 29;

  public static final int MAXDIGITS = 18;

  public short  m_type   = UNDEF; // PICTURE type.


  public long   m_len    = 0, // Data item length (with repeats).
                m_srcLen = 0; // Total PICTURE source length (with repeats).


  public int    m_digits = 0, // Number of digits for numeric types, including P.
                m_prec   = 0, // Fractional digits (digits and P's past V or '.'). Zero if none.
                m_scale  = 0; // Number of P scaling positions.
                              // Zero means no P symbol.
  public boolean m_signed=false; // Pic is signed


  public static String typeToString(int type) {
    switch (type) {
  case UNDEF   : return "UNDEF"; case ERROR   : return"ERROR";
  case FIXED   : return "FIXED"; case FLOAT   : return "FLOAT";
  case EDNUM   : return "EDNUM";
  case ALNUM   : return "ALNUM";
  case EDALNUM : return "EDALNUM";
    default: return "unknown";
    }
  }

  public static int parse(String pic,Pic inf) {
    if (pic==null) return ERROR;

    char p[];  int i, ptr, len;
    char ch='\0',pch='\0';
    long rep;
    // Used to accumulate length for each symbol.
    long total=0;
    long srcLen=0;

    long digits=0,prec=0,scale=0;
    boolean isNum=false,isFloat=false,isAlnum=false,isEdited=false,i_pointBeforeV=true,isSigned=false;

    p= pic.toCharArray();
    ptr=0;
    len=p.length;
    while (ptr<len) {
      // PIC symbol.
      ch= Character.toUpperCase(p[ptr]);
      // Read repeat value; one if no repeat is given.
      if (ptr<len-2&&p[ptr+1]=='(') {
        ptr+=2; rep=0;
        while (ptr<len&&CType.isDigit(p[ptr])) {
          i=Character.digit(p[ptr], 10);
          // Reject repeat counts that do not fit into 32 unsigned bits.
          if(rep>429496729L||rep>=429496729L&&i>5L)return ERROR;
          rep= rep*10+i;
          if(rep > 4294967295L)return ERROR;
          ++ptr;
        }
        // A count must be closed by ')'; "s9(9)v9(9" and "s99(5()" fail here.
        if (ptr>=len||p[ptr]!=')')return ERROR;
        if(rep==0)return ERROR;
      } else rep=1;


      switch (ch) {

  // Symbols.

      case 'A': isAlnum=true; srcLen=srcLen+rep; break;
      case 'X': isAlnum=true; srcLen=srcLen+rep; break;
      case '9': isNum  =true;
        // A 9 may not follow P's before V; "p99p" fails.
        if (scale>0 && i_pointBeforeV)return ERROR;
        digits += rep;
        if (!i_pointBeforeV) prec+=rep;
        srcLen=srcLen+rep;
        break;
      case 'Z': isNum=true; isEdited=true; srcLen=srcLen+rep;
        break;
      case '$': isNum=true; isEdited=true;
        // A floating $, +, - or * counts toward srcLen only when something precedes it in the
        // picture.
        if (total>0) srcLen=srcLen+rep;
        break;
      // The insertion characters 0, '/' and ',' add to total but never to srcLen, so "999/99/9999"
      // gives total 11 and srcLen 9.
      case '0': isEdited=true; break;
      case '/': isAlnum=true; isEdited=true; break;
      case ',': isNum=true; isEdited=true; break;
      case '.': isNum=true; // Decimal point can be used only once
        // A second decimal point, or one after V, is rejected.
        if(!i_pointBeforeV) return ERROR;
        i_pointBeforeV=false;
        isEdited=true;
        break;
      case 'C': isNum=true; isEdited=true; isSigned=true; break;
      case 'D': isNum=true; isEdited=true; isSigned=true; break;
      case 'E': isNum=true; isFloat=true; break;

      case 'P': isNum=true;
        // P's after V must all come before any 9, as in "svppp99".
        if(scale>0&& !i_pointBeforeV && digits>scale) return ERROR;
        // P's may not follow fractional 9's; "v99p" fails.
        if (prec>0 && prec!=scale) return ERROR; // Must be contiguous, before or after V
        scale+=rep; // Specify the position of the decimal point with p's
        digits+=rep; // P's count as digits
        if (!i_pointBeforeV) prec+=rep;
        // P takes no storage position, so rep is cleared and adds nothing to total, although it
        // still counts as a digit. For "s99pppv": digits 5, scale 3, prec 0, total 2.
        rep=0;
        break;
      case 'V': isNum=true; // V can be used only once
        if(!i_pointBeforeV) return ERROR;
        i_pointBeforeV=false;
        // V marks the implied decimal point and takes no storage position.
        rep=0;
        break;

      case 'R':
        // R is valid only as the second letter of CR.
        if(pch=='C') { isNum=true; isEdited=true; }
        else return ERROR; // no CR
        break;
      // B right after D completes DB and marks the picture numeric; otherwise it is an
      // alphanumeric blank insertion.
      case 'B': if (pch=='D') isNum=true; else isAlnum=true; isEdited=true;
        break;

      case 'S': isNum=true; // Must occur at beginning
        if (isSigned)return ERROR;
        isSigned =true;
        // S is allowed only as the first character; "9s9(4)" fails.
        if(ptr>0)return ERROR;
        // S takes no storage position; only m_signed records it.
        rep=0;
        break;

      case '+':
        isNum=true; isSigned=true;
        isEdited=true;
        if (total>0) srcLen=srcLen+rep;
        break;
      case '-':
        isNum=true; isSigned=true;
        isEdited=true; if (total>0) srcLen=srcLen+rep;
        break;

      case '*': isNum=true;
        isEdited=true;
        if (total>0) srcLen=srcLen+rep;
        break;

      case 'G': // DBCS extension.
        // Each G counts twice in both lengths, so "g(39)bb" gives total 80.
        isAlnum = true; rep+=rep; srcLen=srcLen+rep;
        break;
      default: // Error, not an acceptable symbol
        return ERROR;
      }

      total += rep;
      pch=ch;
      ++ptr;
    }

    // Pictures made only of S, V, P or insertion characters produce no data and are rejected.
    if (total<1)  return ERROR; // Handle empty picture clause.
    if (srcLen<1)  return ERROR; // Handle empty picture clause.
    if (isAlnum && isFloat) return ERROR;
    // P's count towards MAXDIGITS.
    if (isNum && digits>MAXDIGITS) return ERROR;  // Look for numeric overflow
    // When a fraction has P scaling, the whole number must be fractional, so "99pvp9" fails.
    if (isNum && prec>0 && scale>0 && digits!=prec)return ERROR;
    if (isNum && prec>0 && scale>prec) return ERROR;

    short type;
    // Edited alphanumeric is tested first, so any alphanumeric symbol outweighs numeric ones, and
    // a picture that mixes them without editing is ALNUM. An E makes a numeric picture FLOAT.
    if (isAlnum && isEdited)type= EDALNUM;
    else if (isAlnum && isNum) type= ALNUM;
    else if (isAlnum)type= ALNUM;
    else if (isFloat)           type= FLOAT;
    else if (isNum && isEdited) type= EDNUM;
    else if (isNum)            type= FIXED;
    else                        return ERROR; //Garbage

    // inf may be null when only the type is wanted; on ERROR it is never changed.
    if (inf != null) {
      inf.m_type=type;
      inf.m_len=total;
      inf.m_srcLen=srcLen;
      inf.m_digits=(int)digits;
      inf.m_prec=(int)prec;
      inf.m_scale=(int)scale;
      inf.m_signed=isSigned;
    }
    return type;
  }

  public static void main(String[] argv) {
    int i;

    // The single argument "-" runs the built-in cases; otherwise each argument is parsed and
    // printed.
    if (argv.length>0&&argv[0].equals("-")) { // Run the built-in tests.
      System.out.println("== The following cases should succeeed ==\n");
      // The following should succeed.
      test("a");
      test("x");
      test("axax9x");
      test("axbaxb");
      test("x(2147483647)");
      test("x(2147483648)");
      test("x(4000000000)");
      test("x(4294967295)");
      test("x(08)");
      test("x(00000000008)");
      test("9(18)"); // Max digits
      test("9(17)v9");
      test("9v9(17)");
      test("s9(4)");
      test("+9(4)");
      test("999/99/9999");
      test("x99/x9/b999");
      test("x(80)");
      test("g(39)bb");
      test("x(5)ax");

      test("zzz,zz9.99");
      test("+$,$$$,$$9.99cr");
      test("++,+++,++9.99db");
      test("$*,***,**9.99db");
      test("s99pppv");
      test("svppp99");

      System.out.println("== The following cases should fail ==\n");
      // The following tests are supposed to fail.
      test(" ");
      test("o"); // Not a COBOL char.
      test("$");
      test("("); // Missing repeat count.
      test("x(");
      test("x()b");
      test("x(b)a"); // Repeat count must be digits.
      test("b0/0/b");
      test("+0.e0b");
      test("x(4294967296)");
      test("x(4300000000)");
      test("x(5000000000)");
      test("x(9999999999)");
      test("x(18446744073709551616)"); // More than 32 bits
      test("x(0)");
      test("x(00000000000000)");
      test("s99(0)99v9"); // Zero length
      test("9(19)"); // Too many digits
      test("v9(19)");
      test("s99(9)v9(9)");
      test("s99(9)p(9)");
      test("99.99.");
      test("s9v99.");
      test("s9v99v");
      test("ss9(4)");
      test("9s9(4)");
      test("99v999v");
      test("p99p");
      test("vpp9p");
      test("v99p");
      test("99pvp9");
      test("s9(9)v9(9");
      test("s99(9))");
      test("(s99(5)");
      test("s99(5)(4)");
      test("s99(5()");
      test("s99(");
    }
    else { // Test each picture given on the command line.
      for (i=0;i<argv.length;++i) {
        System.out.print((i+1)+". ");
        test(argv[i]);
      }
    }
    System.exit(0);
  }
  public String typeToString(){
  	return typeToString(m_type);
  }
  public int parse(String pic){
  	return parse(pic,this);
  }
  private static void test(String pic) {
    System.out.println("\""+pic+"\"");
    Pic inf=new Pic();
    // This calls the instance overload, which fills inf itself.
    int type=inf.parse(pic);
    if (type== ERROR)System.out.println(" ERROR");
    else {
      System.out.print(" m_type:   "+inf.m_type+":");
      System.out.println(inf.typeToString());
      System.out.println(" m_len:    "+inf.m_len);
      System.out.println(" m_srcLen: "+inf.m_srcLen);
      System.out.println(" m_digits: "+inf.m_digits);
      System.out.println(" m_prec:   "+inf.m_prec);
      System.out.println(" m_scale:  "+inf.m_scale);
      System.out.println(" m_signed: "+inf.m_signed);
    }
    System.out.println();

  }
}
