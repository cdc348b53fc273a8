package com.sap.hana.di.result;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A structure that combines a library name, version and plugin name and version.
 */
public class LibraryInformationResult {

  /**
   * The name of the library.
   */
  public final String libraryName;

  /**
   * The version of the library.
   */
  public final String libraryVersion;

  /**
   * The ID of the plugin.
   */
  public final String pluginId;

  /**
   * The version of the plugin.
   */
  public final String pluginVersion;

  /**
   * Columns 1 to 4 are read in order: library name, library version, plugin ID, plugin version.
   */
  public LibraryInformationResult(ResultSet rs) throws SQLException {

    libraryName = rs.getString(1);
    libraryVersion = rs.getString(2);
    pluginId = rs.getString(3);
    pluginVersion = rs.getString(4);
  }

  @Override
  public String toString() {

    // For example, "lib", "1.0", "p", "2" gives "\nLibrary: lib (1.0)\nPlugin: p (2)\n". Null
    // values print as "null".
    return "\nLibrary: " +
           libraryName +
           " (" +
           libraryVersion +
           ")\n" +
           "Plugin: " +
           pluginId +
           " (" +
           pluginVersion +
           ")\n";
  }
}
