package com.sap.hana.cvapi.bimodel.dataFoundation;

import com.sap.hana.cvapi.core.internal.ErrorHandler;

/**
 * The abstract base of the information models.
 */
public abstract class InformationModel {

	/**
	 * Creates an instance of a subclass of
	 * {@link com.sap.hana.cvapi.bimodel.dataFoundation.InformationModel
	 * InformationModel}
	 */
	protected InformationModel() {
	}

	/**
	 * Validates an instance of
	 * {@link com.sap.hana.cvapi.bimodel.dataFoundation.InformationModel
	 * InformationModel}
	 */
	public void validate() {
		// The base holds no values of its own.
	}

	/**
	 * Returns a deep copy of this instance.
	 * 
	 * @return a deep copy of this instance
	 */
	public abstract InformationModel deepCopy();

	/**
	 * Copies the values of this class to another instance.
	 * 
	 * @param targetObject
	 *            The target instance which should receive the values from this
	 *            instance.
	 */
	protected void copyTo(final InformationModel targetObject) {
		ErrorHandler.checkNonNull(targetObject);
	}

	@Override
	public int hashCode() {
		return 0;
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof InformationModel && ((InformationModel) obj).canEqual(this);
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
		return obj instanceof InformationModel;
	}
}
