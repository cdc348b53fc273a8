package com.sap.hana.cvapi.bimodel.calculcation;

import com.sap.hana.cvapi.core.internal.ErrorHandler;

/**
 * The type of the output view of a calculation scenario.
 */
public enum CalculationViewType {
	Aggregation, Projection;

	/**
	 * Returns the value that <code>text</code> names in XML.
	 * 
	 * @param text
	 *            the XML text
	 * @return the value
	 */
	public static CalculationViewType fromXML(final String text) {
		for (final CalculationViewType value : values()) {
			if (value.name().equals(text)) {
				return value;
			}
		}
		throw ErrorHandler.throwError(ErrorHandler.ErrorType.ILLEGAL_ARGUMENT,
				ErrorHandler.ErrorMessage.ILLEGAL_ENUM_VALUE, text, CalculationViewType.class.getSimpleName());
	}
}
