// Replacement for the outside library class com.oppo.cmn.module.instant.InstantTool, written from its callers.
package com.oppo.cmn.module.instant;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.instant.client.api.callback.InstantCallback;

/** Opens an instant app by its URL and tells the callback whether it started (code 1) or not (2). */
public final class InstantTool {
    private InstantTool() {
    }

    public static void openInstant(Context context, String appId, String appKey, String url,
                                   InstantCallback callback, String origin, String traceInfo) {
        InstantCallback.Response response;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.putExtra("appId", appId);
            intent.putExtra("appKey", appKey);
            intent.putExtra("origin", origin);
            intent.putExtra("traceInfo", traceInfo);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (context.getPackageManager().resolveActivity(intent, 0) == null) {
                response = new InstantCallback.Response(2, "no activity for " + url);
            } else {
                context.startActivity(intent);
                response = new InstantCallback.Response(1, "ok");
            }
        } catch (Exception e) {
            response = new InstantCallback.Response(2, String.valueOf(e));
        }
        if (callback != null) {
            callback.onResponse(response);
        }
    }
}
