/*
 * Answers whether a user id is present, running a device update to try to obtain one when it is
 * missing. The id is read from CoreMetadata before and after the refresh.
 */
package com.garnenex.backup.jalrorio.userid;

import com.garnenex.base.data.model.CoreMetadata;
import com.garnenex.base.deviceupdate.task.DeviceUpdateTask;
import com.garnenex.common.util.StringUtils;

public final class UserIdVerifier {

    private final DeviceUpdateTask refresher;
    private final CoreMetadata metadata;

    public UserIdVerifier(DeviceUpdateTask refresher, CoreMetadata metadata) {
        this.refresher = refresher;
        this.metadata = metadata;
    }

    public boolean isUserIdAvailable() {
        if (StringUtils.isEmpty(metadata.getUserId())) {
            // Runs the update task on the calling thread, then reads the id again; for example, an
            // empty id that the update fills in makes this return true.
            refresher.run();
            if (StringUtils.notEmpty(metadata.getUserId())) return true;
            else return false;
        } else {
            return true;
        }
    }

}
