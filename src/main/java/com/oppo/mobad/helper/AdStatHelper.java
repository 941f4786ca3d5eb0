package com.oppo.mobad.helper;

import com.oppo.mobad.biz.material.request.RequestParams;
import com.oppo.mobad.callback.AdActionListener;

/**
 * Fetches ads for a position; the listener hears exactly once, within timeoutMs.
 */
public interface AdStatHelper {
    /**
     * AdStatStore treats a timeoutMs below 1 as 1.
     */
    void fetchAd(String posId, RequestParams params, AdActionListener listener, long timeoutMs);
}
