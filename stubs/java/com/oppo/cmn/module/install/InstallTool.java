// Replacement for the outside library class com.oppo.cmn.module.install.InstallTool, written from its callers.
package com.oppo.cmn.module.install;

import android.content.Context;
import android.content.pm.PackageManager;

/** Reports the installed app market's version. */
public final class InstallTool {
    private static final String MARKET_PACKAGE = "com.oppo.market";

    private InstallTool() {
    }

    /** Version code of the app market as text, "0" when it is not installed. */
    public static String getInstallVersion(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(MARKET_PACKAGE, 0).versionCode);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "0";
        }
    }
}
