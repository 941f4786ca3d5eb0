/*
 * Routes the common network module's HTTP calls to a host-supplied IHttpExecutor. execute wraps
 * the request through the manager and converts the host reply with toNetResult, where null stays
 * null. shutDown forwards the same requestId unchanged, so the host can match it to the call being
 * cancelled.
 */
package com.oppo.mobad.manager;

import android.content.Context;

import com.oppo.cmn.base.net.HttpExecutor;
import com.oppo.cmn.base.net.NetRequest;
import com.oppo.cmn.base.net.NetResponse;
import com.oppo.mobad.api.params.IHttpExecutor;

final class HttpExecutorAdapter implements HttpExecutor {
    final IHttpExecutor executor;
    final MobAdManagerImpl manager;

    HttpExecutorAdapter(MobAdManagerImpl mobAdManagerImpl, IHttpExecutor iHttpExecutor) {
        this.manager = mobAdManagerImpl;
        this.executor = iHttpExecutor;
    }

    @Override
    public final NetResponse execute(Context context, long requestId, NetRequest netRequest) {
        return MobAdManagerImpl.toNetResult(this.executor.execute(context, requestId, this.manager.wrapNetRequest(netRequest)));
    }

    @Override
    public final void shutDown(long requestId) {
        this.executor.shutDown(requestId);
    }
}
