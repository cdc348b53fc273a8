package com.sap.hana.cvapi.bimodel.calculcation;

import com.sap.hana.cvapi.core.internal.Tracer;

/**
 * The layered definition of the views of a calculation scenario.
 */
public class CalculationViews {

	/**
	 * Creates an instance of
	 * {@link com.sap.hana.cvapi.bimodel.calculcation.CalculationViews CalculationViews}
	 */
	public CalculationViews() {
		Tracer.traceNew(this);
	}

	/**
	 * Validates an instance of
	 * {@link com.sap.hana.cvapi.bimodel.calculcation.CalculationViews CalculationViews}
	 */
	public void validate() {
		// No values of its own are held yet.
	}

	/**
	 * Returns a deep copy of this {@link CalculationViews CalculationViews} instance.
	 *
	 * @return Returns a deep copy of this {@link CalculationViews CalculationViews} instance
	 */
	public CalculationViews deepCopy() {
		final CalculationViews newObject = new CalculationViews();
		Tracer.traceClone(this, newObject);
		return newObject;
	}

	@Override
	public int hashCode() {
		return CalculationViews.class.hashCode();
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof CalculationViews && ((CalculationViews) obj).canEqual(this);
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
		return obj instanceof CalculationViews;
	}
}
