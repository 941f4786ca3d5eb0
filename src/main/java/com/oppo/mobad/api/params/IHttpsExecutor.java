/*
 * Runs a library request over HTTPS; shutDown takes the same request id that execute received.
 */
package com.oppo.mobad.api.params;

import android.content.Context;

/**
 * The host's HTTPS client.
 */
public interface IHttpsExecutor {
    INetResponse execute(Context context, long requestId, INetRequest request);

    void shutDown(long requestId);
}
