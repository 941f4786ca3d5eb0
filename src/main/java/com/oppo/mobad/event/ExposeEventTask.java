/*
 * Records an exposure event under lm-expose with no evtType and no touch fields.
 * EventReporter.reportExpose queues it on TaskExecutor. run builds the map from buildBaseParams,
 * the ad's ids, the trace and response ids, the valid flag, AvdTool's two entries and install
 * versions. It then passes the map with the ad's stat data to StatTool.recordAdEvent.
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
 * 曝光上报
 */
final class ExposeEventTask implements Runnable {

    final AdItemData adData;
    final String adPosId;
    final boolean valid;
    final Context context;

    ExposeEventTask(AdItemData adData, String adPosId, boolean valid, Context context) {
        this.adData = adData;
        this.adPosId = adPosId;
        this.valid = valid;
        this.context = context;
    }


    public final void run() {
        try {
            // A null ad ends the task before any map is built.
            if (adData == null) {
                return;
            }
            Map map = EventReporter.buildBaseParams();
            map.put("dataType", AdConstants.exposeEventName);
            map.put("adposId", adPosId);
            map.put(AdConstants.adSourceKey, adData.getAdSource());
            map.put("adId", adData.getAdId());
            map.put(AdConstants.planIdKey, adData.getPlanId());
            map.put(AdConstants.sdkVersionKey, "251");
            map.put(AdConstants.mtIdKey, adData.getMtId());
            map.put("traceId", adData.getTraceId());
            map.put(AdConstants.respIdKey, adData.getRespId());
            map.put(AdConstants.validKey, valid ? AdConstants.flagTrue : AdConstants.flagFalse);
            // Index 0 goes under avdType and index 1 under avdInfo. A shorter or null result
            // throws and is logged below, and nothing is recorded.
            String[] infos = AvdTool.getAvdTypeAndInfo(context);
            map.put(AdConstants.avdTypeKey, infos[0]);
            map.put(AdConstants.avdInfoKey, infos[1]);
            map.put(AdConstants.installVerKey, InstallTool.getInstallVersion(context));
            map.put(AdConstants.installSdkVerKey, "1.0.3_419ee92_180209");
            LogTool.debug("STEventUtils", "recordAdExpEvent map=" + map.toString());
            StatTool.recordAdEvent(context, adData.getStatData(), map);


        } catch (Exception e) {
            LogTool.errorWithException("STEventUtils", "", e);
        }


    }
}
