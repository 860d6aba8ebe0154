/*
 * Declares saving an Intent to a given file and loading one back as a Maybe.
 */
package com.garvimex.base.device;

import android.content.Intent;

import com.garnenex.common.util.Maybe;

import java.io.File;

public interface IntentStorage {
    Maybe<Intent> readIntent(File intentFile);

    void writeIntent(Intent intent, File intentFile);
}
