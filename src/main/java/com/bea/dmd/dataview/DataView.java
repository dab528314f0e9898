package com.bea.dmd.dataview;

import com.bea.base.io.MainframeReader;
import com.bea.base.io.MainframeWriter;

import java.io.IOException;
import java.io.Serializable;

/**
 * Base of every generated data view. Subclasses set m_schema and m_codepage and implement the four
 * load and unload routes.
 */
public abstract class DataView implements Serializable
{
	private static final String ID = "@(#)$Header: /repos/jam/com/bea/dmd/dataview/DataView.java,v 1.15 2000/10/06 12:44:12 devuser Exp $";
	private static final String COPYRIGHT =
		"\nCopyright \u00a91999-2000, Example Systems, Inc., all rights reserved.\n";

	protected String m_schema;
	protected String m_codepage;

	public DataView()
	{
	}

	/**
	 * This runs before any subclass field initialisers, so m_codepage is still null here unless
	 * this class has assigned it, and the reader's codepage is then left unchanged.
	 */
	public DataView(MainframeReader mr) throws IOException
	{
		if(m_codepage != null)
		{
			mr.setDefaultCodepage(m_codepage);
		}
	}

	/**
	 * Unload the data view using the specified MainframeWriter,
	 * and return the contents as a byte array.
	 * @param mw The mainframe writer to unload the data view from.
	 * @return A byte array representation of this data view.
	 */
	public final byte[] toByteArray(MainframeWriter mw) throws IOException
	{
		// The view's codepage replaces the writer's default before unloading; when it is null, the
		// writer's own default is kept.
		if(m_codepage != null)
		{
			mw.setDefaultCodepage(m_codepage);
		}

		mainframeUnload(mw);
		return(mw.toByteArray());
	}

	/**
	 * Get the name of the schema this data view was compiled from.
	 *
	 * @return The original schema name.
	 */
	public String schema()
	{
		return(m_schema);
	}

	/**
	 * Get the name of the codepage the data view is expecting to find
	 * data in.
	 * @return The code page name
	 */
	public String codepage()
	{
		return(m_codepage);
	}

	/**
	 * Get the name corresponding to an id. The default implementation
	 * throws an Error.
	 *
	 * @return The name.
	 */
	public String getXMLName(int id)
	{
		// Generated subclasses that map ids to names must override this.
		throw (new Error("Default getXMLName() called."));
	}

	public abstract void mainframeLoad(MainframeReader mr) throws IOException;
	public abstract void mainframeUnload(MainframeWriter mw) throws IOException;
	public abstract void load(DataViewLoader dl) throws Exception;
	public abstract void unload(DataViewUnloader du) throws Exception;
	/**
	 * Gives a fresh instance of the same concrete view without reflection.
	 */
	public abstract DataView newInstance();
}
