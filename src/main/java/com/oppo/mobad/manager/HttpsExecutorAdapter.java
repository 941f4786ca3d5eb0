/*
 * Routes the common network module's HTTPS calls to a host-supplied IHttpsExecutor. execute wraps
 * the request through the manager and converts the host reply with toNetResult, where null stays
 * null. shutDown forwards the same requestId unchanged, so the host can match it to the call being
 * cancelled.
 */
package com.oppo.mobad.manager;

import android.content.Context;

import com.oppo.cmn.base.net.HttpsExecutor;
import com.oppo.cmn.base.net.NetRequest;
import com.oppo.cmn.base.net.NetResponse;
import com.oppo.mobad.api.params.IHttpsExecutor;

final class HttpsExecutorAdapter implements HttpsExecutor {
    final IHttpsExecutor executor;
    final MobAdManagerImpl manager;

    HttpsExecutorAdapter(MobAdManagerImpl mobAdManagerImpl, IHttpsExecutor iHttpsExecutor) {
        this.manager = mobAdManagerImpl;
        this.executor = iHttpsExecutor;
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
