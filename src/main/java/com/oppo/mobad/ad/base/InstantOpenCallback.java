/*
 * Handles the result of trying to open an instant app for a clicked ad and reports the click jump;
 * if the instant app does not open, it falls back to the ad's web page. The ad, its item data, the
 * validity flag and the click coordinates are captured at construction and passed unchanged to
 * openWebPage and EventReporter.reportClickJump.
 */
package com.oppo.mobad.ad.base;

import com.instant.client.api.callback.InstantCallback;
import com.oppo.cmn.base.log.LogTool;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.event.EventReporter;

final class InstantOpenCallback extends InstantCallback {

    final int[] clickPoints;
    final InterBaseAd baseAd;
    final AdItemData adItemData;
    final boolean adValid;

    InstantOpenCallback(final InterBaseAd baseAd, final AdItemData adItemData, boolean adValid, final int[] clickPoints) {
        this.baseAd = baseAd;
        this.adItemData = adItemData;
        this.adValid = adValid;
        this.clickPoints = clickPoints;
    }

    @Override
    public final void onResponse(InstantCallback.Response response) {
        // A null response ends the callback with no web fallback and no click report.
        if (response == null) {
            return;
        }
        LogTool.debug("InterBaseAd", new StringBuilder("handleInstantAndSTEvent onResponse code = ").append(response.getCode()).append(",msg = ").append(response.getMessage() != null ? response.getMessage() : "null").toString());
        // Code 1 means the instant app was opened; anything else falls back to the web page
        if (1 != response.getCode()) {
            // The web page opens before the report is sent, and the report carries the response
            // code as a string, so a code of 0 is sent as "0".
            baseAd.openWebPage(adItemData, adValid);
            EventReporter.reportClickJump(baseAd.context, baseAd.posId, adItemData, adValid, clickPoints, null, String.valueOf(response.getCode()));
            LogTool.debug("InterBaseAd", "handleInstantAndSTEvent open instant fail.open web");
            return;
        }
        EventReporter.reportClickJump(baseAd.context, baseAd.posId, adItemData, adValid, clickPoints, null, "1");
        LogTool.debug("InterBaseAd", "handleInstantAndSTEvent open instant success.");
    }
}
