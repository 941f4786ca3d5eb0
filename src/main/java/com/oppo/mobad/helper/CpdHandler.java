/*
 * Looks up a package's download channel without blocking the caller. It builds a GET URL from
 * AdUrlUtils.getThdPkgUrl with the package name URL-encoded as pkgName, and runs it through
 * NetTool under a fresh request handle. A channel is taken only from an HTTP 200 response with a
 * body whose JSON has code 0. The handle is released in finally, and only after that is the
 * listener called, on the executor's thread.
 */
package com.oppo.mobad.helper;

import android.content.Context;

import com.oppo.cmn.base.codec.UrlCodec;
import com.oppo.cmn.base.log.LogTool;
import com.oppo.cmn.base.net.NetRequest;
import com.oppo.cmn.base.net.NetResponse;
import com.oppo.cmn.base.net.NetTool;
import com.oppo.cmn.base.thread.TaskExecutor;
import com.oppo.mobad.biz.util.AdUrlUtils;
import com.oppo.mobad.callback.PkgChannelListener;

import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * Asks the cpd server (AdUrlUtils.getThdPkgUrl) for a package's download channel: answer
 * {"code":0,"channel":..}. The listener always hears once, with a null channel on any failure.
 */
public final class CpdHandler implements CpdRequestHandler {
    private static final String TAG = "CpdHandler";
    private final Context context;

    public CpdHandler(Context context) {
        this.context = context;
    }

    @Override
    public void fetchPkgChannel(final String pkgName, final PkgChannelListener listener) {
        // Both the request and the callback run inside this task, so fetchPkgChannel returns at
        // once and the listener must not assume the UI thread.
        TaskExecutor.executeNetTask(new Runnable() {
            @Override
            public void run() {
                String channel = null;
                long handle = NetTool.newRequestHandle();
                try {
                    String url = AdUrlUtils.getThdPkgUrl(context) + "?pkgName=" + UrlCodec.encode(pkgName, "UTF-8");
                    NetResponse response = NetTool.execute(context, handle,
                            new NetRequest.Builder().setUrl(url).setRequestType(1).setMethod("GET").build());
                    if (response != null && response.code == HttpURLConnection.HTTP_OK && response.getInputStream() != null) {
                        JSONObject json = new JSONObject(AdStatStore.readText(response.getInputStream()));
                        // A missing or non-numeric code reads as -1, so only an explicit 0 is
                        // accepted; a missing channel key then yields null rather than a string.
                        if (json.optInt("code", -1) == 0) {
                            channel = json.optString("channel", null);
                        }
                    }
                } catch (Exception e) {
                    LogTool.warn(TAG, "fetchPkgChannel " + pkgName, e);
                } finally {
                    // Released before the callback, so the handle is freed even if the listener
                    // throws.
                    NetTool.releaseRequestHandle(handle);
                }
                LogTool.debug(TAG, "fetchPkgChannel " + pkgName + " channel=" + channel);
                if (listener != null) {
                    listener.onPkgChannelFetched(pkgName, channel);
                }
            }
        });
    }
}
