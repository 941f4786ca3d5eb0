// Replacement for the outside library interface com.oppo.cmn.module.download.DownloadEngine, written from its callers.
package com.oppo.cmn.module.download;

import android.content.Context;

/** Host-supplied downloader that DownloadManager uses instead of its own when set. */
public interface DownloadEngine {
    DownloadResponse download(Context context, DownloadRequest request);
}
