// Replacement for the outside library class com.oppo.cmn.base.net.NetResponse, written from its callers.
package com.oppo.cmn.base.net;

import java.io.InputStream;
import java.util.Map;

/** Result of NetTool.execute: status code, error message, length, headers and the body stream. */
public final class NetResponse {
    public final int code;
    private final String errMsg;
    private final long contentLength;
    private final Map<String, String> headerMap;
    private final InputStream inputStream;

    NetResponse(Builder b) {
        code = b.code;
        errMsg = b.errMsg;
        contentLength = b.contentLength;
        headerMap = b.headerMap;
        inputStream = b.inputStream;
    }

    public int getCode() {
        return code;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public long getContentLength() {
        return contentLength;
    }

    public Map<String, String> getHeaderMap() {
        return headerMap;
    }

    /** The body; NetTool.releaseRequestHandle closes the connection behind it. */
    public InputStream getInputStream() {
        return inputStream;
    }

    @Override
    public String toString() {
        return "NetResponse{code=" + code + ", errMsg=" + errMsg + ", contentLength=" + contentLength
                + ", headerMap=" + headerMap + "}";
    }

    public static final class Builder {
        private int code;
        private String errMsg;
        private long contentLength;
        private Map<String, String> headerMap;
        private InputStream inputStream;

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder setErrMsg(String errMsg) {
            this.errMsg = errMsg;
            return this;
        }

        public Builder setContentLength(long contentLength) {
            this.contentLength = contentLength;
            return this;
        }

        public Builder setHeaderMap(Map<String, String> headerMap) {
            this.headerMap = headerMap;
            return this;
        }

        public Builder setInputStream(InputStream inputStream) {
            this.inputStream = inputStream;
            return this;
        }

        public NetResponse build() {
            return new NetResponse(this);
        }
    }
}
