package com.sap.hana.di;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * A `ResultTuple` holds the return values of an HDI API call.
 */
public class ResultTuple {
    /**
     * rc and requestId stay 0 until executeCall sets them.
     */
    private int rc = 0;
    private int requestId = 0;
    private ArrayList<Message> messages;

    /**
     * Default constructor: initialize lists.
     */
    public ResultTuple() {
        // messages is never null, so callers can iterate it without a check.
        messages = new ArrayList<>();
    }

    /**
     * Returns the return code of the previous API call.
     *
     * @return the return code
     */
    public int getRC() {
        return rc;
    }

    /**
     * Returns the request ID reported by the previous API call.
     *
     * @return the id
     */
    public int getRequestId() {
        return requestId;
    }

    /**
     * Sets the return code.
     *
     * @param rc return code
     */
    public void setRC(int rc) {
        this.rc = rc;
    }

    /**
     * Sets this object's request id.
     *
     * @param requestId request id
     */
    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    /**
     * Fills `messages` with data from the given result set.
     *
     * @param rs ResultSet with messages
     */
    public void fillMessagesFromResultSet(ResultSet rs) throws SQLException {
        // Appends one Message per row; repeated calls accumulate rather than replace.
        while(rs.next()) {
            messages.add(new Message(rs));
        }
    }

    /**
     * Returns all messages issued by the DI API.
     *
     * @return list of all `Message`s
     */
    public ArrayList<Message> getMessages() {
        // Returns the internal list itself, so changes made by callers affect this object.
        return messages;
    }

    /**
     * Fills the call's result from `rs`. Subclasses that expect a result override this.
     *
     * @param rs ResultSet to read data from
     */
    public void fillResultFromResultSet(ResultSet rs) throws SQLException {
        // default implementation: no result expected, fail
        throw new IllegalStateException("No result was expected");
    }
}
