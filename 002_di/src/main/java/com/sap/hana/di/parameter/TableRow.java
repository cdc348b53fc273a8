package com.sap.hana.di.parameter;

import java.util.List;

/**
 * Base class of a row of a helper table: its values, in the order of its columns.
 */
public abstract class TableRow {

  private final List<String> values;

  /**
   * Creates a row.
   * 
   * @param values
   *          The values of the row, in the order of {@link #getFieldList()}.
   */
  protected TableRow(List<String> values) {
    this.values = values;
  }

  /**
   * Returns the column names of the row, separated by commas.
   * 
   * @return The column names.
   */
  public abstract String getFieldList();

  /**
   * Returns one {@code ?} placeholder per column, separated by commas.
   * 
   * @return The placeholders.
   */
  public abstract String getPlaceholderList();

  /**
   * Returns the number of values.
   * 
   * @return The number of values.
   */
  public int size() {
    return values.size();
  }

  /**
   * Returns a value by its 1-based index, as parameter indexes count in JDBC.
   * 
   * @param index
   *          The 1-based index of the value.
   * @return The value.
   */
  public String get(int index) {
    return values.get(index - 1);
  }

}
