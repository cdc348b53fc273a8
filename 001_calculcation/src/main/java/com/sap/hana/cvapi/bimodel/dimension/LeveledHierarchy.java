package com.sap.hana.cvapi.bimodel.dimension;

import com.sap.hana.cvapi.core.internal.Tracer;

/**
 * A hierarchy whose levels are defined by attributes.
 */
public class LeveledHierarchy extends Hierarchy {

	/**
	 * Creates an instance of
	 * {@link com.sap.hana.cvapi.bimodel.dimension.LeveledHierarchy
	 * LeveledHierarchy}
	 */
	public LeveledHierarchy() {
		Tracer.traceNew(this);
	}

	/**
	 * Returns a deep copy of this {@link LeveledHierarchy LeveledHierarchy} instance.
	 *
	 * @return Returns a deep copy of this {@link LeveledHierarchy LeveledHierarchy} instance
	 */
	@Override
	public LeveledHierarchy deepCopy() {
		final LeveledHierarchy newObject = new LeveledHierarchy();
		Tracer.traceClone(this, newObject);
		return newObject;
	}

	@Override
	protected boolean canEqual(final Object obj) {
		return obj instanceof LeveledHierarchy;
	}
}
