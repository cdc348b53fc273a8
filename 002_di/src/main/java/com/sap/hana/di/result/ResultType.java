/*
 * Names four kinds of result, with ordinals following declaration order.
 */
package com.sap.hana.di.result;

public enum ResultType
{
	STATUS_RESULT,
	METADATA_RESULT,
	METADATA_CONTENT_RESULT,
	LIBRARY_INFORMATION_RESULT;
}
