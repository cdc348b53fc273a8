package com.sap.hana.di;

import com.sap.hana.di.parameter.APIPrivilege;
import com.sap.hana.di.parameter.Parameter;

import java.sql.SQLException;
import java.util.List;

/**
 * The ContainerGroup class represents a single HDI container group and provides methods <br>
 * for the HDI container group operations.
 *
 */
public final class ContainerGroup extends ContainerGroupBase {
	/**
	 * Instantiates a ContainerGroup object with a container group name.
	 * 
	 * @param containerGroupName the name of the container group
	 */
	public ContainerGroup(final String containerGroupName) {
		// Here the base gets the name with the "_SYS_DI#" prefix, where Container appends a suffix
		// instead. For example, "G1" is passed on as "_SYS_DI#G1". A null name reaches the base as
		// "_SYS_DI#null".
		super("_SYS_DI#" + containerGroupName);
		
		// Validation runs only after the base constructor, as Java requires. A null name throws a
		// NullPointerException here, and an empty name passes.
		checkName(containerGroupName);
	}

	/**
	 * Instantiates a ContainerGroup object with a container group name<br>
	 * and the given database connection data.<br>
	 * 
	 *  @param containerGroupName the name of the container group
	 *  @param host the database host name
	 *  @param port the database port as string
	 *  @param dbName the database name
	 *  @param user the database user name
	 *  @param password the database user password
	 *  @param paramSchema the schema of the helper tables
	 *  @throws SQLException if database access fails
	 */
	public ContainerGroup(final String containerGroupName, final String host, final String port, final String dbName, final String user, final String password, final String paramSchema) throws SQLException {
		// The prefix is added before the name is checked, just as in the one-argument constructor.
		super(host, port, dbName, user, password, paramSchema, "_SYS_DI#" + containerGroupName);
		
		checkName(containerGroupName);
	}


	/**
	 * This applies the same character rule as Container: only ASCII upper-case letters, digits and
	 * '_' are allowed.
	 */
	private void checkName(final String containerGroupName) {
		/* only upper-case letters, digits and underscores are allowed */
		for(char c : containerGroupName.toCharArray()) {
			// A character throws only if it lies outside all three allowed groups. For example,
			// '#' is rejected.
			if((c < 'A' || c > 'Z') && (c < '0' || c > '9') && (c != '_')) {
				throw new IllegalArgumentException("The container group name \"" + containerGroupName + "\" contains illegal characters");
			}
		}
	}
	
	/**
	 * This method is used to grant container group API privileges.
	 * 
	 * @param apiPrivileges list of the privileges to grant
	 * @param parameters list of parameters to control the execution of the operation
	 * @return result attributes as list of parameters
	 * @throws SQLException if database access fails
	 */
	public ResultTuple grantContainerGroupApiPrivileges(final List<APIPrivilege> apiPrivileges, final List<Parameter> parameters) throws SQLException {
		/* build the call statement */
		final String sql = String.format("call %s.%s(%s.%s, %s.%s, ?, ?, ?)", 
				apiSchema, "GRANT_CONTAINER_GROUP_API_PRIVILEGES",
				paramSchema, API_PRIVILEGES_TABLE,
				paramSchema, PARAMETERS_TABLE);
		
		/* fill the helper tables */
		fillHelperTable(API_PRIVILEGES_TABLE, apiPrivileges);
		// The grant, grant-with-option and revoke methods here all fill "#API_PRIVILEGES" before
		// the call. They differ only in the procedure name.
		fillHelperTable(PARAMETERS_TABLE, parameters);
		
		/* execute call */
		return executeCall(sql);
	}

	/**
	 * This method is used to grant container group API privileges with grant option.
	 * 
	 * @param apiPrivileges list of the privileges to grant
	 * @param parameters list of parameters to control the execution of the operation
	 * @return result attributes as list of parameters
	 * @throws SQLException if database access fails
	 */
	public ResultTuple grantContainerGroupApiPrivilegesWithGrantOption(final List<APIPrivilege> apiPrivileges, final List<Parameter> parameters) throws SQLException {
		/* build the call statement */
		final String sql = String.format("call %s.%s(%s.%s, %s.%s, ?, ?, ?)", 
				apiSchema, "GRANT_CONTAINER_GROUP_API_PRIVILEGES_WITH_GRANT_OPTION",
				paramSchema, API_PRIVILEGES_TABLE,
				paramSchema, PARAMETERS_TABLE);
		
		/* fill the helper tables */
		fillHelperTable(API_PRIVILEGES_TABLE, apiPrivileges);
		fillHelperTable(PARAMETERS_TABLE, parameters);
		
		/* execute call */
		return executeCall(sql);
	}

	/**
	 * This method is used to revoke container group API privileges.
	 * 
	 * @param apiPrivileges list of the privileges to revoke
	 * @param parameters list of parameters to control the execution of the operation
	 * @return result attributes as list of parameters
	 * @throws SQLException if database access fails
	 */
	public ResultTuple revokeContainerGroupApiPrivileges(final List<APIPrivilege> apiPrivileges, final List<Parameter> parameters) throws SQLException {
		/* build the call statement */
		final String sql = String.format("call %s.%s(%s.%s, %s.%s, ?, ?, ?)", 
				apiSchema, "REVOKE_CONTAINER_GROUP_API_PRIVILEGES",
				paramSchema, API_PRIVILEGES_TABLE,
				paramSchema, PARAMETERS_TABLE);
		
		/* fill the helper tables */
		fillHelperTable(API_PRIVILEGES_TABLE, apiPrivileges);
		fillHelperTable(PARAMETERS_TABLE, parameters);
		
		/* execute call */
		return executeCall(sql);
	}

}
