package com.sap.hana.cvapi.bimodel.dimension;

/**
 * The abstract base of the hierarchies.
 */
public abstract class Hierarchy {

	/**
	 * Validates an instance of
	 * {@link com.sap.hana.cvapi.bimodel.dimension.Hierarchy Hierarchy}
	 */
	public void validate() {
		// The base holds no values of its own.
	}

	/**
	 * Returns a deep copy of this instance.
	 * 
	 * @return a deep copy of this instance
	 */
	public abstract Hierarchy deepCopy();

	@Override
	public int hashCode() {
		return this.getClass().hashCode();
	}

	@Override
	public boolean equals(final Object obj) {
		// Both sides must accept each other, so hierarchies of different kinds never equal.
		return obj instanceof Hierarchy && this.canEqual(obj) && ((Hierarchy) obj).canEqual(this);
	}

	/**
	 * Signals if instances of the class could equal the current class. Overridden by each kind
	 * of hierarchy.
	 * 
	 * @param obj
	 *            Object that could be compared with this instance.
	 * 
	 * @return true, if instances of the current class could be similar to this
	 *         class.
	 */
	protected abstract boolean canEqual(final Object obj);
}
