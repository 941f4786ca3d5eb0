// Replacement for the outside library class com.oppo.cmn.base.util.app.AppUtils, written from its callers.
package com.oppo.cmn.base.util.app;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** Other name of AppTool. */
public final class AppUtils {
    private AppUtils() {
    }

    public static Drawable getAppIcon(Context context, String pkg) {
        return AppTool.getAppIcon(context, pkg);
    }
}
