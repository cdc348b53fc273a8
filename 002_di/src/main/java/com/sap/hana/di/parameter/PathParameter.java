package com.sap.hana.di.parameter;

import java.util.Arrays;

/**
 * A parameter of a specific path.
 */
public final class PathParameter extends TableRow {

  /**
   * A parameter for a specific path.
   * 
   * @param path
   *          The path referenced by the parameter.
   * @param key
   *          The ID of the parameter.
   * @param value
   *          The value of the parameter.
   */
  public PathParameter(String path, String key, String value) {
    // The order must match the PATH, KEY, VALUE columns. The path is not checked for being a file
    // or a folder.
    super(Arrays.asList(path, key, value));
  }

  @Override
  public final String getFieldList() {
    return "PATH, KEY, VALUE";
  }

  @Override
  public final String getPlaceholderList() {
    return "?, ?, ?";
  }

}
