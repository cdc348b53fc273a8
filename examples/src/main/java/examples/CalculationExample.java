/*
 * Builds a calculation scenario with one execution hint, an empty data-sources object and one
 * inline leveled hierarchy, then sets its data category, row counter name and invoker flag. It
 * validates the scenario, takes a deep copy and prints the copy's values, including the output
 * view and dimension types, which are never set here. It ends by printing whether the copy equals
 * the source.
 */
package examples;

import com.sap.hana.cvapi.basemodel.base.NameValuePair;
import com.sap.hana.cvapi.bimodel.calculcation.CalculationScenario;
import com.sap.hana.cvapi.bimodel.calculcation.DataCategory;
import com.sap.hana.cvapi.bimodel.calculcation.DataSources;
import com.sap.hana.cvapi.bimodel.dimension.LeveledHierarchy;

/**
 * Builds a calculation scenario, validates and copies it, and prints what it holds.
 */
public final class CalculationExample {

	public static void main(final String[] args) {
		final CalculationScenario scenario = new CalculationScenario();
		final NameValuePair hint = new NameValuePair();
		hint.setName("no_inline");
		hint.setValue("true");
		scenario.addExecutionHints(hint);
		scenario.setDataSources(new DataSources());
		scenario.addInlineHierarchy(new LeveledHierarchy());
		scenario.setDataCategory(DataCategory.CUBE);
		scenario.setRowCounterName("  #row_count ");
		scenario.setRunWithInvokerPrivileges(true);
		// validate() runs after every setter, so it checks the scenario in full.
		scenario.validate();

		// Every value printed below is read from the copy, not from the source, so the output
		// shows what deepCopy carried over.
		final CalculationScenario copy = scenario.deepCopy();
		System.out.println("execution hints:     " + copy.getExecutionHintses());
		System.out.println("inline hierarchies:  " + copy.getInlineHierarchies().size());
		System.out.println("data sources:        " + copy.hasDataSources());
		System.out.println("output view type:    " + copy.getOutputViewType());
		System.out.println("dimension type:      " + copy.getDimensionType());
		System.out.println("data category:       " + copy.getDataCategory());
		System.out.println("row counter name:    " + copy.getRowCounterName());
		System.out.println("invoker privileges:  " + copy.getRunWithInvokerPrivileges());
		// Prints whether the copy equals the source according to equals().
		System.out.println("copy equals source:  " + copy.equals(scenario));
	}
}
