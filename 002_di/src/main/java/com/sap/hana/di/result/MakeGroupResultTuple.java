package com.sap.hana.di.result;

import com.sap.hana.di.ResultTuple;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * A result tuple for a make group query. Includes an array of all {@link MakeGroupResult} items in
 * the results.
 * 
 */
public class MakeGroupResultTuple extends ResultTuple {

  private ArrayList<MakeGroupResult> results;

  /**
   * Creates an empty MakeGroupResultTuple object.
   */
  public MakeGroupResultTuple() {
    results = new ArrayList<MakeGroupResult>();
  }

  @Override
  public void fillResultFromResultSet(ResultSet rs) throws SQLException {
    // Rows are appended to the existing list, so repeated calls accumulate. An empty result set
    // adds nothing.
    while (rs.next()) {
      results.add(new MakeGroupResult(rs));
    }
  }

  /**
   * Returns the array of {@link MakeGroupResult} results.
   * 
   * @return The {@link MakeGroupResult} array.
   */
  public ArrayList<MakeGroupResult> getResults() {
    // This is the live list, not a copy, so changes made by the caller show up here.
    return results;
  }
}
