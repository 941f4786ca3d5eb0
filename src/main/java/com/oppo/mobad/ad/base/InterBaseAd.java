/*
 * Shared base for ad types. It holds a posId, the application context, a stat store and a CPD
 * handler, and it throttles ad requests per posId through two static maps. It runs clicks on a
 * worker thread and picks a handler by click action type. It reports exposure, close and click
 * events and fires their third-party monitor urls. Throttling needs meetLimitFrequency before a
 * request, setLastReqAdTime when the request goes out and updateReqAdInterval with the response,
 * so the server's interval governs the next attempt. For third-party CPD downloads, the clicked ad
 * waits in the pending fields until onPkgChannelFetched resumes it.
 */
package com.oppo.mobad.ad.base;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.oppo.cmn.base.codec.DigestTool;
import com.oppo.cmn.base.codec.UrlCodec;
import com.oppo.cmn.base.log.LogTool;
import com.oppo.cmn.base.text.StringTool;
import com.oppo.cmn.base.thread.ThreadTool;
import com.oppo.cmn.module.device.DeviceTool;
import com.oppo.cmn.module.download.DownloadTool;
import com.oppo.cmn.module.instant.InstantTool;
import com.oppo.mobad.activity.AdActivity;
import com.oppo.mobad.biz.material.request.RequestParams;
import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.callback.AdActionListener;
import com.oppo.mobad.callback.PkgChannelListener;
import com.oppo.mobad.event.AdConstants;
import com.oppo.mobad.event.EventReporter;
import com.oppo.mobad.event.SdkSwitches;
import com.oppo.mobad.helper.AdStatHelper;
import com.oppo.mobad.helper.AdStatStore;
import com.oppo.mobad.helper.CpdHandler;
import com.oppo.mobad.helper.CpdRequestHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements PkgChannelListener so it can pass itself to cpdHandler.fetchPkgChannel and receive
 * the channel back in onPkgChannelFetched.
 */
public abstract class InterBaseAd implements PkgChannelListener, AdActionListener {
    protected static final int DEFAULT_FLAG = 0;
    protected static final long TIMEOUT_MS = 30 * 1000;
    private static final String LOG_TAG = "InterBaseAd";

    /**
     * permission
     */
    private static final int REQUEST_PERMISSION_CODE = 10000;
    /**
     * Both permissions go out together in one requestPermissions call under
     * REQUEST_PERMISSION_CODE whenever SdkSwitches.hasPermissions reports them missing.
     */
    private static final String[] REQUIRED_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * signature
     */
    private static final String UNION_TOKEN_PARAM = "oppo_union_token=";
    /**
     * per-posId request throttling
     */
    private static Map lastReqTimes = new ConcurrentHashMap<String, Long>();
    /**
     * Both maps are static and keyed by posId, so all instances with the same posId share one
     * throttle: lastReqTimes holds the last request time and reqIntervals the server-given
     * interval, both in milliseconds.
     */
    private static Map reqIntervals = new ConcurrentHashMap<String, Long>();
    /**
     * requestCpd
     */
    int[] pendingCoordinates;
    protected Context context;
    protected String posId;
    /**
     * Millisecond timestamps: isValidExpose compares exposeTime with the last request time, and
     * isValidClick compares clickTime with exposeTime.
     */
    protected long exposeTime = 0;
    protected long clickTime = 0;
    protected boolean loaded;
    protected int adType;
    protected AdStatHelper statHelper;
    /**
     * requestCpd
     */
    AdItemData pendingAdData;
    boolean pendingAdValid = false;
    CpdRequestHandler cpdHandler;
    /**
     * Floor for the request interval: getReqAdInterval never returns less than 1500 ms, even when
     * the server sends a smaller or zero interval.
     */
    private long minReqInterval = 1500L;

    /**
     * Keeps the application context rather than the caller's, so an Activity passed in is not held
     * by the ad; the stat store and CPD handler are built on that same context.
     */
    public InterBaseAd(int adType, Context context, String posId) {

        this.adType = adType;
        this.context = context.getApplicationContext();
        this.posId = posId;
        statHelper = new AdStatStore(this.context);
        cpdHandler = new CpdHandler(this.context);
    }

    /**
     * Returns 0 when the ad may be shown, and AdConstants.err11002 when adType is 1 to 4 and none
     * of the three SdkSwitches device checks passes; any other adType always gets 0.
     */
    protected static int checkAdSupport(int adType) {
        int ret = 0;
        switch (adType) {
            case 1:
            case 2:
            case 3:
            case 4:

                if (!(SdkSwitches.isOppoRom() || SdkSwitches.isOppoBrand() ||
                        SdkSwitches.isOppoModel())) {
                    ret = AdConstants.err11002;
                }
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Uses lastIndexOf, so a url carrying the token parameter twice is located at the final
     * occurrence; returns -1 for a null or empty url or when the parameter is absent.
     */
    private static int getJsSignParamIndex(String url) {
        int off = -1;
        try {
            if (!StringTool.isEmpty(url)) {
                off = url.lastIndexOf(UNION_TOKEN_PARAM);
            }
        } catch (Exception e) {
            LogTool.error(LOG_TAG, "", e);
        }
        LogTool.debug(LOG_TAG, "getJsSignParamIndex=" + off);
        return off;
    }

    /**
     * Reads the source of the first ad item only; it gives an empty string when there is no data,
     * no list or an empty list, and passes through whatever the item returns.
     */
    protected static String getAdSource(AdData adData) {

        String result = "";
        if (adData != null && adData.getAdItemList() != null && adData.getAdItemList().size() > 0) {

            AdItemData adItemData = adData.getAdItemList().get(0);
            if (adItemData != null) {
                result = adItemData.getAdSource();
            }
        }

        LogTool.debug(LOG_TAG, "getAdSourceFromAdData=" + (result != null ? result : ""));
        return result;
    }

    /**
     * Expects the order downX, downY, upX, upY: {10,20,30,40} gives
     * downX=10,downY=20,upX=30,upY=40. A null array or one not exactly four long yields an empty
     * string.
     */
    protected static String formatCoordinate(int[] coordinate) {
        String res = "";
        if (coordinate != null && 4 == coordinate.length) {
            StringBuilder builder = new StringBuilder(64);
            builder.append("downX=");
            builder.append(coordinate[0]);
            builder.append(",");
            builder.append("downY=");
            builder.append(coordinate[1]);
            builder.append(",");
            builder.append("upX=");
            builder.append(coordinate[2]);
            builder.append(",");
            builder.append("upY=");
            builder.append(coordinate[3]);
            res = builder.toString();
        }
        LogTool.debug(LOG_TAG, "getCoordinate=" + res);
        return res;
    }

    /**
     * Only err11002 has a message; every other code yields an empty string.
     */
    protected static String getErrorMessage(int errorCode) {
        String errormsg = "";
        switch (errorCode) {
            case AdConstants.err11002:
                errormsg = "ads must display on oppo mobile.";
                break;
        }
        return errormsg;
    }

    /**
     * Same first-item rule as getAdSource, but any exception while reading is logged and the empty
     * string is kept.
     */
    protected static String getRespId(AdData adData) {
        String result = "";
        try {

            if (adData != null && adData.getAdItemList() != null && adData.getAdItemList().size() > 0) {

                AdItemData adItemData = adData.getAdItemList().get(0);
                if (adItemData != null) {
                    result = adItemData.getRespId();
                }
            }
        } catch (Exception e) {
            LogTool.error(LOG_TAG, "", e);
        }

        LogTool.debug(LOG_TAG, "getRespId=" + result);
        return result;
    }

    /**
     * Cuts the token parameter and the separator in front of it off the url.
     */
    private static String stripJsSign(String url) {
        try {
            int off = getJsSignParamIndex(url);
            if (-1 != off) {
                // Steps back one character so the separator goes too: for
                // ...?a=1&oppo_union_token=x, off points at the token's first letter, clipPos at
                // the '&', and the result is ...?a=1.
                int clipPos = off - 1;
                url = url.substring(0, clipPos);
            }
        } catch (Exception e) {
            LogTool.error(LOG_TAG, "", e);
        }
        LogTool.debug(LOG_TAG, "result=" + url);
        return url;
    }

    /**
     * A null activity counts as finished, so callers can use one check for both cases.
     */
    protected static boolean isActivityFinished(Activity activity) {
        boolean res = false;
        if (null == activity || activity.isFinishing()) {
            res = true;
        }
        LogTool.debug(LOG_TAG, "isActivityFinished=" + res);
        return res;
    }

    /**
     * Returns 0 when setLastReqAdTime has never stamped this posId, so the first request passes
     * meetLimitFrequency once the current time is at least the interval.
     */
    private long getLastReqAdTime() {
        long lastTime = 0;
        try {
            if (lastReqTimes.containsKey(posId)) {
                lastTime = (Long) lastReqTimes.get(posId);
            }
        } catch (Exception e) {
            LogTool.error(LOG_TAG, "", e);
        }
        LogTool.debug(LOG_TAG, "getLastReqAdTime=" + lastTime);
        return lastTime;
    }

    /**
     * Downloads through DownloadTool with the given channel and reports a click jump flagged "1"
     * on success or "0" on failure; the channel is either the ad's own or one fetched by
     * cpdHandler.
     */
    private void handleDLApkAndSTEvent(AdItemData adItemData, String channelPkg, boolean adValid, int[] coordinates) {
        if (adItemData != null) {
            LogTool.debug(LOG_TAG, "handleDLApkAndSTEvent pkgName=" + adItemData.getPkgName() + ",posId=" + posId +
                    ",channelPkg=" + (channelPkg != null ? channelPkg : "null"));
            if (DownloadTool.download(context, adItemData.getPkgName(), posId, channelPkg,
                    adItemData.getTraceInfo())) {
                EventReporter.reportClickJump(context, posId, adItemData, adValid, coordinates, channelPkg, "1");
                LogTool.debug(LOG_TAG, "handleDLApkAndSTEvent pkgName" + adItemData.getPkgName() + " = true");
            } else {
                EventReporter.reportClickJump(context, posId, adItemData, adValid, coordinates, channelPkg, "0");
                LogTool.debug(LOG_TAG, "handleDLApkAndSTEvent pkgName=" + adItemData.getPkgName() + " = false");
            }
        }
    }

    /**
     * Launches the app named by pkgName; an empty name is reported as failure without trying, and
     * the report carries no channel.
     */
    private void handleHomePageAndSTEvent(AdItemData adItemData, boolean adValid, int[] coordinates) {

        if (adItemData != null) {

            try {
                String pkgName = adItemData.getPkgName();
                if (!StringTool.isEmpty(pkgName) && SdkSwitches.launchApp(context, pkgName)) {
                    EventReporter.reportClickJump(context, posId, adItemData, adValid, coordinates, null, "1");
                    LogTool.debug(LOG_TAG, "handleHomePageAndSTEvent pkgName=" + pkgName + " success.");
                } else {
                    EventReporter.reportClickJump(context, posId, adItemData, adValid, coordinates,
                            null, "0");
                    LogTool.debug(LOG_TAG,
                            "handleHomePageAndSTEvent pkgName=" + (pkgName == null ? "null" : pkgName) + " fail.");
                }

            } catch (Exception e) {
                LogTool.error(LOG_TAG, "", e);
            }

        }
    }

    /**
     * Opens targetUrl through SdkSwitches.openUrl; an empty url is reported as failure without
     * trying.
     */
    private void handleDetailPageAndSTEvent(AdItemData adItemData, boolean adValid, int[] coordinates) {

        if (adItemData != null) {

            try {
                String targetUrl = adItemData.getTargetUrl();
                if (!StringTool.isEmpty(targetUrl) && SdkSwitches.openUrl(context, targetUrl)) {
                    EventReporter.reportClickJump(context, posId, adItemData, adValid, coordinates, null, "1");
                    LogTool.debug(LOG_TAG, "handleDetailPageAndSTEvent targetUrl=" + targetUrl + " success.");
                } else {
                    EventReporter.reportClickJump(context, posId, adItemData, adValid, coordinates,
                            null, "0");
                    LogTool.debug(LOG_TAG,
                            "handleDetailPageAndSTEvent targetUrl=" + (targetUrl == null ? "null" : targetUrl) +
                                    " fail.");
                }

            } catch (Exception e) {
                LogTool.error(LOG_TAG, "", e);
            }
        }
    }

    /**
     * Builds a signature only when the item has a target url; any exception during hashing leaves
     * the empty string.
     */
    private String buildJsSign(AdItemData adItemData) {

        String jsSign = "";
        if (adItemData != null && adItemData.getTargetUrl() != null) {

            try {

                jsSign = buildJsSign(adItemData.getTargetUrl(), adItemData.getCreativeId(), adItemData.getExtra());

            } catch (Exception e) {
                LogTool.error(LOG_TAG, "", e);
            }
        }

        LogTool.debug(LOG_TAG, "jsSign=" + jsSign);
        return jsSign;
    }

    /**
     * Digests deviceId + UTF-8 url-encoded target url + posId + creativeId + extra, with null
     * creativeId or extra treated as empty; the token is stripped first, so the digest does not
     * cover the token already in the url.
     */
    private String buildJsSign(String targetUrl, String creativeID, String extra) throws Exception {

        targetUrl = stripJsSign(targetUrl);
        StringBuilder js = new StringBuilder();
        js.append(DeviceTool.getDeviceId(context));
        js.append(UrlCodec.encode(targetUrl, "UTF-8"));
        js.append(posId);
        js.append(null != creativeID ? creativeID : "");
        js.append(null != extra ? extra : "");
        return DigestTool.digest(js.toString());
    }

    /**
     * Starts AdActivity in a new task, which Android requires because context is the application
     * context and has no task. The jsSign is computed only when the url holds the token parameter;
     * otherwise it is an empty string.
     */
    final void openWebPage(AdItemData adItemData, boolean adValid) {
        if (adItemData != null) {
            try {
                LogTool.debug(LOG_TAG, "loadWebPage url=" + adItemData.getTargetUrl());
                Intent intent = new Intent(context, AdActivity.class);
                intent.putExtra("actionType", 1);
                intent.putExtra("adItemData", adItemData);
                intent.putExtra("posId", posId);
                if (-1 != getJsSignParamIndex(adItemData.getTargetUrl())) {
                    intent.putExtra("jsSign", buildJsSign(adItemData));
                } else {
                    intent.putExtra("jsSign", "");
                }
                intent.putExtra("adValid", adValid);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                LogTool.error(LOG_TAG, "", e);
            }
        }
    }

    /**
     * Opens the web page and then reports a click channel event with the ad's own channel, not a
     * click jump.
     */
    private void handleMiddlePageDLApkAndSTEvent(AdItemData adItemData, boolean adValid, int[] coordinates) {
        if (adItemData != null) {
            LogTool.debug(LOG_TAG, "handleMiddlePageDLApkAndSTEvent");
            openWebPage(adItemData, adValid);
            EventReporter.reportClickChannel(context, posId, adItemData, adValid, coordinates,
                    adItemData.getChannel());
        }
    }

    /**
     * Tries the instant app only when extraUrl, app id and app key are all non-empty, and leaves
     * result reporting to InstantOpenCallback. Otherwise it opens the web page and reports a click
     * jump flagged "0". If openInstant throws, the error is logged and no page opens.
     */
    private void handleInstantAndSTEvent(AdItemData adItemData, boolean adValid, int[] coordinates) {

        try {

            if (adItemData != null && !StringTool.isEmpty(adItemData.getExtraUrl()) &&
                    !StringTool.isEmpty(adItemData.getInstantAppId()) &&
                    !StringTool.isEmpty(adItemData.getInstantAppKey())) {

                InstantOpenCallback callback = new InstantOpenCallback(this, adItemData, adValid, coordinates);
                try {
                    InstantTool.openInstant(context, adItemData.getInstantAppId(), adItemData.getInstantAppKey(),
                            adItemData.getExtraUrl(), callback, "10001", adItemData.getTraceInfo());
                } catch (Exception e) {
                    LogTool.error("Utils", "", e);
                }
            } else {
                openWebPage(adItemData, adValid);
                EventReporter.reportClickJump(context, posId, adItemData, adValid, coordinates,
                        null, "0");
                LogTool.debug(LOG_TAG, "handleInstantAndSTEvent open instant fail.open web");
            }
        } catch (Exception e) {
            LogTool.error(LOG_TAG, "", e);
        }
    }

    /**
     * True only for click action type 3, the same type handleAdClick sends to
     * handleMiddlePageDLApkAndSTEvent.
     */
    private static boolean isMiddlePageAd(AdItemData adItemData) {

        boolean ret = false;

        if (adItemData != null) {

            if (3 == (adItemData.getClickActionType())) {

                ret = true;
            }
        }

        LogTool.debug(LOG_TAG, "isMiddlePageAd =" + ret);
        return ret;
    }

    /**
     * Tries the deeplink in extraUrl and reports a plain click on success; on an empty url or a
     * failed open it falls back to the web page and reports a click jump with a null flag.
     */
    private void launchDeeplink(AdItemData adItemData, boolean adValid, int[] coordinates) {

        if (adItemData != null) {
            try {
                String extraUrl = adItemData.getExtraUrl();
                if (!StringTool.isEmpty(extraUrl) && SdkSwitches.openUrl(context, extraUrl)) {
                    EventReporter.reportClick(context, posId, adItemData, adValid, coordinates);
                    LogTool.debug(LOG_TAG, "launchDeeplink open deeplink success." + "extraUrl = " + extraUrl);
                } else {
                    openWebPage(adItemData, adValid);
                    EventReporter.reportClickJump(context, posId, adItemData, adValid, coordinates,
                            null, null);
                    LogTool.debug(LOG_TAG, "launchDeeplink open deeplink fail.open web");
                }

            } catch (Exception e) {
                LogTool.error(LOG_TAG, "", e);
            }
        }
    }

    /**
     * Each ad type supplies its own request parameters here.
     */
    protected abstract RequestParams getRequestParams();

    /**
     * Stores the first item's interval multiplied by 1000 into milliseconds, e.g. 30 becomes
     * 30000, only when ret equals 10000 and that item exists; otherwise the previous interval for
     * posId stays in force.
     */
    protected final void updateReqAdInterval(int ret, AdData adData) {
        try {
            if ((10000 == ret && adData != null && adData.getAdItemList() != null &&
                    adData.getAdItemList().size() > 0) && adData.getAdItemList().get(0) != null) {
                long reInterval = 1000 * adData.getAdItemList().get(0).getReqInterval();
                LogTool.debug(LOG_TAG, "setReqAdInterval=" + reInterval);
                reqIntervals.put(posId, reInterval);
            }
        } catch (Exception e) {
            LogTool.error(LOG_TAG, "", e);
        }
    }

    /**
     * Runs only on API 23 and above, where these are runtime permissions; the answer comes back to
     * the activity's onRequestPermissionsResult under code 10000.
     */
    protected final void requestPermissions(Activity activity) {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1
                && !SdkSwitches.hasPermissions(context, REQUIRED_PERMISSIONS)) {
            LogTool.debug(LOG_TAG, "android > 6.0,don't has dangerous permissions!request it!");
            ActivityCompat.requestPermissions(activity, REQUIRED_PERMISSIONS, REQUEST_PERMISSION_CODE);
        }
    }

    /**
     * Reports the close, then fires the item's close monitor urls with no coordinates when there
     * are any.
     */
    protected final void reportCloseEvent(AdItemData adItemData, boolean adValid) {

        if (adItemData != null) {
            try {

                EventReporter.reportClose(context, posId, adValid, adItemData);
                if (adItemData.getCloseMonitorUrls() != null && adItemData.getCloseMonitorUrls().size() > 0) {
                    EventReporter.triggerThirdMonitors(context, adItemData.getCloseMonitorUrls(), null);
                }
            } catch (Exception e) {
                LogTool.error(LOG_TAG, "", e);
            }
        }
    }

    /**
     * Returns at once and handles the click on a ThreadTool worker, choosing a handler by click
     * action type; unknown types match no case and do nothing but the monitor step at the end.
     */
    public final void handleAdClick(final AdItemData adItemData, final boolean adValid,
                                    final int[] coordinates) {

        ThreadTool.execute(new Runnable() {
            @Override
            public final void run() {

                LogTool.debug(LOG_TAG, "handleAdClickActionAndSTEvent adItemData=" +
                        ((adItemData != null) ? adItemData.toString() : "null"));

                if (adItemData != null) {

                    String adSource = adItemData.getAdSource();
                    switch (adItemData.getClickActionType()) {

                        case 1:
                            launchDeeplink(adItemData, adValid, coordinates);
                            break;
                        case 2:

                            // Third-party CPD items first need a channel, so the click is parked
                            // in the pending fields before the fetch starts, because
                            // onPkgChannelFetched reads them back. The fields hold one click at a
                            // time, and a later click replaces it.
                            if ("third_cpd".equalsIgnoreCase(adSource)) {

                                pendingAdData = adItemData;
                                pendingAdValid = adValid;
                                pendingCoordinates = coordinates;
                                cpdHandler.fetchPkgChannel(adItemData.getPkgName(), InterBaseAd.this);
                            } else {
                                handleDLApkAndSTEvent(
                                        adItemData, adItemData.getChannel(), adValid, coordinates
                                );
                            }
                            break;
                        case 3:
                            handleMiddlePageDLApkAndSTEvent(adItemData, adValid, coordinates);
                            break;
                        case 4:
                            handleHomePageAndSTEvent(adItemData, adValid, coordinates);
                            break;
                        case 5:
                            handleDetailPageAndSTEvent(adItemData, adValid, coordinates);
                            break;
                        case 6:
                            handleInstantAndSTEvent(adItemData, adValid, coordinates);
                            break;
                    }
                    // Click monitors fire for every non-null item right after dispatch, even while
                    // a CPD channel fetch is still pending.
                    handleMonitorUrlsEvent(adItemData, coordinates);
                }
            }
        });
    }

    /**
     * Passes the click coordinates on to the monitors; the expose and close reporters pass null
     * instead.
     */
    private void handleMonitorUrlsEvent(AdItemData adItemData, int[] coordinates) {
        if (adItemData != null && adItemData.getClickMonitorUrls() != null &&
                adItemData.getClickMonitorUrls().size() > 0) {
            EventReporter.triggerThirdMonitors(context, adItemData.getClickMonitorUrls(), coordinates);
        }
    }

    @Override
    public final void onPkgChannelFetched(final String pkgName, final String pkgChannel) {

        ThreadTool.execute(new Runnable() {
            @Override
            public final void run() {

                LogTool.debug(LOG_TAG, "fetchPkgChannel onResult downloadPkgName=" +
                        (pkgName != null ? pkgName : "null") + ",pkgChannel=" +
                        (pkgChannel != null ? pkgChannel : "null"));
                handleDLApkAndSTEvent(pendingAdData, pkgChannel, pendingAdValid, pendingCoordinates);
            }
        });
    }

    /**
     * True when at least the current interval has passed: with last=10000 and interval=1500,
     * currentTime 11499 gives false and 11500 gives true.
     */
    protected final boolean meetLimitFrequency(long currentTime) {
        long lastTime = getLastReqAdTime();
        boolean result = (currentTime - lastTime) >= (getReqAdInterval());
        LogTool.debug(LOG_TAG, "meetLimitFrequency currentTime=" + currentTime + ",lastTime=" +
                lastTime + ",result=" + result);
        return result;
    }

    /**
     * Uses the server interval for posId when one is stored, but never less than minReqInterval: a
     * stored 500 becomes 1500, while a stored 5000 stays 5000.
     */
    protected final long getReqAdInterval() {

        long reqInterval;
        reqInterval = minReqInterval;
        try {
            if (reqIntervals.containsKey(posId)) {
                reqInterval = (Long) reqIntervals.get(posId);
            }
        } catch (Exception e) {
            LogTool.error(LOG_TAG, "", e);
        }
        LogTool.debug(LOG_TAG, "getReqAdInterval before=" + reqInterval);
        if (reqInterval < minReqInterval) {
            reqInterval = minReqInterval;
        }
        LogTool.debug(LOG_TAG, "getReqAdInterval after=" + reqInterval);
        return reqInterval;
    }

    /**
     * The stamp goes into the shared static map, so other instances with the same posId are
     * throttled too; it is also the start point isValidExpose measures from.
     */
    protected final void setLastReqAdTime(long currentTime) {
        try {
            LogTool.debug(LOG_TAG, "setLastReqAdTime=" + currentTime);
            lastReqTimes.put(posId, currentTime);
        } catch (Exception e) {
            LogTool.error(LOG_TAG, "", e);
        }
    }

    /**
     * Reports the end of exposure, then fires the item's close monitor urls when it has any.
     */
    protected final void reportExposeFinishEvent(AdItemData adItemData, boolean adValid) {
        if (adItemData != null) {
            try {
                EventReporter.reportExposeFinish(context, posId, adValid, adItemData);
                if (adItemData.getCloseMonitorUrls() != null && adItemData.getCloseMonitorUrls().size() > 0) {
                    EventReporter.triggerThirdMonitors(context, adItemData.getCloseMonitorUrls(), null);
                }
            } catch (Exception e) {
                LogTool.error(LOG_TAG, "", e);
            }
        }
    }

    /**
     * Valid only if the exposure came after the last request and within getExposeValidMinutes of
     * it: with the request at 0 ms and 30 minutes allowed, exposeTime 1800000 passes and 1800001
     * fails.
     */
    protected final boolean isValidExpose(AdItemData adItemData) {

        boolean validExpose = false;
        if (adItemData != null) {
            try {
                validExpose = getLastReqAdTime() < exposeTime &&
                        (exposeTime - getLastReqAdTime()) <= adItemData.getExposeValidMinutes() * 60 * 1000;
            } catch (Exception e) {
                LogTool.error(LOG_TAG, "", e);
            }

        }
        LogTool.debug(LOG_TAG, "isValidExpose =" + validExpose);
        return validExpose;
    }

    /**
     * Reports the exposure and fires the expose monitor urls with no coordinates; it is public,
     * unlike the other reporters.
     */
    public final void reportExposeEvent(AdItemData adItemData, boolean adValid) {
        if (adItemData != null) {
            try {

                EventReporter.reportExpose(context, posId, adItemData, adValid);
                if (adItemData.getExposeMonitorUrls() != null && adItemData.getExposeMonitorUrls().size() > 0) {
                    EventReporter.triggerThirdMonitors(context, adItemData.getExposeMonitorUrls(), null);
                }
            } catch (Exception e) {
                LogTool.error(LOG_TAG, "", e);
            }
        }
    }

    /**
     * Valid only if the click came after the exposure and within getClickValidMinutes of it: with
     * exposeTime 1000 and 1 minute allowed, clickTime 61000 passes and 61001 fails; equal times
     * fail.
     */
    protected final boolean isValidClick(AdItemData adItemData) {

        boolean validClick = false;
        if (adItemData != null) {
            try {
                validClick = exposeTime < clickTime &&
                        (clickTime - exposeTime) <= adItemData.getClickValidMinutes() * 60 * 1000;
            } catch (Exception e) {
                LogTool.error(LOG_TAG, "", e);
            }

        }
        LogTool.debug(LOG_TAG, "isValidClick =" + validClick);
        return validClick;
    }
}
