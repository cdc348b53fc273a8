package com.sap.hana.di.result;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A structure that represents a single dependency between two objects.
 */
public class DependencyResult {

  /**
   * The domain of the object.
   */
  public final String objectDomain;

  /**
   * The URI of the object.
   */
  public final String objectUri;

  /**
   * The domain of the dependency.
   */
  public final String dependencyDomain;

  /**
   * The URI of the dependency.
   */
  public final String dependencyUri;

  /**
   * The type of dependency.
   */
  public final String dependencyType;

  /**
   * The location in which the dependency is found. The format is
   * {@code line:column}.
   */
  public final String dependencyLocation;

  /**
   * The path of the location in which the dependency is found.
   */
  public final String dependencyLocationPath;

  /**
   * Columns 1 to 7 are read by position, so the query must return them in exactly this order.
   */
  DependencyResult(ResultSet rs) throws SQLException {
    objectDomain = rs.getString(1);
    objectUri = rs.getString(2);
    dependencyDomain = rs.getString(3);
    dependencyUri = rs.getString(4);
    dependencyType = rs.getString(5);
    dependencyLocation = rs.getString(6);
    dependencyLocationPath = rs.getString(7);
  }

  @Override
  public String toString() {
    // A leading and a trailing newline put each dependency on its own line when several are
    // printed together.
    final StringBuilder builder = new StringBuilder("\n");
    // An empty domain drops the "://" prefix, leaving just the URI.
    if (!objectDomain.isEmpty()) {
      builder.append(objectDomain);
      builder.append("://");
    }
    builder.append(objectUri);
    builder.append(" -> ");
    if (!dependencyDomain.isEmpty()) {
      builder.append(dependencyDomain);
      builder.append("://");
    }
    builder.append(dependencyUri);
    if (!dependencyType.isEmpty()) {
      builder.append(" (");
      builder.append(dependencyType);
      builder.append(")");
    }
    // "0:0" means no source location. " at" is added only when a real location or a non-empty path
    // is present. For example, "3:7" with a null path gives " at 3:7".
    if (!dependencyLocation.equals("0:0") || (dependencyLocationPath != null && !dependencyLocationPath.isEmpty())) {
      builder.append(" at");
      if (!dependencyLocation.equals("0:0")) {
        builder.append(" ");
        builder.append(dependencyLocation);
      }
      if (dependencyLocationPath != null && !dependencyLocationPath.isEmpty()) {
        builder.append(" ");
        builder.append(dependencyLocationPath);
      }
    }
    builder.append('\n');
    return builder.toString();
  }

}
