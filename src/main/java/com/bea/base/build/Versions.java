package com.bea.base.build;

/**
 * The common abstract base for the generated versions classes.
 */
public abstract class Versions
{
   public Versions() 
   {
   }
   
    /**
	 * Loads and instantiates the generated <code>Version</code> class of the given package.
	 */
	public static Versions forPackage(String pkg)
		throws ClassNotFoundException, InstantiationException, IllegalAccessException 
	{
		// Loads the class named "<pkg>.Version", so every package using this must supply a class
		// of exactly that name.
		Class clazz = Class.forName(pkg + ".Version");
		// The loaded class needs an accessible no-argument constructor, and it must extend
		// Versions or the cast throws ClassCastException.
		return (Versions)clazz.newInstance();
	}
	public void run()
	{
		// Subclasses that can be run must override this. The default fails with an Error naming
		// the concrete class.
		throw new Error(getClass().getName() + ".run() not implemented");
	}
	public abstract String getAllVersionInfo();
	public abstract String getProductVersion();
	public abstract String getProductPatch();
	public abstract String getProductLoad();
	public abstract String getBuildDate();
	public abstract String getBuildNum();
   
   /**
	* The version of the base java package.
	*/
   public static final int VERS = 101;
   private static final String ID =
   "@(#)$Header: /repos/jam/com/bea/base/build/Versions.java,v 1.2 2001/01/23 22:21:11 asmith Exp $";
   private static final String COPYRIGHT =
   "\nCopyright \u00a92000, Example Corp, all rights reserved.\n";
}
