package com.sap.hana.di.result;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A {@link MetadataResult} structure with the file {@code content} field.
 */
public class MetadataContentResult extends MetadataResult {

  /**
   * The content of the requested file.
   */
  public final String content;

  public MetadataContentResult(ResultSet rs) throws SQLException {

    super(rs);
    // The parent constructor reads the same row first; the content comes from column 10.
    content = rs.getString(10);
  }

  @Override
  public String toString() {

    return super.toString() + "Content:\n" + content + "\n";
  }
}
