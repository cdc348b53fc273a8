package com.sap.hana.di.parameter;

import java.util.Arrays;

/**
 * Grants a privilege in a schema to a user or role.
 */
public final class SchemaPrivilege extends TableRow {

  /**
   * Grants a privilege to a user or role with an empty principal schema name.
   * 
   * @param privilegeName
   *          The name of the privilege.
   * @param principalName
   *          The name of the user or role to which the privilege should be granted.
   */
  public SchemaPrivilege(String privilegeName, String principalName) {
    // The principal schema column gets an empty string, so every row still has three values.
    this(privilegeName, "", principalName);
  }

  /**
   * Grants a privilege to a user or role.
   * 
   * @param privilegeName
   *          The name of the privilege.
   * @param principalSchemaName
   *          The schema of the user or role to which the privilege should be granted.
   * @param principalName
   *          The name of the user or role to which the privilege should be granted.
   */
  public SchemaPrivilege(String privilegeName, String principalSchemaName, String principalName) {
    // The order matches getFieldList (privilege, principal schema, principal), and
    // getPlaceholderList needs one "?" per value.
    super(Arrays.asList(privilegeName, principalSchemaName, principalName));
  }

  @Override
  public final String getFieldList() {
    return "PRIVILEGE_NAME, PRINCIPAL_SCHEMA_NAME, PRINCIPAL_NAME";
  }

  @Override
  public final String getPlaceholderList() {
    return "?, ?, ?";
  }

}
