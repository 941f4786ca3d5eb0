package com.oppo.mobad.ad.base;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import com.oppo.cmn.base.log.LogTool;
import com.oppo.mobad.api.listener.IBannerAdListener;
import com.oppo.mobad.biz.material.request.RequestParams;
import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.event.SdkSwitches;

/**
 * Banner ad. The result shows the banner at once in the view getAdView returns; the caller places
 * that view in its layout. Once destroyAd has set loaded, every entry point and view callback
 * returns early.
 */
public final class InterBannerAdController extends BannerBaseAd {

    private static final String TAG = "InterBannerAd";
    // The item last shown, for the close report of the back key, which carries no item.
    private AdItemData shownItem;

    public InterBannerAdController(Activity act, String posId) {
        // 1 is the banner ad type, as listed in RequestParams.
        super(1, act, posId);
    }

    @Override
    protected final RequestParams getRequestParams() {
        return SdkSwitches.createRequestParams(context, posId, 1);
    }

    public final void setAdListener(IBannerAdListener l) {
        LogTool.debug(TAG, "setAdListener " + (l != null ? l : "null"));
        // Ignored before init succeeds and after destroy, so a destroyed banner keeps its last
        // listener.
        if (!SdkSwitches.isInitSuccess() || loaded) {
            return;
        }
        adListener = l;
    }

    public final void loadAd() {
        LogTool.debug(TAG, "loadAd");
        if (!SdkSwitches.isInitSuccess() || loaded) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // Inside the request interval the call is only logged and the listener hears nothing.
        if (meetLimitFrequency(now)) {
            int errCode = checkAdSupport(1);
            if (errCode == 0) {
                statHelper.fetchAd(posId, getRequestParams(), this, TIMEOUT_MS);
                // The interval restarts only for a request actually sent. A rejected or
                // unsupported call does not move it.
                setLastReqAdTime(now);
                return;
            }
            // A nonzero code from checkAdSupport reaches the listener as "code=<n>,msg=<text>".
            getAdListener().onAdFailed("code=" + errCode + ",msg=" + getErrorMessage(errCode));
        } else {
            LogTool.warn(TAG, "you invoke loadAd method to often!!!please invoke after " + getReqAdInterval() + " millisecond!");
        }
    }

    /**
     * The banner container to place in a layout; it stays empty and hidden until an ad is shown.
     */
    public final View getAdView() {
        return bannerView.getView();
    }

    /**
     * Synchronized with onResult, so a result is never posted while destroy is midway.
     */
    public final synchronized void destroyAd() {
        LogTool.debug(TAG, "destroyAd");
        if (!SdkSwitches.isInitSuccess() || loaded) {
            return;
        }
        // Only the first destroy after init tears down the view. Later calls stop at the check
        // above.
        bannerView.destroy();
        loaded = true;
    }

    /**
     * This can arrive on any thread; the result is handled on the UI thread, or dropped if the
     * activity is finished.
     */
    @Override
    public final synchronized void onResult(int code, String msg, AdData ad) {
        LogTool.debug(TAG, "onResult adData=" + (ad != null ? ad.toString() : "null"));
        if (isActivityFinished(activity)) {
            LogTool.warn(TAG, "activity is finished,do nothing!!!");
        } else {
            activity.runOnUiThread(new InterBannerResultTask(this, code, ad, msg));
        }
    }

    /**
     * Called by InterBannerResultTask after every result; the banner has nothing more to do than
     * log it, since the task already showed it or told the listener.
     */
    final void notifyResult(int code, AdData ad) {
        LogTool.debug(TAG, "notifyResult code=" + code + ",adData=" + (ad != null ? ad.toString() : "null"));
    }

    @Override
    public final void onItemShow(View view, AdItemData adItemData) {
        LogTool.debug(TAG, "onAdShow adItemData=" + (adItemData != null ? adItemData.toString() : "null"));
        if (loaded) {
            return;
        }
        // Kept because the back-key close report gets no item of its own.
        shownItem = adItemData;
        getAdListener().onAdShow();
        // Set after onAdShow and before the expose report that follows.
        exposeTime = SystemClock.elapsedRealtime();
        reportExposeEvent(adItemData, isValidExpose(adItemData));
    }

    @Override
    public final void onItemClick(View view, int[] clickPoints, AdItemData adItemData) {
        LogTool.debug(TAG, "onAdClick " + formatCoordinate(clickPoints) + ",adItemData=" + (adItemData != null ? adItemData.toString() : "null"));
        if (loaded) {
            return;
        }
        // Set before handleAdClick runs, and the listener hears of the click last.
        clickTime = SystemClock.elapsedRealtime();
        handleAdClick(adItemData, isValidClick(adItemData), clickPoints);
        getAdListener().onAdClick();
    }

    /**
     * The close button: the wrapper has already destroyed the banner.
     */
    @Override
    public final void onItemClickEnd(View view, int[] clickPoints, AdItemData adItemData) {
        LogTool.debug(TAG, "onAdClose " + formatCoordinate(clickPoints) + ",adItemData=" + (adItemData != null ? adItemData.toString() : "null"));
        if (loaded) {
            return;
        }
        // The close is reported with the item the button passed. The report's false tells it apart
        // from the back key's true.
        shownItem = null;
        getAdListener().onAdClose();
        reportCloseEvent(adItemData, false);
    }

    /**
     * The back key closes a banner that is showing, as the interstitial's back key does; the key
     * still goes on to the activity.
     */
    @Override
    public final void handleKeyEvent(KeyEvent event) {
        LogTool.debug(TAG, "onBackKeyDown keyEvent=" + (event == null ? "null" : event));
        // A hidden banner leaves the key alone.
        if (loaded || !bannerView.isShowing()) {
            return;
        }
        // loaded stays false here, so loadAd can still request a new banner after a back-key
        // close.
        bannerView.destroy();
        getAdListener().onAdClose();
        // shownItem is null when onItemShow never ran for this banner.
        reportCloseEvent(shownItem, true);
        shownItem = null;
    }
}
