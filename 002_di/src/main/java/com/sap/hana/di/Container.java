package com.sap.hana.di;

import com.sap.hana.di.parameter.APIPrivilege;
import com.sap.hana.di.parameter.File;
import com.sap.hana.di.parameter.HDIObject;
import com.sap.hana.di.parameter.LibraryConfiguration;
import com.sap.hana.di.parameter.Parameter;
import com.sap.hana.di.parameter.Path;
import com.sap.hana.di.parameter.PathParameter;
import com.sap.hana.di.parameter.PathWithContent;
import com.sap.hana.di.parameter.SchemaPrivilege;
import com.sap.hana.di.parameter.SchemaRole;
import com.sap.hana.di.result.DependencyResultTuple;
import com.sap.hana.di.result.LibraryInformationResultTuple;
import com.sap.hana.di.result.MakeGroupResultTuple;
import com.sap.hana.di.result.MetadataContentResultTuple;
import com.sap.hana.di.result.MetadataResultTuple;
import com.sap.hana.di.result.StatusResultTuple;

import java.sql.SQLException;
import java.util.List;

/**
 * The Container class represents a single HDI container and provides methods <br>
 * for the HDI container operations.
 *
 */
public final class Container extends HDIBase {

	/**
	 * Instantiates a Container object with a container name.
	 * 
	 * @param containerName the name of the container
	 */
	public Container(final String containerName) {
		// Java requires the super call first, so the base gets the name with "#DI" appended before
		// any validation. For example, "MY_CONT" is passed on as "MY_CONT#DI". A null name reaches
		// the base as "null#DI".
		super(containerName + "#DI");
		
		// Validation can only run after the base constructor has finished. A bad name still
		// throws, but only after the base has been built. A null name fails here with a
		// NullPointerException. An empty name passes, because the loop never runs.
		checkName(containerName);
	}

	/**
	 * Instantiates a Container object with a container name<br>
	 * and the given database connection data.<br>
	 * 
	 *  @param containerName the name of the container
	 *  @param host the database host name
	 *  @param port the database port as string
	 *  @param dbName the database name
	 *  @param user the database user name
	 *  @param password the database user password
	 *  @param paramSchema the schema of the helper tables
	 *  @throws SQLException if database access fails
	 */
	public Container(final String containerName, final String host, final String port, final String dbName, final String user, final String password, final String paramSchema) throws SQLException {
		// As in the one-argument constructor, the "#DI" suffix is appended before the name is
		// checked. The connection data goes to the base unchanged.
		super(host, port, dbName, user, password, paramSchema, containerName + "#DI");
		
		// This runs after the base constructor has been handed the connection data. Whatever that
		// constructor did has already happened by the time an illegal name is rejected.
		checkName(containerName);
	}
	

	/**
	 * Rejects any character outside ASCII 'A'-'Z', '0'-'9' and '_'. Lower-case letters, '#', '.',
	 * spaces, quotes and non-ASCII letters all fail. The name is therefore restricted to a small
	 * set of characters before it is used further.
	 */
	private void checkName(final String containerName) {
		/* only upper-case letters, digits and underscores are allowed */
		for(char c : containerName.toCharArray()) {
			// A character fails only if it is outside all three allowed groups. For example, 'a'
			// is above 'Z', is not a digit and is not '_', so it throws. '_' passes through the
			// third test.
			if((c < 'A' || c > 'Z') && (c < '0' || c > '9') && (c != '_')) {
				// The check stops at the first illegal character, and the message quotes the whole
				// name.
				throw new IllegalArgumentException("The container name \"" + containerName + "\" contains illegal characters");
			}
		}
	}
	


	/**
	 * This method is used to configure the parameters of the container.
	 *
	 * @param configurationParameters list of configuration parameters
	 * @param parameters list of parameters to control the execution of the operation
	 * @return result attributes as list of parameters
	 * @throws SQLException if database access fails
	 */
	public ResultTuple configureContainerParameters(final List<Parameter> configurationParameters, final List<Parameter> parameters) throws SQLException {
		/* build the call statement */
		final String sql = String.format("call %s.%s(%s.%s, %s.%s, ?, ?, ?)", 
				apiSchema, "CONFIGURE_CONTAINER_PARAMETERS",
				paramSchema, CONFIG_PARAMETERS_TABLE,
				paramSchema, PARAMETERS_TABLE);
		
		/* fill the helper tables */
		fillHelperTable(CONFIG_PARAMETERS_TABLE, configurationParameters);
		// Both helper tables are filled before the call is executed. The statement names them as
		// paramSchema-qualified tables, so their rows must be in place when the procedure runs.
		// The three "?" placeholders match the executeCall(sql) form used here.
		fillHelperTable(PARAMETERS_TABLE, parameters);
		
		/* execute call */
		return executeCall(sql);
	}

	/**
	 * This method is used to configure the libraries of the container.
	 *
	 * @param libraryConfiguration list of library configurations
	 * @param parameters list of parameters to control the execution of the operation
	 * @return result attributes as list of parameters
	 * @throws SQLException if database access fails
	 */
	public ResultTuple configureLibraries(final List<LibraryConfiguration> libraryConfiguration, final List<Parameter> parameters) throws SQLException {
		/* build the call statement */
		final String sql = String.format("call %s.%s(%s.%s, %s.%s, ?, ?, ?)",  
				apiSchema, "CONFIGURE_LIBRARIES",
				paramSchema, LIBRARY_CONFIG_TABLE,
				paramSchema, PARAMETERS_TABLE);
		
		/* fill the helper tables */
		fillHelperTable(LIBRARY_CONFIG_TABLE, libraryConfiguration);
		// "#PARAMETERS" is the same helper table name used by every operation in this class. Each
		// method fills it again for its own call.
		fillHelperTable(PARAMETERS_TABLE, parameters);
		
		/* execute call */
		return executeCall(sql);
	}

	/**
	 * This method is used to list the configured libraries.
	 *
	 * @param parameters list of parameters to control the execution of the operation
	 * @return the result tuple with the library information
	 * @throws SQLException if database access fails
	 */
	public LibraryInformationResultTuple listConfiguredLibraries(final List<Parameter> parameters) throws SQLException {
		/* build the call statement */
		final String sql = String.format("call %s.%s(%s.%s, ?, ?, ?, ?)", 
				apiSchema, "LIST_CONFIGURED_LIBRARIES",
				paramSchema, PARAMETERS_TABLE);
		
		// The result object is created up front and handed to executeCall. The same instance is
		// then returned. This statement has four "?" placeholders, where the methods that return a
		// plain ResultTuple have three.
		final LibraryInformationResultTuple resultTuple = new LibraryInformationResultTuple();
		
		/* fill the helper tables */
		fillHelperTable(PARAMETERS_TABLE, parameters);
		
		/* execute call */
		executeCall(sql, resultTuple);
		
		// The returned object is the instance that was passed to executeCall, not a new one.
		return resultTuple;
	}

	/**
	 * This method is used to get the status of files and folders.
	 *
	 * @param paths list of files and folders
	 * @param parameters list of parameters to control the execution of the operation
	 * @return the result tuple with the status information
	 * @throws SQLException if database access fails
	 */
	public StatusResultTuple status(final List<? extends Path> paths, final List<Parameter> parameters) throws SQLException {
		/* build the call statement */
		final String sql = String.format("call %s.%s(%s.%s, %s.%s, ?, ?, ?, ?)", 
				apiSchema, "STATUS",
				paramSchema, PATHS_TABLE,
				paramSchema, PARAMETERS_TABLE);
		
		// As with the library listing, this tuple is passed to executeCall and returned as the
		// same instance. The statement uses four placeholders.
		final StatusResultTuple resultTuple = new StatusResultTuple();
		
		/* fill the helper tables */
		fillHelperTable(PATHS_TABLE, paths);
		// "#PATHS" is shared by status, read, readDeployed, list, listDeployed and delete. Each of
		// them fills it before its own call.
		fillHelperTable(PARAMETERS_TABLE, parameters);
		
		/* execute call */
		executeCall(sql, resultTuple);
		
		// This is the same instance that was passed to executeCall.
		return resultTuple;
	}

	/**
	 * This method is used to read the metadata and content of files and folders.
	 *
	 * @param filesFolders list of files and folders to read
	 * @param parameters list of parameters to control the execution of the operation
	 * @return the result tuple with metadata and content
	 * @throws SQLException if database access fails
	 */
	public MetadataContentResultTuple read(final List<? extends Path> filesFolders, final List<Parameter> parameters) throws SQLException {
		/* build the call statement */
		final String sql = String.format("call %s.%s(%s.%s, %s.%s, ?, ?, ?, ?)", 
				apiSchema, "READ",
				paramSchema, PATHS_TABLE,
				paramSchema, PARAMETERS_TABLE);
		
		// read and readDeployed use the same result type and the same helper tables. They differ
		// only in the procedure name.
		final MetadataContentResultTuple resultTuple = new MetadataContentResultTuple();
		
		/* fill the helper tables */
		fillHelperTable(PATHS_TABLE, filesFolders);
		// Both tables must be filled before executeCall, because the procedure reads them when the
		// statement runs.
		fillHelperTable(PARAMETERS_TABLE, parameters);
		
		/* execute call */
		executeCall(sql, resultTuple);
		
		return resultTuple;
	}

	/**
	 * This method is used to read the metadata and content of deployed files and folders.
	 *
	 * @param filesFolders list of files and folders to read
	 * @param parameters list of parameters to control the execution of the operation
	 * @return the result tuple with metadata and content
	 * @throws SQLException if database access fails
	 */
	public MetadataContentResultTuple readDeployed(final List<? extends Path> filesFolders, final List<Parameter> parameters) throws SQLException {
		/* build the call statement */
		final String sql = String.format("call %s.%s(%s.%s, %s.%s, ?, ?, ?, ?)", 
				apiSchema, "READ_DEPLOYED",
				paramSchema, PATHS_TABLE,
				paramSchema, PARAMETERS_TABLE);
		
		// This mirrors read, with "READ_DEPLOYED" as the procedure.
		final MetadataContentResultTuple resultTuple = new MetadataContentResultTuple();
		
		/* fill the helper tables */
		fillHelperTable(PATHS_TABLE, filesFolders);
		fillHelperTable(PARAMETERS_TABLE, parameters);
		
		/* execute call */
		executeCall(sql, resultTuple);

		return resultTuple;
	}

	/**
	 * This method is used to list the metadata of files and folders.
	 *
	 * @param filesFolders list of files and folders to list
	 * @param parameters list of parameters to control the execution of the operation
	 * @return the result tuple with the metadata
	 * @throws SQLException if database access fails
	 */
	public MetadataResultTuple list(final List<? extends Path> filesFolders, final List<Parameter> parameters) throws SQLException {
		/* build the call statement */
		final String sql = String.format("call %s.%s(%s.%s, %s.%s, ?, ?, ?, ?)", 
				apiSchema, "LIST",
				paramSchema, PATHS_TABLE,
				paramSchema, PARAMETERS_TABLE);
		
		// list and listDeployed return metadata without content, so they use MetadataResultTuple
		// rather than MetadataContentResultTuple.
		final MetadataResultTuple resultTuple = new MetadataResultTuple();
		
		/* fill the helper tables */
		fillHelperTable(PATHS_TABLE, filesFolders);
		fillHelperTable(PARAMETERS_TABLE, parameters);
		
		/* execute call */
		executeCall(sql, resultTuple);

		return resultTuple;
	}

	/**
	 * This method is used to list the metadata of deployed files and folders.
	 *
	 * @param filesFolders list of files and folders to list
	 * @param parameters list of parameters to control the execution of the operation
	 * @return the result tuple with the metadata
	 * @throws SQLException if database access fails
	 */
	public MetadataResultTuple listDeployed(final List<? extends Path> filesFolders, final List<Parameter> parameters) throws SQLException {
		/* build the call statement */
		final String sql = String.format("call %s.%s(%s.%s, %s.%s, ?, ?, ?, ?)", 
				apiSchema, "LIST_DEPLOYED",
				paramSchema, PATHS_TABLE,
				paramSchema, PARAMETERS_TABLE);
		
		// This mirrors list, with "LIST_DEPLOYED" as the procedure.
		final MetadataResultTuple resultTuple = new MetadataResultTuple();
		
		/* fill the helper tables */
		fillHelperTable(PATHS_TABLE, filesFolders);
		fillHelperTable(PARAMETERS_TABLE, parameters);
		
		/* execute call */
		executeCall(sql, resultTuple);

		return resultTuple;
	}

	/**
	 * This method is used to write files and folders with their content.
	 *
	 * @param filesFoldersWithContent list of files and folders with their content
	 * @param parameters list of parameters to control the execution of the operation
	 * @return result attributes as list of parameters
	 * @throws SQLException if database access fails
	 */
	public ResultTuple write(final List<? extends PathWithContent> filesFoldersWithContent, final List<Parameter> parameters) throws SQLException {
		/* build the call statement */
		final String sql = String.format("call %s.%s(%s.%s, %s.%s, ?, ?, ?)", 
				apiSchema, "WRITE",
				paramSchema, PATHS_CONTENT_TABLE,
				paramSchema, PARAMETERS_TABLE);
		
		/* fill the helper tables */
		fillHelperTable(PATHS_CONTENT_TABLE, filesFoldersWithContent);
		// write fills "#PATHS_CONTENT" instead of "#PATHS", since its items are PathWithContent.
		// The statement names the same table, so the two names must stay in step.
		fillHelperTable(PARAMETERS_TABLE, parameters);
		
		/* execute call */
		return executeCall(sql);
	}

	/**
	 * This method is used to delete files and folders.
	 *
	 * @param filesFolders list of files and folders to be deleted
	 * @param parameters list of parameters to control the execution of the operation
	 * @return result attributes as list of parameters
	 * @throws SQLException if database access fails
	 */
	public ResultTuple delete(final List<? extends Path> filesFolders, final List<Parameter> parameters) throws SQLException {
		/* build the call statement */
		final String sql = String.format("call %s.%s(%s.%s, %s.%s, ?, ?, ?)", 
				apiSchema, "DELETE",
				paramSchema, PATHS_TABLE,
				paramSchema, PARAMETERS_TABLE);
		
		/* fill the helper tables */
		fillHelperTable(PATHS_TABLE, filesFolders);
		// delete reuses the "#PATHS" table that the read and list operations also fill.
		fillHelperTable(PARAMETERS_TABLE, parameters);
		
		/* execute call */
		return executeCall(sql);
	}

	/**
	 * This method is used to deploy and undeploy files.
	 *
	 * @param deployFilesFolders list of files and folders to be deployed
	 * @param undeployFilesFolders list of files and folders to be undeployed
	 * @param pathParameters list of paths and parameters to control the execution of the operation for these paths
	 * @param parameters list of parameters to control the execution of the operation
	 * @return result attributes as list of parameters
	 * @throws SQLException if database access fails
	 */
	public ResultTuple make(final List<File> deployFilesFolders, final List<File> undeployFilesFolders, final List<PathParameter> pathParameters, final List<Parameter> parameters) throws SQLException {
		/* build the call statement */
		final String sql = String.format("call %s.%s(%s.%s, %s.%s, %s.%s, %s.%s, ?, ?, ?)", 
				apiSchema, "MAKE",
				paramSchema, DEPLOY_PATHS_TABLE,
				paramSchema, UNDEPLOY_PATHS_TABLE,
				paramSchema, PATH_PARAMETERS_TABLE,
				paramSchema, PARAMETERS_TABLE);
		
		/* fill the helper tables */
		fillHelperTable(DEPLOY_PATHS_TABLE, deployFilesFolders);
		// make passes four helper tables. Their order in the call statement is deploy paths,
		// undeploy paths, path parameters, then parameters, and every one must be filled before
		// executeCall.
		fillHelperTable(UNDEPLOY_PATHS_TABLE, undeployFilesFolders);
		fillHelperTable(PATH_PARAMETERS_TABLE, pathParameters);
		fillHelperTable(PARAMETERS_TABLE, parameters);
		
		/* execute call */
		return executeCall(sql);
	}

	/**
	 * This method is used to deploy and undeploy files asynchronously.
	 * 
	 * @param deployFilesFolders list of files and folders to be deployed
	 * @param undeployFilesFolders list of files and folders to be undeployed
	 * @param pathParameters list of paths and parameters to control the execution of the operation for these paths
	 * @param parameters list of parameters to control the execution of the operation
	 * @return result attributes as list of parameters
	 * @throws SQLException if database access fails
	 */
	public ResultTuple makeAsync(final List<File> deployFilesFolders, final List<File> undeployFilesFolders, final List<PathParameter> pathParameters, final List<Parameter> parameters) throws SQLException {
		/* build the call statement */
		final String sql = String.format("call %s.%s(%s.%s, %s.%s, %s.%s, %s.%s, ?, ?, ?)", 
				apiSchema, "MAKE_ASYNC",
				paramSchema, DEPLOY_PATHS_TABLE,
				paramSchema, UNDEPLOY_PATHS_TABLE,
				paramSchema, PATH_PARAMETERS_TABLE,
				paramSchema, PARAMETERS_TABLE);
		
		/* fill the helper tables */
		fillHelperTable(DEPLOY_PATHS_TABLE, deployFilesFolders);
		// makeAsync fills exactly the same four tables as make. Only the procedure name
		// "MAKE_ASYNC" differs.
		fillHelperTable(UNDEPLOY_PATHS_TABLE, undeployFilesFolders);
		fillHelperTable(PATH_PARAMETERS_TABLE, pathParameters);
		fillHelperTable(PARAMETERS_TABLE, parameters);
		
		/* execute call */
		return executeCall(sql);
	}

	/**
	 * This method is used to cancel a request.
	 * 
	 * @param requestId the request id
	 * @param parameters list of parameters to control the execution of the operation
	 * @return result attributes as list of parameters
	 * @throws SQLException if database access fails
	 */
	public ResultTuple cancel(final int requestId, final List<Parameter> parameters) throws SQLException {
		/* build the call statement */
		final String sql = String.format("call %s.%s(%d, %s.%s, ?, ?, ?)", 
				apiSchema, "CANCEL",
				requestId,
				paramSchema, PARAMETERS_TABLE);
		
		/* fill the helper tables */
		fillHelperTable(PARAMETERS_TABLE, parameters);
		
		/* execute call */
		return executeCall(sql);
	}

	/**
	 * This method is used to get the make groups for the given files.
	 *
	 * @param deployFilesFolders list of files and folders to be deployed
	 * @param undeployFilesFolders list of files and folders to be undeployed
	 * @param pathParameters list of paths and parameters to control the execution of the operation for these paths
	 * @param parameters list of parameters to control the execution of the operation
	 * @return the result tuple with the make groups
	 * @throws SQLException if database access fails
	 */
	public MakeGroupResultTuple getMakeGroups(final List<File> deployFilesFolders, final List<File> undeployFilesFolders, final List<PathParameter> pathParameters, final List<Parameter> parameters) throws SQLException {
		// Unlike make, this method returns a MakeGroupResultTuple. Its statement therefore has
		// four placeholders and uses the two-argument executeCall.
		final MakeGroupResultTuple resultTuple = new MakeGroupResultTuple();
		
		/* build the call statement */
		final String sql = String.format("call %s.%s(%s.%s, %s.%s, %s.%s, %s.%s, ?, ?, ?, ?)", 
				apiSchema, "GET_MAKE_GROUPS",
				paramSchema, DEPLOY_PATHS_TABLE,
				paramSchema, UNDEPLOY_PATHS_TABLE,
				paramSchema, PATH_PARAMETERS_TABLE,
				paramSchema, PARAMETERS_TABLE);
		
		/* fill the helper tables */
		fillHelperTable(DEPLOY_PATHS_TABLE, deployFilesFolders);
		// These are the same four helper tables that make and makeAsync fill. The table names in
		// the statement and in these calls must match.
		fillHelperTable(UNDEPLOY_PATHS_TABLE, undeployFilesFolders);
		fillHelperTable(PATH_PARAMETERS_TABLE, pathParameters);
		fillHelperTable(PARAMETERS_TABLE, parameters);
		
		/* execute call */
		executeCall(sql, resultTuple);
		
		// This is the instance that was passed to executeCall.
		return resultTuple;
	}

	/**
	 * This method is used to get the dependencies of the given objects.
	 *
	 * @param objects list of hdi objects
	 * @param parameters list of parameters to control the execution of the operation
	 * @return the result tuple with the dependencies
	 * @throws SQLException if database access fails
	 */
	public DependencyResultTuple getDependencies(final List<HDIObject> objects, final List<Parameter> parameters) throws SQLException {
		// "#OBJECTS" is the only helper table here besides "#PARAMETERS". The tuple is created
		// before the statement is built and is returned as the same instance.
		final DependencyResultTuple resultTuple = new DependencyResultTuple();
		
		/* build the call statement */
		final String sql = String.format("call %s.%s(%s.%s, %s.%s, ?, ?, ?, ?)", 
				apiSchema, "GET_DEPENDENCIES",
				paramSchema, OBJECTS_TABLE,
				paramSchema, PARAMETERS_TABLE);
		
		/* fill the helper tables */
		fillHelperTable(OBJECTS_TABLE, objects);
		fillHelperTable(PARAMETERS_TABLE, parameters);
		
		/* execute call */
		executeCall(sql, resultTuple);
		
		return resultTuple;
	}

	/**
	 * This method is used to lock the container.
	 * 
	 * @param timeout the lock timeout
	 * @param parameters list of parameters to control the execution of the operation
	 * @return result attributes as list of parameters
	 * @throws SQLException if database access fails
	 */
	public ResultTuple lock(final int timeout, final List<Parameter> parameters) throws SQLException {
		/* build the call statement */
		final String sql = String.format("call %s.%s(%d, %s.%s, ?, ?, ?)", 
				apiSchema, "LOCK",
				timeout,
				paramSchema, PARAMETERS_TABLE);
		
		/* fill the helper tables */
		fillHelperTable(PARAMETERS_TABLE, parameters);
		
		/* execute call */
		return executeCall(sql);
	}

	/**
	 * This method is used to grant container API privileges.
	 * 
	 * @param apiPrivileges list of the privileges to grant
	 * @param parameters list of parameters to control the execution of the operation
	 * @return result attributes as list of parameters
	 * @throws SQLException if database access fails
	 */
	public ResultTuple grantContainerApiPrivileges(final List<APIPrivilege> apiPrivileges, final List<Parameter> parameters) throws SQLException {
		/* build the call statement */
		final String sql = String.format("call %s.%s(%s.%s, %s.%s, ?, ?, ?)", 
				apiSchema, "GRANT_CONTAINER_API_PRIVILEGES",
				paramSchema, API_PRIVILEGES_TABLE,
				paramSchema, PARAMETERS_TABLE);
		
		/* fill the helper tables */
		fillHelperTable(API_PRIVILEGES_TABLE, apiPrivileges);
		// The grant, grant-with-option and revoke methods for API privileges all use
		// "#API_PRIVILEGES". They differ only in the procedure name.
		fillHelperTable(PARAMETERS_TABLE, parameters);
		
		/* execute call */
		return executeCall(sql);
	}

	/**
	 * This method is used to grant container API privileges with grant option.
	 * 
	 * @param apiPrivileges list of the privileges to grant
	 * @param parameters list of parameters to control the execution of the operation
	 * @return result attributes as list of parameters
	 * @throws SQLException if database access fails
	 */
	public ResultTuple grantContainerApiPrivilegesWithGrantOption(final List<APIPrivilege> apiPrivileges, final List<Parameter> parameters) throws SQLException {
		/* build the call statement */
		final String sql = String.format("call %s.%s(%s.%s, %s.%s, ?, ?, ?)", 
				apiSchema, "GRANT_CONTAINER_API_PRIVILEGES_WITH_GRANT_OPTION",
				paramSchema, API_PRIVILEGES_TABLE,
				paramSchema, PARAMETERS_TABLE);
		
		/* fill the helper tables */
		fillHelperTable(API_PRIVILEGES_TABLE, apiPrivileges);
		fillHelperTable(PARAMETERS_TABLE, parameters);
		
		/* execute call */
		return executeCall(sql);
	}

	/**
	 * This method is used to revoke container API privileges.
	 * 
	 * @param apiPrivileges list of the privileges to revoke
	 * @param parameters list of parameters to control the execution of the operation
	 * @return result attributes as list of parameters
	 * @throws SQLException if database access fails
	 */
	public ResultTuple revokeContainerApiPrivileges(final List<APIPrivilege> apiPrivileges, final List<Parameter> parameters) throws SQLException {
		/* build the call statement */
		final String sql = String.format("call %s.%s(%s.%s, %s.%s, ?, ?, ?)", 
				apiSchema, "REVOKE_CONTAINER_API_PRIVILEGES",
				paramSchema, API_PRIVILEGES_TABLE,
				paramSchema, PARAMETERS_TABLE);
		
		/* fill the helper tables */
		fillHelperTable(API_PRIVILEGES_TABLE, apiPrivileges);
		fillHelperTable(PARAMETERS_TABLE, parameters);
		
		/* execute call */
		return executeCall(sql);
	}

	/**
	 * This method is used to grant container schema privileges.
	 * 
	 * @param schemaPrivileges list of the privileges to grant
	 * @param parameters list of parameters to control the execution of the operation
	 * @return result attributes as list of parameters
	 * @throws SQLException if database access fails
	 */
	public ResultTuple grantContainerSchemaPrivileges(final List<SchemaPrivilege> schemaPrivileges, final List<Parameter> parameters) throws SQLException {
		/* build the call statement */
		final String sql = String.format("call %s.%s(%s.%s, %s.%s, ?, ?, ?)", 
				apiSchema, "GRANT_CONTAINER_SCHEMA_PRIVILEGES",
				paramSchema, SCHEMA_PRIVILEGES_TABLE,
				paramSchema, PARAMETERS_TABLE);
		
		/* fill the helper tables */
		fillHelperTable(SCHEMA_PRIVILEGES_TABLE, schemaPrivileges);
		// The grant and revoke methods for schema privileges share "#SCHEMA_PRIVILEGES".
		fillHelperTable(PARAMETERS_TABLE, parameters);

		/* execute call */
		return executeCall(sql);
	}

	/**
	 * This method is used to revoke container schema privileges.
	 * 
	 * @param schemaPrivileges list of the privileges to revoke
	 * @param parameters list of parameters to control the execution of the operation
	 * @return result attributes as list of parameters
	 * @throws SQLException if database access fails
	 */
	public ResultTuple revokeContainerSchemaPrivileges(final List<SchemaPrivilege> schemaPrivileges, final List<Parameter> parameters) throws SQLException {
		/* build the call statement */
		final String sql = String.format("call %s.%s(%s.%s, %s.%s, ?, ?, ?)", 
				apiSchema, "REVOKE_CONTAINER_SCHEMA_PRIVILEGES",
				paramSchema, SCHEMA_PRIVILEGES_TABLE,
				paramSchema, PARAMETERS_TABLE);
		
		/* fill the helper tables */
		fillHelperTable(SCHEMA_PRIVILEGES_TABLE, schemaPrivileges);
		fillHelperTable(PARAMETERS_TABLE, parameters);
		
		/* execute call */
		return executeCall(sql);
	}

	/**
	 * This method is used to grant container schema roles.
	 * 
	 * @param schemaRoles list of the roles to grant
	 * @param parameters list of parameters to control the execution of the operation
	 * @return result attributes as list of parameters
	 * @throws SQLException if database access fails
	 */
	public ResultTuple grantContainerSchemaRoles(final List<SchemaRole> schemaRoles, final List<Parameter> parameters) throws SQLException {
		/* build the call statement */
		final String sql = String.format("call %s.%s(%s.%s, %s.%s, ?, ?, ?)", 
				apiSchema, "GRANT_CONTAINER_SCHEMA_ROLES",
				paramSchema, SCHEMA_ROLES_TABLE,
				paramSchema, PARAMETERS_TABLE);
		
		/* fill the helper tables */
		fillHelperTable(SCHEMA_ROLES_TABLE, schemaRoles);
		// The grant and revoke methods for schema roles share "#SCHEMA_ROLES".
		fillHelperTable(PARAMETERS_TABLE, parameters);
		
		/* execute call */
		return executeCall(sql);
	}


	/**
	 * This method is used to revoke container schema roles.
	 * 
	 * @param schemaRoles list of the roles to revoke
	 * @param parameters list of parameters to control the execution of the operation
	 * @return result attributes as list of parameters
	 * @throws SQLException if database access fails
	 */
	public ResultTuple revokeContainerSchemaRoles(final List<SchemaRole> schemaRoles, final List<Parameter> parameters) throws SQLException {
		/* build the call statement */
		final String sql = String.format("call %s.%s(%s.%s, %s.%s, ?, ?, ?)", 
				apiSchema, "REVOKE_CONTAINER_SCHEMA_ROLES",
				paramSchema, SCHEMA_ROLES_TABLE,
				paramSchema, PARAMETERS_TABLE);
		
		/* fill the helper tables */
		fillHelperTable(SCHEMA_ROLES_TABLE, schemaRoles);
		fillHelperTable(PARAMETERS_TABLE, parameters);
		
		/* execute call */
		return executeCall(sql);
	}

}
