package com.bea.base.io;

import java.io.PrintWriter;
import java.io.Reader;

//
// LEXER INTERFACE
//

/**
 * This interface specifies the basic lexical analyzer services.
 * <p>
 * <b>Instructions:</b>
 * <p>
 * The basic lexical analyzer is relatively simple.
 * The custom parser code must perform the following:
 * <p>
 * <ol>
 *    <li>Source input and output data streams must be declared.
 *
 *    <li>The source input must be initially set using setInput().
 *
 *    <li>The source input is then repeatedly scanned.
 *
 * </ol>
 * <p>
 * Failure to assign source input and output streams before assuming
 * scanning operations results in undefined behavior.
 **/
public
interface Lexer
{

   /**
    * Interface fields are implicitly public, static and final, so this string is a constant
    * inherited by every implementing class. setInput() must be called before any getToken() call.
    * getToken(Token) fills a caller-supplied token and reports success, while getToken() returns a
    * newly allocated one.
    */
   static final String ID =
   "@(#)$Header: /repos/jam/com/bea/base/io/Lexer.java,v 1.1 2000/08/31 23:00:59 asmith Exp $";


   /**
    * Resets the input to a specified source reader.
    * @param   input  The lexer source input.
    * @return  True if input set successfully.
    **/
   boolean setInput(Reader input);


   /**
    * Resets the output stream to a specified destination.
    * @param   output  The lexer output destination.
    * @return  True if output stream set successfully.
    **/
   boolean setOutput(PrintWriter output);


   /**
    * Flushes and closes current output.
   **/
   void close();


   /**
    * Sets the name of the source input, typically
    * a filename.
    * @param   name  The source input name.
   **/
   void setSourceName(String name);


   /**
    * Get next available token into a pre-allocated token.
    * @param  token  Pre-allocated token to receive result.
    * @return true if a token was successfully read.
    **/
   boolean getToken(Token token);


   /**
    * Get next available token.
    * @return Allocated Token.
    **/
   Token getToken();


   /**
    * Sends a specified message to the current output stream.
    *
    * @param level Basically, greater non-negative values provide greater debugging detail.
    * @param message The message to be displayed.
    * @param threadName The current thread.
    **/
   void printMsg(int level,
                 String message,
                 String threadName);

} // Lexer
