package com.sap.hana.cvapi.bimodel.calculcation;

import com.sap.hana.cvapi.core.internal.Tracer;

/**
 * Statically prepared data that speeds up execution at run time.
 */
public class StaticResultCache {

	/**
	 * Creates an instance of
	 * {@link com.sap.hana.cvapi.bimodel.calculcation.StaticResultCache StaticResultCache}
	 */
	public StaticResultCache() {
		Tracer.traceNew(this);
	}

	/**
	 * Validates an instance of
	 * {@link com.sap.hana.cvapi.bimodel.calculcation.StaticResultCache StaticResultCache}
	 */
	public void validate() {
		// No values of its own are held yet.
	}

	/**
	 * Returns a deep copy of this {@link StaticResultCache StaticResultCache} instance.
	 *
	 * @return Returns a deep copy of this {@link StaticResultCache StaticResultCache} instance
	 */
	public StaticResultCache deepCopy() {
		final StaticResultCache newObject = new StaticResultCache();
		Tracer.traceClone(this, newObject);
		return newObject;
	}

	@Override
	public int hashCode() {
		return StaticResultCache.class.hashCode();
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof StaticResultCache && ((StaticResultCache) obj).canEqual(this);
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
		return obj instanceof StaticResultCache;
	}
}
