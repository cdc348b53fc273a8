package com.sap.hana.cvapi.core.internal;

/**
 * An immutable xs:token value: its white space is collapsed, with none leading or trailing and
 * each inner run as one space.
 */
public final class Token extends XSDString {

	/**
	 * Creates an instance holding <code>value</code> with its white space collapsed.
	 */
	public Token(final String value) {
		super(value.replaceAll("[ \t\n\r]+", " ").trim());
	}

	/**
	 * @return a copy of this instance
	 */
	@Override
	public Token deepCopy() {
		return new Token(this.get());
	}

	/**
	 * @return the collapsed value, as it is written to XML
	 */
	public String toXML() {
		return this.get();
	}
}
