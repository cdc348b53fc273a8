package com.sap.hana.di.parameter;

import java.util.Arrays;

/**
 * The key comes first to match the KEY, VALUE column order.
 */
public final class Parameter extends TableRow {
  
  /**
   * A parameter given as a key and a value.
   * 
   * @param key
   *          The ID of the parameter.
   * @param value
   *          The value of the parameter.
   */
  public Parameter(String key, String value) {
    super(Arrays.asList(key, value));
  }
  
  @Override
  public final String getFieldList() {
    return "KEY, VALUE";
  }
  
  @Override
  public final String getPlaceholderList() {
    return "?, ?";
  }
  
}
