package com.sap.hana.di.result;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A structure that represents the metadata of a single file or folder.
 */
public class MetadataResult {

  /**
   * The path of the file or folder.
   */
  public final String path;

  /**
   * The name of the user who created the file.
   */
  public final String createUserName;

  /**
   * The OID of the user who created the file.
   */
  public final long createUserOid;

  /**
   * The UTC time of the creation.
   */
  public final String createTimestampUtc;

  /**
   * The name of the user who last modified the file.
   */
  public final String modificationUserName;

  /**
   * The OID of the user who last modified the file.
   */
  public final long modificationUserOid;

  /**
   * The UTC time of the last modification.
   */
  public final String modificationTimestampUtc;

  /**
   * The size of the content in bytes.
   */
  public final long size;

  /**
   * The SHA-256 hash of the content.
   */
  public final String sha256;

  /**
   * Columns 1 to 9 are read in order: path, creator name, OID and time, modifier name, OID and
   * time, size, hash.
   */
  public MetadataResult(ResultSet rs) throws SQLException {

    path = rs.getString(1);
    createUserName = rs.getString(2);
    createUserOid = rs.getLong(3);
    createTimestampUtc = rs.getString(4);
    modificationUserName = rs.getString(5);
    modificationUserOid = rs.getLong(6);
    modificationTimestampUtc = rs.getString(7);
    size = rs.getLong(8);
    sha256 = rs.getString(9);
  }

  @Override
  public String toString() {

    return "\n" + path + "\nCreated: " + createUserName + " (" + createTimestampUtc + ")\n"
        + "Modified: " + modificationUserName + " (" + modificationTimestampUtc + ")\n"
        + "Size: " + size + "\nSHA-256: " + sha256 + "\n";
  }
}
