package com.sap.hana.cvapi.bimodel.calculcation;

import com.sap.hana.cvapi.core.internal.ErrorHandler;

/**
 * The type of a dimension.
 */
public enum DimensionType {
	STANDARD, TIME;

	/**
	 * Returns the value that <code>text</code> names in XML.
	 * 
	 * @param text
	 *            the XML text
	 * @return the value
	 */
	public static DimensionType fromXML(final String text) {
		for (final DimensionType value : values()) {
			if (value.name().equals(text)) {
				return value;
			}
		}
		throw ErrorHandler.throwError(ErrorHandler.ErrorType.ILLEGAL_ARGUMENT,
				ErrorHandler.ErrorMessage.ILLEGAL_ENUM_VALUE, text, DimensionType.class.getSimpleName());
	}
}
