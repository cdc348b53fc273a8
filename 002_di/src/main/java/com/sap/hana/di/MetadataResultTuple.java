/*
 * Gathers the rows of a JDBC result set as MetadataResult objects in row order and returns that
 * same list on request.
 */
package com.sap.hana.di;

import com.sap.hana.di.result.MetadataResult;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class MetadataResultTuple extends ResultTuple
{
	private ArrayList<MetadataResult> results = new ArrayList<MetadataResult>();

	/* (non-Javadoc)
	 * @see com.sap.hana.di.ResultTuple#fillResultFromResultSet(java.sql.ResultSet)
	 */
	@Override
	public void fillResultFromResultSet(ResultSet rs) throws SQLException
	{
		// Stops when next() returns false, so an empty result set leaves the list empty.
		while(rs.next())
		{
			results.add(MetadataResult.newRowFromResultSet(rs));
		}		
	}

	/* (non-Javadoc)
	 * @see com.sap.hana.di.ResultTuple#getResults()
	 */
	public ArrayList<MetadataResult> getResults()
	{
		return results;
	}
}
