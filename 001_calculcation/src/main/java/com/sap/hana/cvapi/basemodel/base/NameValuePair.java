package com.sap.hana.cvapi.basemodel.base;

import com.sap.hana.cvapi.core.internal.ErrorHandler;
import com.sap.hana.cvapi.core.internal.GeneralUtil;
import com.sap.hana.cvapi.core.internal.Tracer;
import com.sap.hana.cvapi.core.internal.XSDString;

import java.util.Arrays;

/**
 * A name and a value, such as an execution hint.
 */
public class NameValuePair {

	private XSDString name = null;
	private final static String NAME_FIELD_NAME = "name";

	private XSDString value = null;
	private final static String VALUE_FIELD_NAME = "value";

	/**
	 * Creates an instance of
	 * {@link com.sap.hana.cvapi.basemodel.base.NameValuePair NameValuePair}
	 */
	public NameValuePair() {
		Tracer.traceNew(this);
	}

	/**
	 * @return the name, or null when it is not set
	 */
	public String getName() {
		return this.hasName() ? this.name.get() : null;
	}

	public boolean hasName() {
		return this.name != null;
	}

	/**
	 * Sets <code>name</code> instance.
	 * 
	 * @param name
	 *            New Value for <code>name</code>
	 */
	public void setName(final String name) {
		ErrorHandler.registerCaller(this);
		Tracer.traceSet(this, NAME_FIELD_NAME, name);

		ErrorHandler.checkNonNull(name);

		this.name = new XSDString(name);
	}

	/**
	 * @return the value, or null when it is not set
	 */
	public String getValue() {
		return this.value != null ? this.value.get() : null;
	}

	/**
	 * Sets <code>value</code> instance.
	 * 
	 * @param value
	 *            New Value for <code>value</code>
	 */
	public void setValue(final String value) {
		ErrorHandler.registerCaller(this);
		Tracer.traceSet(this, VALUE_FIELD_NAME, value);

		ErrorHandler.checkNonNull(value);

		this.value = new XSDString(value);
	}

	/**
	 * Validates an instance of
	 * {@link com.sap.hana.cvapi.basemodel.base.NameValuePair NameValuePair}: the name is
	 * required.
	 */
	public void validate() {
		if (!this.hasName()) {
			ErrorHandler.registerCaller(this);
			throw ErrorHandler.throwError(ErrorHandler.ErrorType.ILLEGAL_STATE,
					ErrorHandler.ErrorMessage.MISSING_VALUE, NAME_FIELD_NAME);
		}
	}

	/**
	 * Returns a deep copy of this {@link NameValuePair NameValuePair} instance.
	 *
	 * @return Returns a deep copy of this {@link NameValuePair NameValuePair} instance
	 */
	public NameValuePair deepCopy() {
		final NameValuePair newObject = new NameValuePair();
		Tracer.traceClone(this, newObject);
		this.copyTo(newObject);
		return newObject;
	}

	/**
	 * Copies this {@link NameValuePair NameValuePair} instance to another instance.
	 * 
	 * @param targetObject
	 *            The target instance which should receive the values from this
	 *            instance.
	 */
	protected void copyTo(final NameValuePair targetObject) {
		ErrorHandler.checkNonNull(targetObject);
		targetObject.name = this.hasName() ? this.name.deepCopy() : null;
		targetObject.value = this.value != null ? this.value.deepCopy() : null;
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] { this.name, this.value });
	}

	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof NameValuePair)) {
			return false;
		}
		final NameValuePair other = (NameValuePair) obj;
		return other.canEqual(this) && GeneralUtil.equals(this.name, other.name)
				&& GeneralUtil.equals(this.value, other.value);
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
		return obj instanceof NameValuePair;
	}

	@Override
	public String toString() {
		return this.getName() + "=" + this.getValue();
	}
}
