/*
 * Turns each remaining row of a query result set into a MetadataContentResult, which also reads
 * file content from column 10, and collects them in a list for getResults.
 */
package com.sap.hana.di.result;

import com.sap.hana.di.ResultTuple;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class MetadataContentResultTuple extends ResultTuple {

  private ArrayList<MetadataContentResult> results;

  public MetadataContentResultTuple() {

    results = new ArrayList<MetadataContentResult>();
  }

  @Override
  public void fillResultFromResultSet(ResultSet rs) throws SQLException {

    // Repeated calls append further rows; the list is never cleared.
    while (rs.next()) {

      results.add(new MetadataContentResult(rs));
    }
  }

  public ArrayList<MetadataContentResult> getResults() {

    return results;
  }
}
