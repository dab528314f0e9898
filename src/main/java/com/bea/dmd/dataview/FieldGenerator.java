/*
 * Base for per-field code generators that write into a shared GroupWriter.
 */
package com.bea.dmd.dataview;

import com.bea.dmd.symbol.Symbol;

abstract class FieldGenerator
{
	protected GroupWriter m_writer;

	public FieldGenerator(GroupWriter gw)
	{
		m_writer = gw;
	}

	public abstract void generate(Symbol sym, TypeGenerator typeGen);
}
