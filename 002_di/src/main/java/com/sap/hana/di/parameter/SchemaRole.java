package com.sap.hana.di.parameter;

import java.util.Arrays;

/**
 * Grants a role in a schema to a user or role.
 */
public final class SchemaRole extends TableRow {

  /**
   * Grants a role to a user or role with an empty principal schema name.
   * 
   * @param roleName
   *          The name of the role that should be granted.
   * @param principalName
   *          The name of the user or role to which the role should be granted.
   */
  public SchemaRole(String roleName, String principalName) {
    // The principal schema column gets an empty string, so every row still has three values.
    this(roleName, "", principalName);
  }

  /**
   * Grants a role to a user or role.
   * 
   * @param roleName
   *          The name of the role that should be granted.
   * @param principalSchemaName
   *          The schema of the user or role to which the role should be granted.
   * @param principalName
   *          The name of the user or role to which the role should be granted.
   */
  public SchemaRole(String roleName, String principalSchemaName, String principalName) {
    // The order matches getFieldList (role, principal schema, principal), and getPlaceholderList
    // needs one "?" per value.
    super(Arrays.asList(roleName, principalSchemaName, principalName));
  }

  @Override
  public final String getFieldList() {
    return "ROLE_NAME, PRINCIPAL_SCHEMA_NAME, PRINCIPAL_NAME";
  }

  @Override
  public final String getPlaceholderList() {
    return "?, ?, ?";
  }

}
