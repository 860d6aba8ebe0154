/*
 * Turns an incoming command bundle into a notification that asks the user to start either device
 * screen sharing or camera streaming. The static factory reads the bundle's "type" string and maps
 * it to a share type. execute then builds a pin notification for that type and shows it. A command
 * whose type was absent or unrecognised keeps a null share type and is rejected when executed.
 */
package com.garnenex.dm.async;

import android.content.Context;
import android.os.Bundle;

import com.garnenex.common.helper.LogHelper;
import com.garnenex.base.helper.NotificationBuilder;
import com.garnenex.dm.command.InvalidCommandException;
import com.garnenex.screenshare.model.ShareSession.ShareType;
import com.garnenex.screenshare.notifications.ScreenSharePinNotification;

import org.json.JSONException;

/**
 * Command to handle both 'start' type of messages, for screen sharing and camera streaming.
 */
public class ScreenShareCommand extends AsyncCommand {

    private static final LogHelper LOGGER = new LogHelper(ScreenShareCommand.class.getSimpleName());

    private Context context;
    private ShareType shareType;

    private ScreenShareCommand(Context context, Bundle extras) throws JSONException {
        this.context = context;
    }

    /**
     * Use this factory rather than the constructor, because it is the only place shareType is set.
     * Only the exact strings "ScreenShareCommand" and "CameraShareCommand" yield a type; any other
     * value, an empty value or a missing key leaves it null.
     */
    public static ScreenShareCommand create(Context context, Bundle extras) throws JSONException {
        ScreenShareCommand command = new ScreenShareCommand(context, extras);
        if (extras != null && extras.containsKey("type")) {
            String commandType = extras.getString("type");
            ShareType shareType = null;
            if (commandType != null && !commandType.isEmpty()) {
                if (commandType.equals("ScreenShareCommand")) {
                    shareType = ShareType.DEVICE_SCREEN_SHARING;
                } else if (commandType.equals("CameraShareCommand")) {
                    shareType = ShareType.CAMERA_STREAMING;
                }
            }
            command.shareType = shareType;
        }
        return command;
    }

    @Override
    public final void execute() throws InvalidCommandException {
        // Null here means the factory found no usable type, so no notification is shown and the
        // caller gets InvalidCommandException.
        if (shareType == null) {
            throw new InvalidCommandException();
        }
        ScreenSharePinNotification screenSharePinNotification = new ScreenSharePinNotification(context, shareType);
        new NotificationBuilder(context).show(screenSharePinNotification);
    }
}
