/*
 * A request's url, method, body bytes, headers, TLS socket factory, hostname check, and connect
 * and read timeouts, which the host's HTTP and HTTPS executors receive.
 */
package com.oppo.mobad.api.params;

import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * A library request as the host sees it.
 */
public interface INetRequest {
    String getUrl();

    String getMethod();

    int getRequestType();

    byte[] getData();

    Map<String, String> getHeaderMap();

    SSLSocketFactory getSslSocketFactory();

    HostnameVerifier getHostnameVerifier();

    int getConnectTimeout();

    int getReadTimeout();
}
