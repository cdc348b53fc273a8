package com.sap.hana.cvapi.core.internal;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes every change of a model object as a <code>java.util.logging</code> record at level FINE,
 * to the logger named after this class.
 */
public final class Tracer {

	private static final Logger LOGGER = Logger.getLogger(Tracer.class.getName());

	private Tracer() {
	}

	private static void trace(final String format, final Object... values) {
		LOGGER.log(Level.FINE, format, values);
	}

	/**
	 * Traces the creation of <code>object</code>.
	 */
	public static void traceNew(final Object object) {
		trace("new {0}", object.getClass().getSimpleName());
	}

	/**
	 * Traces the setting of a field to <code>value</code>; null unsets it.
	 */
	public static void traceSet(final Object object, final String field, final Object value) {
		trace("{0}.{1} set to {2}", object.getClass().getSimpleName(), field, value);
	}

	/**
	 * Traces the adding of <code>value</code> to a list at <code>index</code>.
	 */
	public static void traceAdd(final Object object, final String field, final Object value, final int index) {
		trace("{0}.{1} add {2} at {3}", object.getClass().getSimpleName(), field, value, index);
	}

	/**
	 * Traces the removal of the list element at <code>index</code>.
	 */
	public static void traceRemove(final Object object, final String field, final int index) {
		trace("{0}.{1} remove at {2}", object.getClass().getSimpleName(), field, index);
	}

	/**
	 * Traces the removal of all list elements.
	 */
	public static void traceRemoveAll(final Object object, final String field) {
		trace("{0}.{1} remove all", object.getClass().getSimpleName(), field);
	}

	/**
	 * Traces the deep copy of <code>source</code> into <code>copy</code>.
	 */
	public static void traceClone(final Object source, final Object copy) {
		trace("{0} copied", source.getClass().getSimpleName());
	}
}
