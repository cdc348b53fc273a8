package com.sap.hana.di.parameter;

import java.util.Arrays;

/**
 * A table row representation of a single HDI object.
 */
public class HDIObject extends TableRow {

  /**
   * Represents a HDI object.
   * 
   * @param domain
   *          The domain of the object.
   * @param uri
   *          The URI of the object.
   */
  public HDIObject(String domain, String uri) {
    // Domain comes before URI to match the DOMAIN, URI column order. Subclasses cannot change the
    // column lists.
    super(Arrays.asList(domain, uri));
  }

  @Override
  public final String getFieldList() {
    return "DOMAIN, URI";
  }

  @Override
  public final String getPlaceholderList() {
    return "?, ?";
  }
  
}
