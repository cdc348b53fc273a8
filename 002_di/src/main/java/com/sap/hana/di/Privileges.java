/*
 * Holds privilege string lists in insertion order and iterates over them.
 */
package com.sap.hana.di;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Privileges implements Iterable<ArrayList<String>>
{
	private ArrayList<ArrayList<String>> privileges = null;
	
	public Privileges()
	{
		this.privileges = new ArrayList<ArrayList<String>>();
	}
	
	public void addTuple(List<String> privilege)
	{
		// Because each list is copied, later changes to the caller's list are not seen here, and
		// duplicates are kept.
		this.privileges.add(new ArrayList<String>(privilege));
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Iterable#iterator()
	 */
	@Override
	public Iterator<ArrayList<String>> iterator()
	{
		return this.privileges.iterator();
	}
}
