/*
 * Outcome of a host download: success flag and content length.
 */
package com.oppo.mobad.api.params;

public interface IDownloadResponse {
    boolean isSuccess();

    long contentLength();
}
