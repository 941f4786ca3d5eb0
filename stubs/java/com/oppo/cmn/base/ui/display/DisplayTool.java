// Replacement for the outside library class com.oppo.cmn.base.ui.display.DisplayTool, written from its callers.
package com.oppo.cmn.base.ui.display;

import android.content.Context;

import com.oppo.cmn.base.util.screen.ScreenTool;

/** Other name of com.oppo.cmn.base.util.screen.ScreenTool. */
public final class DisplayTool {
    private DisplayTool() {
    }

    public static int dipToPx(Context context, float dp) {
        return ScreenTool.dip2px(context, dp);
    }
}
