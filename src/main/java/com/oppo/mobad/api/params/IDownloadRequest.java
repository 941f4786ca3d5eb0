/*
 * What the host's downloader is asked to fetch, and where to save it.
 */
package com.oppo.mobad.api.params;

public interface IDownloadRequest {
    String getDir();

    String getFileName();

    INetRequest getINetQuest();

    String getMd5();

    int getMode();

    String getSavePath();

    int getSaveType();
}
