/*
 * A stand-in: part of the plain in-memory replacement for the database server that 002_di talks
 * to. It keeps a container's work and deployed files and answers the file procedures.
 */
package stubs;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;

/**
 * The files of one container: the work files, the deployed files and a queued make.
 */
final class Files {

  /** A stored file or folder; a folder's path is empty or ends in {@code /}, its content empty. */
  record Entry(String content, String creator, String created, String modifier, String modified) {
  }

  /** A make that MAKE_ASYNC queued, with copies of its tables. */
  record QueuedMake(int requestId, List<Map<String, String>> deploy, List<Map<String, String>> undeploy,
      List<Map<String, String>> pathParameters) {
  }

  private static final List<String> METADATA_COLUMNS = List.of("PATH", "CREATE_USER_NAME", "CREATE_USER_OID",
      "CREATE_TIMESTAMP_UTC", "MODIFICATION_USER_NAME", "MODIFICATION_USER_OID", "MODIFICATION_TIMESTAMP_UTC", "SIZE",
      "SHA256");

  final TreeMap<String, Entry> work = new TreeMap<>();
  final TreeMap<String, Entry> deployed = new TreeMap<>();
  QueuedMake queued = null;

  private static boolean isFolder(String path) {
    return path.isEmpty() || path.endsWith("/");
  }

  /** The entries of {@code files} at or below {@code path}. */
  private static NavigableMap<String, Entry> below(TreeMap<String, Entry> files, String path) {
    return isFolder(path) ? files.subMap(path, true, path + Character.MAX_VALUE, false)
        : files.subMap(path, true, path, true);
  }

  /** The entries of {@code files} at or below {@code path}; a path that isn't there is refused. */
  private static NavigableMap<String, Entry> at(TreeMap<String, Entry> files, String path, String where)
      throws Database.Refusal {
    NavigableMap<String, Entry> found = below(files, path);
    if (found.isEmpty() && !path.isEmpty()) {
      throw new Database.Refusal(path, "\"" + path + "\" is not in the " + where + " files");
    }
    return found;
  }

  private static String sha256(String path, Entry entry) {
    if (entry == null || isFolder(path)) {
      return "";
    }
    try {
      return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256")
          .digest(entry.content().getBytes(StandardCharsets.UTF_8)));
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  private static List<String> paths(Session.Table table) {
    return table.rows.stream().map(row -> row.get("PATH")).collect(Collectors.toList());
  }

  /** Runs one file procedure with its tables, the parameters left out. */
  void run(Database database, Session session, String procedure, List<Object> values, Database.Result result)
      throws Database.Refusal {
    Session.Table first = (Session.Table) values.get(0);
    switch (procedure) {
      case "WRITE": {
        String now = Instant.now().toString();
        for (Map<String, String> row : first.rows) {
          String path = row.get("PATH");
          Entry old = work.get(path);
          String content = isFolder(path) || row.get("CONTENT") == null ? "" : row.get("CONTENT");
          work.put(path, new Entry(content, old == null ? session.user : old.creator(),
              old == null ? now : old.created(), session.user, now));
          result.info(path, (old == null ? "Written" : "Rewritten") + ", " + content.getBytes(StandardCharsets.UTF_8).length + " bytes");
        }
        break;
      }
      case "DELETE": {
        List<String> removed = new ArrayList<>();
        for (String path : paths(first)) {
          removed.addAll(at(work, path, "work").keySet());
        }
        for (String path : removed) {
          work.remove(path);
          result.info(path, "Deleted from the work files");
        }
        break;
      }
      case "READ":
      case "READ_DEPLOYED":
      case "LIST":
      case "LIST_DEPLOYED": {
        boolean fromWork = !procedure.endsWith("DEPLOYED");
        boolean withContent = procedure.startsWith("READ");
        Map<String, Entry> found = new LinkedHashMap<>();
        for (String path : paths(first)) {
          found.putAll(at(fromWork ? work : deployed, path, fromWork ? "work" : "deployed"));
        }
        result.columns = new ArrayList<>(METADATA_COLUMNS);
        if (withContent) {
          result.columns.add("CONTENT");
        }
        found.forEach((path, e) -> {
          List<String> row = new ArrayList<>(List.of(path, e.creator(), String.valueOf(database.oid(e.creator())),
              e.created(), e.modifier(), String.valueOf(database.oid(e.modifier())), e.modified(),
              String.valueOf(e.content().getBytes(StandardCharsets.UTF_8).length), sha256(path, e)));
          if (withContent) {
            row.add(e.content());
          }
          result.rows.add(row.toArray(new String[0]));
        });
        result.info("", found.size() + " " + (fromWork ? "work" : "deployed") + " files and folders "
            + (withContent ? "read" : "listed"));
        break;
      }
      case "STATUS": {
        TreeSet<String> files = new TreeSet<>();
        for (String path : paths(first)) {
          files.addAll(below(work, path).keySet());
          files.addAll(below(deployed, path).keySet());
        }
        result.columns = List.of("PATH", "STATUS", "SHA256", "SHA256_DEPLOYED");
        for (String path : files) {
          String inWork = sha256(path, work.get(path));
          String inDeployed = sha256(path, deployed.get(path));
          if (!isFolder(path) && !inWork.equals(inDeployed)) {
            String status = inDeployed.isEmpty() ? "A" : inWork.isEmpty() ? "D" : "M";
            result.rows.add(new String[] {path, status, inWork, inDeployed});
          }
        }
        result.info("", result.rows.size() + " files differ between work and deployed files");
        break;
      }
      case "MAKE":
        make(first.rows, ((Session.Table) values.get(1)).rows, ((Session.Table) values.get(2)).rows, result);
        break;
      case "MAKE_ASYNC":
        queued = new QueuedMake(result.requestId, new ArrayList<>(first.rows),
            new ArrayList<>(((Session.Table) values.get(1)).rows), new ArrayList<>(((Session.Table) values.get(2)).rows));
        result.info("", "Make request " + result.requestId + " is queued");
        break;
      case "GET_MAKE_GROUPS": {
        Map<String, Integer> groups = new LinkedHashMap<>();
        result.columns = List.of("MAKE_GROUP", "PATH");
        List<String> files = new ArrayList<>();
        for (String path : paths(first)) {
          files.addAll(isFolder(path) ? at(work, path, "work").keySet() : List.of(path));
        }
        for (String path : paths((Session.Table) values.get(1))) {
          files.addAll(isFolder(path) ? at(deployed, path, "deployed").keySet() : List.of(path));
        }
        for (String path : files) {
          if (!isFolder(path)) {
            String folder = path.substring(0, path.lastIndexOf('/') + 1);
            int group = groups.computeIfAbsent(folder, f -> groups.size() + 1);
            result.rows.add(new String[] {String.valueOf(group), path});
          }
        }
        result.info("", result.rows.size() + " files in " + groups.size() + " make groups; nothing was made");
        break;
      }
      case "GET_DEPENDENCIES": {
        result.columns = List.of("OBJECT_DOMAIN", "OBJECT_URI", "DEPENDENCY_DOMAIN", "DEPENDENCY_URI",
            "DEPENDENCY_TYPE", "LOCATION", "LOCATION_PATH");
        for (Map<String, String> object : first.rows) {
          String domain = object.get("DOMAIN");
          String uri = object.get("URI");
          Entry entry = deployed.get(uri);
          if (entry == null || isFolder(uri)) {
            throw new Database.Refusal(uri, "Object \"" + uri + "\" is not deployed");
          }
          for (String other : deployed.keySet()) {
            // Dependencies are found by searching the deployed content for the text of other
            // deployed paths, whereas the real server takes them from its build plugins.
            int at = entry.content().indexOf(other);
            if (!isFolder(other) && !other.equals(uri) && at >= 0) {
              String before = entry.content().substring(0, at);
              int line = (int) before.chars().filter(c -> c == '\n').count() + 1;
              int column = at - before.lastIndexOf('\n');
              result.rows.add(new String[] {domain, uri, domain, other, "reference", line + ":" + column, uri});
            }
          }
        }
        result.info("", result.rows.size() + " dependencies of " + first.rows.size() + " objects found");
        break;
      }
      default:
        throw new Database.Refusal(procedure + " is not supported by the stand-in");
    }
  }

  /** Deploys and undeploys; refused, and nothing changes, for a path that isn't there. */
  void make(List<Map<String, String>> deploy, List<Map<String, String>> undeploy,
      List<Map<String, String>> pathParameters, Database.Result result) throws Database.Refusal {
    Map<String, NavigableMap<String, Entry>> toDeploy = new LinkedHashMap<>();
    Map<String, NavigableMap<String, Entry>> toUndeploy = new LinkedHashMap<>();
    for (Map<String, String> row : deploy) {
      toDeploy.put(row.get("PATH"), at(work, row.get("PATH"), "work"));
    }
    for (Map<String, String> row : undeploy) {
      toUndeploy.put(row.get("PATH"), at(deployed, row.get("PATH"), "deployed"));
    }
    toUndeploy.forEach((path, entries) -> {
      entries.clear();
      result.info(path, "Undeployed" + parametersOf(path, pathParameters));
    });
    toDeploy.forEach((path, entries) -> {
      // Deploying only copies the work entries into the deployed files, with no build step,
      // whereas the real make runs the build plugins that create the database objects, such as the
      // table and view.
      deployed.putAll(entries);
      result.info(path, "Deployed" + parametersOf(path, pathParameters));
    });
    result.info("", "Make done: " + deploy.size() + " deployed, " + undeploy.size() + " undeployed");
  }

  private static String parametersOf(String path, List<Map<String, String>> pathParameters) {
    return pathParameters.stream().filter(row -> path.equals(row.get("PATH")))
        .map(row -> " with " + row.get("KEY") + " = " + row.get("VALUE")).collect(Collectors.joining(","));
  }
}
