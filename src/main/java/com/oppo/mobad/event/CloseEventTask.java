/*
 * Records a close event under the lm-click dataType with evtType 2 plus a clsType code. It sends
 * no trace, response, valid or touch fields. Both EventReporter.reportClose and reportExposeFinish
 * queue it.
 */
package com.oppo.mobad.event;

import android.content.Context;

import com.oppo.cmn.base.log.LogTool;
import com.oppo.cmn.module.stat.StatTool;
import com.oppo.mobad.biz.ui.data.AdItemData;

import java.util.Map;

final class CloseEventTask implements Runnable {

    final AdItemData adData;
    final String adPosId;
    final boolean valid;
    final Context context;
    CloseEventTask(AdItemData adData, String adPosId, boolean valid, Context context) {
        this.adData = adData;
        this.adPosId = adPosId;
        this.valid = valid;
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
            map.put(AdConstants.evtTypeKey, AdConstants.evtTypeTwo);
            map.put(AdConstants.planIdKey, adData.getPlanId());
            map.put(AdConstants.sdkVersionKey, "251");
            map.put(AdConstants.mtIdKey, adData.getMtId());
            // valid true gives clsType 3 whatever the close type. Otherwise close type 1 gives 1
            // and close type 2 gives 2.
            if(valid){
            	map.put(AdConstants.clsTypeKey, "3");
            }
            else{
            	// Any other close type, such as 0, leaves clsType out of the map.
            	switch (adData.getCloseType()) {
	            case 1:
	            	map.put(AdConstants.clsTypeKey, AdConstants.clsTypeOne);
	            	break;
	            case 2:
	            	map.put(AdConstants.clsTypeKey, AdConstants.clsTypeTwo);
	            	break;
				}
            }
            LogTool.debug("STEventUtils", "recordAdCloseEvent map=" + map.toString());
            StatTool.recordAdEvent(context, adData.getStatData(), map);
        } catch (Exception e) {
            LogTool.errorWithException("STEventUtils", "", e);
        }
    }
}
