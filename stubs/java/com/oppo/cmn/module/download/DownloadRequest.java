// Replacement for the outside library class com.oppo.cmn.module.download.DownloadRequest, written from its callers.
package com.oppo.cmn.module.download;

import com.oppo.cmn.base.net.NetRequest;

/**
 * One file to download: the request to fetch, where to save it (savePath, or dir and fileName)
 * and the md5 the saved file must have (none checked when null or empty). mode and saveType are
 * carried for a host DownloadEngine.
 */
public final class DownloadRequest {
    public String dir;
    public String fileName;
    public NetRequest netRequest;
    public String md5;
    public int mode;
    public String savePath;
    public int saveType;
}
