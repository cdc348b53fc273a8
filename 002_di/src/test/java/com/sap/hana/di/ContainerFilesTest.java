/*
 * Checks the file calls of a Container handle: write, list, read, delete, status, make, async
 * make, make groups, dependencies and locking. Before each test an ADMIN HDI handle creates
 * container C and grants container admin privileges to DEV and OTHER. A DEV handle then writes the
 * folder "src/", a table file and a view that refers to the table. The tests compare work files,
 * which write and delete change, with deployed files, which only make changes. Both handles are
 * closed after each test.
 */
package com.sap.hana.di;

import static com.sap.hana.di.AdministrationTest.NONE;
import static com.sap.hana.di.AdministrationTest.assertDone;
import static com.sap.hana.di.AdministrationTest.assertRefused;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.hana.di.parameter.File;
import com.sap.hana.di.parameter.FileWithContent;
import com.sap.hana.di.parameter.Folder;
import com.sap.hana.di.parameter.FolderWithContent;
import com.sap.hana.di.parameter.HDIObject;
import com.sap.hana.di.parameter.PathParameter;
import com.sap.hana.di.result.DependencyResult;
import com.sap.hana.di.result.DependencyResultTuple;
import com.sap.hana.di.result.MakeGroupResult;
import com.sap.hana.di.result.MakeGroupResultTuple;
import com.sap.hana.di.result.MetadataContentResult;
import com.sap.hana.di.result.MetadataResult;
import com.sap.hana.di.result.MetadataResultTuple;
import com.sap.hana.di.result.StatusResult;
import com.sap.hana.di.result.StatusResultTuple;

import java.sql.SQLException;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The file jobs of Container, run against the stand-in in stubs/.
 */
class ContainerFilesTest {

	/**
	 * A new random database per test instance keeps container C and its files from leaking between
	 * tests.
	 */
	private final String database = UUID.randomUUID().toString();
	private HDI hdi;
	private Container container;

	/**
	 * Opens another handle on container C as the given user, with a parameter table named after
	 * that user, such as "OTHER_PARAMS".
	 */
	private Container developer(String user) throws SQLException {
		return new Container("C", "localhost", "30015", database, user, "secret", user + "_PARAMS");
	}

	@BeforeEach
	void createContainer() throws SQLException {
		hdi = new HDI("localhost", "30015", database, "ADMIN", "secret", "ADMIN_PARAMS");
		hdi.createContainer("C", NONE);
		// Both users need admin privileges on C so that each can write, which lets
		// writtenFilesAreListedAndRead tell creator and modifier apart.
		hdi.grantContainerApiPrivileges("C", hdi.getDefaultContainerAdminPrivileges("", "DEV"), NONE);
		hdi.grantContainerApiPrivileges("C", hdi.getDefaultContainerAdminPrivileges("", "OTHER"), NONE);
		container = developer("DEV");
		// The view's second line is "  from src/t.hdbtable": after two spaces and "from ", the
		// path starts at column 8, which dependenciesOfDeployedObjectsAreFound expects as location
		// "2:8".
		assertDone(container.write(List.of(new FolderWithContent("src/"), new FileWithContent("src/t.hdbtable", "create table T (A int);"),
				new FileWithContent("src/v.hdbview", "select *\n  from src/t.hdbtable")), NONE), "Written");
	}

	@AfterEach
	void close() throws SQLException {
		// Closes whatever handle container holds at the end; aLockKeepsOtherSessionsOut swaps in
		// the OTHER handle so that this closes it.
		container.close();
		hdi.close();
	}

	/**
	 * Accepts subtypes, so the content and status results of read, readDeployed and similar calls
	 * can be mapped to paths here too.
	 */
	private static List<String> paths(List<? extends MetadataResult> results) {
		return results.stream().map(r -> r.path).collect(Collectors.toList());
	}

	private void make(List<File> deploy, List<File> undeploy) throws SQLException {
		// make passes no path parameters, and the call must report "Make done".
		assertDone(container.make(deploy, undeploy, List.of(), NONE), "Make done");
	}

	@Test
	void writtenFilesAreListedAndRead() throws SQLException {
		// The empty folder path lists the whole container, with the folder before the files inside
		// it.
		MetadataResultTuple listed = container.list(List.of(new Folder("")), NONE);
		assertEquals(List.of("src/", "src/t.hdbtable", "src/v.hdbview"), paths(listed.getResults()));
		MetadataResult table = listed.getResults().get(1);
		assertEquals("DEV", table.createUserName);
		assertEquals(table.createUserOid, table.modificationUserOid);
		// 23 is the byte length of "create table T (A int);", the content written in
		// createContainer().
		assertEquals(23, table.size);
		// A SHA-256 hash in hex is 64 characters long; the folder has an empty hash instead.
		assertEquals(64, table.sha256.length());
		assertEquals("", listed.getResults().get(0).sha256);

		try (Container other = developer("OTHER")) {
			// OTHER writes the same content again, so the modifier changes while the creator and
			// the hash stay the same.
			other.write(List.of(new FileWithContent("src/t.hdbtable", "create table T (A int);")), NONE);
		}
		MetadataContentResult read = container.read(List.of(new File("src/t.hdbtable")), NONE).getResults().get(0);
		assertEquals("create table T (A int);", read.content);
		assertEquals("DEV", read.createUserName);
		assertEquals("OTHER", read.modificationUserName);
		assertNotEquals(read.createUserOid, read.modificationUserOid);
		assertEquals(table.sha256, read.sha256);
		assertTrue(read.toString().contains("Content:\ncreate table T (A int);"));

		assertRefused(container.read(List.of(new File("src/none.hdbtable")), NONE), "\"src/none.hdbtable\" is not in the work files");
		// A trailing slash marks a folder: a file path with one is rejected, and so is a folder
		// path without one.
		assertThrows(IllegalArgumentException.class, () -> new FileWithContent("src/", ""));
		assertThrows(IllegalArgumentException.class, () -> new FolderWithContent("src"));
		assertThrows(IllegalArgumentException.class, () -> new File("src/"));
	}

	@Test
	void statusComparesWorkAndDeployedFiles() throws SQLException {
		// Deploying both files first lets the later write and delete show up as differences from
		// the deployed state.
		make(List.of(new File("src/t.hdbtable"), new File("src/v.hdbview")), List.of());
		container.write(List.of(new FileWithContent("src/t.hdbtable", "create table T (B int);"), new FileWithContent("src/n.hdbtable", "")), NONE);
		container.delete(List.of(new File("src/v.hdbview")), NONE);

		StatusResultTuple status = container.status(List.of(new Folder("src/")), NONE);
		// Paths are sorted, and each is flagged A (added: n), M (modified: t) or D (deleted: v).
		assertEquals("[\nsrc/n.hdbtable (A), \nsrc/t.hdbtable (M), \nsrc/v.hdbview (D)]", status.getResults().toString());
		StatusResult modified = status.getResults().get(1);
		assertNotEquals(modified.sha256, modified.sha256Deployed);
		// v was deleted from the work files, so it has no work hash and its sha256 is empty.
		assertEquals("", status.getResults().get(2).sha256);
	}

	@Test
	void filesAndFoldersAreDeleted() throws SQLException {
		assertDone(container.delete(List.of(new File("src/v.hdbview")), NONE), "Deleted");
		assertEquals(List.of("src/", "src/t.hdbtable"), paths(container.list(List.of(new Folder("")), NONE).getResults()));
		// Deleting a file that is already deleted is refused; deleting the folder then removes
		// everything below it.
		assertRefused(container.delete(List.of(new File("src/v.hdbview")), NONE), "is not in the work files");
		assertDone(container.delete(List.of(new Folder("src/")), NONE), "Deleted");
		assertEquals(List.of(), container.list(List.of(new Folder("")), NONE).getResults());
	}

	@Test
	void makeDeploysAndUndeploys() throws SQLException {
		ResultTuple made = container.make(List.of(new File("src/t.hdbtable"), new File("src/v.hdbview")), List.of(),
				List.of(new PathParameter("src/v.hdbview", "undeploy_dependent", "true")), NONE);
		assertDone(made, "Make done: 2 deployed, 0 undeployed");
		assertTrue(made.getMessages().stream().anyMatch(m -> m.path.equals("src/v.hdbview") && m.message.contains("undeploy_dependent = true")));
		assertEquals(List.of("src/t.hdbtable", "src/v.hdbview"), paths(container.listDeployed(List.of(new Folder("")), NONE).getResults()));

		make(List.of(), List.of(new File("src/v.hdbview")));
		// readDeployed on a folder returns the deployed files under it; after v was undeployed,
		// only t is left.
		assertEquals(List.of("src/t.hdbtable"), paths(container.readDeployed(List.of(new Folder("src/")), NONE).getResults()));
		assertEquals("create table T (A int);", container.readDeployed(List.of(new File("src/t.hdbtable")), NONE).getResults().get(0).content);

		// One unknown path refuses the whole make, including the valid v.
		assertRefused(container.make(List.of(new File("src/v.hdbview"), new File("src/x.hdbview")), List.of(), List.of(), NONE), "\"src/x.hdbview\" is not in the work files");
		assertRefused(container.make(List.of(), List.of(new File("src/v.hdbview")), List.of(), NONE), "is not in the deployed files");
		assertRefused(container.listDeployed(List.of(new File("src/v.hdbview")), NONE), "is not in the deployed files");
	}

	@Test
	void asyncMakeRunsAtTheNextCallUnlessCancelled() throws SQLException {
		ResultTuple queued = container.makeAsync(List.of(new File("src/t.hdbtable")), List.of(), List.of(), NONE);
		// makeAsync only queues the make and returns the id of the queued request.
		assertDone(queued, "Make request " + queued.getRequestId() + " is queued");
		// the next call on the container runs the queued make first
		assertDone(hdi.listConfiguredLibraries("C", NONE), "Queued make request " + queued.getRequestId() + ": Deployed");
		// The queued make ran during the HDI call before, so t is deployed now, and cancelling the
		// finished request is refused.
		assertEquals(1, container.listDeployed(List.of(new File("src/t.hdbtable")), NONE).getResults().size());
		assertRefused(container.cancel(queued.getRequestId(), NONE), "is not queued");

		ResultTuple second = container.makeAsync(List.of(new File("src/v.hdbview")), List.of(), List.of(), NONE);
		// A request cancelled before any other call on C never deploys, so v stays undeployed.
		assertDone(container.cancel(second.getRequestId(), NONE), "cancelled");
		assertRefused(container.listDeployed(List.of(new File("src/v.hdbview")), NONE), "is not in the deployed files");

		ResultTuple third = container.makeAsync(List.of(new File("src/v.hdbview")), List.of(), List.of(), NONE);
		// HDI can cancel a queued make of container C by its request id as well.
		assertDone(hdi.cancel("C", third.getRequestId(), NONE), "cancelled");
	}

	@Test
	void makeGroupsFollowFoldersWithoutMaking() throws SQLException {
		// db/s.hdbsequence lies outside "src/", so the make groups cover more than one folder.
		container.write(List.of(new FileWithContent("db/s.hdbsequence", "")), NONE);
		make(List.of(new File("src/v.hdbview")), List.of());
		MakeGroupResultTuple groups = container.getMakeGroups(List.of(new File("src/t.hdbtable"), new File("db/s.hdbsequence")),
				List.of(new File("src/v.hdbview")), List.of(), NONE);
		List<String> rows = groups.getResults().stream().map(MakeGroupResult::toString).collect(Collectors.toList());
		// Each row is "path: group"; the deploy paths come first and the undeploy path last, and
		// db/s.hdbsequence gets group 2.
		assertEquals(List.of("src/t.hdbtable: 1", "db/s.hdbsequence: 2", "src/v.hdbview: 1"), rows);
		// Computing make groups deploys nothing: only v, deployed just before, is listed.
		assertEquals(List.of("src/v.hdbview"), paths(container.listDeployed(List.of(new Folder("")), NONE).getResults()));
	}

	@Test
	void dependenciesOfDeployedObjectsAreFound() throws SQLException {
		make(List.of(new File("src/t.hdbtable"), new File("src/v.hdbview")), List.of());
		DependencyResultTuple dependencies = container.getDependencies(List.of(new HDIObject("file", "src/v.hdbview")), NONE);
		assertEquals(1, dependencies.getResults().size());
		DependencyResult dependency = dependencies.getResults().get(0);
		assertEquals("src/t.hdbtable", dependency.dependencyUri);
		assertEquals("2:8", dependency.dependencyLocation);
		assertEquals("\nfile://src/v.hdbview -> file://src/t.hdbtable (reference) at 2:8 src/v.hdbview\n", dependency.toString());
		// The table depends on nothing, so it has no dependencies, while a path that was never
		// deployed is refused.
		assertEquals(0, container.getDependencies(List.of(new HDIObject("file", "src/t.hdbtable")), NONE).getResults().size());
		assertRefused(container.getDependencies(List.of(new HDIObject("file", "src/x.hdbview")), NONE), "is not deployed");
	}

	@Test
	void aLockKeepsOtherSessionsOut() throws SQLException {
		// A wait time of 0 takes the lock at once, since no other session holds it.
		assertDone(container.lock(0, NONE), "locked by this session");
		Container other = developer("OTHER");
		long start = System.nanoTime();
		// OTHER waits the full 200 ms it asked for before the refusal; 200_000_000 ns is those 200
		// ms.
		assertRefused(other.lock(200, NONE), "is locked by another session");
		assertTrue(System.nanoTime() - start >= 200_000_000L);
		assertRefused(other.list(List.of(new Folder("")), NONE), "is locked by another session");
		// The lock also blocks HDI's configuration of C, while the locking session can still list.
		assertRefused(hdi.configureContainerParameters("C", NONE, NONE), "is locked by another session");
		assertDone(container.list(List.of(new Folder("")), NONE), "listed");

		// Closing DEV's session releases its lock, so OTHER can now lock.
		container.close();
		assertDone(other.lock(0, NONE), "locked by this session");
		assertDone(other.list(List.of(new Folder("")), NONE), "listed");
		// After the swap, close() closes OTHER's handle; DEV's handle is already closed.
		container = other;
	}
}
