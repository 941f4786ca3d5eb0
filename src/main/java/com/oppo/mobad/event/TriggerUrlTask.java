/*
 * Sends one GET request to a monitor URL built from the given URL and touch points, and logs
 * whether the response was HTTP 200. It takes a request handle from NetTool, passes it to
 * NetTool.execute and releases it in a finally block.
 */
package com.oppo.mobad.event;

import android.content.Context;

import com.oppo.cmn.base.log.LogTool;
import com.oppo.cmn.base.net.NetRequest;
import com.oppo.cmn.base.net.NetResponse;
import com.oppo.cmn.base.net.NetTool;
import com.oppo.cmn.base.net.ssl.SslTool;
import com.oppo.mobad.biz.util.AdUrlUtils;

import java.net.HttpURLConnection;

final class TriggerUrlTask implements Runnable {

    final Context context;
    final String url;
    final int[] coords;
    TriggerUrlTask(Context context, String url, final int[] coords) {
        this.context = context;
        this.url = url;
        this.coords = coords;
    }

    public final void run() {
        try {
            long nativeNetRequestHandle = NetTool.newRequestHandle();
            // SdkSwitches.buildMonitorUrl derives the URL that is requested. The log lines print
            // the URL as passed in, not this derived one.
            String monitorUrl = SdkSwitches.buildMonitorUrl(context, url, coords);
            NetRequest netRequest = new NetRequest.Builder()
                    .setUrl(monitorUrl).setRequestType(1)
                    .setMethod("GET")
                    .setSslSocketFactory(AdUrlUtils.isFetchAdDevEnv(context)?SslTool.getSslContext().getSocketFactory():null)
                    .setHostnameVerifier(AdUrlUtils.isFetchAdDevEnv(context)?SslTool.getHostnameVerifier():null)
                    .build();
            try {
                NetResponse netResponse = NetTool.execute(context, nativeNetRequestHandle, netRequest);
                // A null response or any code other than 200, such as 204 or 302, is logged as a
                // failure.
                if ((netResponse != null) && (netResponse.code == HttpURLConnection.HTTP_OK)) {
                    LogTool.debug("STEventUtils", "triggerUrl url=" + url
                            + " success.");
                } else {
                    LogTool.error("STEventUtils", "triggerUrl url=" + url
                            + " fail.netResponse="
                            + (netResponse != null ? netResponse.toString() : "null")
                    );
                }
            } finally {
                // Releases the handle whether execute returns or throws.
                NetTool.releaseRequestHandle(nativeNetRequestHandle);
            }
        } catch (Exception e) {
            LogTool.errorWithException("STEventUtils", "", e);
        }
    }
}
