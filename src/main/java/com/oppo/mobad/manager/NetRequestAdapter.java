/*
 * Wraps a library NetRequest so host code can read it through INetRequest. Each getter forwards
 * straight to the wrapped request and returns its value as is, so the adapter keeps no state
 * beyond the two references set in the constructor.
 */
package com.oppo.mobad.manager;

import com.oppo.cmn.base.net.NetRequest;
import com.oppo.mobad.api.params.INetRequest;

import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

/**
 * Read-only view of a library NetRequest for host code.
 */
final class NetRequestAdapter implements INetRequest {
    final NetRequest request;
    final MobAdManagerImpl manager;

    /**
     * Neither argument is checked; a null request makes every getter throw NullPointerException.
     */
    NetRequestAdapter(MobAdManagerImpl mobAdManagerImpl, NetRequest netRequest) {
        this.manager = mobAdManagerImpl;
        this.request = netRequest;
    }

    @Override
    public final String getUrl() {
        return this.request.getUrl();
    }

    @Override
    public final String getMethod() {
        return this.request.getMethod();
    }

    @Override
    public final int getRequestType() {
        return this.request.getRequestType();
    }

    @Override
    public final byte[] getData() {
        return this.request.getData();
    }

    @Override
    public final Map<String, String> getHeaderMap() {
        return this.request.getHeaderMap();
    }

    @Override
    public final SSLSocketFactory getSslSocketFactory() {
        return this.request.getSslSocketFactory();
    }

    @Override
    public final HostnameVerifier getHostnameVerifier() {
        return this.request.getHostnameVerifier();
    }

    @Override
    public final int getConnectTimeout() {
        return this.request.getConnectTimeout();
    }

    @Override
    public final int getReadTimeout() {
        return this.request.getReadTimeout();
    }
}
