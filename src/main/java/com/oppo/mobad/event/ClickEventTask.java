/*
 * Records a click event with evtType 1. It sends the fields of ClickDownloadEventTask plus an
 * optional jump result. EventReporter.reportClickJump creates it and queues it on TaskExecutor.
 * run builds the map from buildBaseParams and the ad's fields, then hands it to
 * StatTool.recordAdEvent with the ad's stat data, logging instead of throwing on failure.
 */
package com.oppo.mobad.event;

import android.content.Context;

import com.oppo.cmn.base.log.LogTool;
import com.oppo.cmn.module.install.InstallTool;
import com.oppo.cmn.module.stat.StatTool;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.core.avd.AvdTool;

import java.util.Map;

final class ClickEventTask implements Runnable {

    final AdItemData adData;
    final String adPosId;
    final String jumpRet;
    final boolean valid;
    final int[] coords;
    final String dlChannel;
    final Context context;

    /**
     * dlChannel comes before jumpRet. Both are strings, so swapped arguments still compile but
     * land under each other's keys.
     */
    ClickEventTask(AdItemData adData,
                                        String adPosId,
                                        boolean valid,
                                        int[] coords, String dlChannel,String jumpRet, Context context) {
        this.adData = adData;
        this.adPosId = adPosId;
        this.valid = valid;
        this.coords = coords;
        this.dlChannel = dlChannel;
        this.jumpRet = jumpRet;
        this.context = context;
    }



    public final void run() {
        try {
            // A null ad records nothing.
            if (adData == null) {
                return;
            }
            Map map = EventReporter.buildBaseParams();
            map.put("dataType", AdConstants.clickEventName);
            map.put("adposId", adPosId);
            map.put(AdConstants.adSourceKey, adData.getAdSource());
            map.put("adId", adData.getAdId());
            map.put(AdConstants.evtTypeKey, AdConstants.evtTypeOne);
            map.put(AdConstants.planIdKey, adData.getPlanId());
            map.put(AdConstants.sdkVersionKey, "251");
            map.put(AdConstants.mtIdKey, adData.getMtId());
            map.put("traceId", adData.getTraceId());
            map.put(AdConstants.respIdKey, adData.getRespId());
            map.put(AdConstants.validKey, valid ? AdConstants.flagTrue : AdConstants.flagFalse);
            // Only an array of exactly four entries is sent. For {5, 8, 6, 9} the map gets
            // downX=5, downY=8, upX=6 and upY=9.
            if ((coords != null) && (coords.length == 4)) {
                map.put("downX", coords[0] + "");
                map.put("downY", coords[1] + "");
                map.put("upX", coords[2] + "");
                map.put("upY", coords[3] + "");
            }
            // dlChannel and jumpRet are each optional. A null value leaves its key out of the map
            // rather than storing null.
            if(dlChannel!=null){
                map.put(AdConstants.dlChannelKey, dlChannel);
            }
            if(jumpRet!=null){
                map.put(AdConstants.jumpRetKey, jumpRet);
            }
            // Fewer than two entries here throws, and the catch below drops the event after
            // logging it.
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
