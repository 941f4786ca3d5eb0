package com.oppo.mobad.core.avd;

import android.content.Context;
import android.provider.Settings;

import com.oppo.cmn.base.log.LogTool;
import com.oppo.cmn.base.text.StringTool;

/**
 * The device's advertising id for event reports.
 */
public final class AvdTool {
    private static final String TAG = "AvdTool";

    /**
     * {ad id type, ad id}: {"1", ANDROID_ID}, or {"0", ""} when there is none.
     */
    public static String[] getAvdTypeAndInfo(Context context) {
        // Any failure reading the setting, such as with a null context, falls back to type "0".
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // An empty ANDROID_ID counts as none, so type "1" always carries a non-empty id.
            if (!StringTool.isEmpty(id)) {
                return new String[]{"1", id};
            }
        } catch (Exception e) {
            LogTool.warn(TAG, "getAvdTypeAndInfo", e);
        }
        return new String[]{"0", ""};
    }
}
