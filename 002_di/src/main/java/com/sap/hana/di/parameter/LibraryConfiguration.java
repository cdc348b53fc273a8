package com.sap.hana.di.parameter;

import java.util.Arrays;

/**
 * Used to configure the libraries.
 */
public final class LibraryConfiguration extends TableRow {

  /**
   * The action value which indicates that the library should be added.
   */
  public static final String ADD = "ADD";

  /**
   * The action value which indicates that the library should be removed.
   */
  public static final String REMOVE = "REMOVE";

  /**
   * Represents a library configuration row.
   * 
   * @param action
   *          Either {@link #ADD} to add the library or {@link #REMOVE} to remove it.
   * @param library
   *          The name of the library to add or remove.
   */
  public LibraryConfiguration(String action, String library) {
    // The action is stored as given; nothing here checks that it equals ADD or REMOVE. Values
    // follow the ACTION, LIBRARY_NAME order.
    super(Arrays.asList(action, library));
  }

  @Override
  public final String getFieldList() {
    return "ACTION, LIBRARY_NAME";
  }

  @Override
  public final String getPlaceholderList() {
    return "?, ?";
  }

}
