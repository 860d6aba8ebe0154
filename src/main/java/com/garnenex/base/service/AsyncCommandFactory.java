/*
 * Turns a push message, held as a Bundle, into the AsyncCommand that handles it, chosen from the
 * bundle's type value through CommandType. The GDPR handler and the parsed extras are built once
 * in the constructor and shared by the command factories that need them.
 * FirebaseRemoteMessagingService builds one instance per command message and passes it to
 * MessageProcessor.
 */
package com.garnenex.base.service;

import android.content.Context;
import android.os.Bundle;

import com.garnenex.base.deviceupdate.DeviceUpdateJob;
import com.garnenex.common.helper.LogHelper;
import com.garnenex.base.util.ExtrasParser;
import com.garnenex.dm.async.AsyncCommand;
import com.garnenex.dm.async.ScreenShareCommand;
import com.garnenex.dm.async.settingscommands.MultiSettingCommand;
import com.garnenex.dm.async.settingscommands.SingleSettingCommand;
import com.garnenex.dm.command.InvalidCommandException;
import com.garnenex.gdpr.command.GdprCommand;
import com.garnenex.gdpr.handler.GdprCommandHandler;

import java.io.IOException;

import org.json.JSONException;

public class AsyncCommandFactory {

	//----------------------------------------------------------------------------------------------
	private Context context;
	private Bundle bundle;
	private LogHelper logger;

	private GdprCommandHandler gdprConsent;
	private ExtrasParser commandParams;
	//----------------------------------------------------------------------------------------------


	//----------------------------------------------------------------------------------------------
	public AsyncCommandFactory(Context context, Bundle bundle) throws JSONException {
		this.context = context;
		this.bundle = bundle;
		logger = new LogHelper(AsyncCommandFactory.class);

		gdprConsent = GdprCommandHandler.create(context);
		commandParams = new ExtrasParser(bundle, context);
	}
	//----------------------------------------------------------------------------------------------


	//----------------------------------------------------------------------------------------------
	public final AsyncCommand createCommand() throws InvalidCommandException, JSONException, IOException {
		// A missing type gives null, and CommandType.fromTypeName then throws NullPointerException
		// from its string switch.
		String type = bundle.getString("type", null);
		CommandType commandType = CommandType.fromTypeName(type);

		switch (commandType) {
			// All three GDPR types share one factory, and so do screen sharing and camera sharing
			// below.
			case CONSENT_COMMAND:
			case ERASURE_COMMAND:
			case RESTRICTION_COMMAND:
				return GdprCommand.create(context, bundle, gdprConsent, commandParams);
			case CHECKIN_COMMAND:
				return DeviceUpdateJob.create(bundle);
			case CHANGE_SETTING_COMMAND:
				return SingleSettingCommand.create(context, bundle, logger, commandParams);
			case BATCH_CHANGE_SETTING_COMMAND:
				return MultiSettingCommand.create(context, bundle, logger, commandParams);
			case SCREEN_SHARE_COMMAND:
			case CAMERA_SHARE_COMMAND:
				return ScreenShareCommand.create(context, bundle);
			// Unrecognised types end with a null result, so callers must treat null as meaning
			// there is no command.
			case UNKNOWN_COMMAND:
                new StringBuilder("Couldn't map to AsyncCommand from message type: ").append(type);
				break;
			default:
				break;
		}
		return null;
	}
	//----------------------------------------------------------------------------------------------


}
