/*
 * Reads each remaining row of a query result set into a MetadataResult and collects them in one
 * list, which getResults returns directly rather than copying.
 */
package com.sap.hana.di.result;

import com.sap.hana.di.ResultTuple;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class MetadataResultTuple extends ResultTuple {

  private ArrayList<MetadataResult> results;

  public MetadataResultTuple() {

    results = new ArrayList<MetadataResult>();
  }

  @Override
  public void fillResultFromResultSet(ResultSet rs) throws SQLException {

    // Repeated calls append further rows; the list is never cleared.
    while (rs.next()) {

      results.add(new MetadataResult(rs));
    }
  }

  public ArrayList<MetadataResult> getResults() {

    return results;
  }
}
