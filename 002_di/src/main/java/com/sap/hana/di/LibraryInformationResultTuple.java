/*
 * Turns each remaining JDBC result-set row into a LibraryInformationResult and keeps them all in
 * one list.
 */
package com.sap.hana.di;

import com.sap.hana.di.result.LibraryInformationResult;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class LibraryInformationResultTuple extends ResultTuple
{
	private ArrayList<LibraryInformationResult> results = new ArrayList<LibraryInformationResult>();
	/*
	 *  (non-Javadoc)
	 * @see com.sap.hana.di.ResultTuple#fillResultFromResultSet(java.sql.ResultSet)
	 */
	@Override
	public void fillResultFromResultSet(ResultSet rs) throws SQLException
	{
		// Reads from the cursor's current position to the end, and a second call appends more rows
		// instead of replacing the earlier ones.
		while(rs.next())
		{
			results.add(LibraryInformationResult.newRowFromResultSet(rs));
		}
	}

	/*
	 *  (non-Javadoc)
	 * @see com.sap.hana.di.ResultTuple#getResults()
	 */
	public ArrayList<LibraryInformationResult> getResults()
	{
		return results;
	}

}
