/*
 * Records an ad request result under lm-show with the position, source, result and response id. It
 * has no AdItemData, so it calls StatTool.recordEvent without stat data.
 */
package com.oppo.mobad.event;

import android.content.Context;

import com.oppo.cmn.base.log.LogTool;
import com.oppo.cmn.module.stat.StatTool;

import java.util.Map;

final class ShowEventTask implements Runnable {

    final String adPosId;
    final String adSource;
    final String ret;
    final String respId;
    final Context context;
    ShowEventTask(String adPosId, String adSource, String ret, String respId, Context context) {
        this.adSource = adSource;
        this.adPosId = adPosId;
        this.ret = ret;
        this.respId = respId;
        this.context = context;
    }



    public final void run() {
        try {

            // There is no null check here. HashMap accepts null values, so null arguments go into
            // the map as they are.
            Map map = EventReporter.buildBaseParams();
            map.put("dataType", AdConstants.showEventName);
            map.put("adposId", adPosId);
            map.put(AdConstants.adSourceKey, adSource);
            map.put(AdConstants.retKey, ret);
            map.put(AdConstants.respIdKey, respId);
            LogTool.debug("STEventUtils", "recordAdReqEvent map=" + map.toString());
            StatTool.recordEvent(context, map);

        } catch (Exception e) {
            LogTool.errorWithException("STEventUtils", "", e);
        }
    }
}
