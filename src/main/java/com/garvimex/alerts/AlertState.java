/*
 * Lists alert states, each paired with its stored string, and converts both ways; fromDbName maps
 * any unrecognized string, "UNKNOWN" included, to UNKNOWN.
 */
package com.garvimex.alerts;

public enum AlertState {
	UNKNOWN("UNKNOWN"),
	NOTIFIED("NOTIFIED"),
	DISPLAYED("DISPLAYED"),
	DISMISSED("DISMISSED"),
	REVOKED("REVOKED");

	private final String dbName;

	AlertState(String dbName) {
		this.dbName = dbName;
	}

	public final String toDbName() {
		return dbName;
	}

	public static AlertState fromDbName(String dbName) {
		switch (dbName) {
			case "NOTIFIED":
				return NOTIFIED;
			case "DISPLAYED":
				return DISPLAYED;
			case "DISMISSED":
				return DISMISSED;
			case "REVOKED":
				return REVOKED;
			default:
				return UNKNOWN;
		}
	}
}
