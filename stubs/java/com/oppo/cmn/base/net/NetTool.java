// Replacement for the outside library class com.oppo.cmn.base.net.NetTool, written from its callers.
package com.oppo.cmn.base.net;

import android.content.Context;

import com.oppo.cmn.base.log.LogTool;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.HttpsURLConnection;

/**
 * Runs NetRequests. A request goes to the host's HttpExecutor (http URL) or HttpsExecutor (https
 * URL) when NetManager holds one, else through HttpURLConnection. Each request runs under a handle
 * from newRequestHandle; releaseRequestHandle ends what the handle still holds open.
 */
public final class NetTool {
    private static final String TAG = "NetTool";
    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);
    /** Handle -> what to end on release: an HttpURLConnection or the executor that ran it. */
    private static final Map<Long, Object> OPEN = new ConcurrentHashMap<>();

    private NetTool() {
    }

    public static long newRequestHandle() {
        return NEXT_HANDLE.getAndIncrement();
    }

    public static void releaseRequestHandle(long handle) {
        Object held = OPEN.remove(handle);
        if (held instanceof HttpURLConnection) {
            ((HttpURLConnection) held).disconnect();
        } else if (held instanceof HttpExecutor) {
            ((HttpExecutor) held).shutDown(handle);
        } else if (held instanceof HttpsExecutor) {
            ((HttpsExecutor) held).shutDown(handle);
        }
    }

    /** Returns the response, or null when the request could not be made. */
    public static NetResponse execute(Context context, long handle, NetRequest request) {
        if (request == null || request.getUrl() == null) {
            return null;
        }
        boolean https = request.getUrl().regionMatches(true, 0, "https:", 0, 6);
        if (https && NetManager.getHttpsExecutor() != null) {
            HttpsExecutor executor = NetManager.getHttpsExecutor();
            OPEN.put(handle, executor);
            return executor.execute(context, handle, request);
        }
        if (!https && NetManager.getHttpExecutor() != null) {
            HttpExecutor executor = NetManager.getHttpExecutor();
            OPEN.put(handle, executor);
            return executor.execute(context, handle, request);
        }
        try {
            return connect(handle, request);
        } catch (IOException e) {
            LogTool.w(TAG, "execute " + request.getUrl(), e);
            return null;
        }
    }

    private static NetResponse connect(long handle, NetRequest request) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        OPEN.put(handle, conn);
        if (conn instanceof HttpsURLConnection) {
            HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
            if (request.getSslSocketFactory() != null) {
                httpsConn.setSSLSocketFactory(request.getSslSocketFactory());
            }
            if (request.getHostnameVerifier() != null) {
                httpsConn.setHostnameVerifier(request.getHostnameVerifier());
            }
        }
        conn.setRequestMethod(request.getMethod());
        conn.setConnectTimeout(request.getConnectTimeout());
        conn.setReadTimeout(request.getReadTimeout());
        if (request.getHeaderMap() != null) {
            for (Map.Entry<String, String> header : request.getHeaderMap().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        byte[] data = request.getData();
        if (data != null) {
            conn.setDoOutput(true);
            conn.setFixedLengthStreamingMode(data.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(data);
            }
        }
        int code = conn.getResponseCode();
        Map<String, String> headers = new HashMap<>();
        for (Map.Entry<String, List<String>> field : conn.getHeaderFields().entrySet()) {
            if (field.getKey() != null) {
                headers.put(field.getKey(), String.join(",", field.getValue()));
            }
        }
        InputStream body = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        return new NetResponse.Builder().setCode(code).setErrMsg(conn.getResponseMessage())
                .setContentLength(conn.getContentLengthLong()).setHeaderMap(headers).setInputStream(body).build();
    }
}
