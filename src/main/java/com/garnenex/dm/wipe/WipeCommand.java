/*
 * Remote wipe command. It reads the "sd_card" and "factory_reset" string extras as booleans and,
 * only when factory_reset is true, asks the device admin controller to wipe the device, passing
 * whether to include the SD card. Without factory_reset nothing happens. With it but no active
 * device admin, InvalidCommandException is thrown.
 */
package com.garnenex.dm.wipe;

import android.content.Context;

import com.garnenex.common.util.StringUtils;
import com.garnenex.dm.command.AbstractCommand;
import com.garnenex.dm.command.InvalidCommandException;
import com.garnenex.dm.device.DeviceAdminController;
import com.garnenex.dm.device.DeviceAdminControllerImpl;

public class WipeCommand extends AbstractCommand {

    public WipeCommand() {
    }

    @Override
    public final void execute(Context context) throws InvalidCommandException {
        boolean wipeSdCard = getBooleanArgument("sd_card");
        boolean factoryReset = getBooleanArgument("factory_reset");

        if (factoryReset) {
            DeviceAdminController deviceAdminController = new DeviceAdminControllerImpl(context);
            if (deviceAdminController.isAdminActive()) {
                deviceAdminController.wipeDevice(wipeSdCard);
            } else {
                throw new InvalidCommandException("Device Admin not enabled, cannot factory reset");
            }
        }

    }

    private boolean getBooleanArgument(String key) {
        String value = getExtra(key);
        // Only a case-insensitive "true" counts. For example, "TRUE" gives true, while null,
        // empty, "1" or "yes" give false.
        return StringUtils.notEmpty(value) && value.equalsIgnoreCase("true");
    }
}
