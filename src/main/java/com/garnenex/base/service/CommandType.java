/*
 * Names each push command type and maps the wire string in a message's type field to a constant;
 * toString returns that wire string.
 */
package com.garnenex.base.service;

public enum CommandType {

	CONSENT_COMMAND("ConsentCommand"),
	ERASURE_COMMAND("ErasureCommand"),
	RESTRICTION_COMMAND("RestrictionCommand"),
	CHECKIN_COMMAND("CheckinCommand"),
	CHANGE_SETTING_COMMAND("ChangeSettingCommand"),
	BATCH_CHANGE_SETTING_COMMAND("BatchChangeSettingCommand"),
	SCREEN_SHARE_COMMAND("ScreenShareCommand"),
	CAMERA_SHARE_COMMAND("CameraShareCommand"),
	UNKNOWN_COMMAND("UnknownCommand");

	//----------------------------------------------------------------------------------------------
	private final String label;
	//----------------------------------------------------------------------------------------------

	CommandType(String label) {
		this.label = label;
	}

	/**
	 * The match is exact and case-sensitive: 'checkincommand' and 'UnknownCommand' both reach
	 * UNKNOWN_COMMAND through the default case, and a null name throws NullPointerException.
	 */
	public static CommandType fromTypeName(String typeName) {
		switch (typeName) {
			case "ConsentCommand":
				return CONSENT_COMMAND;
			case "ErasureCommand":
				return ERASURE_COMMAND;
			case "RestrictionCommand":
				return RESTRICTION_COMMAND;
			case "CheckinCommand":
				return CHECKIN_COMMAND;
			case "ChangeSettingCommand":
				return CHANGE_SETTING_COMMAND;
			case "BatchChangeSettingCommand":
				return BATCH_CHANGE_SETTING_COMMAND;
			case "ScreenShareCommand":
				return SCREEN_SHARE_COMMAND;
			case "CameraShareCommand":
				return CAMERA_SHARE_COMMAND;
			default:
				return UNKNOWN_COMMAND;
		}
	}

	/**
	 * Returns the wire label instead of the constant name; for example, CHECKIN_COMMAND prints as
	 * CheckinCommand.
	 */
	@Override
	public final String toString() {
		return label;
	}
}
