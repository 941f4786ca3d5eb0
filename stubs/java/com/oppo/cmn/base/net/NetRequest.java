// Replacement for the outside library class com.oppo.cmn.base.net.NetRequest, written from its callers.
package com.oppo.cmn.base.net;

import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/** One HTTP(S) request for NetTool: url, method, headers, body and connection settings. */
public final class NetRequest {
    private final String url;
    private final String method;
    private final int requestType;
    private final Map<String, String> headerMap;
    private final byte[] data;
    private final int connectTimeout;
    private final int readTimeout;
    private final SSLSocketFactory sslSocketFactory;
    private final HostnameVerifier hostnameVerifier;

    NetRequest(Builder b) {
        url = b.url;
        method = b.method != null ? b.method : (b.data != null ? "POST" : "GET");
        requestType = b.requestType;
        headerMap = b.headerMap;
        data = b.data;
        connectTimeout = b.connectTimeout;
        readTimeout = b.readTimeout;
        sslSocketFactory = b.sslSocketFactory;
        hostnameVerifier = b.hostnameVerifier;
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public int getRequestType() {
        return requestType;
    }

    public Map<String, String> getHeaderMap() {
        return headerMap;
    }

    public byte[] getData() {
        return data;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public SSLSocketFactory getSslSocketFactory() {
        return sslSocketFactory;
    }

    public HostnameVerifier getHostnameVerifier() {
        return hostnameVerifier;
    }

    public static final class Builder {
        private String url;
        private String method;
        private int requestType;
        private Map<String, String> headerMap;
        private byte[] data;
        private int connectTimeout = 15000;
        private int readTimeout = 15000;
        private SSLSocketFactory sslSocketFactory;
        private HostnameVerifier hostnameVerifier;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        public Builder setRequestType(int requestType) {
            this.requestType = requestType;
            return this;
        }

        public Builder setHeaderMap(Map<String, String> headerMap) {
            this.headerMap = headerMap;
            return this;
        }

        public Builder setData(byte[] data) {
            this.data = data;
            return this;
        }

        public Builder setConnectTimeout(int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public Builder setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
            this.sslSocketFactory = sslSocketFactory;
            return this;
        }

        public Builder setHostnameVerifier(HostnameVerifier hostnameVerifier) {
            this.hostnameVerifier = hostnameVerifier;
            return this;
        }

        public NetRequest build() {
            return new NetRequest(this);
        }
    }
}
