/*
 * Records a click event with evtType 5 and no channel or jump fields. EventReporter.reportClick
 * queues it on TaskExecutor. run builds the map from buildBaseParams, the ad's ids, the valid
 * flag, optional touch points, AvdTool's two entries and install versions. It then passes the map
 * to StatTool.recordAdEvent with the ad's stat data.
 */
package com.oppo.mobad.event;

import android.content.Context;

import com.oppo.cmn.base.log.LogTool;
import com.oppo.cmn.module.install.InstallTool;
import com.oppo.cmn.module.stat.StatTool;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.core.avd.AvdTool;

import java.util.Map;

final class DeepLinkEventTask implements Runnable {

    final AdItemData adData;
    final String adPosId;
    final boolean valid;
    final int[] coords;
    final Context context;
    DeepLinkEventTask(AdItemData adData,
                     String adPosId,
                     boolean valid,
                     int[] coords, Context context)
    {
        this.adData = adData;
        this.adPosId = adPosId;
        this.valid = valid;
        this.coords = coords;
        this.context = context;
    }

    public final void run() {
        try {
            // A null ad ends the task with nothing recorded.
            if (adData == null) {
                return;
            }
            Map map = EventReporter.buildBaseParams();
            map.put("dataType", AdConstants.clickEventName);
            map.put("adposId", adPosId);
            map.put(AdConstants.adSourceKey, adData.getAdSource());
            map.put("adId", adData.getAdId());
            map.put(AdConstants.evtTypeKey, AdConstants.evtTypeFive);
            map.put(AdConstants.planIdKey, adData.getPlanId());
            map.put(AdConstants.sdkVersionKey, "251");
            map.put(AdConstants.mtIdKey, adData.getMtId());
            map.put("traceId", adData.getTraceId());
            map.put(AdConstants.respIdKey, adData.getRespId());
            // valid becomes the string 1 for true and 0 for false.
            map.put(AdConstants.validKey, valid ? AdConstants.flagTrue : AdConstants.flagFalse);
            // For {3, 4, 3, 7} the map gets downX=3, downY=4, upX=3 and upY=7. A null array or any
            // other length sends no touch fields.
            if ((coords != null) && (coords.length == 4)) {
                map.put("downX", coords[0] + "");
                map.put("downY", coords[1] + "");
                map.put("upX", coords[2] + "");
                map.put("upY", coords[3] + "");
            }
            // Index 0 goes under avdType and index 1 under avdInfo. A shorter array throws and is
            // caught below.
            String[] infos = AvdTool.getAvdTypeAndInfo(context);
            map.put(AdConstants.avdTypeKey, infos[0]);
            map.put(AdConstants.avdInfoKey, infos[1]);
            map.put(AdConstants.installVerKey, InstallTool.getInstallVersion(context));
            map.put(AdConstants.installSdkVerKey, "1.0.3_419ee92_180209");
            LogTool.debug("STEventUtils", "recordDeepLinkEvent map=" + map.toString());
            StatTool.recordAdEvent(context, adData.getStatData(), map);
        } catch (Exception e) {
            LogTool.errorWithException("STEventUtils", "", e);
        }
    }
}
