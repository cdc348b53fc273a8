package com.sap.hana.cvapi.core.internal;

/**
 * An immutable xs:string value.
 */
public class XSDString {

	private final String value;

	/**
	 * Creates an instance holding <code>value</code>.
	 */
	public XSDString(final String value) {
		this.value = value;
	}

	/**
	 * @return the value
	 */
	public String get() {
		return this.value;
	}

	/**
	 * @return a copy of this instance
	 */
	public XSDString deepCopy() {
		return new XSDString(this.value);
	}

	@Override
	public int hashCode() {
		return this.value.hashCode();
	}

	@Override
	public boolean equals(final Object obj) {
		// A token never equals a plain string of the same text.
		return obj != null && obj.getClass() == this.getClass()
				&& ((XSDString) obj).value.equals(this.value);
	}

	@Override
	public String toString() {
		return this.value;
	}
}
