/*
 * A stand-in: a plain in-memory replacement for the database server that 002_di talks to. It is
 * not that server; it does what 002_di sends and reads, and nothing more.
 */
package stubs;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The JDBC driver of the stand-in, for URLs {@code jdbc:sap://HOST:PORT/?user=U&password=P&databaseName=D}.
 * Each connection is a new session on the database of its address.
 */
public final class StandInDriver implements Driver {

  private static final Pattern URL = Pattern.compile("jdbc:sap://([^/?]+)/?(?:\\?(.*))?");

  static {
    try {
      DriverManager.registerDriver(new StandInDriver());
    } catch (SQLException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  @Override
  public Connection connect(String url, Properties info) throws SQLException {
    if (!acceptsURL(url)) {
      return null;
    }
    Matcher matcher = URL.matcher(url);
    if (!matcher.matches()) {
      throw new SQLException("Malformed URL: " + url);
    }
    Map<String, String> parameters = new HashMap<>();
    if (matcher.group(2) != null) {
      for (String pair : matcher.group(2).split("&")) {
        String[] keyValue = pair.split("=", 2);
        parameters.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
      }
    }
    String user = parameters.get("user");
    if (user == null || user.isEmpty()) {
      throw new SQLException("No user given in " + url);
    }
    Database database = Database.at(matcher.group(1) + "/" + parameters.getOrDefault("databaseName", ""));
    return new Session(database, user).connection();
  }

  @Override
  public boolean acceptsURL(String url) {
    return url != null && url.startsWith("jdbc:sap:");
  }

  @Override
  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
    return new DriverPropertyInfo[0];
  }

  @Override
  public int getMajorVersion() {
    return 1;
  }

  @Override
  public int getMinorVersion() {
    return 0;
  }

  @Override
  public boolean jdbcCompliant() {
    return false;
  }

  @Override
  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException("The stand-in has no logger");
  }
}
