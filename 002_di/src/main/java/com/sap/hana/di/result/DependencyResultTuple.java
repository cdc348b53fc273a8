package com.sap.hana.di.result;

import com.sap.hana.di.ResultTuple;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The result tuple for a dependency query. It includes an array of all
 * dependencies in the results.
 * 
 */
public class DependencyResultTuple extends ResultTuple {

  private ArrayList<DependencyResult> results;

  /**
   * Creates an empty DependencyResultTuple object.
   */
  public DependencyResultTuple() {

    results = new ArrayList<DependencyResult>();
  }

  @Override
  public void fillResultFromResultSet(ResultSet rs) throws SQLException {

    // Rows are appended to the existing list, so a second call adds after the first. An empty
    // result set leaves the list unchanged.
    while (rs.next()) {

      results.add(new DependencyResult(rs));
    }
  }

  /**
   * Returns the array of {@link DependencyResult} results.
   * 
   * @return The {@link DependencyResult} array.
   */
  public ArrayList<DependencyResult> getResults() {

    // This is the live list, not a copy, so changes made by the caller show up here.
    return results;
  }
}
