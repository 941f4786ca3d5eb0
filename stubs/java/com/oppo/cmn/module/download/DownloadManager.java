// Replacement for the outside library class com.oppo.cmn.module.download.DownloadManager, written from its callers.
package com.oppo.cmn.module.download;

import android.content.Context;

import com.oppo.cmn.base.log.LogTool;
import com.oppo.cmn.base.net.NetResponse;
import com.oppo.cmn.base.net.NetTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.security.MessageDigest;

/**
 * Downloads files: through the host's DownloadEngine when one is set, else with NetTool into the
 * request's file, which is deleted again when its md5 does not match the request's.
 */
public final class DownloadManager {
    private static final String TAG = "DownloadManager";
    private static volatile DownloadEngine engine;

    private DownloadManager() {
    }

    public static void setDownloadEngine(DownloadEngine downloadEngine) {
        engine = downloadEngine;
    }

    public static DownloadResponse download(Context context, DownloadRequest request) {
        DownloadEngine e = engine;
        if (e != null) {
            return e.download(context, request);
        }
        DownloadResponse failed = new DownloadResponse.Builder().setSuccess(false).build();
        if (request == null || request.netRequest == null) {
            return failed;
        }
        boolean hasPath = request.savePath != null && !request.savePath.isEmpty();
        if (!hasPath && request.fileName == null) {
            return failed;
        }
        File file = hasPath ? new File(request.savePath) : new File(request.dir, request.fileName);
        long handle = NetTool.newRequestHandle();
        try {
            NetResponse response = NetTool.execute(context, handle, request.netRequest);
            if (response == null || response.code != HttpURLConnection.HTTP_OK || response.getInputStream() == null) {
                LogTool.w(TAG, "download failed " + request.netRequest.getUrl() + " " + response);
                return failed;
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            long length = 0;
            try (InputStream in = response.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; length += n) {
                    md5.update(buffer, 0, n);
                    out.write(buffer, 0, n);
                }
            }
            String actual = String.format("%032x", new BigInteger(1, md5.digest()));
            if (request.md5 != null && !request.md5.isEmpty() && !request.md5.equalsIgnoreCase(actual)) {
                LogTool.w(TAG, "md5 mismatch " + file + " want=" + request.md5 + " got=" + actual);
                file.delete();
                return failed;
            }
            return new DownloadResponse.Builder().setSuccess(true).setContentLength(length).build();
        } catch (Exception ex) {
            LogTool.w(TAG, "download " + file, ex);
            file.delete();
            return failed;
        } finally {
            NetTool.releaseRequestHandle(handle);
        }
    }
}
