/*
 * Maps each string key to a list of string values and lets callers iterate over the key and list
 * pairs.
 */
package com.sap.hana.di;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class Parameters implements Iterable<Map.Entry<String, ArrayList<String>>>
{
	private HashMap<String,ArrayList<String>> parameters = null;
	
	public Parameters()
	{
		this.parameters = new HashMap<String,ArrayList<String>>();
	}
	
	public void addTuple(String key, ArrayList<String> values)
	{
		// A repeated key replaces its earlier list, and the list is stored as given, not copied.
		this.parameters.put(key, values);
	}
	
	public void addTuple(String key, String value)
	{
		ArrayList<String> values = new ArrayList<String>();
		values.add(value);
		addTuple(key, values);
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Iterable#iterator()
	 */
	@Override
	public Iterator<Map.Entry<String, ArrayList<String>>> iterator()
	{
		// HashMap iteration order is unspecified.
		return this.parameters.entrySet().iterator();
	}
}
