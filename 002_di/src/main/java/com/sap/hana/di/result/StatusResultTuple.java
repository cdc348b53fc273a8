package com.sap.hana.di.result;

import com.sap.hana.di.ResultTuple;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * A result tuple for a status query. Includes an array of all {@link StatusResult} items in the
 * results.
 * 
 */
public class StatusResultTuple extends ResultTuple {

  private ArrayList<StatusResult> results;

  /**
   * Creates an empty StatusResultTuple object.
   */
  public StatusResultTuple() {

    results = new ArrayList<StatusResult>();
  }

  @Override
  public void fillResultFromResultSet(ResultSet rs) throws SQLException {

    // Rows are appended to the existing list, so repeated calls accumulate. An empty result set
    // adds nothing.
    while (rs.next()) {

      results.add(new StatusResult(rs));
    }
  }

  /**
   * Returns the array of {@link StatusResult} results.
   * 
   * @return The {@link StatusResult} array.
   */
  public ArrayList<StatusResult> getResults() {

    // This is the live list, not a copy, so changes made by the caller show up here.
    return results;
  }
}
