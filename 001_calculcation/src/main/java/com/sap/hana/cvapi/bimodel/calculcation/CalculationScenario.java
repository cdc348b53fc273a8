package com.sap.hana.cvapi.bimodel.calculcation;

import com.sap.hana.cvapi.basemodel.base.NameValuePair;
import com.sap.hana.cvapi.bimodel.cube.MeasureGroup;
import com.sap.hana.cvapi.bimodel.dataFoundation.InformationModel;
import com.sap.hana.cvapi.bimodel.dimension.ExternalHierarchy;
import com.sap.hana.cvapi.bimodel.dimension.Hierarchy;
import com.sap.hana.cvapi.bimodel.dimension.LeveledHierarchy;
import com.sap.hana.cvapi.bimodel.dimension.ParentChildHierarchy;
import com.sap.hana.cvapi.core.internal.ErrorHandler;
import com.sap.hana.cvapi.core.internal.GeneralUtil;
import com.sap.hana.cvapi.core.internal.Token;
import com.sap.hana.cvapi.core.internal.Tracer;
import com.sap.hana.cvapi.core.internal.XSDBoolean;
import com.sap.hana.cvapi.core.internal.XSDString;
import com.sap.hana.cvapi.core.internal.annotation.SetMethodName;
import com.sap.hana.cvapi.core.internal.annotation.XMLAttribute;
import com.sap.hana.cvapi.core.internal.annotation.XMLData;
import com.sap.hana.cvapi.core.internal.annotation.XMLElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The calculation scenario is a generic model to express data flow and
 * analytics.
 */
@XMLData(xsdClassName = "CalculationScenario", xsdTargetNamespace = "http://www.sap.com/ndb/BiModelCalculation.ecore", xmlPrefix = "Calculation")
public class CalculationScenario extends InformationModel {

	/**
	 * Key-value pairs to steer specific execution properties
	 */
	@SetMethodName("addExecutionHints")
	@XMLElement(type = NameValuePair.class, name = "executionHints", qualified = false, xsiClasses = {})
	private final List<NameValuePair> executionHintses = new ArrayList<>();
	/**
	 * This name is used only in trace calls. It spells the Java field name, not the XML element
	 * name "executionHints".
	 */
	private final static String EXECUTIONHINTSES_FIELD_NAME = "executionHintses";

	/**
	 * Defines base entities of the settlements
	 */
	@SetMethodName("setDataSources")
	@XMLElement(type = DataSources.class, name = "dataSources", qualified = false, xsiClasses = {})
	private DataSources dataSources = null;
	private final static String DATASOURCES_FIELD_NAME = "dataSources";

	/**
	 * Static prepered data to speed up execution at runtime
	 */
	@SetMethodName("setStaticResultCache")
	@XMLElement(type = StaticResultCache.class, name = "staticResultCache", qualified = false, xsiClasses = {})
	private StaticResultCache staticResultCache = null;
	private final static String STATICRESULTCACHE_FIELD_NAME = "staticResultCache";

	/**
	 * Layered definition of views
	 */
	@SetMethodName("setCalculationViews")
	@XMLElement(type = CalculationViews.class, name = "calculationViews", qualified = false, xsiClasses = {})
	private CalculationViews calculationViews = null;
	private final static String CALCULATIONVIEWS_FIELD_NAME = "calculationViews";

	/**
	 * inline definition of hierarchies
	 */
	@SetMethodName("addInlineHierarchy")
	@XMLElement(type = Hierarchy.class, name = "inlineHierarchy", qualified = false, xsiClasses = {
			ExternalHierarchy.class, LeveledHierarchy.class, ParentChildHierarchy.class })
	private final List<Hierarchy> inlineHierarchies = new ArrayList<>();
	/**
	 * This is the Java field name used for tracing. The XML element is named "inlineHierarchy".
	 */
	private final static String INLINEHIERARCHIES_FIELD_NAME = "inlineHierarchies";

	/**
	 * defined logical output of the calculation model
	 */
	@SetMethodName("setLogicalModel")
	@XMLElement(type = MeasureGroup.class, name = "logicalModel", qualified = false, xsiClasses = {})
	private MeasureGroup logicalModel = null;
	private final static String LOGICALMODEL_FIELD_NAME = "logicalModel";

	/**
	 * Run the query not with the privileges of the owner, but of the invoker
	 */
	@SetMethodName("setRunWithInvokerPrivileges")
	@XMLAttribute(type = XSDBoolean.class, name = "runWithInvokerPrivileges", qualified = false, xsiClasses = {})
	private XSDBoolean runWithInvokerPrivileges = null;
	private final static String RUNWITHINVOKERPRIVILEGES_FIELD_NAME = "runWithInvokerPrivileges";

	/**
	 * defines if a rowCounter should be added to the model
	 */
	@SetMethodName("setRowCounterName")
	@XMLAttribute(type = Token.class, name = "rowCounterName", qualified = false, xsiClasses = {})
	private Token rowCounterName = null;
	/**
	 * Accepts an optional leading '#' followed by one or more letters, digits, '_', '$', ':', '.',
	 * '-', '/' or '\'. For example, "#row_count" and "a/b.c" match, while "row count" (space),
	 * "##x" (second '#') and "" fail.
	 */
	private final static Pattern ROW_COUNTER_NAME_VALUE_1 = Pattern.compile("(#?[a-zA-Z0-9_$:.\\-/\\\\]+)");
	private final static String ROWCOUNTERNAME_FIELD_NAME = "rowCounterName";

	/**
	 * If set to 'true', instantiation of calculation view and BIC calculation
	 * from SQL cannot be inlined in the root-SELECT
	 */
	@SetMethodName("setEnforceSqlExecution")
	@XMLAttribute(type = XSDBoolean.class, name = "enforceSqlExecution", qualified = false, xsiClasses = {})
	private XSDBoolean enforceSqlExecution = null;
	private final static String ENFORCESQLEXECUTION_FIELD_NAME = "enforceSqlExecution";

	/**
	 * If set to 'true', always the aggregated result for the calculated measure
	 * is returned by the calculation engine independent from the query.
	 */
	@SetMethodName("setAlwaysAggregateResult")
	@XMLAttribute(type = XSDBoolean.class, name = "alwaysAggregateResult", qualified = false, xsiClasses = {})
	private XSDBoolean alwaysAggregateResult = null;
	private final static String ALWAYSAGGREGATERESULT_FIELD_NAME = "alwaysAggregateResult";

	@SetMethodName("setOutputViewType")
	@XMLAttribute(type = CalculationViewType.class, name = "outputViewType", qualified = false, xsiClasses = {})
	private CalculationViewType outputViewType = DEFAULT_OUTPUT_VIEW_TYPE;
	public final static CalculationViewType DEFAULT_OUTPUT_VIEW_TYPE = CalculationViewType
			.fromXML("Aggregation");
	private final static String OUTPUTVIEWTYPE_FIELD_NAME = "outputViewType";

	@SetMethodName("setDataCategory")
	@XMLAttribute(type = DataCategory.class, name = "dataCategory", qualified = false, xsiClasses = {})
	private DataCategory dataCategory = null;
	private final static String DATACATEGORY_FIELD_NAME = "dataCategory";

	@SetMethodName("setDimensionType")
	@XMLAttribute(type = DimensionType.class, name = "dimensionType", qualified = false, xsiClasses = {})
	private DimensionType dimensionType = DEFAULT_DIMENSION_TYPE;
	public final static DimensionType DEFAULT_DIMENSION_TYPE = DimensionType
			.fromXML("STANDARD");
	private final static String DIMENSIONTYPE_FIELD_NAME = "dimensionType";

	/**
	 * defines a default attribute value
	 */
	@SetMethodName("setDefaultMember")
	@XMLAttribute(type = XSDString.class, name = "defaultMember", qualified = false, xsiClasses = {})
	private XSDString defaultMember = null;
	private final static String DEFAULTMEMBER_FIELD_NAME = "defaultMember";

	/**
	 * defines a table to be used for pruning
	 */
	@SetMethodName("setPruningTable")
	@XMLAttribute(type = XSDString.class, name = "pruningTable", qualified = false, xsiClasses = {})
	private XSDString pruningTable = null;
	private final static String PRUNINGTABLE_FIELD_NAME = "pruningTable";

	/**
	 * If set to 'true', the calculation scenario behaves compatible to the
	 * Analytic View, otherwise compatible to the Calculation View (nested
	 * queries, correct SQL semantic).
	 */
	@SetMethodName("setAnalyticViewCompatibilityMode")
	@XMLAttribute(type = XSDBoolean.class, name = "analyticViewCompatibilityMode", qualified = false, xsiClasses = {})
	private XSDBoolean analyticViewCompatibilityMode = null;
	private final static String ANALYTICVIEWCOMPATIBILITYMODE_FIELD_NAME = "analyticViewCompatibilityMode";

	/**
	 * If set to 'true' the datafoundation instantiation is propgated to inner
	 * constraints like fitler and hierarchy. In case of a restricted foundation
	 * this flageffects further restrictions by hierarchies. If set to 'false'
	 * further restrictions by hierarchies will not be evaluated.
	 */
	@SetMethodName("setPropagateInstantiation")
	@XMLAttribute(type = XSDBoolean.class, name = "propagateInstantiation", qualified = false, xsiClasses = {})
	private XSDBoolean propagateInstantiation = null;
	private final static String PROPAGATEINSTANTIATION_FIELD_NAME = "propagateInstantiation";

	/**
	 * If set to 'true' the text fuzzy sarch capabilites of related text models
	 * are evaluated and enabled.
	 */
	@SetMethodName("setDetermineTextFuzzySearchEnablement")
	@XMLAttribute(type = XSDBoolean.class, name = "determineTextFuzzySearchEnablement", qualified = false, xsiClasses = {})
	private XSDBoolean determineTextFuzzySearchEnablement = null;
	private final static String DETERMINETEXTFUZZYSEARCHENABLEMENT_FIELD_NAME = "determineTextFuzzySearchEnablement";

	/**
	 * If set ti 'true' teh calculationScenario will not evaluate the
	 * instantiation foundation
	 */
	@SetMethodName("setXscCompatibilityMode")
	@XMLAttribute(type = XSDBoolean.class, name = "xscCompatibilityMode", qualified = false, xsiClasses = {})
	private XSDBoolean xscCompatibilityMode = null;
	private final static String XSCCOMPATIBILITYMODE_FIELD_NAME = "xscCompatibilityMode";

	/**
	 * Creates an instance of
	 * {@link com.sap.hana.cvapi.bimodel.calculcation.CalculationScenario
	 * CalculationScenario}
	 */
	public CalculationScenario() {
		super();
		// Every instance is traced on creation, including those created by deepCopy().
		Tracer.traceNew(this);
	}

	/**
	 * Key-value pairs to steer specific execution properties
	 */
	public List<NameValuePair> getExecutionHintses() {
		// This is a read-only view that reflects later changes. Edits must go through the add and
		// remove methods so that they are null-checked and traced.
		return Collections.unmodifiableList(this.executionHintses);
	}

	public boolean hasExecutionHintses() {
		return !this.executionHintses.isEmpty();
	}

	/**
	 * Removes all <code>executionHints</code> instances from the
	 * <code>executionHintses</code> list.
	 */
	public void removeAllExecutionHintses() {
		Tracer.traceRemoveAll(this, EXECUTIONHINTSES_FIELD_NAME);
		this.executionHintses.clear();
	}

	/**
	 * Removes <code>executionHints</code> instance from
	 * <code>executionHintses</code> list at position <code>index</code>.
	 * 
	 * @param index
	 *            position in the list
	 */
	public void removeExecutionHints(final int index) {
		// The removal is traced before the index is checked, so an invalid index is also recorded.
		Tracer.traceRemove(this, EXECUTIONHINTSES_FIELD_NAME, index);
		// Removal uses an existing position, from 0 to size - 1.
		GeneralUtil.testIndex(this.executionHintses, index, true);
		this.executionHintses.remove(index);
	}

	/**
	 * Adds an instance of <code>executionHints</code> to the
	 * <code>executionHintses</code> list at position <code>listIndex</code>.
	 * 
	 * @param executionHints
	 *            The <code>executionHints</code> object to be added.
	 * @param listIndex
	 *            position in the list
	 */
	public void addExecutionHints(final NameValuePair executionHints,
			final int listIndex) {
		ErrorHandler.registerCaller(this);
		Tracer.traceAdd(this, EXECUTIONHINTSES_FIELD_NAME, executionHints,
				listIndex);

		// Null list entries are rejected. validate(), copyTo() and hashCode() rely on every
		// element being non-null.
		ErrorHandler.checkNonNull(executionHints);

		// The caller's object is stored as is, with no copy. Changes the caller makes to it later
		// show up in this scenario.
		// Called with false, the check must accept listIndex equal to the list size, because the
		// single-argument overload appends by passing size(). Removal passes true and works on an
		// existing position.
		GeneralUtil.testIndex(this.executionHintses, listIndex, false);
		this.executionHintses.add(listIndex, executionHints);
	}

	/**
	 * Adds an instance of <code>executionHints</code> to the
	 * <code>executionHintses</code> list.
	 * 
	 * @param executionHints
	 *            The <code>executionHints</code> object to be added.
	 */
	public void addExecutionHints(final NameValuePair executionHints) {
		// Appends by inserting at the current size.
		this.addExecutionHints(executionHints, this.executionHintses.size());
	}

	/**
	 * Defines base entities of the settlements
	 */
	public DataSources getDataSources() {
		return this.dataSources;
	}

	public boolean hasDataSources() {
		return this.dataSources != null;
	}

	/**
	 * Unsets <code>dataSources</code> instance
	 */
	public void unsetDataSources() {
		// The setter rejects null, so this is the only way to return the field to absent.
		Tracer.traceSet(this, DATASOURCES_FIELD_NAME, null);
		this.dataSources = null;
	}

	/**
	 * Sets <code>dataSources</code> instance.
	 * 
	 * @param dataSources
	 *            New Value for <code>dataSources</code>
	 */
	public void setDataSources(final DataSources dataSources) {
		ErrorHandler.registerCaller(this);
		Tracer.traceSet(this, DATASOURCES_FIELD_NAME, dataSources);

		ErrorHandler.checkNonNull(dataSources);

		// The argument is stored by reference. Only deepCopy() produces an independent object.
		this.dataSources = dataSources;
	}

	/**
	 * Static prepered data to speed up execution at runtime
	 */
	public StaticResultCache getStaticResultCache() {
		return this.staticResultCache;
	}

	public boolean hasStaticResultCache() {
		return this.staticResultCache != null;
	}

	/**
	 * Unsets <code>staticResultCache</code> instance
	 */
	public void unsetStaticResultCache() {
		Tracer.traceSet(this, STATICRESULTCACHE_FIELD_NAME, null);
		this.staticResultCache = null;
	}

	/**
	 * Sets <code>staticResultCache</code> instance.
	 * 
	 * @param staticResultCache
	 *            New Value for <code>staticResultCache</code>
	 */
	public void setStaticResultCache(final StaticResultCache staticResultCache) {
		ErrorHandler.registerCaller(this);
		Tracer.traceSet(this, STATICRESULTCACHE_FIELD_NAME, staticResultCache);

		ErrorHandler.checkNonNull(staticResultCache);

		this.staticResultCache = staticResultCache;
	}

	/**
	 * Layered definition of views
	 */
	public CalculationViews getCalculationViews() {
		return this.calculationViews;
	}

	public boolean hasCalculationViews() {
		return this.calculationViews != null;
	}

	/**
	 * Unsets <code>calculationViews</code> instance
	 */
	public void unsetCalculationViews() {
		Tracer.traceSet(this, CALCULATIONVIEWS_FIELD_NAME, null);
		this.calculationViews = null;
	}

	/**
	 * Sets <code>calculationViews</code> instance.
	 * 
	 * @param calculationViews
	 *            New Value for <code>calculationViews</code>
	 */
	public void setCalculationViews(final CalculationViews calculationViews) {
		ErrorHandler.registerCaller(this);
		Tracer.traceSet(this, CALCULATIONVIEWS_FIELD_NAME, calculationViews);

		ErrorHandler.checkNonNull(calculationViews);

		this.calculationViews = calculationViews;
	}

	/**
	 * inline definition of hierarchies
	 */
	public List<Hierarchy> getInlineHierarchies() {
		// This is a read-only view. Use addInlineHierarchy and removeInlineHierarchy to change the
		// list.
		return Collections.unmodifiableList(this.inlineHierarchies);
	}

	public boolean hasInlineHierarchies() {
		return !this.inlineHierarchies.isEmpty();
	}

	/**
	 * Removes all <code>inlineHierarchy</code> instances from the
	 * <code>inlineHierarchies</code> list.
	 */
	public void removeAllInlineHierarchies() {
		Tracer.traceRemoveAll(this, INLINEHIERARCHIES_FIELD_NAME);
		this.inlineHierarchies.clear();
	}

	/**
	 * Removes <code>inlineHierarchy</code> instance from
	 * <code>inlineHierarchies</code> list at position <code>index</code>.
	 * 
	 * @param index
	 *            position in the list
	 */
	public void removeInlineHierarchy(final int index) {
		Tracer.traceRemove(this, INLINEHIERARCHIES_FIELD_NAME, index);
		GeneralUtil.testIndex(this.inlineHierarchies, index, true);
		this.inlineHierarchies.remove(index);
	}

	/**
	 * Adds an instance of <code>inlineHierarchy</code> to the
	 * <code>inlineHierarchies</code> list at position <code>listIndex</code>.
	 * 
	 * @param inlineHierarchy
	 *            The <code>inlineHierarchy</code> object to be added.
	 * @param listIndex
	 *            position in the list
	 */
	public void addInlineHierarchy(final Hierarchy inlineHierarchy,
			final int listIndex) {
		ErrorHandler.registerCaller(this);
		Tracer.traceAdd(this, INLINEHIERARCHIES_FIELD_NAME, inlineHierarchy,
				listIndex);

		ErrorHandler.checkNonNull(inlineHierarchy);

		GeneralUtil.testIndex(this.inlineHierarchies, listIndex, false);
		this.inlineHierarchies.add(listIndex, inlineHierarchy);
	}

	/**
	 * Adds an instance of <code>inlineHierarchy</code> to the
	 * <code>inlineHierarchies</code> list.
	 * 
	 * @param inlineHierarchy
	 *            The <code>inlineHierarchy</code> object to be added.
	 */
	public void addInlineHierarchy(final Hierarchy inlineHierarchy) {
		this.addInlineHierarchy(inlineHierarchy, this.inlineHierarchies.size());
	}

	/**
	 * defined logical output of the calculation model
	 */
	public MeasureGroup getLogicalModel() {
		return this.logicalModel;
	}

	public boolean hasLogicalModel() {
		return this.logicalModel != null;
	}

	/**
	 * Unsets <code>logicalModel</code> instance
	 */
	public void unsetLogicalModel() {
		Tracer.traceSet(this, LOGICALMODEL_FIELD_NAME, null);
		this.logicalModel = null;
	}

	/**
	 * Sets <code>logicalModel</code> instance.
	 * 
	 * @param logicalModel
	 *            New Value for <code>logicalModel</code>
	 */
	public void setLogicalModel(final MeasureGroup logicalModel) {
		ErrorHandler.registerCaller(this);
		Tracer.traceSet(this, LOGICALMODEL_FIELD_NAME, logicalModel);

		ErrorHandler.checkNonNull(logicalModel);

		this.logicalModel = logicalModel;
	}

	/**
	 * Run the query not with the privileges of the owner, but of the invoker
	 */
	public Boolean getRunWithInvokerPrivileges() {
		// The result has three states: true, false, or null when the attribute is absent. Unboxing
		// it straight into a boolean throws when the attribute is absent.
		return this.hasRunWithInvokerPrivileges() ? this.runWithInvokerPrivileges
				.get() : null;
	}

	public boolean hasRunWithInvokerPrivileges() {
		return this.runWithInvokerPrivileges != null;
	}

	/**
	 * Unsets <code>runWithInvokerPrivileges</code> instance
	 */
	public void unsetRunWithInvokerPrivileges() {
		Tracer.traceSet(this, RUNWITHINVOKERPRIVILEGES_FIELD_NAME, null);
		this.runWithInvokerPrivileges = null;
	}

	/**
	 * Sets <code>runWithInvokerPrivileges</code> instance.
	 * 
	 * @param runWithInvokerPrivileges
	 *            New Value for <code>runWithInvokerPrivileges</code>
	 */
	public void setRunWithInvokerPrivileges(
			final boolean runWithInvokerPrivileges) {
		ErrorHandler.registerCaller(this);
		Tracer.traceSet(this, RUNWITHINVOKERPRIVILEGES_FIELD_NAME,
				runWithInvokerPrivileges);

		ErrorHandler.checkNonNull(runWithInvokerPrivileges);

		// The primitive is wrapped so that absence can be told apart from false. A set value
		// always makes hasRunWithInvokerPrivileges() true.
		final XSDBoolean newRunWithInvokerPrivileges = new XSDBoolean(
				runWithInvokerPrivileges);

		this.runWithInvokerPrivileges = newRunWithInvokerPrivileges;
	}

	/**
	 * defines if a rowCounter should be added to the model
	 */
	public String getRowCounterName() {
		// Returns null when no row counter name is set.
		return this.hasRowCounterName() ? this.rowCounterName.get() : null;
	}

	public boolean hasRowCounterName() {
		return this.rowCounterName != null;
	}

	/**
	 * Unsets <code>rowCounterName</code> instance
	 */
	public void unsetRowCounterName() {
		Tracer.traceSet(this, ROWCOUNTERNAME_FIELD_NAME, null);
		this.rowCounterName = null;
	}

	/**
	 * Sets <code>rowCounterName</code> instance.
	 * 
	 * @param rowCounterName
	 *            New Value for <code>rowCounterName</code>
	 */
	public void setRowCounterName(final String rowCounterName) {
		ErrorHandler.registerCaller(this);
		// The trace runs before the null and pattern checks, so rejected values are traced as
		// well.
		Tracer.traceSet(this, ROWCOUNTERNAME_FIELD_NAME, rowCounterName);

		ErrorHandler.checkNonNull(rowCounterName);

		final Token newRowCounterName = new Token(rowCounterName);
		// The pattern is tested against the serialized form of the token, not the raw argument,
		// and the whole string must match. The field is assigned only after the test passes, so a
		// rejected name leaves the previous value in place.
		if (!ROW_COUNTER_NAME_VALUE_1.matcher(newRowCounterName.toXML())
				.matches()) {
			throw ErrorHandler.throwError(ErrorHandler.ErrorType.ILLEGAL_ARGUMENT,
					ErrorHandler.ErrorMessage.ILLEGAL_VALUE_FOR_PATTERN, newRowCounterName,
					ROW_COUNTER_NAME_VALUE_1.toString());
		}

		this.rowCounterName = newRowCounterName;
	}

	/**
	 * If set to 'true', instantiation of calculation view and BIC calculation
	 * from SQL cannot be inlined in the root-SELECT
	 */
	public Boolean getEnforceSqlExecution() {
		return this.hasEnforceSqlExecution() ? this.enforceSqlExecution.get()
				: null;
	}

	public boolean hasEnforceSqlExecution() {
		return this.enforceSqlExecution != null;
	}

	/**
	 * Unsets <code>enforceSqlExecution</code> instance
	 */
	public void unsetEnforceSqlExecution() {
		Tracer.traceSet(this, ENFORCESQLEXECUTION_FIELD_NAME, null);
		this.enforceSqlExecution = null;
	}

	/**
	 * Sets <code>enforceSqlExecution</code> instance.
	 * 
	 * @param enforceSqlExecution
	 *            New Value for <code>enforceSqlExecution</code>
	 */
	public void setEnforceSqlExecution(final boolean enforceSqlExecution) {
		ErrorHandler.registerCaller(this);
		Tracer.traceSet(this, ENFORCESQLEXECUTION_FIELD_NAME,
				enforceSqlExecution);

		ErrorHandler.checkNonNull(enforceSqlExecution);

		final XSDBoolean newEnforceSqlExecution = new XSDBoolean(
				enforceSqlExecution);

		this.enforceSqlExecution = newEnforceSqlExecution;
	}

	/**
	 * If set to 'true', always the aggregated result for the calculated measure
	 * is returned by the calculation engine independent from the query.
	 */
	public Boolean getAlwaysAggregateResult() {
		return this.hasAlwaysAggregateResult() ? this.alwaysAggregateResult
				.get() : null;
	}

	public boolean hasAlwaysAggregateResult() {
		return this.alwaysAggregateResult != null;
	}

	/**
	 * Unsets <code>alwaysAggregateResult</code> instance
	 */
	public void unsetAlwaysAggregateResult() {
		Tracer.traceSet(this, ALWAYSAGGREGATERESULT_FIELD_NAME, null);
		this.alwaysAggregateResult = null;
	}

	/**
	 * Sets <code>alwaysAggregateResult</code> instance.
	 * 
	 * @param alwaysAggregateResult
	 *            New Value for <code>alwaysAggregateResult</code>
	 */
	public void setAlwaysAggregateResult(final boolean alwaysAggregateResult) {
		ErrorHandler.registerCaller(this);
		Tracer.traceSet(this, ALWAYSAGGREGATERESULT_FIELD_NAME,
				alwaysAggregateResult);

		ErrorHandler.checkNonNull(alwaysAggregateResult);

		final XSDBoolean newAlwaysAggregateResult = new XSDBoolean(
				alwaysAggregateResult);

		this.alwaysAggregateResult = newAlwaysAggregateResult;
	}

	public CalculationViewType getOutputViewType() {
		return this.outputViewType;
	}

	public boolean hasOutputViewType() {
		return this.outputViewType != null;
	}

	/**
	 * Unsets <code>outputViewType</code> instance
	 */
	public void unsetOutputViewType() {
		Tracer.traceSet(this, OUTPUTVIEWTYPE_FIELD_NAME, null);
		// After this, the getter returns null rather than DEFAULT_OUTPUT_VIEW_TYPE. The default
		// applies only to freshly constructed instances.
		this.outputViewType = null;
	}

	/**
	 * Sets <code>outputViewType</code> instance.
	 * 
	 * @param outputViewType
	 *            New Value for <code>outputViewType</code>
	 */
	public void setOutputViewType(final CalculationViewType outputViewType) {
		ErrorHandler.registerCaller(this);
		Tracer.traceSet(this, OUTPUTVIEWTYPE_FIELD_NAME, outputViewType);

		ErrorHandler.checkNonNull(outputViewType);

		this.outputViewType = outputViewType;
	}

	public DataCategory getDataCategory() {
		return this.dataCategory;
	}

	public boolean hasDataCategory() {
		return this.dataCategory != null;
	}

	/**
	 * Unsets <code>dataCategory</code> instance
	 */
	public void unsetDataCategory() {
		Tracer.traceSet(this, DATACATEGORY_FIELD_NAME, null);
		this.dataCategory = null;
	}

	/**
	 * Sets <code>dataCategory</code> instance.
	 * 
	 * @param dataCategory
	 *            New Value for <code>dataCategory</code>
	 */
	public void setDataCategory(final DataCategory dataCategory) {
		ErrorHandler.registerCaller(this);
		Tracer.traceSet(this, DATACATEGORY_FIELD_NAME, dataCategory);

		ErrorHandler.checkNonNull(dataCategory);

		this.dataCategory = dataCategory;
	}

	public DimensionType getDimensionType() {
		return this.dimensionType;
	}

	public boolean hasDimensionType() {
		return this.dimensionType != null;
	}

	/**
	 * Unsets <code>dimensionType</code> instance
	 */
	public void unsetDimensionType() {
		Tracer.traceSet(this, DIMENSIONTYPE_FIELD_NAME, null);
		// After this, the getter returns null, not DEFAULT_DIMENSION_TYPE.
		this.dimensionType = null;
	}

	/**
	 * Sets <code>dimensionType</code> instance.
	 * 
	 * @param dimensionType
	 *            New Value for <code>dimensionType</code>
	 */
	public void setDimensionType(final DimensionType dimensionType) {
		ErrorHandler.registerCaller(this);
		Tracer.traceSet(this, DIMENSIONTYPE_FIELD_NAME, dimensionType);

		ErrorHandler.checkNonNull(dimensionType);

		this.dimensionType = dimensionType;
	}

	/**
	 * defines a default attribute value
	 */
	public String getDefaultMember() {
		// Returns null when absent. An empty string set through the setter is still present.
		return this.hasDefaultMember() ? this.defaultMember.get() : null;
	}

	public boolean hasDefaultMember() {
		return this.defaultMember != null;
	}

	/**
	 * Unsets <code>defaultMember</code> instance
	 */
	public void unsetDefaultMember() {
		Tracer.traceSet(this, DEFAULTMEMBER_FIELD_NAME, null);
		this.defaultMember = null;
	}

	/**
	 * Sets <code>defaultMember</code> instance.
	 * 
	 * @param defaultMember
	 *            New Value for <code>defaultMember</code>
	 */
	public void setDefaultMember(final String defaultMember) {
		ErrorHandler.registerCaller(this);
		Tracer.traceSet(this, DEFAULTMEMBER_FIELD_NAME, defaultMember);

		ErrorHandler.checkNonNull(defaultMember);

		final XSDString newDefaultMember = new XSDString(defaultMember);

		this.defaultMember = newDefaultMember;
	}

	/**
	 * defines a table to be used for pruning
	 */
	public String getPruningTable() {
		// Returns null when absent.
		return this.hasPruningTable() ? this.pruningTable.get() : null;
	}

	public boolean hasPruningTable() {
		return this.pruningTable != null;
	}

	/**
	 * Unsets <code>pruningTable</code> instance
	 */
	public void unsetPruningTable() {
		Tracer.traceSet(this, PRUNINGTABLE_FIELD_NAME, null);
		this.pruningTable = null;
	}

	/**
	 * Sets <code>pruningTable</code> instance.
	 * 
	 * @param pruningTable
	 *            New Value for <code>pruningTable</code>
	 */
	public void setPruningTable(final String pruningTable) {
		ErrorHandler.registerCaller(this);
		Tracer.traceSet(this, PRUNINGTABLE_FIELD_NAME, pruningTable);

		ErrorHandler.checkNonNull(pruningTable);

		final XSDString newPruningTable = new XSDString(pruningTable);

		this.pruningTable = newPruningTable;
	}

	/**
	 * If set to 'true', the calculation scenario behaves compatible to the
	 * Analytic View, otherwise compatible to the Calculation View (nested
	 * queries, correct SQL semantic).
	 */
	public Boolean getAnalyticViewCompatibilityMode() {
		return this.hasAnalyticViewCompatibilityMode() ? this.analyticViewCompatibilityMode
				.get() : null;
	}

	public boolean hasAnalyticViewCompatibilityMode() {
		return this.analyticViewCompatibilityMode != null;
	}

	/**
	 * Unsets <code>analyticViewCompatibilityMode</code> instance
	 */
	public void unsetAnalyticViewCompatibilityMode() {
		Tracer.traceSet(this, ANALYTICVIEWCOMPATIBILITYMODE_FIELD_NAME, null);
		this.analyticViewCompatibilityMode = null;
	}

	/**
	 * Sets <code>analyticViewCompatibilityMode</code> instance.
	 * 
	 * @param analyticViewCompatibilityMode
	 *            New Value for <code>analyticViewCompatibilityMode</code>
	 */
	public void setAnalyticViewCompatibilityMode(
			final boolean analyticViewCompatibilityMode) {
		ErrorHandler.registerCaller(this);
		Tracer.traceSet(this, ANALYTICVIEWCOMPATIBILITYMODE_FIELD_NAME,
				analyticViewCompatibilityMode);

		ErrorHandler.checkNonNull(analyticViewCompatibilityMode);

		final XSDBoolean newAnalyticViewCompatibilityMode = new XSDBoolean(
				analyticViewCompatibilityMode);

		this.analyticViewCompatibilityMode = newAnalyticViewCompatibilityMode;
	}

	/**
	 * If set to 'true' the datafoundation instantiation is propgated to inner
	 * constraints like fitler and hierarchy. In case of a restricted foundation
	 * this flageffects further restrictions by hierarchies. If set to 'false'
	 * further restrictions by hierarchies will not be evaluated.
	 */
	public Boolean getPropagateInstantiation() {
		return this.hasPropagateInstantiation() ? this.propagateInstantiation
				.get() : null;
	}

	public boolean hasPropagateInstantiation() {
		return this.propagateInstantiation != null;
	}

	/**
	 * Unsets <code>propagateInstantiation</code> instance
	 */
	public void unsetPropagateInstantiation() {
		Tracer.traceSet(this, PROPAGATEINSTANTIATION_FIELD_NAME, null);
		this.propagateInstantiation = null;
	}

	/**
	 * Sets <code>propagateInstantiation</code> instance.
	 * 
	 * @param propagateInstantiation
	 *            New Value for <code>propagateInstantiation</code>
	 */
	public void setPropagateInstantiation(
			final boolean propagateInstantiation) {
		ErrorHandler.registerCaller(this);
		Tracer.traceSet(this, PROPAGATEINSTANTIATION_FIELD_NAME,
				propagateInstantiation);

		ErrorHandler.checkNonNull(propagateInstantiation);

		final XSDBoolean newPropagateInstantiation = new XSDBoolean(
				propagateInstantiation);

		this.propagateInstantiation = newPropagateInstantiation;
	}

	/**
	 * If set to 'true' the text fuzzy sarch capabilites of related text models
	 * are evaluated and enabled.
	 */
	public Boolean getDetermineTextFuzzySearchEnablement() {
		return this.hasDetermineTextFuzzySearchEnablement() ? this.determineTextFuzzySearchEnablement
				.get() : null;
	}

	public boolean hasDetermineTextFuzzySearchEnablement() {
		return this.determineTextFuzzySearchEnablement != null;
	}

	/**
	 * Unsets <code>determineTextFuzzySearchEnablement</code> instance
	 */
	public void unsetDetermineTextFuzzySearchEnablement() {
		Tracer.traceSet(this, DETERMINETEXTFUZZYSEARCHENABLEMENT_FIELD_NAME,
				null);
		this.determineTextFuzzySearchEnablement = null;
	}

	/**
	 * Sets <code>determineTextFuzzySearchEnablement</code> instance.
	 * 
	 * @param determineTextFuzzySearchEnablement
	 *            New Value for <code>determineTextFuzzySearchEnablement</code>
	 */
	public void setDetermineTextFuzzySearchEnablement(
			final boolean determineTextFuzzySearchEnablement) {
		ErrorHandler.registerCaller(this);
		Tracer.traceSet(this, DETERMINETEXTFUZZYSEARCHENABLEMENT_FIELD_NAME,
				determineTextFuzzySearchEnablement);

		ErrorHandler.checkNonNull(determineTextFuzzySearchEnablement);

		final XSDBoolean newDetermineTextFuzzySearchEnablement = new XSDBoolean(
				determineTextFuzzySearchEnablement);

		this.determineTextFuzzySearchEnablement = newDetermineTextFuzzySearchEnablement;
	}

	/**
	 * If set ti 'true' teh calculationScenario will not evaluate the
	 * instantiation foundation
	 */
	public Boolean getXscCompatibilityMode() {
		return this.hasXscCompatibilityMode() ? this.xscCompatibilityMode
				.get() : null;
	}

	public boolean hasXscCompatibilityMode() {
		return this.xscCompatibilityMode != null;
	}

	/**
	 * Unsets <code>xscCompatibilityMode</code> instance
	 */
	public void unsetXscCompatibilityMode() {
		Tracer.traceSet(this, XSCCOMPATIBILITYMODE_FIELD_NAME, null);
		this.xscCompatibilityMode = null;
	}

	/**
	 * Sets <code>xscCompatibilityMode</code> instance.
	 * 
	 * @param xscCompatibilityMode
	 *            New Value for <code>xscCompatibilityMode</code>
	 */
	public void setXscCompatibilityMode(final boolean xscCompatibilityMode) {
		ErrorHandler.registerCaller(this);
		Tracer.traceSet(this, XSCCOMPATIBILITYMODE_FIELD_NAME,
				xscCompatibilityMode);

		ErrorHandler.checkNonNull(xscCompatibilityMode);

		final XSDBoolean newXscCompatibilityMode = new XSDBoolean(
				xscCompatibilityMode);

		this.xscCompatibilityMode = newXscCompatibilityMode;
	}

	/**
	 * Validates an instance of
	 * {@link com.sap.hana.cvapi.bimodel.calculcation.CalculationScenario
	 * CalculationScenario}
	 */
	@Override
	public void validate() {
		// Inherited checks run first. Only the child objects that are present are validated, along
		// with every list element. The attribute values are not checked here; rowCounterName is
		// matched against its pattern only when set.
		super.validate();

		for (final NameValuePair tmp : this.executionHintses) {
			tmp.validate();
		}

		if (this.hasDataSources()) {

			this.dataSources.validate();
		}

		if (this.hasStaticResultCache()) {

			this.staticResultCache.validate();
		}

		if (this.hasCalculationViews()) {

			this.calculationViews.validate();
		}

		for (final Hierarchy tmp : this.inlineHierarchies) {
			tmp.validate();
		}

		if (this.hasLogicalModel()) {

			this.logicalModel.validate();
		}

	}

	/**
	 * Returns a deep copy of this {@link CalculationScenario
	 * CalculationScenario} instance.
	 *
	 * @return Returns a deep copy of this {@link CalculationScenario
	 *         CalculationScenario} instance
	 */
	@Override
	public CalculationScenario deepCopy() {
		final CalculationScenario newObject = new CalculationScenario();
		Tracer.traceClone(this, newObject);

		// The new instance comes from the public constructor, so it is traced as new before being
		// traced as a clone. Its default outputViewType and dimensionType are then overwritten by
		// copyTo.
		this.copyTo(newObject);

		return newObject;
	}

	/**
	 * Copies this {@link CalculationScenario CalculationScenario} instance to
	 * another {@link CalculationScenario CalculationScenario} instance.
	 * 
	 * @param targetObject
	 *            The target instance which should receive the values from this
	 *            instance.
	 */
	protected void copyTo(final CalculationScenario targetObject) {
		// The target is checked before any copying, so a null target fails before any state is
		// touched.
		ErrorHandler.checkNonNull(targetObject);

		// Inherited state is copied first, then the fields of this class.
		super.copyTo(targetObject);

		// The target list is cleared first, so copying into an already populated instance replaces
		// its hints instead of appending to them.
		targetObject.executionHintses.clear();
		for (final NameValuePair value : this.executionHintses) {
			targetObject.executionHintses.add(value.deepCopy());
		}
		targetObject.dataSources = this.hasDataSources() ? this.dataSources
				.deepCopy() : null;
		targetObject.staticResultCache = this.hasStaticResultCache() ? this.staticResultCache
				.deepCopy() : null;
		targetObject.calculationViews = this.hasCalculationViews() ? this.calculationViews
				.deepCopy() : null;
		// The target list is cleared here for the same reason as executionHintses.
		targetObject.inlineHierarchies.clear();
		for (final Hierarchy value : this.inlineHierarchies) {
			targetObject.inlineHierarchies.add(value.deepCopy());
		}
		targetObject.logicalModel = this.hasLogicalModel() ? this.logicalModel
				.deepCopy() : null;
		// An absent value stays absent in the target. A present value is deep-copied so that the
		// two instances do not share it.
		targetObject.runWithInvokerPrivileges = this
				.hasRunWithInvokerPrivileges() ? this.runWithInvokerPrivileges
				.deepCopy() : null;
		targetObject.rowCounterName = this.hasRowCounterName() ? this.rowCounterName
				.deepCopy()
				: null;
		targetObject.enforceSqlExecution = this.hasEnforceSqlExecution() ? this.enforceSqlExecution
				.deepCopy() : null;
		targetObject.alwaysAggregateResult = this.hasAlwaysAggregateResult() ? this.alwaysAggregateResult
				.deepCopy() : null;
		// These three values are assigned by reference, not deep-copied, so the copy and the
		// source share the same objects. A null in the source stays null in the copy, even though
		// a new instance starts with defaults.
		targetObject.outputViewType = this.outputViewType;
		targetObject.dataCategory = this.dataCategory;
		targetObject.dimensionType = this.dimensionType;
		targetObject.defaultMember = this.hasDefaultMember() ? this.defaultMember
				.deepCopy() : null;
		targetObject.pruningTable = this.hasPruningTable() ? this.pruningTable
				.deepCopy() : null;
		targetObject.analyticViewCompatibilityMode = this
				.hasAnalyticViewCompatibilityMode() ? this.analyticViewCompatibilityMode
				.deepCopy()
				: null;
		targetObject.propagateInstantiation = this
				.hasPropagateInstantiation() ? this.propagateInstantiation
				.deepCopy() : null;
		targetObject.determineTextFuzzySearchEnablement = this
				.hasDetermineTextFuzzySearchEnablement() ? this.determineTextFuzzySearchEnablement
				.deepCopy()
				: null;
		targetObject.xscCompatibilityMode = this.hasXscCompatibilityMode() ? this.xscCompatibilityMode
				.deepCopy() : null;

	}

	/**
	 * Generates a hashcode for the {@link CalculationScenario
	 * CalculationScenario} instance.
	 * 
	 * @return A hashcode of this {@link CalculationScenario
	 *         CalculationScenario} instance.
	 */
	@Override
	public int hashCode() {
		// The own fields are hashed together and added to the superclass hash. Any field compared
		// in equals must also appear here, or equal objects could hash differently.
		return Arrays
				.hashCode(new Object[] { this.executionHintses,
						this.dataSources, this.staticResultCache,
						this.calculationViews, this.inlineHierarchies,
						this.logicalModel, this.runWithInvokerPrivileges,
						this.rowCounterName, this.enforceSqlExecution,
						this.alwaysAggregateResult, this.outputViewType,
						this.dataCategory, this.dimensionType,
						this.defaultMember, this.pruningTable,
						this.analyticViewCompatibilityMode,
						this.propagateInstantiation,
						this.determineTextFuzzySearchEnablement,
						this.xscCompatibilityMode }) + super.hashCode();
	}

	/**
	 * Compares this {@link CalculationScenario CalculationScenario} instance
	 * with another instance.
	 * 
	 * @param obj
	 *            The other object.
	 * 
	 * @return True, if the this instance equals the other instance.
	 */
	@Override
	public boolean equals(final Object obj) {
		// This also returns false for null, since instanceof is false for null.
		if (!(obj instanceof CalculationScenario)) {
			return false;
		}

		final CalculationScenario other = (CalculationScenario) obj;

		boolean result = true;

		// The results are combined with a non-short-circuit '&=', so every comparison below runs
		// even after one has already failed.
		result &= super.equals(obj);
		// The check is made from the other side as well. A subclass that overrides canEqual can
		// then refuse equality with a plain CalculationScenario, which keeps equals symmetric.
		result &= other.canEqual(this);

		result &= GeneralUtil.equals(this.executionHintses,
				other.executionHintses);
		result &= GeneralUtil.equals(this.dataSources, other.dataSources);
		result &= GeneralUtil.equals(this.staticResultCache,
				other.staticResultCache);
		result &= GeneralUtil.equals(this.calculationViews,
				other.calculationViews);
		result &= GeneralUtil.equals(this.inlineHierarchies,
				other.inlineHierarchies);
		// A null on both sides is compared through GeneralUtil.equals, so two scenarios with the
		// same child absent can still be equal.
		result &= GeneralUtil.equals(this.logicalModel, other.logicalModel);
		result &= GeneralUtil.equals(this.runWithInvokerPrivileges,
				other.runWithInvokerPrivileges);
		result &= GeneralUtil
				.equals(this.rowCounterName, other.rowCounterName);
		result &= GeneralUtil.equals(this.enforceSqlExecution,
				other.enforceSqlExecution);
		result &= GeneralUtil.equals(this.alwaysAggregateResult,
				other.alwaysAggregateResult);
		// An instance whose outputViewType has been unset does not equal a fresh instance, which
		// still holds the default.
		result &= GeneralUtil.equals(this.outputViewType, other.outputViewType);
		result &= GeneralUtil.equals(this.dataCategory, other.dataCategory);
		result &= GeneralUtil.equals(this.dimensionType, other.dimensionType);
		result &= GeneralUtil.equals(this.defaultMember, other.defaultMember);
		result &= GeneralUtil.equals(this.pruningTable, other.pruningTable);
		result &= GeneralUtil.equals(this.analyticViewCompatibilityMode,
				other.analyticViewCompatibilityMode);
		result &= GeneralUtil.equals(this.propagateInstantiation,
				other.propagateInstantiation);
		result &= GeneralUtil.equals(
				this.determineTextFuzzySearchEnablement,
				other.determineTextFuzzySearchEnablement);
		result &= GeneralUtil.equals(this.xscCompatibilityMode,
				other.xscCompatibilityMode);

		return result;
	}

	/**
	 * Signals if instances of the class
	 * {@link com.sap.hana.cvapi.bimodel.calculcation.CalculationScenario
	 * CalculationScenario} could equal the current class. This can be used to
	 * asymmetric comparisons. Should be overridden in sub classes which allow
	 * equality.
	 * 
	 * @param obj
	 *            Object that could be compared with this instance.
	 * 
	 * @return true, if instances of the current class could be similar to this
	 *         class.
	 */
	@Override
	protected boolean canEqual(final Object obj) {
		// A subclass that adds state of its own should override this to test for its own type, so
		// that equals between the two types fails in both directions.
		return obj instanceof CalculationScenario;
	}
}
