/*
 * Walks once through the deployment lifecycle of one container on the server at localhost. The HDI
 * session creates EXAMPLE_CONTAINER and grants ADMIN the default container admin privileges. Only
 * after that does a separate Container session connect with the same credentials, add the default
 * libraries, write a src/ folder with a table file and a view file that names the table's path,
 * and make both. It then prints the status, the deployed listing, the deployed view text and the
 * make's return code and messages. Try-with-resources closes the container session before the HDI
 * one.
 */
package examples;

import com.sap.hana.di.Container;
import com.sap.hana.di.HDI;
import com.sap.hana.di.ResultTuple;
import com.sap.hana.di.parameter.File;
import com.sap.hana.di.parameter.FileWithContent;
import com.sap.hana.di.parameter.Folder;
import com.sap.hana.di.parameter.FolderWithContent;
import com.sap.hana.di.parameter.Parameter;

import java.sql.SQLException;
import java.util.List;

/**
 * Creates a container on the database stand-in of stubs/, writes and makes files in it, and
 * prints what the server reports.
 */
public final class DIExample {

	public static void main(final String[] args) throws SQLException {
		final List<Parameter> none = List.of();
		try (HDI hdi = new HDI("localhost", "30015", "EXAMPLE", "ADMIN", "secret", "ADMIN_PARAMS");
				Container container = new Container("EXAMPLE_CONTAINER")) {
			hdi.createContainer("EXAMPLE_CONTAINER", none);
			hdi.grantContainerApiPrivileges("EXAMPLE_CONTAINER", hdi.getDefaultContainerAdminPrivileges("", "ADMIN"), none);

			container.connect("localhost", "30015", "EXAMPLE", "ADMIN", "secret", "ADMIN_PARAMS");
			container.configureLibraries(hdi.getDefaultLibraries(), none);
			container.write(List.of(new FolderWithContent("src/"),
					new FileWithContent("src/t.hdbtable", "create table T (A int);"),
					new FileWithContent("src/v.hdbview", "select * from src/t.hdbtable")), none);
			final ResultTuple make = container.make(List.of(new File("src/t.hdbtable"), new File("src/v.hdbview")),
					List.of(), List.of(), none);

			System.out.println("status:" + container.status(List.of(new Folder("")), none).getResults());
			System.out.println("deployed:" + container.listDeployed(List.of(new Folder("")), none).getResults());
			System.out.println("src/v.hdbview:\n" + container.readDeployed(List.of(new File("src/v.hdbview")), none)
					.getResults().get(0).content);
			System.out.println("make (return code " + make.getRC() + "):" + make.getMessages());
		}
	}
}
