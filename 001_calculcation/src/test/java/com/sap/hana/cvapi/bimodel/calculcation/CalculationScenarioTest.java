/*
 * Exercises the calculation scenario model through its setters, getters, has and unset pairs, list
 * methods, validation, deep copy, equality and tracing, together with the hint, hierarchy and enum
 * classes it holds. Each test builds its own scenarios, so no model state passes between tests.
 * The Tracer logger is the one shared object, and the last test restores its level and handler in
 * a finally block. Expected messages rely on ErrorHandler heading the text with the simple class
 * name of the registered caller.
 */
package com.sap.hana.cvapi.bimodel.calculcation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.hana.cvapi.basemodel.base.NameValuePair;
import com.sap.hana.cvapi.bimodel.cube.MeasureGroup;
import com.sap.hana.cvapi.bimodel.dimension.LeveledHierarchy;
import com.sap.hana.cvapi.bimodel.dimension.ParentChildHierarchy;
import com.sap.hana.cvapi.core.internal.Tracer;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import org.junit.jupiter.api.Test;

class CalculationScenarioTest {

	/**
	 * Sets both name and value, so the hint passes NameValuePair.validate; a null argument would
	 * make checkNonNull throw NullPointerException.
	 */
	private static NameValuePair hint(final String name, final String value) {
		final NameValuePair hint = new NameValuePair();
		hint.setName(name);
		hint.setValue(value);
		return hint;
	}

	@Test
	void newScenarioHasDefaultsAndNothingElse() {
		final CalculationScenario scenario = new CalculationScenario();
		assertSame(CalculationViewType.Aggregation, scenario.getOutputViewType());
		assertSame(DimensionType.STANDARD, scenario.getDimensionType());
		assertFalse(scenario.hasExecutionHintses() || scenario.hasDataSources() || scenario.hasRowCounterName());
		assertNull(scenario.getRunWithInvokerPrivileges());
	}

	@Test
	void attributesAndChildrenAreSetReadAndUnset() {
		final CalculationScenario s = new CalculationScenario();
		final DataSources dataSources = new DataSources();
		s.setDataSources(dataSources);
		s.setStaticResultCache(new StaticResultCache());
		s.setCalculationViews(new CalculationViews());
		s.setLogicalModel(new MeasureGroup());
		s.setRunWithInvokerPrivileges(true);
		s.setRowCounterName("#rows");
		s.setEnforceSqlExecution(false);
		s.setAlwaysAggregateResult(true);
		s.setOutputViewType(CalculationViewType.Projection);
		s.setDataCategory(DataCategory.CUBE);
		s.setDimensionType(DimensionType.TIME);
		s.setDefaultMember("member");
		s.setPruningTable("pruning");
		s.setAnalyticViewCompatibilityMode(true);
		s.setPropagateInstantiation(false);
		s.setDetermineTextFuzzySearchEnablement(true);
		s.setXscCompatibilityMode(false);

		assertSame(dataSources, s.getDataSources());
		assertTrue(s.hasStaticResultCache() && s.hasCalculationViews() && s.hasLogicalModel());
		// The seven boolean getters are compared as one list of boxed values in the order they
		// were set above (true, false, true, true, false, true, false), so a swapped pair shows as
		// a mismatch at that position.
		assertEquals(List.of(true, false, true, true, false, true, false),
				List.of(s.getRunWithInvokerPrivileges(), s.getEnforceSqlExecution(), s.getAlwaysAggregateResult(),
						s.getAnalyticViewCompatibilityMode(), s.getPropagateInstantiation(),
						s.getDetermineTextFuzzySearchEnablement(), s.getXscCompatibilityMode()));
		assertEquals("#rows", s.getRowCounterName());
		assertSame(CalculationViewType.Projection, s.getOutputViewType());
		assertSame(DataCategory.CUBE, s.getDataCategory());
		assertSame(DimensionType.TIME, s.getDimensionType());
		assertEquals("member", s.getDefaultMember());
		assertEquals("pruning", s.getPruningTable());

		// Every setter above is matched by an unset call, and the single OR chain below fails if
		// any one has method still reports a value.
		s.unsetDataSources();
		s.unsetStaticResultCache();
		s.unsetCalculationViews();
		s.unsetLogicalModel();
		s.unsetRunWithInvokerPrivileges();
		s.unsetRowCounterName();
		s.unsetEnforceSqlExecution();
		s.unsetAlwaysAggregateResult();
		s.unsetOutputViewType();
		s.unsetDataCategory();
		s.unsetDimensionType();
		s.unsetDefaultMember();
		s.unsetPruningTable();
		s.unsetAnalyticViewCompatibilityMode();
		s.unsetPropagateInstantiation();
		s.unsetDetermineTextFuzzySearchEnablement();
		s.unsetXscCompatibilityMode();
		assertFalse(s.hasDataSources() || s.hasStaticResultCache() || s.hasCalculationViews() || s.hasLogicalModel()
				|| s.hasRunWithInvokerPrivileges() || s.hasRowCounterName() || s.hasEnforceSqlExecution()
				|| s.hasAlwaysAggregateResult() || s.hasOutputViewType() || s.hasDataCategory()
				|| s.hasDimensionType() || s.hasDefaultMember() || s.hasPruningTable()
				|| s.hasAnalyticViewCompatibilityMode() || s.hasPropagateInstantiation()
				|| s.hasDetermineTextFuzzySearchEnablement() || s.hasXscCompatibilityMode());
	}

	@Test
	void nullIsRefused() {
		final CalculationScenario scenario = new CalculationScenario();
		// A null child or hint is refused with NullPointerException, and the next assertion checks
		// that the failed calls left nothing set.
		assertThrows(NullPointerException.class, () -> scenario.setDataSources(null));
		assertThrows(NullPointerException.class, () -> scenario.addExecutionHints(null));
		assertFalse(scenario.hasDataSources() || scenario.hasExecutionHintses());
	}

	@Test
	void rowCounterNameFollowsItsPattern() {
		final CalculationScenario scenario = new CalculationScenario();
		// The surrounding spaces are dropped, so "  #row_count " reads back as "#row_count". Then
		// "row count" fails the pattern, the message starts with the scenario's class name, and
		// the earlier value is kept.
		scenario.setRowCounterName("  #row_count ");
		assertEquals("#row_count", scenario.getRowCounterName());

		final IllegalArgumentException error = assertThrows(IllegalArgumentException.class,
				() -> scenario.setRowCounterName("row count"));
		assertTrue(error.getMessage().startsWith("CalculationScenario: The value \"row count\""), error.getMessage());
		assertEquals("#row_count", scenario.getRowCounterName());
		assertThrows(IllegalArgumentException.class, () -> scenario.setRowCounterName("##x"));
	}

	@Test
	void listsAreAddedInsertedAndRemoved() {
		final CalculationScenario scenario = new CalculationScenario();
		final NameValuePair first = hint("a", "1");
		final NameValuePair second = hint("b", "2");
		scenario.addExecutionHints(second);
		// Inserting at 0 puts first before second. Index 3 on a list of two is refused, because
		// GeneralUtil.testIndex allows insertion only up to the size, 2.
		scenario.addExecutionHints(first, 0);
		assertEquals(List.of(first, second), scenario.getExecutionHintses());
		assertThrows(IndexOutOfBoundsException.class, () -> scenario.addExecutionHints(hint("c", "3"), 3));
		// The returned list is read-only, so clear throws instead of emptying the scenario's
		// hints.
		assertThrows(UnsupportedOperationException.class, () -> scenario.getExecutionHintses().clear());
		scenario.removeExecutionHints(0);
		assertEquals(List.of(second), scenario.getExecutionHintses());
		// With one element left, index 1 equals the size, and removal accepts only 0 to size - 1.
		assertThrows(IndexOutOfBoundsException.class, () -> scenario.removeExecutionHints(1));
		scenario.removeAllExecutionHintses();
		assertFalse(scenario.hasExecutionHintses());

		final LeveledHierarchy leveled = new LeveledHierarchy();
		scenario.addInlineHierarchy(leveled);
		scenario.addInlineHierarchy(new ParentChildHierarchy(), 0);
		assertSame(leveled, scenario.getInlineHierarchies().get(1));
		assertThrows(IndexOutOfBoundsException.class, () -> scenario.removeInlineHierarchy(-1));
		scenario.removeInlineHierarchy(1);
		// The list holding the remaining hierarchy equals one with a new ParentChildHierarchy,
		// because Hierarchy.equals compares only the kinds through canEqual.
		assertEquals(List.of(new ParentChildHierarchy()), scenario.getInlineHierarchies());
		scenario.removeAllInlineHierarchies();
		assertFalse(scenario.hasInlineHierarchies());
	}

	@Test
	void validateRequiresNamedHints() {
		final CalculationScenario scenario = new CalculationScenario();
		scenario.addExecutionHints(hint("a", "1"));
		scenario.setDataSources(new DataSources());
		// One named hint plus data sources passes validation.
		scenario.validate();

		final NameValuePair unnamed = new NameValuePair();
		unnamed.setValue("1");
		scenario.addExecutionHints(unnamed);
		// The message names NameValuePair, not the scenario, because NameValuePair.validate
		// registers itself as caller just before it throws.
		final IllegalStateException error = assertThrows(IllegalStateException.class, scenario::validate);
		assertEquals("NameValuePair: The required value \"name\" is not set", error.getMessage());
	}

	@Test
	void deepCopyEqualsItsSourceAndIsIndependent() {
		final CalculationScenario source = new CalculationScenario();
		final NameValuePair hint = hint("a", "1");
		source.addExecutionHints(hint);
		source.addInlineHierarchy(new LeveledHierarchy());
		source.setLogicalModel(new MeasureGroup());
		source.setRowCounterName("rows");
		source.setEnforceSqlExecution(true);
		// Unsetting a field that has a default checks that the copy keeps it unset instead of
		// restoring the default.
		source.unsetDimensionType();

		final CalculationScenario copy = source.deepCopy();
		assertEquals(source, copy);
		assertEquals(source.hashCode(), copy.hashCode());
		assertNotSame(hint, copy.getExecutionHintses().get(0));
		assertFalse(copy.hasDimensionType());

		// Changing the source's hint after copying must not reach the copy's hint, and changing
		// the copy's boolean must not reach the source.
		hint.setValue("2");
		copy.setEnforceSqlExecution(false);
		assertEquals("1", copy.getExecutionHintses().get(0).getValue());
		assertEquals(Boolean.TRUE, source.getEnforceSqlExecution());
	}

	@Test
	void equalityFollowsEveryValue() {
		final CalculationScenario one = new CalculationScenario();
		final CalculationScenario other = new CalculationScenario();
		assertEquals(one, other);
		assertEquals(one.hashCode(), other.hashCode());

		// The two scenarios hold hierarchies of different kinds. Such hierarchies never equal, so
		// the scenarios differ until both lists are emptied.
		other.addInlineHierarchy(new LeveledHierarchy());
		one.addInlineHierarchy(new ParentChildHierarchy());
		assertNotEquals(one, other);
		one.removeAllInlineHierarchies();
		other.removeAllInlineHierarchies();

		// An unset output view type differs from the default Aggregation. Setting it back removes
		// that difference, so the default member alone causes the next mismatch.
		other.unsetOutputViewType();
		assertNotEquals(one, other);
		other.setOutputViewType(CalculationViewType.Aggregation);
		other.setDefaultMember("x");
		assertNotEquals(one, other);
		assertNotEquals(new CalculationScenario(), null);
	}

	@Test
	void enumsRefuseUnknownText() {
		assertSame(DimensionType.TIME, DimensionType.fromXML("TIME"));
		// fromXML matches the constant name exactly, case included, so "aggregation" is refused
		// just as a name with no constant is.
		assertThrows(IllegalArgumentException.class, () -> CalculationViewType.fromXML("aggregation"));
		assertThrows(IllegalArgumentException.class, () -> DimensionType.fromXML("SPATIAL"));
	}

	@Test
	void changesAreTracedAtFine() {
		final Logger logger = Logger.getLogger(Tracer.class.getName());
		final List<LogRecord> records = new ArrayList<>();
		final Handler handler = new Handler() {
			@Override
			public void publish(final LogRecord record) {
				records.add(record);
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		};
		// FINE is below the logger's usual level and would not reach the handler otherwise. The
		// finally block resets the level to inherit and removes the handler, so later tests are
		// not captured.
		logger.setLevel(Level.FINE);
		logger.addHandler(handler);
		try {
			new CalculationScenario().setPruningTable("T1");
		} finally {
			logger.removeHandler(handler);
			logger.setLevel(null);
		}
		// The second of the two records must be the set trace. Its message is a MessageFormat
		// pattern with separate parameters, formatted here so that "{0}.{1} set to {2}" becomes
		// "CalculationScenario.pruningTable set to T1".
		assertEquals(2, records.size());
		assertEquals(Level.FINE, records.get(1).getLevel());
		final String text = java.text.MessageFormat.format(records.get(1).getMessage(), records.get(1).getParameters());
		assertEquals("CalculationScenario.pruningTable set to T1", text);
	}
}
