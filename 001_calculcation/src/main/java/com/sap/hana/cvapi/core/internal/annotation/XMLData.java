package com.sap.hana.cvapi.core.internal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the XML schema type of the annotated model class.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface XMLData {
	String xsdClassName();

	String xsdTargetNamespace();

	String xmlPrefix();
}
