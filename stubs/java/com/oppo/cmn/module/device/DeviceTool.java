// Replacement for the outside library class com.oppo.cmn.module.device.DeviceTool, written from its callers.
package com.oppo.cmn.module.device;

import android.content.Context;
import android.provider.Settings;

/** Device identifiers. */
public final class DeviceTool {
    private DeviceTool() {
    }

    /** The device's ANDROID_ID, "" when there is none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }
}
