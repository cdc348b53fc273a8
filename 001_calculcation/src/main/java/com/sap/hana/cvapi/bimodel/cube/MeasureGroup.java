package com.sap.hana.cvapi.bimodel.cube;

import com.sap.hana.cvapi.core.internal.Tracer;

/**
 * The logical output of a model: its measures and attributes.
 */
public class MeasureGroup {

	/**
	 * Creates an instance of
	 * {@link com.sap.hana.cvapi.bimodel.cube.MeasureGroup MeasureGroup}
	 */
	public MeasureGroup() {
		Tracer.traceNew(this);
	}

	/**
	 * Validates an instance of
	 * {@link com.sap.hana.cvapi.bimodel.cube.MeasureGroup MeasureGroup}
	 */
	public void validate() {
		// No values of its own are held yet.
	}

	/**
	 * Returns a deep copy of this {@link MeasureGroup MeasureGroup} instance.
	 *
	 * @return Returns a deep copy of this {@link MeasureGroup MeasureGroup} instance
	 */
	public MeasureGroup deepCopy() {
		final MeasureGroup newObject = new MeasureGroup();
		Tracer.traceClone(this, newObject);
		return newObject;
	}

	@Override
	public int hashCode() {
		return MeasureGroup.class.hashCode();
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof MeasureGroup && ((MeasureGroup) obj).canEqual(this);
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
		return obj instanceof MeasureGroup;
	}
}
