/*
 * Turns a list of monitor URLs into one TriggerUrlTask per non-empty URL on the net executor. All
 * of these tasks share the same coordinate array.
 */
package com.oppo.mobad.event;

import android.content.Context;

import com.oppo.cmn.base.log.LogTool;
import com.oppo.cmn.base.text.StringTool;
import com.oppo.cmn.base.thread.TaskExecutor;

import java.util.List;

final class ThirdMonitorTask implements Runnable {

    final List<String> urls;
    final Context context;
    final int[] coords;
    ThirdMonitorTask (final List<String> urls, Context context, final int[] coords){
        this.urls = urls;
        this.context = context;
        this.coords = coords;
    }


    public final void run() {
        try {
            // A null or empty list does nothing, not even the debug log. Duplicate URLs are each
            // requested.
            if ((urls != null) && (urls.size() > 0)) {
                LogTool.debug("STEventUtils", "triggerThirdMonitorLinkUrls="
                        + urls.toString());
                for (String s : urls) {
                    if (!StringTool.isNullOrEmpty(s)) {
                        TaskExecutor.executeNetTask(new TriggerUrlTask(context, s, coords));
                    }
                }
            }
        } catch (Exception e) {
            LogTool.errorWithException("STEventUtils", "", e);
        }
    }
}
