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

    NetRequestAdapter(MobAdManagerImpl mobAdManagerImpl, NetRequest netRequest) {
        this.manager = mobAdManagerImpl;
        this.request = netRequest;
    }

    @Override // com.oppo.mobad.api.params.INetRequest
    public final String getUrl() {
        return this.request.getUrl();
    }

    @Override // com.oppo.mobad.api.params.INetRequest
    public final String getMethod() {
        return this.request.getMethod();
    }

    @Override // com.oppo.mobad.api.params.INetRequest
    public final int getRequestType() {
        return this.request.getRequestType();
    }

    @Override // com.oppo.mobad.api.params.INetRequest
    public final byte[] getData() {
        return this.request.getData();
    }

    @Override // com.oppo.mobad.api.params.INetRequest
    public final Map<String, String> getHeaderMap() {
        return this.request.getHeaderMap();
    }

    @Override // com.oppo.mobad.api.params.INetRequest
    public final SSLSocketFactory getSslSocketFactory() {
        return this.request.getSslSocketFactory();
    }

    @Override // com.oppo.mobad.api.params.INetRequest
    public final HostnameVerifier getHostnameVerifier() {
        return this.request.getHostnameVerifier();
    }

    @Override // com.oppo.mobad.api.params.INetRequest
    public final int getConnectTimeout() {
        return this.request.getConnectTimeout();
    }

    @Override // com.oppo.mobad.api.params.INetRequest
    public final int getReadTimeout() {
        return this.request.getReadTimeout();
    }
}
