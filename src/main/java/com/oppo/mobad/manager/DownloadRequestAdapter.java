/*
 * Presents an internal DownloadRequest to a host download engine as an IDownloadRequest. Each
 * getter reads the wrapped request's field when it is called, so nothing is copied when the
 * adapter is built.
 */
package com.oppo.mobad.manager;

import com.oppo.cmn.module.download.DownloadRequest;
import com.oppo.mobad.api.params.IDownloadRequest;
import com.oppo.mobad.api.params.INetRequest;

final class DownloadRequestAdapter implements IDownloadRequest {
    final DownloadRequest request;
    final MobAdManagerImpl manager;

    DownloadRequestAdapter(MobAdManagerImpl mobAdManagerImpl, DownloadRequest downloadRequest) {
        this.manager = mobAdManagerImpl;
        this.request = downloadRequest;
    }

    @Override
    public final String getDir() {
        return this.request.dir;
    }

    @Override
    public final String getFileName() {
        return this.request.fileName;
    }

    /**
     * Builds a new NetRequestAdapter through the manager on every call; a null netRequest yields
     * null.
     */
    @Override
    public final INetRequest getINetQuest() {
        return this.manager.wrapNetRequest(this.request.netRequest);
    }

    @Override
    public final String getMd5() {
        return this.request.md5;
    }

    @Override
    public final int getMode() {
        return this.request.mode;
    }

    @Override
    public final String getSavePath() {
        return this.request.savePath;
    }

    @Override
    public final int getSaveType() {
        return this.request.saveType;
    }
}
