/*
 * Records one click event with evtType 4 in the stat log. EventReporter.reportClickChannel creates
 * it and queues it on TaskExecutor. run fills a fresh map from EventReporter.buildBaseParams with
 * the ad's ids, the valid flag, optional touch points and channel, AvdTool's two entries and
 * install versions. It then passes the map with the ad's stat data to StatTool.recordAdEvent.
 */
package com.oppo.mobad.event;

import android.content.Context;

import com.oppo.cmn.base.log.LogTool;
import com.oppo.cmn.module.install.InstallTool;
import com.oppo.cmn.module.stat.StatTool;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.core.avd.AvdTool;

import java.util.Map;

/**
 * 点击上报
 */

final class ClickDownloadEventTask implements Runnable {

    final AdItemData adData;
    final String adPosId;
    final boolean valid;
    /**
     * Touch points in the order down x, down y, up x, up y. They are read only when the array has
     * exactly four entries.
     */
    final int[] coords;
    final String dlChannel;
    final Context context;

    ClickDownloadEventTask(AdItemData adData,
                   String adPosId,
                   boolean valid,
                   int[] coords,
                   String dlChannel, Context context) {
        this.adData = adData;
        this.adPosId = adPosId;
        this.valid = valid;
        this.coords = coords;
        this.dlChannel = dlChannel;
        this.context = context;
    }

    public final void run() {
        try {
            // A null ad ends the task with nothing recorded and nothing logged.
            if (adData == null) {
                return;
            }
            Map map = EventReporter.buildBaseParams();
            map.put("dataType", AdConstants.clickEventName);
            map.put("adposId", adPosId);
            map.put(AdConstants.adSourceKey, adData.getAdSource());
            map.put("adId", adData.getAdId());
            map.put(AdConstants.evtTypeKey, AdConstants.evtTypeFour);
            map.put(AdConstants.planIdKey, adData.getPlanId());
            map.put(AdConstants.sdkVersionKey, "251");
            map.put(AdConstants.mtIdKey, adData.getMtId());
            map.put("traceId", adData.getTraceId());
            map.put(AdConstants.respIdKey, adData.getRespId());
            map.put(AdConstants.validKey, valid ? AdConstants.flagTrue : AdConstants.flagFalse);
            // A null array or any other length drops all four fields. For {10, 20, 12, 24} the map
            // gets downX=10, downY=20, upX=12 and upY=24 as strings.
            if ((coords != null) && (coords.length == 4)) {
                map.put("downX", coords[0] + "");
                map.put("downY", coords[1] + "");
                map.put("upX", coords[2] + "");
                map.put("upY", coords[3] + "");
            }
            if(dlChannel!=null){
                map.put(AdConstants.dlChannelKey, dlChannel);
            }
            // The result needs at least two entries. Otherwise the index error is caught below and
            // the event is not recorded.
            String[] infos = AvdTool.getAvdTypeAndInfo(context);
            map.put(AdConstants.avdTypeKey, infos[0]);
            map.put(AdConstants.avdInfoKey, infos[1]);
            map.put(AdConstants.installVerKey, InstallTool.getInstallVersion(context));
            map.put(AdConstants.installSdkVerKey, "1.0.3_419ee92_180209");

            LogTool.debug("STEventUtils", "recordAdClickEvent map=" + map.toString());
            StatTool.recordAdEvent(context, adData.getStatData(), map);
        } catch (Exception e) {
            LogTool.errorWithException("STEventUtils", "", e);
        }
    }
}
