// Replacement for the outside library class com.oppo.cmn.module.download.DownloadTool, written from its callers.
package com.oppo.cmn.module.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.oppo.cmn.base.log.LogTool;

/** Hands an app's package to the app market, which downloads and installs it. */
public final class DownloadTool {
    private static final String MARKET_PACKAGE = "com.oppo.market";

    private DownloadTool() {
    }

    /** True when the market's details page for pkg could be started. */
    public static boolean download(Context context, String pkg, String posId, String channel, String traceInfo) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
            intent.setPackage(MARKET_PACKAGE);
            intent.putExtra("posId", posId);
            intent.putExtra("channel", channel);
            intent.putExtra("traceInfo", traceInfo);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                return false;
            }
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            LogTool.w("DownloadTool", "download " + pkg, e);
            return false;
        }
    }
}
