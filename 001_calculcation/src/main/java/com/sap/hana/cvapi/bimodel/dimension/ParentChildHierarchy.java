package com.sap.hana.cvapi.bimodel.dimension;

import com.sap.hana.cvapi.core.internal.Tracer;

/**
 * A hierarchy defined by parent and child attributes.
 */
public class ParentChildHierarchy extends Hierarchy {

	/**
	 * Creates an instance of
	 * {@link com.sap.hana.cvapi.bimodel.dimension.ParentChildHierarchy
	 * ParentChildHierarchy}
	 */
	public ParentChildHierarchy() {
		Tracer.traceNew(this);
	}

	/**
	 * Returns a deep copy of this {@link ParentChildHierarchy ParentChildHierarchy} instance.
	 *
	 * @return Returns a deep copy of this {@link ParentChildHierarchy ParentChildHierarchy} instance
	 */
	@Override
	public ParentChildHierarchy deepCopy() {
		final ParentChildHierarchy newObject = new ParentChildHierarchy();
		Tracer.traceClone(this, newObject);
		return newObject;
	}

	@Override
	protected boolean canEqual(final Object obj) {
		return obj instanceof ParentChildHierarchy;
	}
}
