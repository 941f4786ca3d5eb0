// Replacement for the outside library class com.oppo.cmn.base.util.screen.ScreenUtils, written from its callers.
package com.oppo.cmn.base.util.screen;

import android.content.Context;

/** Other name of ScreenTool. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int dipToPx(Context context, float dp) {
        return ScreenTool.dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return ScreenTool.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenTool.getScreenHeight(context);
    }

    public static float getScreenAspectRatio(Context context) {
        return ScreenTool.getScreenAspectRatio(context);
    }
}
