package com.oppo.mobad.manager;

import android.content.Context;

import com.oppo.cmn.module.download.DownloadEngine;
import com.oppo.cmn.module.download.DownloadRequest;
import com.oppo.cmn.module.download.DownloadResponse;
import com.oppo.mobad.api.params.IDownloadEngine;

/**
 * Hands library downloads to the host's IDownloadEngine.
 */
final class DownloadEngineAdapter implements DownloadEngine {
    final IDownloadEngine engine;
    final MobAdManagerImpl manager;

    DownloadEngineAdapter(MobAdManagerImpl mobAdManagerImpl, IDownloadEngine iDownloadEngine) {
        this.manager = mobAdManagerImpl;
        this.engine = iDownloadEngine;
    }

    @Override
    public final DownloadResponse download(Context context, DownloadRequest request) {
        return MobAdManagerImpl.toDownloadResult(this.engine.download(context, this.manager.wrapDownloadRequest(request)));
    }
}
