/*
 * A stand-in: part of the plain in-memory replacement for the database server that 002_di talks
 * to. Its JDBC objects have only the methods that 002_di calls.
 */
package stubs;

import java.lang.reflect.Proxy;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.List;

/**
 * Builds the stand-in's JDBC objects as proxies; any method a handler does not know throws
 * {@link SQLFeatureNotSupportedException}.
 */
final class Jdbc {

  /** What a handler returns for a method it does not know. */
  static final Object UNSUPPORTED = new Object();

  /** Answers the calls of one JDBC object by method name. */
  interface Handler {
    Object invoke(String method, Object[] arguments) throws Exception;
  }

  private Jdbc() {
  }

  static <T> T proxy(Class<T> type, Handler handler) {
    return type.cast(Proxy.newProxyInstance(Jdbc.class.getClassLoader(), new Class<?>[] {type},
        (proxy, method, arguments) -> {
          if (method.getDeclaringClass() == Object.class) {
            switch (method.getName()) {
              case "equals": return proxy == arguments[0];
              case "hashCode": return System.identityHashCode(proxy);
              default: return "stand-in " + type.getSimpleName();
            }
          }
          Object result = handler.invoke(method.getName(), arguments == null ? new Object[0] : arguments);
          if (result == UNSUPPORTED) {
            throw new SQLFeatureNotSupportedException(type.getSimpleName() + "." + method.getName()
                + " is not supported by the stand-in");
          }
          return result;
        }));
  }

  /** A result set over rows of strings; columns are read by 1-based index or by name. */
  static ResultSet resultSet(List<String> columns, List<String[]> rows) {
    int[] row = {-1};
    return proxy(ResultSet.class, (method, arguments) -> {
      switch (method) {
        case "next":
          return ++row[0] < rows.size();
        case "close":
          return null;
        case "getString":
        case "getLong":
        case "getInt":
          Object column = arguments[0];
          int index = column instanceof Integer ? (Integer) column - 1 : columns.indexOf(column);
          if (index < 0 || index >= columns.size() || row[0] < 0 || row[0] >= rows.size()) {
            throw new SQLException("No column " + column + " in the current row");
          }
          String value = rows.get(row[0])[index];
          if (method.equals("getString")) {
            return value;
          }
          long number = value == null || value.isEmpty() ? 0 : Long.parseLong(value);
          return method.equals("getLong") ? (Object) number : (Object) (int) number;
        default:
          return UNSUPPORTED;
      }
    });
  }
}
