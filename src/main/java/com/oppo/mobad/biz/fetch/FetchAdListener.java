/*
 * Callback contract for ad fetch results, keyed by position id; DEFAULT_LISTENER offers a ready
 * listener that only logs what it receives.
 */
package com.oppo.mobad.biz.fetch;

import com.oppo.mobad.biz.core.BaseListener;
import com.oppo.mobad.biz.material.FetchAdResponse;

/**
 * 下载广告监听接口
 *
 */
public interface FetchAdListener extends BaseListener {
    String TAG = "IFetchAdListener";
    /**
     * Single shared logging-only instance for callers that have no listener of their own.
     */
    FetchAdListener DEFAULT_LISTENER = new NoOpFetchAdListener();

    /**
     * 下载广告结果
     *
     * @param posId            广位id
     * @param iFetchAdResponse {@link FetchAdResponse}
     */
    void onResult(String posId, FetchAdResponse iFetchAdResponse);
}
