package com.sap.hana.di.parameter;

import java.util.Arrays;

/**
 * Grants a privilege to a user or role.
 */
public final class APIPrivilege extends TableRow {

  /**
   * Grants an API privilege to a user or role.
   * 
   * @param privilegeName
   *          The name of the privilege.
   * @param objectName
   *          The name of the API object.
   * @param principalName
   *          The name of the user or role that is accessing the API object.
   */
  public APIPrivilege(String privilegeName, String objectName, String principalName) {
    // The principal schema column gets an empty string, so every row still carries four values.
    this(privilegeName, objectName, "", principalName);
  }

  /**
   * Grants an API privilege to a user or role.
   * 
   * @param privilegeName
   *          The name of the privilege.
   * @param objectName
   *          The name of the API object.
   * @param principalSchemaName
   *          The schema of the user or role that is accessing the API object.
   * @param principalName
   *          The name of the user or role that is accessing the API object.
   */
  public APIPrivilege(String privilegeName, String objectName, String principalSchemaName,
      String principalName) {

    // Values go in the same order as the columns in getFieldList; changing one order without the
    // other misaligns the row.
    super(Arrays.asList(privilegeName, objectName, principalSchemaName, principalName));
  }

  @Override
  public final String getFieldList() {
    return "PRIVILEGE_NAME, OBJECT_NAME, PRINCIPAL_SCHEMA_NAME, PRINCIPAL_NAME";
  }

  @Override
  public final String getPlaceholderList() {
    // There is one placeholder per value, so the count must stay at four.
    return "?, ?, ?, ?";
  }

}
