/*
 * Public entry point for ad event reporting. Each report or trigger method wraps its arguments in
 * one of the task classes and queues it, so the map is built when the task runs, not in the
 * caller. Stat events go to TaskExecutor.executeTask, and single monitor URL requests go to
 * executeNetTask. triggerThirdMonitors queues a ThirdMonitorTask, which then queues one net task
 * per URL. buildBaseParams is the shared start of every stat map.
 */
package com.oppo.mobad.event;

import android.content.Context;

import com.oppo.cmn.base.thread.TaskExecutor;
import com.oppo.mobad.biz.ui.data.AdItemData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EventReporter {
    private final static String TAG = "STEventUtils";

    ////////////////////////////////////////////////
    public static void reportExpose(final Context context,
                                final String adPosId, final AdItemData adData,
                                final boolean valid) {
    	ExposeEventTask t=new ExposeEventTask(adData,adPosId,valid,context);
       TaskExecutor.executeTask(t);
    }


    ////////////////////////////////////////////////
    public static void reportClick(final Context context,
                               final String adPosId, final AdItemData adData, final boolean valid,
                               final int[] coordinate) {
        
    	// Queues DeepLinkEventTask, so these clicks are recorded with evtType 5.
    	DeepLinkEventTask t=new DeepLinkEventTask(adData,adPosId,valid,coordinate,context);
    	TaskExecutor.executeTask(t);
       
        
    }

    public static void reportClickChannel(final Context context,
                                   final String adPosId, final AdItemData adData, final boolean valid,
                                   final int[] coordinate,final String channel) {
        // Same click fields plus an optional channel, recorded with evtType 4.
        ClickDownloadEventTask t=
        		new ClickDownloadEventTask(adData,adPosId,valid,coordinate,channel,context);
        TaskExecutor.executeTask(t);
        
    }


    public static void reportClickJump(final Context context,
                                   final String adPosId, final AdItemData adData, final boolean valid,
                                   final int[] coordinate,final String channel,final String jumpRet) {
        
        // Recorded with evtType 1. A null channel or jump result omits that key.
        ClickEventTask t=new ClickEventTask(adData,adPosId,valid,coordinate,channel,jumpRet,context);
        TaskExecutor.executeTask(t);
        
    }

    public static void reportShow(final Context context,
                                    final String adSource, final String adPosId, final String ret, final String respid) {
        // The argument order flips here: reportShow takes adSource before adPosId, while the
        // ShowEventTask constructor takes them the other way round.
        ShowEventTask t=new ShowEventTask(adPosId,adSource,ret,respid,context);
            TaskExecutor.executeTask(t);

    }

    public static void reportClose(final Context context,
                                    final String adPosId, final boolean valid, final AdItemData adData) {
        CloseEventTask t=
        		new CloseEventTask(adData,adPosId,valid,context);
        TaskExecutor.executeTask(t);

    }
    /**
     * 异步触发监测类型URL
     */
    private static void triggerUrlAsync(Context context, String url,
                                        final int[] coordinate) {
        // URL requests use the net executor rather than the general one.
        TriggerUrlTask t=new TriggerUrlTask(context,url,coordinate);
        TaskExecutor.executeNetTask(t);
    }


    public static void triggerThirdMonitors(Context context,
                                            final List urls, final int[] coordinate) {
        // ThirdMonitorTask keeps this list reference and reads it only when it runs.
        ThirdMonitorTask t=new ThirdMonitorTask(urls,context,coordinate);
        TaskExecutor.executeTask(t);
    }
    static Map buildBaseParams (){
        // Creates a new map per call, so tasks never share one. The appId value comes from
        // SdkSwitches.
        Map map = new HashMap();
        map.put("appId", SdkSwitches.getAppId());
        return map;
    }

    public static void reportExposeFinish(final Context context,
                                      final String adPosId, final boolean valid, final AdItemData adData) {

     // Queues the same CloseEventTask as reportClose, so this is recorded as a close with evtType
     // 2.
     CloseEventTask t=
    		 		new CloseEventTask(adData,adPosId,valid,context);

       TaskExecutor.executeTask(t);

    }


    /**
     * 异步触发监测类型URL
     */
    private static void triggerUrlSilently(Context context, String url,
                                           final int[] coordinate) {
        // Does the same as triggerUrlAsync: one TriggerUrlTask on the net executor.
        TriggerUrlTask t=new TriggerUrlTask(context,url,coordinate);
        TaskExecutor.executeNetTask(t);
    }


}
