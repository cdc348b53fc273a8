package com.sap.hana.di.result;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A structure that represents a path, plus a make group affiliation identifier.
 */
public class MakeGroupResult {

  /**
   * The make group number of the path.
   */
  public final long makeGroup;

  /**
   * The path belonging to the make group.
   */
  public final String path;

  MakeGroupResult(ResultSet rs) throws SQLException {
    // Under JDBC, an SQL NULL group number reads as 0.
    makeGroup = rs.getLong(1);
    path = rs.getString(2);
  }

  @Override
  public String toString() {
    // For example, path "a/b" in group 2 gives "a/b: 2".
    return path + ": " + makeGroup;
  }

}
