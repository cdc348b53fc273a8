package com.sap.hana.di.result;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A structure that represents a single file, its SHA-256 hash and its status.
 */
public class StatusResult {

  /**
   * The path of the file.
   */
  public final String path;

  /**
   * The status of the file.
   */
  public final String status;

  /**
   * The SHA-256 hash of the file.
   */
  public final String sha256;

  /**
   * The SHA-256 hash of the file that is currently deployed.
   */
  public final String sha256Deployed;

  /**
   * Columns 1 to 4 are read in order: path, status, hash, deployed hash.
   */
  public StatusResult(ResultSet rs) throws SQLException {

    path = rs.getString(1);
    status = rs.getString(2);
    sha256 = rs.getString(3);
    sha256Deployed = rs.getString(4);
  }

  @Override
  public String toString() {

    // Only path and status are printed, never the hashes. For example, path "a.txt" with status
    // "s" gives "\na.txt (s)".
    return '\n' + path + " (" + status + ")";
  }
}
