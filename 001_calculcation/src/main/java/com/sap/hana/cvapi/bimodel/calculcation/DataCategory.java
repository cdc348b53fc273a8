package com.sap.hana.cvapi.bimodel.calculcation;

/**
 * The category of the data that a calculation scenario gives.
 */
public enum DataCategory {
	CUBE, DIMENSION, DEFAULT;
}
