/*
 * Reads every remaining row of a JDBC result set into StatusResult objects and keeps them in row
 * order in one list.
 */
package com.sap.hana.di;

import com.sap.hana.di.result.StatusResult;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class StatusResultTuple extends ResultTuple
{
	private ArrayList<StatusResult> results = new ArrayList<StatusResult>();
	
	/*
	 *  (non-Javadoc)
	 * @see com.sap.hana.di.ResultTuple#fillResultFromResultSet(java.sql.ResultSet)
	 */
	@Override
	public void fillResultFromResultSet(ResultSet rs) throws SQLException
	{
		while(rs.next())
		{
			results.add(StatusResult.newRowFromResultSet(rs));
		}
				
	}

	/*
	 *  (non-Javadoc)
	 * @see com.sap.hana.di.ResultTuple#getResults()
	 */
	public ArrayList<StatusResult> getResults()
	{
		// Returns the live list, which keeps growing if fillResultFromResultSet is called again.
		return results;
	}

}
