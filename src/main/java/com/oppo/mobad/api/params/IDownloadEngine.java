package com.oppo.mobad.api.params;

import android.content.Context;

/**
 * The host's downloader; it saves the file the request names.
 */
public interface IDownloadEngine {
    /**
     * The result is returned rather than called back, so the call blocks until the download ends.
     */
    IDownloadResponse download(Context context, IDownloadRequest request);
}
