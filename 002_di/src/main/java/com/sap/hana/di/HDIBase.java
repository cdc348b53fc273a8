package com.sap.hana.di;

import com.sap.hana.di.parameter.APIPrivilege;
import com.sap.hana.di.parameter.LibraryConfiguration;
import com.sap.hana.di.parameter.TableRow;

import java.nio.charset.StandardCharsets;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Base for HDI API wrappers that owns one JDBC connection with auto-commit off and tracks which
 * local temporary helper tables exist in the current session.
 */
abstract class HDIBase implements AutoCloseable {

    // helper tables
    final static String API_PRIVILEGES_TABLE       = "#API_PRIVILEGES";       // TT_API_PRIVILEGES
    final static String CONFIG_PARAMETERS_TABLE    = "#CONFIG_PARAMETERS";    // TT_PARAMETERS
    final static String DEPLOY_PATHS_TABLE         = "#DEPLOY_PATHS";         // TT_FILESFOLDERS
    final static String LIBRARY_CONFIG_TABLE       = "#LIBRARY_CONFIG";       // TT_LIBRARY_CONFIGURATION
    final static String PARAMETERS_TABLE           = "#PARAMETERS";           // TT_PARAMETERS
    final static String PATHS_CONTENT_TABLE        = "#PATHS_CONTENT";        // TT_FILESFOLDERS_CONTENT
    final static String PATH_PARAMETERS_TABLE      = "#PATH_PARAMETERS";      // TT_FILESFOLDERS_PARAMETERS
    final static String PATHS_TABLE                = "#PATHS";                // TT_FILESFOLDERS
    final static String SCHEMA_PRIVILEGES_TABLE    = "#SCHEMA_PRIVILEGES";    // TT_SCHEMA_PRIVILEGES
    final static String SCHEMA_ROLES_TABLE         = "#SCHEMA_ROLES";         // TT_SCHEMA_ROLES
    final static String UNDEPLOY_PATHS_TABLE       = "#UNDEPLOY_PATHS";       // TT_FILESFOLDERS
    final static String OBJECTS_TABLE              = "#OBJECTS";              // TT_OBJECTS

    // schema with the HDI table types and default tables
    final static String SYS_DI_SCHEMA                      = "_SYS_DI";
    // containers tables
    final static String DI_ADMIN_PRIVILEGES_TABLE          = SYS_DI_SCHEMA + ".T_DEFAULT_DI_ADMIN_PRIVILEGES";
    final static String GROUP_ADMIN_PRIVILEGES_TABLE       = SYS_DI_SCHEMA + ".T_DEFAULT_CONTAINER_GROUP_ADMIN_PRIVILEGES";
    final static String CONTAINER_ADMIN_PRIVILEGES_TABLE   = SYS_DI_SCHEMA + ".T_DEFAULT_CONTAINER_ADMIN_PRIVILEGES";
    final static String CONTAINER_USER_PRIVILEGES_TABLE    = SYS_DI_SCHEMA + ".T_DEFAULT_CONTAINER_USER_PRIVILEGES";
    final static String DEFAULT_LIBRARIES_TABLE            = SYS_DI_SCHEMA + ".T_DEFAULT_LIBRARIES";

    // maps helper tables to their types
    private static final Map<String, String> HELPER_TABLE_TYPES = Collections.unmodifiableMap(
        new HashMap<String, String>() {
            {
                // Every helper table constant passed to fillHelperTable must be a key here,
                // because the mapped _SYS_DI table type is the LIKE source when the table is first
                // created.
                put(PARAMETERS_TABLE,        "TT_PARAMETERS");
                put(CONFIG_PARAMETERS_TABLE, "TT_PARAMETERS");
                put(PATHS_TABLE,             "TT_FILESFOLDERS");
                put(DEPLOY_PATHS_TABLE,      "TT_FILESFOLDERS");
                put(UNDEPLOY_PATHS_TABLE,    "TT_FILESFOLDERS");
                put(PATH_PARAMETERS_TABLE,   "TT_FILESFOLDERS_PARAMETERS");
                put(PATHS_CONTENT_TABLE,     "TT_FILESFOLDERS_CONTENT");
                put(API_PRIVILEGES_TABLE,    "TT_API_PRIVILEGES");
                put(SCHEMA_PRIVILEGES_TABLE, "TT_SCHEMA_PRIVILEGES");
                put(SCHEMA_ROLES_TABLE,      "TT_SCHEMA_ROLES");
                put(LIBRARY_CONFIG_TABLE,    "TT_LIBRARY_CONFIGURATION");
                put(OBJECTS_TABLE,           "TT_OBJECTS");
            }
        }
    );

    // SCHEMA name where the HDI procedures are located
    final String apiSchema;
    // SCHEMA name where the parameter tables are located and local temporary tables are created
    String paramSchema;

    // Connection to issue SQL calls with
    private Connection connection = null;

    // helper tables created in `paramSchema`
    private final Set<String> createdHelperTables = new HashSet<>();

    HDIBase(String apiSchema) {
        this.apiSchema = apiSchema;
    }

    HDIBase(
            String host,
            String port,
            String dbName,
            String user,
            String password,
            String paramSchema,
            String apiSchema) throws SQLException {
        this(apiSchema);

        // attempt to connect, disconnect if unsuccessful
        try {
            // Any failure disconnects first, so no half-open connection is left, and then rethrows
            // the original exception.
            connect(host, port, dbName, user, password, paramSchema);
        }
        catch (Exception ex) {
            disconnect();
            throw ex;
        }
    }

    /*
     * Tries to establish a connection to a given host, database name (optional),
     * user name and password.
     * `paramSchema` is used to prefix the fixed parameter tables in all calls.
     *
     * An already open connection will be closed.
     */
    public void connect(String host, String port, String dbName, String user, String password, String paramSchema) throws SQLException {
        Map<String, String> urlParameters = new HashMap<>();
        urlParameters.put("user", user);
        urlParameters.put("password", password);
        // databaseName is optional and is left out of the URL when null.
        if(dbName != null) urlParameters.put("databaseName", dbName);

        connect(host, port, urlParameters, paramSchema);
    }

    /*
     * Tries to establish a connection to a given host and port. `urlParameters` specifies
     * key-value-pairs as part of the SAP jdbc URL. Keys and values must match the regular expression
     * "[\\w-._~%]+", i.e. contain only letters, digits, and characters
     * `-._~%`.
     * `paramSchema` is used to prefix the fixed parameter tables in all calls.
     *
     * An already open connection will be closed.
     */
    public void connect(String host, String port, Map<String, String> urlParameters,String paramSchema) throws SQLException {
        StringBuilder connectURL = new StringBuilder("jdbc:sap://" + host + ":" + port);

        // Build the connection URL by appending the urlParameters to the URL, where keys and values
        // have to match the regular expression: [\w-._~%]+
        if(! urlParameters.isEmpty()) {
            connectURL.append("/?");
            for(Map.Entry<String, String> entry : urlParameters.entrySet()) {
                // Keys and values are appended to the URL without escaping, so characters such as
                // '&', '=' or '/' would change how the URL is parsed.
                if(! (entry.getKey().matches("[\\w-._~%]+") && entry.getValue().matches("[\\w-._~%]+")))
                    throw new IllegalArgumentException("\"" + entry.getKey() + "\": keys and values in urlParameters have to match \"[\\w-._~%]+\"");
                connectURL.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
            connectURL.deleteCharAt(connectURL.length() - 1);
        }

        // now the URL string is built, forward the call
        connect(connectURL.toString(), paramSchema);
    }

    /*
     * Tries to establish a connection to the given jdbc URL, e.g.
     * jdbc:sap://localhost:39015/?user=myuser&password=mypw
     * `paramSchema` is used to prefix the fixed parameter tables in all calls.
     *
     * An already open connection will be closed.
     *
     * @param connectURL the url as described above
     * @param paramSchema the prefix to use for parameter tables
     */
    public void connect(String connectURL, String paramSchema) throws SQLException {
        // Closing the old connection also clears the record of helper tables, which belonged to
        // that session.
        disconnect();
        this.paramSchema = paramSchema;
        this.connection = DriverManager.getConnection(connectURL);
        // Nothing is committed implicitly, and executeCall never commits, so callers must commit
        // or roll back themselves.
        this.connection.setAutoCommit(false);
    }

    /*
     * Closes the current connection, if any, and forgets the created helper tables.
     */
    public void disconnect() throws SQLException {
        // Safe to call repeatedly; with no connection it only clears the helper table record.
        if(connection != null)
            connection.close();
        connection = null;
        createdHelperTables.clear();
    }

    @Override
    public void close() throws SQLException {
        disconnect();
    }

    public List<APIPrivilege> getDefaultContainerUserPrivileges(String principalSchema, String principalName)
            throws SQLException {
        // Every row of the default table is returned and attributed to the given principal.
        String sql = String.format("select PRIVILEGE_NAME, OBJECT_NAME from %s", CONTAINER_USER_PRIVILEGES_TABLE);
        return getAPIPrivileges(sql, principalSchema, principalName);
    }

    public List<APIPrivilege> getDefaultContainerAdminPrivileges(String principalSchema, String principalName)
            throws SQLException {
        String sql = String.format("select PRIVILEGE_NAME, OBJECT_NAME from %s", CONTAINER_ADMIN_PRIVILEGES_TABLE);
        return getAPIPrivileges(sql, principalSchema, principalName);
    }

    public List<LibraryConfiguration> getDefaultLibraries() throws SQLException {
        List<LibraryConfiguration> res = new ArrayList<>();
        String sql = String.format("select ACTION, LIBRARY_NAME from %s", DEFAULT_LIBRARIES_TABLE);

        // Closing the statement also closes its result set.
        try (Statement stmt = connection.createStatement()) {
            ResultSet rs = stmt.executeQuery(sql);
            while(rs.next()) {
                res.add(new LibraryConfiguration(rs.getString(1), rs.getString(2)));
            }
        }
        return res;
    }

    /*
     * Fills a helper table with the TableRow list `rows`.
     * If table is not yet created, the table is created; if the table already exists, the table is truncated.
     *
     * `rows` is allowed to be null or empty.
     * `tableName` has to be one of the helper table constants above.
     */
    void fillHelperTable(String tableName, List<? extends TableRow> rows) throws SQLException {
        // Local temporary tables persist for the session, so a known table is truncated rather
        // than recreated, and each call leaves exactly `rows` in it.
        if(createdHelperTables.contains(tableName))
            executeDirect(String.format("truncate table %s.%s", paramSchema, tableName));
        else {
            executeDirect(String.format(
                "create local temporary column table %s.%s like %s.%s",
                    paramSchema, tableName, SYS_DI_SCHEMA, HELPER_TABLE_TYPES.get(tableName)));
            // Recorded only after the create statement succeeds, so a failed create is retried on
            // the next call.
            createdHelperTables.add(tableName);
        }

        if(rows != null && !rows.isEmpty()) {
            // Column list and placeholders come from the first row; all rows must have the same
            // fields in the same order.
            TableRow firstRow = rows.get(0);
            String sql = String.format(
                "insert into %s.%s (%s) values (%s)", paramSchema, tableName,
                                       firstRow.getFieldList(), firstRow.getPlaceholderList());
            executeUpdate(sql, rows);
        }
    }

    List<APIPrivilege> getAPIPrivileges(String sql, String principalSchema, String principalName) throws SQLException {
        List<APIPrivilege> res = new ArrayList<>();

        try (Statement stmt = connection.createStatement()) {
            ResultSet rs = stmt.executeQuery(sql);
            while(rs.next()) {
                res.add(new APIPrivilege(rs.getString(1), rs.getString(2), principalSchema, principalName));
            }
        }
        return res;
    }

    /*
     * Sends an SQL statement without parameters to the database and ignores the return value.
     */
    void executeDirect(String sql) throws SQLException {
        try (Statement stmt = connection.createStatement()) {
            stmt.execute(sql);
        }
    }

    /*
     * Sends a PreparedStatement to the database as a batch, one entry per row.
     * BLOB parameters are set as UTF-8 bytes, all others as strings.
     *
     * @param sql the parametrized sql string to prepare
     * @param param the list of input tuples
     */
    void executeUpdate(String sql, List<? extends TableRow> param) throws SQLException {
        try (PreparedStatement pstmt = connection.prepareStatement(sql)) {
            // Parameter metadata decides per column whether bytes or a string is bound.
            ParameterMetaData meta = pstmt.getParameterMetaData();
            for(TableRow tuple : param) {
                // Parameter indexes are 1-based, and TableRow.get uses the same 1-based index.
                for(int i = 1; i <= tuple.size(); i++) {
                    // BLOB columns receive the value's UTF-8 bytes; "ä" becomes the two bytes C3
                    // A4.
                    if(meta.getParameterType(i) == Types.BLOB)
                        pstmt.setBytes(i, tuple.get(i).getBytes(StandardCharsets.UTF_8));
                    else
                        pstmt.setString(i, tuple.get(i));
                }
                pstmt.addBatch();
            }
            // All rows go to the database in a single batch.
            pstmt.executeBatch();
        }
    }

    /*
     * Calls the procedure specified by `sql` and returns a ResultTuple.
     * DOES NOT COMMIT ANY CHANGE TO THE DATABASE.
     *
     * @param sql SQL string
     */
    ResultTuple executeCall(String sql) throws SQLException {
        ResultTuple result = new ResultTuple();
        executeCall(sql, result);
        return result;
    }

    /*
     * Calls the procedure specified by `sql` and stores the return values in `result`.
     * DOES NOT COMMIT ANY CHANGE TO THE DATABASE.
     *
     * @param sql SQL string
     * @param result ResultTuple to fill
     */
    void executeCall(String sql, ResultTuple result) throws SQLException {
        // Braces form the JDBC call escape; `sql` must be a call whose first two parameters are
        // the return code and request id outputs.
        try (CallableStatement cstmt = connection.prepareCall("{" + sql + "}")) {
            // register output variables
            cstmt.registerOutParameter(1, Types.INTEGER);
            cstmt.registerOutParameter(2, Types.INTEGER);

            // The first result set holds the messages; the output parameters are read once the
            // query has executed.
            try (ResultSet rs = cstmt.executeQuery()) {
                result.setRC(cstmt.getInt(1));
                result.setRequestId(cstmt.getInt(2));
                result.fillMessagesFromResultSet(rs);
            }

            // A second result set is optional; if one exists, `result` must be a ResultTuple
            // subclass that can read it.
            if(cstmt.getMoreResults()) {
                try (ResultSet rs = cstmt.getResultSet()) {
                    result.fillResultFromResultSet(rs);
                }
            }
        }
    }
}
