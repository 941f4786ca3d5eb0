// Replacement for the outside library class com.oppo.cmn.base.util.display.DisplayTool, written from its callers.
package com.oppo.cmn.base.util.display;

import android.content.Context;

import com.oppo.cmn.base.util.screen.ScreenTool;

/** Other name of com.oppo.cmn.base.util.screen.ScreenTool. */
public final class DisplayTool {
    private DisplayTool() {
    }

    public static int dip2px(Context context, float dp) {
        return ScreenTool.dip2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return ScreenTool.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenTool.getScreenHeight(context);
    }
}
