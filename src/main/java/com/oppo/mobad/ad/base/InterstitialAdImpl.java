/*
 * Interstitial ad built on InterstitialBaseAd. loadAd throttles requests and checks support before
 * fetching through statHelper, and the result arrives in onResult, which posts a ResultRunnable to
 * the activity's UI thread to store the AdData and notify the listener. showAd later reads that
 * data under a read lock and hands it to the FeedWrapper view unless it has expired. The view
 * calls back onAdShow, onAdClick, onAdClose and onBackKeyDown, which report events and forward
 * them to the app listener. Once destroyAd sets loaded to true, every entry point that checks
 * loaded returns early.
 */
package com.oppo.mobad.ad.base;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import com.oppo.cmn.base.log.LogTool;
import com.oppo.mobad.api.ad.IInterstitialAd;
import com.oppo.mobad.api.listener.IInterstitialAdListener;
import com.oppo.mobad.biz.material.request.RequestParams;
import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.event.SdkSwitches;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class InterstitialAdImpl extends InterstitialBaseAd implements IInterstitialAd {

    private static final String TAG = "InterInterstitialAd";
    // Guards adData, which is written on the UI thread and read from showAd
    static final ReadWriteLock dataLock = new ReentrantReadWriteLock();
    /**
     * Only results with code 10000 are stored here; failed results never replace it, so a later
     * failure leaves an earlier ad showable.
     */
    AdData adData;

    public InterstitialAdImpl(int type, Activity act, String posId) {
        super(type, act, posId);
    }

    /**
     * The base handleAdClick runs first with the validity flag and coordinates, and only then is
     * the app's onAdClick called.
     */
    private void notifyAdClick(AdItemData adItemData, boolean valid, int[] clickPoints) {
        super.handleAdClick(adItemData, valid, clickPoints);
        getAdListener().onAdClick();
    }

    void setAdData(AdData ad) {
        try {
            // dataLock is static, so writers on different instances also wait for each other.
            dataLock.writeLock().lock();
            this.adData = ad;
        } finally {
            dataLock.writeLock().unlock();
        }
    }

    private void requestAd() {
        statHelper.fetchAd(posId, getRequestParams(), this, TIMEOUT_MS);
    }

    final AdData getAdData() {
        try {
            dataLock.readLock().lock();
            return adData;
        } finally {
            dataLock.readLock().unlock();
        }
    }

    @Override
    protected final RequestParams getRequestParams() {
        return SdkSwitches.createRequestParams(context, posId, 2);
    }

    @Override
    public final synchronized void onResult(int code, String msg, AdData ad) {
        LogTool.debug(TAG, new StringBuilder("onResult adData=").append(ad != null ? ad.toString() : "null").toString());
        if (isActivityFinished(activity)) {
            LogTool.warn(TAG, "activity is finished,do nothing!!!");
        } else {
            activity.runOnUiThread(new ResultRunnable(this, code, ad, msg));
        }
    }

    @Override
    public final void closeAdPopupWindow() {
        LogTool.debug(TAG, "closeAdPopupWindow");
    }

    @Override
    public final synchronized void destroyAd() {
        LogTool.debug(TAG, "destroyAd");
        // Destroy takes effect once: the first call destroys the view and sets loaded, and any
        // later call returns here.
        if (!SdkSwitches.isInitSuccess() || loaded) {
            return;
        }
        interstitialView.destroy();
        loaded = true;
    }

    @Override
    public final void loadAd() {
        LogTool.debug(TAG, "loadAd");
        if (!SdkSwitches.isInitSuccess() || loaded) {
            return;
        }
        // elapsedRealtime is used for throttling because it does not jump when the wall clock is
        // changed.
        long now = SystemClock.elapsedRealtime();
        // When meetLimitFrequency rejects this time, nothing is fetched and the listener gets no
        // callback, only a warning in the log.
        if (meetLimitFrequency(now)) {
            int errCode = checkAdSupport(2);
            // checkAdSupport returns 0 when a request is allowed; any other value is reported to
            // the listener as "code=" plus that value and its getErrorMessage text.
            if (errCode == 0) {
                statHelper.fetchAd(posId, getRequestParams(), this, TIMEOUT_MS);
                // The request time is stored only after a fetch starts, so a failed support check
                // does not count toward the frequency limit.
                setLastReqAdTime(now);
                return;
            }
            getAdListener().onAdFailed("code=" + errCode + ",msg=" + getErrorMessage(errCode));
        } else {
            LogTool.warn(TAG, "you invoke loadAd method to often!!!please invoke after " + this.getReqAdInterval() + " millisecond!");
        }
    }

    @Override
    public final void onBackKeyDown(KeyEvent event, AdItemData adItemData) {
        LogTool.debug(TAG, new StringBuilder("onBackKeyDown keyEvent=").append(event == null ? "null" : event).append(",").append("adItemData=").append(adItemData != null ? adItemData.toString() : "null").toString());
        if (loaded) {
            return;
        }
        // Closes like onAdClose, but passes true to reportCloseEvent where the close button
        // passes false.
        interstitialView.destroy();
        getAdListener().onAdClose();
        reportCloseEvent(adItemData, true);
    }

    @Override
    public final void onAdShow(View view, AdItemData adItemData) {
        LogTool.debug(TAG, new StringBuilder("onAdShow view=").append(view != null ? view.getId() : "null").append(",").append("adItemData=").append(adItemData != null ? adItemData.toString() : "null").toString());
        if (loaded) {
            return;
        }
        // The listener hears onAdShow before exposeTime is set, and isValidExpose then decides
        // whether the expose event is reported as valid.
        getAdListener().onAdShow();
        exposeTime = SystemClock.elapsedRealtime();
        LogTool.debug(TAG, "mExposeTime=" + exposeTime);
        if (isValidExpose(adItemData)) {
            reportExposeEvent(adItemData, true);
        } else {
            reportExposeEvent(adItemData, false);
        }
    }

    @Override
    public final void onAdClick(View view, int[] clickPoints, AdItemData adItemData) {
        LogTool.debug(TAG, new StringBuilder("onAdClick view=").append(view != null ? view.getId() : "null").append(",").append(formatCoordinate(clickPoints)).append(",").append("adItemData=").append(adItemData != null ? adItemData.toString() : "null").toString());
        if (loaded) {
            return;
        }
        // clickTime is recorded before isValidClick runs; both branches notify the app, and only
        // the validity flag passed on differs.
        clickTime = SystemClock.elapsedRealtime();
        LogTool.debug(TAG, "mClickTime=" + clickTime);
        if (isValidClick(adItemData)) {
            notifyAdClick(adItemData, true, clickPoints);
        } else {
            notifyAdClick(adItemData, false, clickPoints);
        }
    }

    @Override
    public final void onAdClose(View view, int[] clickPoints, AdItemData adItemData) {
        LogTool.debug(TAG, new StringBuilder("onAdClose view=").append(view != null ? view.getId() : "null").append(",").append(formatCoordinate(clickPoints)).append(",").append("adItemData=").append(adItemData != null ? adItemData.toString() : "null").toString());
        if (loaded) {
            return;
        }
        // The view is destroyed, then the app is told, then the close event is reported with
        // false, which marks the close button as opposed to the back key.
        interstitialView.destroy();
        getAdListener().onAdClose();
        reportCloseEvent(adItemData, false);
    }

    @Override
    public final void setAdListener(IInterstitialAdListener l) {
        LogTool.debug(TAG, new StringBuilder("setAdListener ").append(l != null ? l : "null").toString());
        // A listener passed before init succeeds or after destroy is ignored, and getAdListener
        // keeps returning whatever was set before, or NONE.
        if (!SdkSwitches.isInitSuccess() || loaded) {
            return;
        }
        adListener = l;
    }

    @Override
    public final synchronized void showAd() {
        LogTool.debug(TAG, "showAd");
        // Nothing is shown until a successful result has stored ad data; the code check then
        // rejects stored data whose code is not 10000.
        if (!SdkSwitches.isInitSuccess() || loaded || getAdData() == null) {
            return;
        }
        if (10000 != getAdData().getCode()) {
            return;
        }
        // An ad past its expiry time is reported as failed instead of shown
        if (System.currentTimeMillis() > getAdData().getExpireTime()) {
            // The expiry failure uses the fixed code 10003 in its text rather than a code taken
            // from the ad data.
            String message = "code=10003,msg=now time over ad exp time.";
            getAdListener().onAdFailed(message);
            LogTool.error(TAG, "now time over ad expire time.");
        } else {
            interstitialView.showAd(getAdData());
        }
    }

    @Override
    public final void showAdAsPopupWindow() {
        LogTool.debug(TAG, "showAdAsPopupWindow");
    }
}
