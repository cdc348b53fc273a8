package com.sap.hana.di;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A single message of an HDI API call.
 */
public class Message {

	/**
	 * The severity of the message, such as INFO or ERROR.
	 */
	public final String severity;

	/**
	 * The path of the file that the message is about; empty if none.
	 */
	public final String path;

	/**
	 * The text of the message.
	 */
	public final String message;

	/**
	 * Reads the columns SEVERITY, PATH and MESSAGE of the current row.
	 *
	 * @param rs ResultSet with messages
	 */
	public Message(ResultSet rs) throws SQLException {
		severity = rs.getString("SEVERITY");
		path = rs.getString("PATH");
		message = rs.getString("MESSAGE");
	}

	@Override
	public String toString() {
		// For example, "ERROR", "a.txt", "not found" gives "\nERROR: not found (a.txt)"; an empty
		// path is left out.
		return '\n' + severity + ": " + message + (path == null || path.isEmpty() ? "" : " (" + path + ")");
	}
}
