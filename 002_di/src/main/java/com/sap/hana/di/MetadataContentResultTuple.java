/*
 * Converts each remaining result-set row into a MetadataContentResult and gathers them in an
 * ordered list, which getResults hands out directly.
 */
package com.sap.hana.di;

import com.sap.hana.di.result.MetadataContentResult;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class MetadataContentResultTuple extends ResultTuple
{
	private ArrayList<MetadataContentResult> results = new ArrayList<MetadataContentResult>();
	
	@Override
	public void fillResultFromResultSet(ResultSet rs) throws SQLException
	{
		// Rows keep result-set order, and repeat calls append.
		while(rs.next())
		{
			results.add(MetadataContentResult.newRowFromResultSet(rs));
		}
	}

	public ArrayList<MetadataContentResult> getResults()
	{
		return results;
	}

}
