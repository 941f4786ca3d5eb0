// Replacement for the outside library class com.oppo.cmn.module.download.DownloadResponse, written from its callers.
package com.oppo.cmn.module.download;

/** Outcome of a download: success and the number of bytes saved. */
public final class DownloadResponse {
    private final boolean success;
    private final long contentLength;

    DownloadResponse(boolean success, long contentLength) {
        this.success = success;
        this.contentLength = contentLength;
    }

    public boolean isSuccess() {
        return success;
    }

    public long getContentLength() {
        return contentLength;
    }

    @Override
    public String toString() {
        return "DownloadResponse{success=" + success + ", contentLength=" + contentLength + "}";
    }

    public static final class Builder {
        private boolean success;
        private long contentLength;

        public Builder setSuccess(boolean success) {
            this.success = success;
            return this;
        }

        public Builder setContentLength(long contentLength) {
            this.contentLength = contentLength;
            return this;
        }

        public DownloadResponse build() {
            return new DownloadResponse(success, contentLength);
        }
    }
}
