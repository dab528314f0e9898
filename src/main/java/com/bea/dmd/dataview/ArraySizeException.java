package com.bea.dmd.dataview;

/**
 * Unchecked, so generated code can throw it without declaring it. The int constructor uses just
 * the size as the message, e.g. 12 gives "12".
 */
public class ArraySizeException extends RuntimeException
{
	/**
	 * Constructs an ArraySizeException with no detail message.
	 */
	public ArraySizeException()
	{
		super();
	}

	/**
	 * Constructs an ArraySizeException with the specified detail message.
	 * A detail message is a String that describes this particular exception.
	 * @param s the detail message
	 */
	public ArraySizeException(String s)
	{
		super(s);
	}

	/**
	 * Constructs an ArraySizeException with specified size set as
	 * the detail message.
	 * @param size the array size
	 */
	public ArraySizeException(int size)
	{
		super(String.valueOf(size));
	}
}
