package com.sap.hana.cvapi.core.internal;

import java.util.function.Function;

/**
 * Builds the unchecked exceptions of the model classes. A model method registers itself as the
 * caller first, so that the next error names the class whose method failed.
 */
public final class ErrorHandler {

	/**
	 * The kind of an error, and the exception that reports it.
	 */
	public enum ErrorType {
		ILLEGAL_ARGUMENT(IllegalArgumentException::new),
		NULL_POINTER(NullPointerException::new),
		INDEX_OUT_OF_BOUNDS(IndexOutOfBoundsException::new),
		ILLEGAL_STATE(IllegalStateException::new);

		private final Function<String, RuntimeException> exception;

		ErrorType(final Function<String, RuntimeException> exception) {
			this.exception = exception;
		}
	}

	/**
	 * The text of an error, filled with the arguments of
	 * {@link ErrorHandler#throwError(ErrorType, ErrorMessage, Object...) throwError}.
	 */
	public enum ErrorMessage {
		ILLEGAL_VALUE_FOR_PATTERN("The value \"%s\" does not match the pattern \"%s\""),
		NULL_VALUE("A null value is not allowed"),
		INDEX_OUT_OF_BOUNDS("The index %d is out of bounds for a list of size %d"),
		MISSING_VALUE("The required value \"%s\" is not set"),
		ILLEGAL_ENUM_VALUE("\"%s\" is not a value of %s");

		private final String text;

		ErrorMessage(final String text) {
			this.text = text;
		}
	}

	// The model object whose method runs on this thread; the next error names it.
	private static final ThreadLocal<Object> CALLER = new ThreadLocal<>();

	private ErrorHandler() {
	}

	/**
	 * Remembers, for the current thread, the model object whose method runs.
	 * 
	 * @param caller
	 *            the model object
	 */
	public static void registerCaller(final Object caller) {
		CALLER.set(caller);
	}

	/**
	 * Raises an error for a null value.
	 * 
	 * @param value
	 *            the value to check
	 */
	public static void checkNonNull(final Object value) {
		if (value == null) {
			throw throwError(ErrorType.NULL_POINTER, ErrorMessage.NULL_VALUE);
		}
	}

	/**
	 * Returns the exception for an error, for the caller to throw. Its message is the text of
	 * <code>message</code> filled with <code>arguments</code>, headed by the class of the
	 * registered caller.
	 * 
	 * @param type
	 *            the kind of the error
	 * @param message
	 *            the text of the error
	 * @param arguments
	 *            the values that fill the text
	 * @return the exception to throw
	 */
	public static RuntimeException throwError(final ErrorType type, final ErrorMessage message,
			final Object... arguments) {
		final Object caller = CALLER.get();
		CALLER.remove();
		final String text = String.format(message.text, arguments);
		return type.exception.apply(caller == null ? text : caller.getClass().getSimpleName() + ": " + text);
	}
}
