// Replacement for the outside library interface com.oppo.cmn.base.net.HttpsExecutor, written from its callers.
package com.oppo.cmn.base.net;

import android.content.Context;

/** Host-supplied executor that NetTool uses for https URLs when NetManager holds one. */
public interface HttpsExecutor {
    NetResponse execute(Context context, long requestId, NetRequest netRequest);

    /** Ends the request of this id; NetTool calls it when the handle is released. */
    void shutDown(long requestId);
}
