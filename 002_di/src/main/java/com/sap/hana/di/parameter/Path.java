package com.sap.hana.di.parameter;

import java.util.Collections;

/**
 * Base class for the common properties of {@link File} and {@link Folder}.
 */
public abstract class Path extends TableRow {

  /**
   * Package-private: subclasses must live in this package and check the path shape themselves.
   */
  Path(String path) {
    super(Collections.singletonList(path));
  }

  @Override
  public final String getFieldList() {
    return "PATH";
  }

  @Override
  public final String getPlaceholderList() {
    return "?";
  }

}
