/*
 * Abstract base type with no members, so it cannot be instantiated directly.
 */
package com.sap.hana.di.result;

public abstract class HDIResult
{
}
