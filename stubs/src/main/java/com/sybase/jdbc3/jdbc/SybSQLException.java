/*
 * Stand-in for the Sybase jConnect driver's exception (the driver is served by no registry): only
 * what 006's ErrorProcessor calls, the vendor error code and message of java.sql.SQLException.
 */
package com.sybase.jdbc3.jdbc;

import java.sql.SQLException;

public class SybSQLException extends SQLException {

	private static final long serialVersionUID = 1L;

	public SybSQLException(String reason, String sqlState, int vendorCode) {
		super(reason, sqlState, vendorCode);
	}
}
