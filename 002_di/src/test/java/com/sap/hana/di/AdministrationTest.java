/*
 * Runs the administration calls of the HDI, ContainerGroup and Container handles and checks each
 * outcome by return code and message text. A business refusal, such as creating an existing
 * container, comes back as a result with RC -1 and an ERROR message. A call made without the
 * needed API privilege throws SQLException instead. Each test gets an ADMIN HDI handle in a fresh
 * database, opens further handles for other users through connected(), and closes all of them
 * after the test.
 */
package com.sap.hana.di;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.hana.di.parameter.APIPrivilege;
import com.sap.hana.di.parameter.LibraryConfiguration;
import com.sap.hana.di.parameter.Parameter;
import com.sap.hana.di.parameter.SchemaPrivilege;
import com.sap.hana.di.parameter.SchemaRole;
import com.sap.hana.di.result.LibraryInformationResult;
import com.sap.hana.di.result.LibraryInformationResultTuple;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The administration jobs of HDI, ContainerGroup and Container, run against the stand-in in stubs/.
 */
class AdministrationTest {

	/**
	 * Shared empty parameter list for calls that need no parameters; it is static so
	 * ContainerFilesTest can import it as well.
	 */
	static final List<Parameter> NONE = new ArrayList<>();

	// every test has a database of its own
	private final String database = UUID.randomUUID().toString();
	/**
	 * Every handle opened through connected(), in opening order, so close() can reach all of them.
	 */
	private final List<HDIBase> open = new ArrayList<>();
	/**
	 * Reassigned in connect() before each test; JUnit makes a new instance per test, so it is
	 * always tied to this instance's database.
	 */
	private HDI hdi;

	<T extends HDIBase> T connected(T api, String user) throws SQLException {
		// The parameter table name comes from the user, so "GROUP_ADMIN" uses "GROUP_ADMIN_PARAMS"
		// and sessions of different users keep separate tables; the password is the same for every
		// user.
		api.connect("localhost", "30015", database, user, "secret", user + "_PARAMS");
		// Registered before returning, so close() reaches the handle even when a later assertion
		// in the test fails.
		open.add(api);
		return api;
	}

	@BeforeEach
	void connect() throws SQLException {
		hdi = connected(new HDI(), "ADMIN");
	}

	@AfterEach
	void close() throws SQLException {
		// Closes hdi as well, because connect() opened it through connected().
		for (HDIBase api : open) {
			api.close();
		}
	}

	static void assertDone(ResultTuple result, String message) {
		// The message list is the failure text, so a failed call shows every message it returned.
		assertEquals(0, result.getRC(), result.getMessages().toString());
		// Matching a substring of one INFO message keeps the check independent of the other
		// messages in the result.
		assertTrue(result.getMessages().stream().anyMatch(m -> m.severity.equals("INFO") && m.message.contains(message)),
				result.getMessages().toString());
	}

	static void assertRefused(ResultTuple result, String message) {
		// Refusals must return exactly -1; unlike assertDone, a wrong code here fails without
		// listing the messages.
		assertEquals(-1, result.getRC());
		assertTrue(result.getMessages().stream().anyMatch(m -> m.severity.equals("ERROR") && m.message.contains(message)),
				result.getMessages().toString());
	}

	static List<String> names(List<LibraryInformationResult> libraries) {
		return libraries.stream().map(l -> l.libraryName).collect(Collectors.toList());
	}

	@Test
	void connectsByHostAndPortByUrlParametersAndByUrl() throws SQLException {
		// try-with-resources closes this handle at the end of the block; C1 stays, because it
		// lives in the shared database.
		try (HDI byHost = new HDI("localhost", "30015", database, "ADMIN", "secret", "P")) {
			assertDone(byHost.createContainer("C1", NONE), "\"C1\" created");
		}
		// The same hdi handle reconnects, first with a property map and then with a full URL; each
		// call sees C1, which shows they all reach the database chosen for this test.
		hdi.connect("localhost", "30015", Map.of("user", "ADMIN", "password", "pw", "databaseName", database), "P");
		assertRefused(hdi.createContainer("C1", NONE), "\"C1\" exists already");
		hdi.connect("jdbc:sap://localhost:30015/?user=ADMIN&databaseName=" + database, "P");
		assertDone(hdi.dropContainer("C1", NONE), "\"C1\" dropped");

		// The map form refuses a user value containing '&' with IllegalArgumentException before
		// any call is made.
		assertThrows(IllegalArgumentException.class, () -> hdi.connect("localhost", "30015", Map.of("user", "A&B"), "P"));
		// the refused URL left the open connection alone
		assertDone(hdi.createContainer("C2", NONE), "\"C2\" created");
	}

	@Test
	void containersAreCreatedAndDroppedThroughHdi() throws SQLException {
		// The apostrophe in the name must come back unchanged in the message, and the trace
		// parameter is echoed as "trace = on".
		ResultTuple created = hdi.createContainer("O'NEIL", List.of(new Parameter("trace", "on")));
		assertDone(created, "Container \"O'NEIL\" created");
		assertTrue(created.getMessages().toString().contains("trace = on"));
		ResultTuple again = hdi.createContainer("O'NEIL", NONE);
		assertRefused(again, "exists already");
		// the session's parameter table was truncated and refilled, not created again
		assertFalse(again.getMessages().toString().contains("trace = on"));
		// Request ids grow from call to call in a session, so the refused second call has a higher
		// id than the first.
		assertTrue(again.getRequestId() > created.getRequestId());
		assertDone(hdi.dropContainer("O'NEIL", NONE), "dropped");
		assertRefused(hdi.dropContainer("O'NEIL", NONE), "does not exist");

		// Both constructors check the name at once and throw, before any connection exists.
		assertThrows(IllegalArgumentException.class, () -> new Container("my"));
		assertThrows(IllegalArgumentException.class, () -> new ContainerGroup("G#1"));
	}

	@Test
	void groupsHoldContainersAndCreateThemWithTheirPrivileges() throws SQLException {
		assertDone(hdi.createContainerGroup("G1", NONE), "\"G1\" created");
		assertDone(hdi.createContainer("C1", NONE), "created");
		assertDone(hdi.moveContainerToGroup("C1", "G1", NONE), "moved to container group \"G1\"");
		assertRefused(hdi.moveContainerToGroup("C1", "NO_GROUP", NONE), "does not exist");
		// A group that still holds a container cannot be dropped, and the message names the
		// containers left, here [C1].
		assertRefused(hdi.dropContainerGroup("G1", NONE), "still holds the containers [C1]");

		ContainerGroup group = connected(new ContainerGroup("G1"), "GROUP_ADMIN");
		// Without API privileges on G1, the group handle gets an SQLException, not a refused
		// result.
		assertThrows(SQLException.class, () -> group.createContainer("C2", NONE));
		// Group admin privileges are granted to the user the group handle connected as; the first
		// argument is passed as an empty string.
		assertDone(hdi.grantContainerGroupApiPrivileges("G1", hdi.getDefaultContainerGroupAdminPrivileges("", "GROUP_ADMIN"), NONE), "granted");
		assertDone(group.createContainer("C2", NONE), "\"C2\" created in container group \"G1\"");
		assertRefused(group.createContainer("C2", NONE), "exists already");
		assertDone(hdi.createContainer("C3", NONE), "created");
		// A group handle only reaches containers in its own group; C3 was created outside it, so
		// dropping and configuring it are refused.
		assertRefused(group.dropContainer("C3", NONE), "does not exist in container group \"G1\"");
		assertRefused(group.configureContainerParameters("C3", NONE, NONE), "not in container group");
		assertDone(group.dropContainer("C2", NONE), "dropped");
		assertDone(hdi.dropContainer("C1", NONE), "dropped");
		assertDone(hdi.dropContainerGroup("G1", NONE), "dropped");
		// Once the group is dropped, its handle fails with SQLException again, as it did before
		// the grant.
		assertThrows(SQLException.class, () -> group.createContainer("C4", NONE));
	}

	@Test
	void parametersAreConfiguredForTheDatabaseAndForContainers() throws SQLException {
		// The expected text shows that the name and value of the Parameter both appear in the
		// success message.
		assertDone(hdi.configureDIParameters(List.of(new Parameter("make.timeout", "60")), NONE), "DI parameter make.timeout set to 60");
		hdi.createContainerGroup("G", NONE);
		hdi.createContainer("C", NONE);
		hdi.moveContainerToGroup("C", "G", NONE);
		// ADMIN gets group admin and container admin privileges, so the group and container
		// handles below may configure C.
		hdi.grantContainerGroupApiPrivileges("G", hdi.getDefaultContainerGroupAdminPrivileges("", "ADMIN"), NONE);
		hdi.grantContainerApiPrivileges("C", hdi.getDefaultContainerAdminPrivileges("", "ADMIN"), NONE);
		List<Parameter> config = List.of(new Parameter("optimized", "true"));
		// The same parameter is set three ways: through HDI by container name, through the group
		// handle by container name, and through the container handle, which needs no name.
		assertDone(hdi.configureContainerParameters("C", config, NONE), "Parameter of container \"C\" optimized set to true");
		assertDone(connected(new ContainerGroup("G"), "ADMIN").configureContainerParameters("C", config, NONE), "optimized set to true");
		assertDone(connected(new Container("C"), "ADMIN").configureContainerParameters(config, NONE), "optimized set to true");
	}

	@Test
	void librariesAreListedAndConfigured() throws SQLException {
		LibraryInformationResultTuple catalogue = hdi.listLibraries(NONE);
		assertEquals(0, catalogue.getRC());
		// get(2) is the second value of each row, because TableRow counts from 1; for a
		// LibraryConfiguration it holds the library name, so the defaults name exactly the listed
		// libraries, in the same order.
		List<LibraryConfiguration> defaults = hdi.getDefaultLibraries();
		assertEquals(names(catalogue.getResults()), defaults.stream().map(l -> l.get(2)).collect(Collectors.toList()));
		assertTrue(catalogue.getResults().get(0).toString().contains("Plugin: "));

		hdi.createContainerGroup("G", NONE);
		hdi.createContainer("C", NONE);
		hdi.moveContainerToGroup("C", "G", NONE);
		hdi.grantContainerGroupApiPrivileges("G", hdi.getDefaultContainerGroupAdminPrivileges("", "ADMIN"), NONE);
		hdi.grantContainerApiPrivileges("C", hdi.getDefaultContainerAdminPrivileges("", "ADMIN"), NONE);
		Container container = connected(new Container("C"), "ADMIN");
		ContainerGroup group = connected(new ContainerGroup("G"), "ADMIN");

		assertDone(container.configureLibraries(defaults, NONE), "added to container \"C\"");
		assertEquals(names(catalogue.getResults()), names(hdi.listConfiguredLibraries("C", NONE).getResults()));
		// The first default library is removed through the group handle and must then be missing
		// from the list.
		String first = defaults.get(0).get(2);
		assertDone(group.configureLibraries("C", List.of(new LibraryConfiguration(LibraryConfiguration.REMOVE, first)), NONE), "removed");
		assertFalse(names(group.listConfiguredLibraries("C", NONE).getResults()).contains(first));
		assertRefused(hdi.configureLibraries("C", List.of(new LibraryConfiguration(LibraryConfiguration.ADD, "no.such.library")), NONE), "unknown library");
		// Removing a library that is already removed is refused, so after both refusals exactly
		// defaults.size() - 1 libraries remain configured.
		assertRefused(hdi.configureLibraries("C", List.of(new LibraryConfiguration(LibraryConfiguration.REMOVE, first)), NONE), "Cannot REMOVE");
		assertEquals(defaults.size() - 1, container.listConfiguredLibraries(NONE).getResults().size());
	}

	@Test
	void apiPrivilegesOpenContainerAndGroupProcedures() throws SQLException {
		// get(2) of a privilege row is the procedure name, such as CREATE_CONTAINER_GROUP.
		assertTrue(hdi.getDefaultDIAdminPrivileges("", "U").stream().anyMatch(p -> p.get(2).equals("CREATE_CONTAINER_GROUP")));
		assertTrue(hdi.getDefaultContainerGroupAdminPrivileges("", "U").stream().anyMatch(p -> p.get(2).equals("CREATE_CONTAINER")));
		List<APIPrivilege> admin = hdi.getDefaultContainerAdminPrivileges("", "U");
		List<APIPrivilege> user = hdi.getDefaultContainerUserPrivileges("", "U");
		assertTrue(admin.stream().anyMatch(p -> p.get(2).equals("WRITE")));
		assertFalse(user.stream().anyMatch(p -> p.get(2).equals("WRITE")));
		// Every default user privilege is EXECUTE at position 1 and carries the name passed as the
		// second argument, "U", at position 4.
		assertTrue(user.stream().allMatch(p -> p.get(1).equals("EXECUTE") && p.get(4).equals("U")));

		hdi.createContainer("C", NONE);
		Container container = connected(new Container("C"), "U");
		List<APIPrivilege> listing = List.of(new APIPrivilege("EXECUTE", "LIST_CONFIGURED_LIBRARIES", "U"));
		// U has no privilege on C yet, so the call throws; after the grant it returns RC 0, and
		// after the revoke it throws again.
		assertThrows(SQLException.class, () -> container.listConfiguredLibraries(NONE));
		assertDone(hdi.grantContainerApiPrivileges("C", listing, NONE), "API privilege EXECUTE LIST_CONFIGURED_LIBRARIES");
		assertEquals(0, container.listConfiguredLibraries(NONE).getRC());
		assertDone(hdi.revokeContainerApiPrivileges("C", listing, NONE), "revoked");
		assertThrows(SQLException.class, () -> container.listConfiguredLibraries(NONE));
		assertRefused(hdi.revokeContainerApiPrivileges("C", listing, NONE), "is not granted");
		// SELECT is not a valid API privilege for WRITE, so the grant is refused instead of
		// throwing.
		assertRefused(hdi.grantContainerApiPrivileges("C", List.of(new APIPrivilege("SELECT", "WRITE", "U")), NONE), "No API privilege SELECT");
		assertDone(hdi.grantContainerApiPrivilegesWithGrantOption("C", admin, NONE), "with grant option");
		// With the grant option, U may revoke its own CANCEL privilege through the container
		// handle, after which cancel() throws.
		assertDone(container.revokeContainerApiPrivileges(List.of(new APIPrivilege("EXECUTE", "CANCEL", "U")), NONE), "revoked");
		assertThrows(SQLException.class, () -> container.cancel(1, NONE));

		hdi.createContainerGroup("G", NONE);
		ContainerGroup group = connected(new ContainerGroup("G"), "U");
		List<APIPrivilege> groupAdmin = hdi.getDefaultContainerGroupAdminPrivileges("", "U");
		// Without the grant option U cannot grant group privileges, even to itself, so the call
		// throws.
		assertThrows(SQLException.class, () -> group.grantContainerGroupApiPrivileges(groupAdmin, NONE));
		assertDone(hdi.grantContainerGroupApiPrivilegesWithGrantOption("G", groupAdmin, NONE), "with grant option");
		assertDone(group.revokeContainerGroupApiPrivileges(List.of(new APIPrivilege("EXECUTE", "CREATE_CONTAINER", "U")), NONE), "revoked");
		assertThrows(SQLException.class, () -> group.createContainer("D", NONE));
		// With the grant option, U can grant CREATE_CONTAINER back to itself after revoking it,
		// and D can then be created.
		assertDone(group.grantContainerGroupApiPrivileges(List.of(new APIPrivilege("EXECUTE", "CREATE_CONTAINER", "U")), NONE), "granted");
		assertDone(group.createContainer("D", NONE), "created");
		assertDone(hdi.revokeContainerGroupApiPrivileges("G", groupAdmin, NONE), "revoked");
		assertThrows(SQLException.class, () -> group.createContainer("E", NONE));
		// Revoking privileges that are no longer granted is refused, as with container privileges
		// above.
		assertRefused(hdi.revokeContainerGroupApiPrivileges("G", groupAdmin, NONE), "is not granted");
	}

	@Test
	void schemaPrivilegesAndRolesAreGrantedAndRevoked() throws SQLException {
		hdi.createContainer("C", NONE);
		hdi.grantContainerApiPrivileges("C", hdi.getDefaultContainerAdminPrivileges("", "ADMIN"), NONE);
		Container container = connected(new Container("C"), "ADMIN");
		List<SchemaPrivilege> select = List.of(new SchemaPrivilege("SELECT", "READER"));
		// The expected message is matched literally, including its double space.
		assertDone(hdi.grantContainerSchemaPrivileges("C", select, NONE), "Schema privilege SELECT  READER granted");
		// Grants and revokes alternate between the HDI and container handles, which shows that
		// both routes act on the same grants.
		assertDone(container.revokeContainerSchemaPrivileges(select, NONE), "revoked");
		assertRefused(hdi.revokeContainerSchemaPrivileges("C", select, NONE), "is not granted");

		List<SchemaRole> roles = List.of(new SchemaRole("C::access_role", "S", "READER"));
		assertDone(container.grantContainerSchemaRoles(roles, NONE), "Schema role C::access_role S READER granted");
		assertDone(hdi.revokeContainerSchemaRoles("C", roles, NONE), "revoked");
		assertRefused(container.revokeContainerSchemaRoles(roles, NONE), "is not granted");
	}

	@Test
	void cancelOfARequestThatIsNotQueuedIsRefused() throws SQLException {
		hdi.createContainerGroup("G", NONE);
		hdi.createContainer("C", NONE);
		hdi.moveContainerToGroup("C", "G", NONE);
		hdi.grantContainerGroupApiPrivileges("G", hdi.getDefaultContainerGroupAdminPrivileges("", "ADMIN"), NONE);
		// Request 42 was never queued, so cancelling it is refused both through HDI and through
		// the group handle.
		assertRefused(hdi.cancel("C", 42, NONE), "Request 42 is not queued");
		assertRefused(connected(new ContainerGroup("G"), "ADMIN").cancel("C", 42, NONE), "Request 42 is not queued");
	}
}
