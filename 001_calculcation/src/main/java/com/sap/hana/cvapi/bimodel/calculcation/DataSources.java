package com.sap.hana.cvapi.bimodel.calculcation;

import com.sap.hana.cvapi.core.internal.Tracer;

/**
 * The base entities of a calculation scenario.
 */
public class DataSources {

	/**
	 * Creates an instance of
	 * {@link com.sap.hana.cvapi.bimodel.calculcation.DataSources DataSources}
	 */
	public DataSources() {
		Tracer.traceNew(this);
	}

	/**
	 * Validates an instance of
	 * {@link com.sap.hana.cvapi.bimodel.calculcation.DataSources DataSources}
	 */
	public void validate() {
		// No values of its own are held yet.
	}

	/**
	 * Returns a deep copy of this {@link DataSources DataSources} instance.
	 *
	 * @return Returns a deep copy of this {@link DataSources DataSources} instance
	 */
	public DataSources deepCopy() {
		final DataSources newObject = new DataSources();
		Tracer.traceClone(this, newObject);
		return newObject;
	}

	@Override
	public int hashCode() {
		return DataSources.class.hashCode();
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof DataSources && ((DataSources) obj).canEqual(this);
	}

	/**
	 * Signals if instances of the class could equal the current class.
	 * 
	 * @param obj
	 *            Object that could be compared with this instance.
	 * 
	 * @return true, if instances of the current class could be similar to this
	 *         class.
	 */
	protected boolean canEqual(final Object obj) {
		return obj instanceof DataSources;
	}
}
