/*
 * A stand-in: part of the plain in-memory replacement for the database server that 002_di talks
 * to. It keeps the deployment API's state in memory and answers its procedures.
 */
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * One database: its containers, container groups, parameters and request ids, shared by every
 * session on its address.
 */
final class Database {

  /**
   * Messages carry only these three columns, whereas the real API's message table has more, such
   * as the request id, message code and location.
   */
  static final List<String> MESSAGE_COLUMNS = List.of("SEVERITY", "PATH", "MESSAGE");

  static final Map<String, List<String>> TABLE_TYPES = Map.of(
      "TT_PARAMETERS", List.of("KEY", "VALUE"),
      "TT_FILESFOLDERS", List.of("PATH"),
      "TT_FILESFOLDERS_CONTENT", List.of("PATH", "CONTENT"),
      "TT_FILESFOLDERS_PARAMETERS", List.of("PATH", "KEY", "VALUE"),
      "TT_API_PRIVILEGES", List.of("PRIVILEGE_NAME", "OBJECT_NAME", "PRINCIPAL_SCHEMA_NAME", "PRINCIPAL_NAME"),
      "TT_SCHEMA_PRIVILEGES", List.of("PRIVILEGE_NAME", "PRINCIPAL_SCHEMA_NAME", "PRINCIPAL_NAME"),
      "TT_SCHEMA_ROLES", List.of("ROLE_NAME", "PRINCIPAL_SCHEMA_NAME", "PRINCIPAL_NAME"),
      "TT_LIBRARY_CONFIGURATION", List.of("ACTION", "LIBRARY_NAME"),
      "TT_OBJECTS", List.of("DOMAIN", "URI"));

  // procedures only in _SYS_DI
  private static final List<String> DI_ONLY = List.of("CREATE_CONTAINER_GROUP", "DROP_CONTAINER_GROUP",
      "MOVE_CONTAINER_TO_GROUP", "CONFIGURE_DI_PARAMETERS", "LIST_LIBRARIES");
  // in _SYS_DI and _SYS_DI#G
  private static final List<String> CONTAINER_LIFECYCLE = List.of("CREATE_CONTAINER", "DROP_CONTAINER");
  // in _SYS_DI and _SYS_DI#G with the container name first, in C#DI without it
  private static final List<String> CONTAINER_ADMIN = List.of("CONFIGURE_CONTAINER_PARAMETERS",
      "CONFIGURE_LIBRARIES", "LIST_CONFIGURED_LIBRARIES", "CANCEL", "GRANT_CONTAINER_API_PRIVILEGES",
      "GRANT_CONTAINER_API_PRIVILEGES_WITH_GRANT_OPTION", "REVOKE_CONTAINER_API_PRIVILEGES",
      "GRANT_CONTAINER_SCHEMA_PRIVILEGES", "REVOKE_CONTAINER_SCHEMA_PRIVILEGES", "GRANT_CONTAINER_SCHEMA_ROLES",
      "REVOKE_CONTAINER_SCHEMA_ROLES");
  // in _SYS_DI with the group name first, in _SYS_DI#G without it
  private static final List<String> GROUP_ADMIN = List.of("GRANT_CONTAINER_GROUP_API_PRIVILEGES",
      "GRANT_CONTAINER_GROUP_API_PRIVILEGES_WITH_GRANT_OPTION", "REVOKE_CONTAINER_GROUP_API_PRIVILEGES");
  // only in C#DI; those that only read, then those that change
  static final List<String> CONTAINER_READ = List.of("READ", "READ_DEPLOYED", "LIST", "LIST_DEPLOYED", "STATUS",
      "GET_MAKE_GROUPS", "GET_DEPENDENCIES");
  private static final List<String> CONTAINER_WRITE = List.of("WRITE", "DELETE", "MAKE", "MAKE_ASYNC", "LOCK");

  private static final List<String> DI_PROCEDURES = concat(DI_ONLY, CONTAINER_LIFECYCLE, CONTAINER_ADMIN, GROUP_ADMIN);
  private static final List<String> GROUP_PROCEDURES = concat(CONTAINER_LIFECYCLE, CONTAINER_ADMIN, GROUP_ADMIN);
  private static final List<String> CONTAINER_PROCEDURES = concat(CONTAINER_ADMIN, CONTAINER_READ, CONTAINER_WRITE);

  // the library catalogue: name, version, plugin, plugin version
  private static final List<String[]> LIBRARIES = readLibraries();

  private static final Map<String, Database> DATABASES = new HashMap<>();

  /** What a call gives back: return code, request id, messages and its result, if any. */
  static final class Result {
    int returnCode = 0;
    final int requestId;
    final List<String[]> messages = new ArrayList<>();
    List<String> columns = null;
    final List<String[]> rows = new ArrayList<>();

    Result(int requestId) {
      this.requestId = requestId;
    }

    void info(String path, String message) {
      messages.add(new String[] {"INFO", path, message});
    }

    void error(Refusal refusal) {
      messages.add(new String[] {"ERROR", refusal.path, refusal.getMessage()});
    }
  }

  /** A call that the server refuses: return code -1 and an ERROR message; nothing changed. */
  static final class Refusal extends Exception {
    private static final long serialVersionUID = 1L;
    final String path;

    Refusal(String path, String message) {
      super(message);
      this.path = path;
    }

    Refusal(String message) {
      this("", message);
    }
  }

  /** A container: its group, configuration, privileges, files and lock. */
  static final class Container {
    final String name;
    String group = null;
    final Map<String, String> parameters = new LinkedHashMap<>();
    final Set<String> libraries = new LinkedHashSet<>();
    final Map<List<String>, Boolean> apiPrivileges = new LinkedHashMap<>();
    final Map<List<String>, Boolean> schemaPrivileges = new LinkedHashMap<>();
    final Map<List<String>, Boolean> schemaRoles = new LinkedHashMap<>();
    final Files files = new Files();
    Session lockHolder = null;

    Container(String name) {
      this.name = name;
    }
  }

  private final Map<String, Container> containers = new LinkedHashMap<>();
  // container group name to its API privileges
  private final Map<String, Map<List<String>, Boolean>> groups = new LinkedHashMap<>();
  private final Map<String, String> diParameters = new LinkedHashMap<>();
  private int lastRequestId = 0;
  private final Map<String, Long> userOids = new HashMap<>();

  static synchronized Database at(String address) {
    return DATABASES.computeIfAbsent(address, a -> new Database());
  }

  @SafeVarargs
  private static List<String> concat(List<String>... lists) {
    return Stream.of(lists).flatMap(List::stream).collect(Collectors.toList());
  }

  private static List<String[]> readLibraries() {
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(
        Database.class.getResourceAsStream("libraries.tsv"), StandardCharsets.UTF_8))) {
      // The library catalogue is a fixed resource read once per class load, whereas the real
      // server lists the build plugin libraries it has installed.
      return reader.lines().map(line -> line.split("\t")).collect(Collectors.toList());
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** The default tables of _SYS_DI. */
  Session.Table defaultTable(String name) throws SQLException {
    List<String> procedures;
    switch (name) {
      case "T_DEFAULT_DI_ADMIN_PRIVILEGES": procedures = DI_PROCEDURES; break;
      case "T_DEFAULT_CONTAINER_GROUP_ADMIN_PRIVILEGES": procedures = GROUP_PROCEDURES; break;
      case "T_DEFAULT_CONTAINER_ADMIN_PRIVILEGES": procedures = CONTAINER_PROCEDURES; break;
      case "T_DEFAULT_CONTAINER_USER_PRIVILEGES": procedures = CONTAINER_READ; break;
      case "T_DEFAULT_LIBRARIES":
        Session.Table libraries = new Session.Table(name, List.of("ACTION", "LIBRARY_NAME"));
        LIBRARIES.forEach(library -> libraries.rows.add(Map.of("ACTION", "ADD", "LIBRARY_NAME", library[0])));
        return libraries;
      default: throw new SQLException("Unknown table _SYS_DI." + name);
    }
    Session.Table privileges = new Session.Table(name, List.of("PRIVILEGE_NAME", "OBJECT_NAME"));
    procedures.forEach(procedure -> privileges.rows.add(Map.of("PRIVILEGE_NAME", "EXECUTE", "OBJECT_NAME", procedure)));
    return privileges;
  }

  /** The number that the database gives a user name. */
  long oid(String user) {
    // User OIDs are invented in the order in which names are first asked for here, not taken from
    // the database's catalog of users.
    return userOids.computeIfAbsent(user, name -> 100000L + userOids.size());
  }

  /** Frees what a closed session held. */
  synchronized void release(Session session) {
    for (Container container : containers.values()) {
      if (container.lockHolder == session) {
        container.lockHolder = null;
      }
    }
    notifyAll();
  }

  /** Runs procedure {@code procedure} of {@code schema} for {@code session}. */
  synchronized Result call(Session session, String schema, String procedure, List<Object> arguments) throws SQLException {
    String group = null;
    Container container = null;
    boolean containerNamed = false;
    boolean groupNamed = false;
    if (schema.equals("_SYS_DI")) {
      // Calls into _SYS_DI get no privilege check here, whereas the real database requires EXECUTE
      // on each _SYS_DI procedure it runs.
      requireProcedure(DI_PROCEDURES, schema, procedure);
      containerNamed = CONTAINER_ADMIN.contains(procedure);
      groupNamed = GROUP_ADMIN.contains(procedure);
    } else if (schema.startsWith("_SYS_DI#")) {
      group = schema.substring("_SYS_DI#".length());
      Map<List<String>, Boolean> privileges = groups.get(group);
      if (privileges == null) {
        throw new SQLException("Unknown schema " + schema);
      }
      requireProcedure(GROUP_PROCEDURES, schema, procedure);
      requireExecute(privileges, session, schema, procedure);
      containerNamed = CONTAINER_ADMIN.contains(procedure);
    } else if (schema.endsWith("#DI") && containers.containsKey(schema.substring(0, schema.length() - 3))) {
      container = containers.get(schema.substring(0, schema.length() - 3));
      requireProcedure(CONTAINER_PROCEDURES, schema, procedure);
      requireExecute(container.apiPrivileges, session, schema, procedure);
    } else {
      throw new SQLException("Unknown schema " + schema);
    }
    checkArguments(procedure, arguments, containerNamed || groupNamed);

    Result result = new Result(++lastRequestId);
    List<Object> values = new ArrayList<>(arguments.subList(0, arguments.indexOf(Session.PLACEHOLDER)));
    try {
      if (containerNamed) {
        container = containers.get((String) values.get(0));
        if (container == null) {
          throw new Refusal("Container \"" + values.get(0) + "\" does not exist");
        }
        if (group != null && !group.equals(container.group)) {
          throw new Refusal("Container \"" + container.name + "\" is not in container group \"" + group + "\"");
        }
        values.remove(0);
      } else if (groupNamed) {
        group = (String) values.remove(0);
        if (!groups.containsKey(group)) {
          throw new Refusal("Container group \"" + group + "\" does not exist");
        }
      }
      Session.Table parameters = (Session.Table) values.remove(values.size() - 1);
      for (Map<String, String> parameter : parameters.rows) {
        // Each parameter row is only echoed as an INFO message and otherwise ignored, whereas the
        // real procedures act on the parameters they know.
        result.info("", "Parameter " + parameter.get("KEY") + " = " + parameter.get("VALUE") + " is not used by the stand-in");
      }
      if (container != null && container.lockHolder != null && container.lockHolder != session && !procedure.equals("LOCK")) {
        throw new Refusal("Container \"" + container.name + "\" is locked by another session");
      }
      Files.QueuedMake queued = container == null ? null : container.files.queued;
      // A queued make runs synchronously at the start of the container's next call, unless that
      // call is the CANCEL of that request. Its messages go into that call's result and not into
      // its own request's, whereas the real MAKE_ASYNC starts the make in the background at once.
      if (queued != null && !(procedure.equals("CANCEL") && values.get(0).equals(queued.requestId()))) {
        container.files.queued = null;
        Result made = new Result(queued.requestId());
        try {
          container.files.make(queued.deploy(), queued.undeploy(), queued.pathParameters(), made);
        } catch (Refusal refusal) {
          made.error(refusal);
        }
        for (String[] message : made.messages) {
          result.messages.add(new String[] {message[0], message[1], "Queued make request " + queued.requestId() + ": " + message[2]});
        }
      }
      run(session, procedure, group, container, values, result);
    } catch (Refusal refusal) {
      result.returnCode = -1;
      result.error(refusal);
    }
    return result;
  }

  private static void requireProcedure(List<String> procedures, String schema, String procedure) throws SQLException {
    if (!procedures.contains(procedure)) {
      throw new SQLException("Unknown procedure " + schema + "." + procedure);
    }
  }

  private static void requireExecute(Map<List<String>, Boolean> privileges, Session session, String schema,
      String procedure) throws SQLException {
    for (List<String> privilege : privileges.keySet()) {
      // Only a grant naming the session's user exactly counts here, whereas on the real database
      // an API privilege can also reach a user through a role.
      if ("EXECUTE".equals(privilege.get(0)) && procedure.equals(privilege.get(1)) && session.user.equals(privilege.get(3))) {
        return;
      }
    }
    throw new SQLException("User " + session.user + " lacks EXECUTE on " + schema + "." + procedure);
  }

  /** Checks the kinds of the arguments: S a literal, I an integer, T a session table, ? a placeholder. */
  private static void checkArguments(String procedure, List<Object> arguments, boolean named) throws SQLException {
    String expected;
    switch (procedure) {
      case "CREATE_CONTAINER": case "DROP_CONTAINER": case "CREATE_CONTAINER_GROUP": case "DROP_CONTAINER_GROUP":
        expected = "ST"; break;
      case "MOVE_CONTAINER_TO_GROUP": expected = "SST"; break;
      case "LIST_LIBRARIES": case "LIST_CONFIGURED_LIBRARIES": expected = "T"; break;
      case "CANCEL": case "LOCK": expected = "IT"; break;
      case "MAKE": case "MAKE_ASYNC": case "GET_MAKE_GROUPS": expected = "TTTT"; break;
      default: expected = "TT";
    }
    boolean hasResult = procedure.startsWith("LIST_") || CONTAINER_READ.contains(procedure);
    expected = (named ? "S" : "") + expected + (hasResult ? "????" : "???");
    StringBuilder given = new StringBuilder();
    for (Object argument : arguments) {
      given.append(argument instanceof String ? 'S' : argument instanceof Integer ? 'I'
          : argument instanceof Session.Table ? 'T' : '?');
    }
    if (!given.toString().equals(expected)) {
      throw new SQLException("Wrong arguments for " + procedure + ": " + given + " where " + expected + " is expected");
    }
  }

  private void run(Session session, String procedure, String group, Container container, List<Object> values,
      Result result) throws Refusal {
    Session.Table table = values.isEmpty() || !(values.get(0) instanceof Session.Table) ? null : (Session.Table) values.get(0);
    switch (procedure) {
      case "CREATE_CONTAINER": {
        String name = (String) values.get(0);
        if (containers.containsKey(name)) {
          throw new Refusal("Container \"" + name + "\" exists already");
        }
        Container created = new Container(name);
        created.group = group;
        containers.put(name, created);
        result.info("", "Container \"" + name + "\" created" + (group == null ? "" : " in container group \"" + group + "\""));
        break;
      }
      case "DROP_CONTAINER": {
        Container dropped = containers.get((String) values.get(0));
        if (dropped == null || group != null && !group.equals(dropped.group)) {
          throw new Refusal("Container \"" + values.get(0) + "\" does not exist" + (group == null ? "" : " in container group \"" + group + "\""));
        }
        if (dropped.lockHolder != null && dropped.lockHolder != session) {
          throw new Refusal("Container \"" + dropped.name + "\" is locked by another session");
        }
        containers.remove(dropped.name);
        result.info("", "Container \"" + dropped.name + "\" dropped");
        break;
      }
      case "CREATE_CONTAINER_GROUP": {
        String name = (String) values.get(0);
        if (groups.containsKey(name)) {
          throw new Refusal("Container group \"" + name + "\" exists already");
        }
        groups.put(name, new LinkedHashMap<>());
        result.info("", "Container group \"" + name + "\" created");
        break;
      }
      case "DROP_CONTAINER_GROUP": {
        String name = (String) values.get(0);
        if (!groups.containsKey(name)) {
          throw new Refusal("Container group \"" + name + "\" does not exist");
        }
        List<String> members = containers.values().stream().filter(c -> name.equals(c.group)).map(c -> c.name)
            .collect(Collectors.toList());
        if (!members.isEmpty()) {
          throw new Refusal("Container group \"" + name + "\" still holds the containers " + members);
        }
        groups.remove(name);
        result.info("", "Container group \"" + name + "\" dropped");
        break;
      }
      case "MOVE_CONTAINER_TO_GROUP": {
        Container moved = containers.get((String) values.get(0));
        String target = (String) values.get(1);
        if (moved == null) {
          throw new Refusal("Container \"" + values.get(0) + "\" does not exist");
        }
        if (!groups.containsKey(target)) {
          throw new Refusal("Container group \"" + target + "\" does not exist");
        }
        moved.group = target;
        result.info("", "Container \"" + moved.name + "\" moved to container group \"" + target + "\"");
        break;
      }
      case "CONFIGURE_DI_PARAMETERS":
      case "CONFIGURE_CONTAINER_PARAMETERS": {
        boolean di = container == null;
        for (Map<String, String> row : table.rows) {
          (di ? diParameters : container.parameters).put(row.get("KEY"), row.get("VALUE"));
          result.info("", (di ? "DI parameter " : "Parameter of container \"" + container.name + "\" ")
              + row.get("KEY") + " set to " + row.get("VALUE"));
        }
        break;
      }
      case "LIST_LIBRARIES":
      case "LIST_CONFIGURED_LIBRARIES": {
        result.columns = List.of("LIBRARY_NAME", "LIBRARY_VERSION", "PLUGIN_ID", "PLUGIN_VERSION");
        for (String[] library : LIBRARIES) {
          if (container == null || container.libraries.contains(library[0])) {
            result.rows.add(library);
          }
        }
        result.info("", result.rows.size() + (container == null ? " libraries listed"
            : " libraries listed as configured in container \"" + container.name + "\""));
        break;
      }
      case "CONFIGURE_LIBRARIES": {
        for (Map<String, String> row : table.rows) {
          String action = row.get("ACTION");
          String library = row.get("LIBRARY_NAME");
          boolean known = LIBRARIES.stream().anyMatch(l -> l[0].equals(library));
          if (!("ADD".equals(action) && known || "REMOVE".equals(action) && container.libraries.contains(library))) {
            throw new Refusal("Cannot " + action + " library \"" + library + "\"" + (known ? "" : ": unknown library"));
          }
        }
        for (Map<String, String> row : table.rows) {
          String library = row.get("LIBRARY_NAME");
          boolean add = row.get("ACTION").equals("ADD");
          if (add) {
            container.libraries.add(library);
          } else {
            container.libraries.remove(library);
          }
          result.info("", "Library \"" + library + "\" " + (add ? "added to" : "removed from") + " container \"" + container.name + "\"");
        }
        break;
      }
      case "GRANT_CONTAINER_API_PRIVILEGES":
      case "GRANT_CONTAINER_API_PRIVILEGES_WITH_GRANT_OPTION":
      case "GRANT_CONTAINER_GROUP_API_PRIVILEGES":
      case "GRANT_CONTAINER_GROUP_API_PRIVILEGES_WITH_GRANT_OPTION": {
        boolean ofGroup = procedure.contains("GROUP");
        List<String> procedures = ofGroup ? GROUP_PROCEDURES : CONTAINER_PROCEDURES;
        for (Map<String, String> row : table.rows) {
          if (!"EXECUTE".equals(row.get("PRIVILEGE_NAME")) || !procedures.contains(row.get("OBJECT_NAME"))) {
            throw new Refusal("No API privilege " + row.get("PRIVILEGE_NAME") + " on " + row.get("OBJECT_NAME"));
          }
        }
        grant(ofGroup ? groups.get(group) : container.apiPrivileges, table, procedure.endsWith("GRANT_OPTION"),
            "API privilege", result);
        break;
      }
      case "REVOKE_CONTAINER_API_PRIVILEGES":
        revoke(container.apiPrivileges, table, "API privilege", result);
        break;
      case "REVOKE_CONTAINER_GROUP_API_PRIVILEGES":
        revoke(groups.get(group), table, "API privilege", result);
        break;
      case "GRANT_CONTAINER_SCHEMA_PRIVILEGES":
        grant(container.schemaPrivileges, table, false, "Schema privilege", result);
        break;
      case "REVOKE_CONTAINER_SCHEMA_PRIVILEGES":
        revoke(container.schemaPrivileges, table, "Schema privilege", result);
        break;
      case "GRANT_CONTAINER_SCHEMA_ROLES":
        grant(container.schemaRoles, table, false, "Schema role", result);
        break;
      case "REVOKE_CONTAINER_SCHEMA_ROLES":
        revoke(container.schemaRoles, table, "Schema role", result);
        break;
      case "CANCEL":
        if (container.files.queued == null || !values.get(0).equals(container.files.queued.requestId())) {
          throw new Refusal("Request " + values.get(0) + " is not queued");
        }
        container.files.queued = null;
        result.info("", "Make request " + values.get(0) + " cancelled");
        break;
      case "LOCK": {
        long end = System.currentTimeMillis() + (Integer) values.get(0);
        while (container.lockHolder != null && container.lockHolder != session) {
          long left = end - System.currentTimeMillis();
          if (left <= 0) {
            throw new Refusal("Container \"" + container.name + "\" is locked by another session; waited " + values.get(0) + " ms");
          }
          try {
            wait(left);
          } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new Refusal("Interrupted while waiting for the lock of container \"" + container.name + "\"");
          }
        }
        container.lockHolder = session;
        result.info("", "Container \"" + container.name + "\" locked by this session");
        break;
      }
      default:
        container.files.run(this, session, procedure, values, result);
    }
  }

  private static List<String> key(Session.Table table, Map<String, String> row) {
    return table.columns.stream().map(column -> row.getOrDefault(column, "")).collect(Collectors.toList());
  }

  private static void grant(Map<List<String>, Boolean> held, Session.Table table, boolean grantOption, String what,
      Result result) {
    for (Map<String, String> row : table.rows) {
      held.merge(key(table, row), grantOption, Boolean::logicalOr);
      result.info("", what + " " + String.join(" ", key(table, row)) + " granted"
          + (grantOption ? " with grant option" : ""));
    }
  }

  private static void revoke(Map<List<String>, Boolean> held, Session.Table table, String what, Result result)
      throws Refusal {
    for (Map<String, String> row : table.rows) {
      if (!held.containsKey(key(table, row))) {
        throw new Refusal(what + " " + String.join(" ", key(table, row)) + " is not granted");
      }
    }
    for (Map<String, String> row : table.rows) {
      held.remove(key(table, row));
      result.info("", what + " " + String.join(" ", key(table, row)) + " revoked");
    }
  }
}
