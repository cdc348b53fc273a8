/*
 * Builds SQL call statements for container-level procedures in the API schema and runs them
 * through helpers inherited from HDIBase. Each public method formats a call text from apiSchema, a
 * fixed procedure name, an escaped container name and schema-qualified helper table names. It then
 * fills those helper tables from the caller's lists and hands the text to executeCall. The text
 * can be built first, but the tables must be filled before executeCall because the call refers to
 * them only by name. Subclasses choose apiSchema through the constructors, so the same methods
 * target whatever API schema they pass.
 */
package com.sap.hana.di;

import com.sap.hana.di.parameter.APIPrivilege;
import com.sap.hana.di.parameter.LibraryConfiguration;
import com.sap.hana.di.parameter.Parameter;
import com.sap.hana.di.parameter.SchemaPrivilege;
import com.sap.hana.di.parameter.SchemaRole;
import com.sap.hana.di.result.LibraryInformationResultTuple;

import java.sql.SQLException;
import java.util.List;

/**
 * Abstract base holding the container operations that do not depend on which API schema is
 * targeted; HDI, for example, passes SYS_DI_SCHEMA.
 */
abstract class ContainerGroupBase extends HDIBase {
	/**
	 * Takes only the API schema and passes no connection details up to HDIBase.
	 */
	ContainerGroupBase(String apiSchema) {
		super(apiSchema);
	}

	/**
	 * Forwards host, port, database, credentials and both schema names to HDIBase, whose
	 * constructor may throw SQLException.
	 */
	ContainerGroupBase(
		String host,
		String port,
		String dbName,
		String user,
		String password,
		String paramSchema,
		String apiSchema) throws SQLException {
		super(host, port, dbName, user, password, paramSchema, apiSchema);
	}

	// Doubles single quotes so the value stays inside a quoted SQL string literal
	static String escapeStringLiteral(String value) {
		// Example: my'box becomes my''box, so the formatted call reads 'my''box' and the procedure
		// receives my'box. A null value stays null, and String.format then writes the text null
		// between the quotes.
		return value == null ? null : value.replace("'", "''");
	}
	
	public ResultTuple createContainer(String name, List<Parameter> params) throws SQLException {
		// The three trailing question marks are left in the text for executeCall. With apiSchema S
		// and paramSchema P the result reads call S.CREATE_CONTAINER('c1', P.<parameters table>,
		// ?, ?, ?).
		String sql = String.format("call %s.%s('%s', %s.%s, ?, ?, ?)", apiSchema, "CREATE_CONTAINER", escapeStringLiteral(name), paramSchema, PARAMETERS_TABLE);
		// Filled after formatting but before the call, because the procedure argument is the table
		// name, not the list itself.
		fillHelperTable(PARAMETERS_TABLE, params);
		return executeCall(sql);
	}
	
	public ResultTuple dropContainer(String name, List<Parameter> params) throws SQLException {
		String sql = String.format("call %s.%s('%s', %s.%s, ?, ?, ?)", apiSchema, "DROP_CONTAINER", escapeStringLiteral(name), paramSchema, PARAMETERS_TABLE);
		fillHelperTable(PARAMETERS_TABLE, params);
		return executeCall(sql);
	}

	public ResultTuple configureContainerParameters(String container, List<Parameter> configParams, List<Parameter> params) throws SQLException {
		// The configuration table comes before the parameters table in the argument list, matching
		// the order in which the two tables are filled below.
		String sql = String.format("call %s.%s('%s', %s.%s, %s.%s, ?, ?, ?)", apiSchema, "CONFIGURE_CONTAINER_PARAMETERS", escapeStringLiteral(container), paramSchema, CONFIG_PARAMETERS_TABLE, paramSchema, PARAMETERS_TABLE);
		fillHelperTable(CONFIG_PARAMETERS_TABLE, configParams);
		fillHelperTable(PARAMETERS_TABLE, params);
		return executeCall(sql);
	}

	public ResultTuple configureLibraries(String container, List<LibraryConfiguration> libs, List<Parameter> params) throws SQLException {
		String sql = String.format("call %s.%s('%s', %s.%s, %s.%s, ?, ?, ?)", apiSchema, "CONFIGURE_LIBRARIES", escapeStringLiteral(container), paramSchema, LIBRARY_CONFIG_TABLE, paramSchema, PARAMETERS_TABLE);
		// Library configurations go into their own helper table, then the shared parameters table
		// is filled; both are complete before executeCall runs.
		fillHelperTable(LIBRARY_CONFIG_TABLE, libs);
		fillHelperTable(PARAMETERS_TABLE, params);
		return executeCall(sql);
	}

	public LibraryInformationResultTuple listConfiguredLibraries(String container, List<Parameter> params) throws SQLException {
		// This statement has one more trailing placeholder than the other calls in this class.
		String sql = String.format("call %s.%s('%s', %s.%s, ?, ?, ?, ?)", apiSchema, "LIST_CONFIGURED_LIBRARIES", escapeStringLiteral(container), paramSchema, PARAMETERS_TABLE);
		// Created before the call, passed to executeCall, and this same instance is returned to
		// the caller.
		LibraryInformationResultTuple result = new LibraryInformationResultTuple();
		fillHelperTable(PARAMETERS_TABLE, params);
		executeCall(sql, result);
		return result;
	}

	public ResultTuple cancel(String container, int requestId, List<Parameter> params) throws SQLException {
		// requestId is written with %d and without quotes, so 42 produces call S.CANCEL('c1', 42,
		// P.<table>, ?, ?, ?), and a negative number keeps its minus sign.
		String sql = String.format("call %s.%s('%s', %d, %s.%s, ?, ?, ?)", apiSchema, "CANCEL", escapeStringLiteral(container), requestId, paramSchema, PARAMETERS_TABLE);
		fillHelperTable(PARAMETERS_TABLE, params);
		return executeCall(sql);
	}
	
	public ResultTuple grantContainerApiPrivileges(String container, List<APIPrivilege> privileges, List<Parameter> params) throws SQLException {
		String sql = String.format("call %s.%s('%s', %s.%s, %s.%s, ?, ?, ?)", apiSchema, "GRANT_CONTAINER_API_PRIVILEGES", escapeStringLiteral(container), paramSchema, API_PRIVILEGES_TABLE, paramSchema, PARAMETERS_TABLE);
		fillHelperTable(API_PRIVILEGES_TABLE, privileges);
		fillHelperTable(PARAMETERS_TABLE, params);
		return executeCall(sql);
	}

	public ResultTuple grantContainerApiPrivilegesWithGrantOption(String container, List<APIPrivilege> privileges, List<Parameter> params) throws SQLException {
		// Same statement shape and table filling as the plain grant above; only the procedure name
		// differs.
		String sql = String.format("call %s.%s('%s', %s.%s, %s.%s, ?, ?, ?)", apiSchema, "GRANT_CONTAINER_API_PRIVILEGES_WITH_GRANT_OPTION", escapeStringLiteral(container), paramSchema, API_PRIVILEGES_TABLE, paramSchema, PARAMETERS_TABLE);
		fillHelperTable(API_PRIVILEGES_TABLE, privileges);
		fillHelperTable(PARAMETERS_TABLE, params);
		return executeCall(sql);
	}

	public ResultTuple revokeContainerApiPrivileges(String container, List<APIPrivilege> privileges, List<Parameter> params) throws SQLException {
		String sql = String.format("call %s.%s('%s', %s.%s, %s.%s, ?, ?, ?)", apiSchema, "REVOKE_CONTAINER_API_PRIVILEGES", escapeStringLiteral(container), paramSchema, API_PRIVILEGES_TABLE, paramSchema, PARAMETERS_TABLE);
		fillHelperTable(API_PRIVILEGES_TABLE, privileges);
		fillHelperTable(PARAMETERS_TABLE, params);
		return executeCall(sql);
	}

	public ResultTuple grantContainerSchemaPrivileges(String container, List<SchemaPrivilege> privileges, List<Parameter> params) throws SQLException {
		String sql = String.format("call %s.%s('%s', %s.%s, %s.%s, ?, ?, ?)", apiSchema, "GRANT_CONTAINER_SCHEMA_PRIVILEGES", escapeStringLiteral(container), paramSchema, SCHEMA_PRIVILEGES_TABLE, paramSchema, PARAMETERS_TABLE);
		fillHelperTable(SCHEMA_PRIVILEGES_TABLE, privileges);
		fillHelperTable(PARAMETERS_TABLE, params);
		return executeCall(sql);
	}

	public ResultTuple revokeContainerSchemaPrivileges(String container, List<SchemaPrivilege> privileges, List<Parameter> params) throws SQLException {
		String sql = String.format("call %s.%s('%s', %s.%s, %s.%s, ?, ?, ?)", apiSchema, "REVOKE_CONTAINER_SCHEMA_PRIVILEGES", escapeStringLiteral(container), paramSchema, SCHEMA_PRIVILEGES_TABLE, paramSchema, PARAMETERS_TABLE);
		fillHelperTable(SCHEMA_PRIVILEGES_TABLE, privileges);
		fillHelperTable(PARAMETERS_TABLE, params);
		return executeCall(sql);
	}

	public ResultTuple grantContainerSchemaRoles(String container, List<SchemaRole> roles, List<Parameter> params) throws SQLException {
		String sql = String.format("call %s.%s('%s', %s.%s, %s.%s, ?, ?, ?)", apiSchema, "GRANT_CONTAINER_SCHEMA_ROLES", escapeStringLiteral(container), paramSchema, SCHEMA_ROLES_TABLE, paramSchema, PARAMETERS_TABLE);
		fillHelperTable(SCHEMA_ROLES_TABLE, roles);
		fillHelperTable(PARAMETERS_TABLE, params);
		return executeCall(sql);
	}

	public ResultTuple revokeContainerSchemaRoles(String container, List<SchemaRole> roles, List<Parameter> params) throws SQLException {
		String sql = String.format("call %s.%s('%s', %s.%s, %s.%s, ?, ?, ?)", apiSchema, "REVOKE_CONTAINER_SCHEMA_ROLES", escapeStringLiteral(container), paramSchema, SCHEMA_ROLES_TABLE, paramSchema, PARAMETERS_TABLE);
		fillHelperTable(SCHEMA_ROLES_TABLE, roles);
		fillHelperTable(PARAMETERS_TABLE, params);
		return executeCall(sql);
	}

	public List<APIPrivilege> getDefaultContainerGroupAdminPrivileges(String principalSchema, String principalName) throws SQLException {
		// The table name is inserted without a schema prefix, unlike the helper tables in the call
		// methods.
		String sql = String.format("select PRIVILEGE_NAME, OBJECT_NAME from %s", GROUP_ADMIN_PRIVILEGES_TABLE);
		// The principal schema and name go to getAPIPrivileges together with the query text; this
		// method adds nothing else.
		return getAPIPrivileges(sql, principalSchema, principalName);
	}
}
