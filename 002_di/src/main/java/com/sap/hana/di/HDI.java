/*
 * Adds DI-wide and container-group procedures to the inherited container calls, and its
 * constructors always target SYS_DI_SCHEMA. Each method follows the same sequence as
 * ContainerGroupBase. It formats the call text with escaped, quoted names and schema-qualified
 * helper tables, fills those tables from the caller's lists, and then runs the text with
 * executeCall. Library listing differs: it passes a new LibraryInformationResultTuple to
 * executeCall and returns that instance.
 */
package com.sap.hana.di;

import com.sap.hana.di.parameter.APIPrivilege;
import com.sap.hana.di.parameter.Parameter;
import com.sap.hana.di.result.LibraryInformationResultTuple;

import java.sql.SQLException;
import java.util.List;

/**
 * Class that provides access to the lifecycle services that
 * are provided by SAP HANA DI.
 */
public final class HDI extends ContainerGroupBase {
	
	/**
	 * Fixes the API schema to SYS_DI_SCHEMA and passes no connection details.
	 */
	public HDI() {
		super(SYS_DI_SCHEMA);
	}
	
	/**
	 * Makes the same schema choice and also forwards connection details to HDIBase, so the
	 * parameter schema is the only schema the caller picks.
	 */
	public HDI(String host, String port, String dbName, String user, String password, String paramSchema) throws SQLException {
		super(host, port, dbName, user, password, paramSchema, SYS_DI_SCHEMA);
	}
	
	// DI lifecycle API
	
	public ResultTuple configureDIParameters(List<Parameter> configParams, List<Parameter> params) throws SQLException {
		// Unlike the container-level variant, no quoted name comes first; the configuration table
		// is the first argument, followed by the parameters table.
		String sql = String.format("call %s.%s(%s.%s, %s.%s, ?, ?, ?)", apiSchema, "CONFIGURE_DI_PARAMETERS", paramSchema, CONFIG_PARAMETERS_TABLE, paramSchema, PARAMETERS_TABLE);
		fillHelperTable(CONFIG_PARAMETERS_TABLE, configParams);
		fillHelperTable(PARAMETERS_TABLE, params);
		return executeCall(sql);
	}
	
	public LibraryInformationResultTuple listLibraries(List<Parameter> params) throws SQLException {
		// Uses four trailing placeholders, like listConfiguredLibraries, but takes no quoted name.
		String sql = String.format("call %s.%s(%s.%s, ?, ?, ?, ?)", apiSchema, "LIST_LIBRARIES", paramSchema, PARAMETERS_TABLE);
		LibraryInformationResultTuple result = new LibraryInformationResultTuple();
		fillHelperTable(PARAMETERS_TABLE, params);
		executeCall(sql, result);
		return result;
	}

	public ResultTuple createContainerGroup(String name, List<Parameter> params) throws SQLException {
		String sql = String.format("call %s.%s('%s', %s.%s, ?, ?, ?)", apiSchema, "CREATE_CONTAINER_GROUP", escapeStringLiteral(name), paramSchema, PARAMETERS_TABLE);
		fillHelperTable(PARAMETERS_TABLE, params);
		return executeCall(sql);
	}
	
	public ResultTuple dropContainerGroup(String name, List<Parameter> params) throws SQLException {
		String sql = String.format("call %s.%s('%s', %s.%s, ?, ?, ?)", apiSchema, "DROP_CONTAINER_GROUP", escapeStringLiteral(name), paramSchema, PARAMETERS_TABLE);
		fillHelperTable(PARAMETERS_TABLE, params);
		return executeCall(sql);
	}

	public ResultTuple moveContainerToGroup(String container, String containerGroup, List<Parameter> params) throws SQLException {
		// Both names are escaped separately and quoted in order, container first, so c1 and g1
		// give MOVE_CONTAINER_TO_GROUP('c1', 'g1', ...).
		String sql = String.format("call %s.%s('%s', '%s', %s.%s, ?, ?, ?)", apiSchema, "MOVE_CONTAINER_TO_GROUP", escapeStringLiteral(container), escapeStringLiteral(containerGroup), paramSchema, PARAMETERS_TABLE);
		fillHelperTable(PARAMETERS_TABLE, params);
		return executeCall(sql);
	}

	public ResultTuple grantContainerGroupApiPrivileges(String containerGroup, List<APIPrivilege> privileges, List<Parameter> params) throws SQLException {
		// The group name takes the position that the container name holds in the container-level
		// grant in ContainerGroupBase.
		String sql = String.format("call %s.%s('%s', %s.%s, %s.%s, ?, ?, ?)", apiSchema, "GRANT_CONTAINER_GROUP_API_PRIVILEGES", escapeStringLiteral(containerGroup), paramSchema, API_PRIVILEGES_TABLE, paramSchema, PARAMETERS_TABLE);
		fillHelperTable(API_PRIVILEGES_TABLE, privileges);
		fillHelperTable(PARAMETERS_TABLE, params);
		return executeCall(sql);
	}

	public ResultTuple grantContainerGroupApiPrivilegesWithGrantOption(String containerGroup, List<APIPrivilege> privileges, List<Parameter> params) throws SQLException {
		String sql = String.format("call %s.%s('%s', %s.%s, %s.%s, ?, ?, ?)", apiSchema, "GRANT_CONTAINER_GROUP_API_PRIVILEGES_WITH_GRANT_OPTION", escapeStringLiteral(containerGroup), paramSchema, API_PRIVILEGES_TABLE, paramSchema, PARAMETERS_TABLE);
		fillHelperTable(API_PRIVILEGES_TABLE, privileges);
		fillHelperTable(PARAMETERS_TABLE, params);
		return executeCall(sql);
	}

	public ResultTuple revokeContainerGroupApiPrivileges(String containerGroup, List<APIPrivilege> privileges, List<Parameter> params) throws SQLException {
		String sql = String.format("call %s.%s('%s', %s.%s, %s.%s, ?, ?, ?)", apiSchema, "REVOKE_CONTAINER_GROUP_API_PRIVILEGES", escapeStringLiteral(containerGroup), paramSchema, API_PRIVILEGES_TABLE, paramSchema, PARAMETERS_TABLE);
		fillHelperTable(API_PRIVILEGES_TABLE, privileges);
		fillHelperTable(PARAMETERS_TABLE, params);
		return executeCall(sql);
	}

	public List<APIPrivilege> getDefaultDIAdminPrivileges(String principalSchema, String principalName) throws SQLException {
		// Same query shape as getDefaultContainerGroupAdminPrivileges, but it reads
		// DI_ADMIN_PRIVILEGES_TABLE instead.
		String sql = String.format("select PRIVILEGE_NAME, OBJECT_NAME from %s", DI_ADMIN_PRIVILEGES_TABLE);
		return getAPIPrivileges(sql, principalSchema, principalName);
	}
}
