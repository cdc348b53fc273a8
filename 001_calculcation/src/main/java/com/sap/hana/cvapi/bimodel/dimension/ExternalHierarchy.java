package com.sap.hana.cvapi.bimodel.dimension;

import com.sap.hana.cvapi.core.internal.Tracer;

/**
 * A hierarchy that is defined outside of the model.
 */
public class ExternalHierarchy extends Hierarchy {

	/**
	 * Creates an instance of
	 * {@link com.sap.hana.cvapi.bimodel.dimension.ExternalHierarchy
	 * ExternalHierarchy}
	 */
	public ExternalHierarchy() {
		Tracer.traceNew(this);
	}

	/**
	 * Returns a deep copy of this {@link ExternalHierarchy ExternalHierarchy} instance.
	 *
	 * @return Returns a deep copy of this {@link ExternalHierarchy ExternalHierarchy} instance
	 */
	@Override
	public ExternalHierarchy deepCopy() {
		final ExternalHierarchy newObject = new ExternalHierarchy();
		Tracer.traceClone(this, newObject);
		return newObject;
	}

	@Override
	protected boolean canEqual(final Object obj) {
		return obj instanceof ExternalHierarchy;
	}
}
