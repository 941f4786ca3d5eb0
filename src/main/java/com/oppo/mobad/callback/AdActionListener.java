package com.oppo.mobad.callback;

import com.oppo.mobad.biz.ui.data.AdData;

/**
 * Result of an ad fetch: code 10000 with the data, or a failure code and message with null data.
 */
public interface AdActionListener {
    /**
     * With AdStatStore this runs on a net pool thread or on the timeout timer thread, never the
     * main thread. UI work must be posted.
     */
    void onResult(int code, String msg, AdData adData);
}
