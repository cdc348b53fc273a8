package com.sap.hana.cvapi.core.internal;

/**
 * An immutable xs:boolean value.
 */
public final class XSDBoolean {

	private final boolean value;

	/**
	 * Creates an instance holding <code>value</code>.
	 */
	public XSDBoolean(final boolean value) {
		this.value = value;
	}

	/**
	 * @return the value
	 */
	public boolean get() {
		return this.value;
	}

	/**
	 * @return a copy of this instance
	 */
	public XSDBoolean deepCopy() {
		return new XSDBoolean(this.value);
	}

	@Override
	public int hashCode() {
		return Boolean.hashCode(this.value);
	}

	@Override
	public boolean equals(final Object obj) {
		return obj instanceof XSDBoolean && ((XSDBoolean) obj).value == this.value;
	}

	@Override
	public String toString() {
		return String.valueOf(this.value);
	}
}
