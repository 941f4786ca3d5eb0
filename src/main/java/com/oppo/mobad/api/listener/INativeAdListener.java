package com.oppo.mobad.api.listener;

import com.oppo.cmn.base.log.LogTool;
import com.oppo.mobad.api.params.NativeAdError;
import com.oppo.mobad.biz.ui.data.AdItemData;

import java.util.List;

public interface INativeAdListener {
    /**
     * Logs each callback and does nothing else; stands in for a missing listener.
     */
    INativeAdListener NONE = new INativeAdListener() {
        @Override
        public void onAdSuccess(List<AdItemData> items) {
            // The items are logged through the list's toString.
            LogTool.d("INativeAdListener", "onAdSuccess items=" + items);
        }

        @Override
        public void onAdFailed(NativeAdError error) {
            LogTool.d("INativeAdListener", "onAdFailed error=" + error);
        }
    };

    /**
     * The fetched items, their materials on disk.
     */
    void onAdSuccess(List<AdItemData> items);

    /**
     * Unlike the other listeners, the error code comes as a number inside NativeAdError.
     */
    void onAdFailed(NativeAdError error);
}
