package com.sap.hana.di.result;

import com.sap.hana.di.ResultTuple;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * The result tuple for a library information query. It includes an array of all library
 * information in the results.
 * 
 */
public class LibraryInformationResultTuple extends ResultTuple {

  private ArrayList<LibraryInformationResult> results;

  /**
   * Creates an empty LibraryInformationResultTuple object.
   */
  public LibraryInformationResultTuple() {

    results = new ArrayList<LibraryInformationResult>();
  }

  @Override
  public void fillResultFromResultSet(ResultSet rs) throws SQLException {

    // Rows are appended to the existing list, so repeated calls accumulate. An empty result set
    // adds nothing.
    while (rs.next()) {

      results.add(new LibraryInformationResult(rs));
    }
  }

  /**
   * Returns the array of {@link LibraryInformationResult} results.
   * 
   * @return The {@link LibraryInformationResult} array.
   */
  public ArrayList<LibraryInformationResult> getResults() {

    // This is the live list, not a copy, so changes made by the caller show up here.
    return results;
  }
}
