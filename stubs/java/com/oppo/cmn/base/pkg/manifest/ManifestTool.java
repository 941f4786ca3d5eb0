// Replacement for the outside library class com.oppo.cmn.base.pkg.manifest.ManifestTool, written from its callers.
package com.oppo.cmn.base.pkg.manifest;

import android.content.Context;
import android.content.Intent;

/** Whether the package manager finds a component for an intent (i.e. the manifest declares it). */
public final class ManifestTool {
    private ManifestTool() {
    }

    public static boolean hasActivity(Context context, Intent intent) {
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    public static boolean hasService(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentServices(intent, 0).isEmpty();
    }
}
