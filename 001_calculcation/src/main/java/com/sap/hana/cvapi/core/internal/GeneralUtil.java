package com.sap.hana.cvapi.core.internal;

import java.util.List;
import java.util.Objects;

/**
 * Helpers shared by the model classes.
 */
public final class GeneralUtil {

	private GeneralUtil() {
	}

	/**
	 * Tests a list index.
	 * 
	 * @param list
	 *            the list
	 * @param index
	 *            the index to test
	 * @param existing
	 *            <code>true</code> if the index must name an element (0 to size - 1, for
	 *            removal), <code>false</code> if it may also equal the size (for insertion)
	 */
	public static void testIndex(final List<?> list, final int index, final boolean existing) {
		final int last = existing ? list.size() - 1 : list.size();
		if (index < 0 || index > last) {
			throw ErrorHandler.throwError(ErrorHandler.ErrorType.INDEX_OUT_OF_BOUNDS,
					ErrorHandler.ErrorMessage.INDEX_OUT_OF_BOUNDS, index, list.size());
		}
	}

	/**
	 * Compares two values, either of which may be null.
	 * 
	 * @return true, if both are null or the values are equal
	 */
	public static boolean equals(final Object first, final Object second) {
		return Objects.equals(first, second);
	}
}
