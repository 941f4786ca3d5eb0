// Replacement for the outside library class com.oppo.cmn.core.device.screen.ScreenTool, written from its callers.
package com.oppo.cmn.core.device.screen;

import android.content.Context;

/** Other name of com.oppo.cmn.base.util.screen.ScreenTool. */
public final class ScreenTool {
    private ScreenTool() {
    }

    public static int dip2px(Context context, float dp) {
        return com.oppo.cmn.base.util.screen.ScreenTool.dip2px(context, dp);
    }

    public static float getScreenAspectRatio(Context context) {
        return com.oppo.cmn.base.util.screen.ScreenTool.getScreenAspectRatio(context);
    }
}
