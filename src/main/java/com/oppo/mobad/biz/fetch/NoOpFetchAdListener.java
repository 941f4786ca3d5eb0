/*
 * Listener that does nothing with a fetch result except write it to the debug log under the
 * interface's TAG.
 */
package com.oppo.mobad.biz.fetch;

import com.oppo.cmn.core.log.LogTool;
import com.oppo.mobad.biz.material.FetchAdResponse;

/**
 * 缺省监听器实现
 *
 */
final class NoOpFetchAdListener implements FetchAdListener {

    @Override
    public void onResult(String posId, FetchAdResponse iFetchAdResponse) {
        // Null arguments are printed as the text null instead of having toString called on them.
        LogTool.debug(TAG, "NONE onResult posId=" + (null == posId ? "null" : posId) + ",iFetchAdResponse=" + (null == iFetchAdResponse ? "null" : iFetchAdResponse.toString()));
    }
}
