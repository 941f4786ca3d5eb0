package com.oppo.mobad.api;

import com.oppo.mobad.api.params.IDownloadEngine;
import com.oppo.mobad.api.params.IHttpExecutor;
import com.oppo.mobad.api.params.IHttpsExecutor;
import com.oppo.mobad.api.params.ILog;

import java.util.concurrent.ExecutorService;

/**
 * The host's init settings. Every getter may return null (or false), which keeps the library's own
 * logging, networking, pools and downloads.
 */
public interface IInitParams {
    boolean isDebug();

    ILog getILog();

    IHttpExecutor getIHttpExecutor();

    IHttpsExecutor getIHttpsExecutor();

    /**
     * The business, I/O and network pools are separate getters, so each can be given or left null
     * on its own.
     */
    ExecutorService getBizExecutorService();

    ExecutorService getIoExecutorService();

    ExecutorService getNetExecutorService();

    IDownloadEngine getIDownloadEngine();

    boolean isUseOtherModels();
}
