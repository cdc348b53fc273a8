/*
 * A stand-in: part of the plain in-memory replacement for the database server that 002_di talks
 * to. A session holds one connection's user and local temporary tables.
 */
package stubs;

import java.nio.charset.StandardCharsets;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One connection: its user, its local temporary tables, and the statements it runs.
 */
final class Session {

  /**
   * Each pattern must match the whole statement exactly as written, in lower case with single
   * spaces, whereas a SQL server accepts keywords in any case and spacing; any other form throws
   * here.
   */
  private static final Pattern CREATE = Pattern.compile("create local temporary column table (\\S+\\.#\\w+) like _SYS_DI\\.(\\w+)");
  private static final Pattern TRUNCATE = Pattern.compile("truncate table (\\S+\\.#\\w+)");
  private static final Pattern INSERT = Pattern.compile("insert into (\\S+\\.#\\w+) \\(([\\w, ]+)\\) values \\(([?, ]+)\\)");
  private static final Pattern SELECT = Pattern.compile("select ([\\w, ]+) from _SYS_DI\\.(T_DEFAULT_\\w+)");
  private static final Pattern CALL = Pattern.compile("\\{call ([^.(]+)\\.(\\w+)\\((.*)\\)\\}");

  /** A placeholder argument of a call. */
  static final Object PLACEHOLDER = new Object();

  /** A session table: its table type, its columns and its rows. */
  static final class Table {
    final String type;
    final List<String> columns;
    final List<Map<String, String>> rows = new ArrayList<>();

    Table(String type, List<String> columns) {
      this.type = type;
      this.columns = columns;
    }
  }

  final Database database;
  final String user;
  private final Map<String, Table> tables = new HashMap<>();

  Session(Database database, String user) {
    this.database = database;
    this.user = user;
  }

  Connection connection() {
    return Jdbc.proxy(Connection.class, (method, arguments) -> {
      switch (method) {
        // Auto-commit is ignored: batched rows go straight into the table on executeBatch,
        // whatever mode is set.
        case "setAutoCommit": return null;
        case "createStatement": return statement();
        case "prepareStatement": return prepareInsert((String) arguments[0]);
        case "prepareCall": return prepareCall((String) arguments[0]);
        case "close": database.release(this); return null;
        default: return Jdbc.UNSUPPORTED;
      }
    });
  }

  private Statement statement() {
    return Jdbc.proxy(Statement.class, (method, arguments) -> {
      switch (method) {
        case "execute": execute((String) arguments[0]); return false;
        case "executeQuery": return select((String) arguments[0]);
        case "close": return null;
        default: return Jdbc.UNSUPPORTED;
      }
    });
  }

  private void execute(String sql) throws SQLException {
    Matcher create = CREATE.matcher(sql);
    Matcher truncate = TRUNCATE.matcher(sql);
    if (create.matches()) {
      List<String> columns = Database.TABLE_TYPES.get(create.group(2));
      if (columns == null) {
        throw new SQLException("Unknown table type _SYS_DI." + create.group(2));
      }
      if (tables.containsKey(create.group(1))) {
        throw new SQLException("The session has a table " + create.group(1) + " already");
      }
      tables.put(create.group(1), new Table(create.group(2), columns));
    } else if (truncate.matches()) {
      table(truncate.group(1)).rows.clear();
    } else {
      throw new SQLException("Statement not supported by the stand-in: " + sql);
    }
  }

  Table table(String name) throws SQLException {
    Table table = tables.get(name);
    if (table == null) {
      throw new SQLException("The session has no table " + name);
    }
    return table;
  }

  private ResultSet select(String sql) throws SQLException {
    Matcher matcher = SELECT.matcher(sql);
    if (!matcher.matches()) {
      throw new SQLException("Query not supported by the stand-in: " + sql);
    }
    Table table = database.defaultTable(matcher.group(2));
    List<String> columns = Arrays.asList(matcher.group(1).split(", "));
    List<String[]> rows = new ArrayList<>();
    for (Map<String, String> row : table.rows) {
      rows.add(columns.stream().map(row::get).toArray(String[]::new));
    }
    for (String column : columns) {
      if (!table.columns.contains(column)) {
        throw new SQLException("Unknown column " + column);
      }
    }
    return Jdbc.resultSet(columns, rows);
  }

  private PreparedStatement prepareInsert(String sql) throws SQLException {
    Matcher matcher = INSERT.matcher(sql);
    if (!matcher.matches()) {
      throw new SQLException("Statement not supported by the stand-in: " + sql);
    }
    Table table = table(matcher.group(1));
    List<String> columns = Arrays.asList(matcher.group(2).split(", "));
    for (String column : columns) {
      if (!table.columns.contains(column)) {
        throw new SQLException("Unknown column " + column + " in " + matcher.group(1));
      }
    }
    Map<String, String> row = new HashMap<>();
    List<Map<String, String>> batch = new ArrayList<>();
    // The parameter type is BLOB only for the CONTENT column of TT_FILESFOLDERS_CONTENT and
    // VARCHAR for every other column; it is not read from a declared column type as a JDBC driver
    // reports it.
    ParameterMetaData metaData = Jdbc.proxy(ParameterMetaData.class, (method, arguments) ->
        !method.equals("getParameterType") ? Jdbc.UNSUPPORTED
            : table.type.equals("TT_FILESFOLDERS_CONTENT") && columns.get((Integer) arguments[0] - 1).equals("CONTENT")
                ? Types.BLOB : Types.VARCHAR);
    return Jdbc.proxy(PreparedStatement.class, (method, arguments) -> {
      switch (method) {
        case "getParameterMetaData":
          return metaData;
        case "setString":
          row.put(columns.get((Integer) arguments[0] - 1), (String) arguments[1]);
          return null;
        case "setBytes":
          // The bytes are kept as a UTF-8 decoded string, unlike a BLOB column, so a byte sequence
          // that is not valid UTF-8 is replaced and does not read back as it was set.
          row.put(columns.get((Integer) arguments[0] - 1), new String((byte[]) arguments[1], StandardCharsets.UTF_8));
          return null;
        case "addBatch":
          batch.add(new HashMap<>(row));
          row.clear();
          return null;
        case "executeBatch":
          table.rows.addAll(batch);
          int[] counts = new int[batch.size()];
          Arrays.fill(counts, 1);
          batch.clear();
          return counts;
        case "close":
          return null;
        default:
          return Jdbc.UNSUPPORTED;
      }
    });
  }

  private CallableStatement prepareCall(String sql) throws SQLException {
    Matcher matcher = CALL.matcher(sql);
    if (!matcher.matches()) {
      throw new SQLException("Statement not supported by the stand-in: " + sql);
    }
    Database.Result[] result = {null};
    boolean[] resultRead = {false};
    return Jdbc.proxy(CallableStatement.class, (method, arguments) -> {
      switch (method) {
        case "registerOutParameter":
        case "close":
          return null;
        case "executeQuery":
          result[0] = database.call(this, matcher.group(1), matcher.group(2), arguments(matcher.group(3)));
          return Jdbc.resultSet(Database.MESSAGE_COLUMNS, result[0].messages);
        case "getInt":
          // Index 1 gives the return code and any other index gives the request id, whatever was
          // registered, where JDBC reads the out parameter at that index.
          return (Integer) arguments[0] == 1 ? result[0].returnCode : result[0].requestId;
        case "getMoreResults":
          boolean more = result[0].columns != null && !resultRead[0];
          resultRead[0] = true;
          return more;
        case "getResultSet":
          return Jdbc.resultSet(result[0].columns, result[0].rows);
        default:
          return Jdbc.UNSUPPORTED;
      }
    });
  }

  /** The arguments of a call: quoted literals, integers, session tables and placeholders. */
  private List<Object> arguments(String text) throws SQLException {
    List<Object> arguments = new ArrayList<>();
    int at = 0;
    while (at < text.length()) {
      char c = text.charAt(at);
      if (c == ' ' || c == ',') {
        at++;
      } else if (c == '\'') {
        StringBuilder literal = new StringBuilder();
        while (true) {
          int quote = text.indexOf('\'', at + 1);
          if (quote < 0) {
            throw new SQLException("Unterminated literal in " + text);
          }
          literal.append(text, at + 1, quote);
          at = quote + 1;
          if (at < text.length() && text.charAt(at) == '\'') {
            literal.append('\'');
          } else {
            break;
          }
        }
        arguments.add(literal.toString());
      } else {
        int end = text.indexOf(',', at);
        end = end < 0 ? text.length() : end;
        String token = text.substring(at, end).trim();
        at = end;
        arguments.add(token.equals("?") ? PLACEHOLDER : token.matches("-?\\d+") ? (Object) Integer.valueOf(token) : table(token));
      }
    }
    return arguments;
  }
}
