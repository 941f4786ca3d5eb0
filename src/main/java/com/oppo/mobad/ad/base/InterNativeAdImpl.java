/*
 * Native ad controller for ad type 4. loadAd goes on only after init, destruction, request
 * frequency and support checks have passed, then starts a fetch with this object as the result
 * receiver. onResult hands each result that arrives before destruction to NativeResultRunnable on
 * the main looper. destroyAd only sets loaded, and from then on loads and results are dropped.
 */
package com.oppo.mobad.ad.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.oppo.cmn.base.log.LogTool;
import com.oppo.mobad.api.listener.INativeAdListener;
import com.oppo.mobad.api.params.NativeAdError;
import com.oppo.mobad.biz.material.request.RequestParams;
import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.event.SdkSwitches;

import java.util.List;

/**
 * Native ad: the fetched items go to the listener as they are, for the app to render. Once
 * destroyAd has set loaded, loads and results are dropped.
 */
public final class InterNativeAdImpl extends NativeBaseAd {

    private static final String TAG = "InterNativeAd";

    public InterNativeAdImpl(Context context, String posId, INativeAdListener listener) {
        super(4, context, posId, listener);
    }

    @Override
    protected final RequestParams getRequestParams() {
        return SdkSwitches.createRequestParams(context, posId, 4);
    }

    public final void loadAd() {
        LogTool.debug(TAG, "loadAd");
        if (!SdkSwitches.isInitSuccess() || loaded) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // A call that comes too early is only logged, and the listener gets no onAdFailed for it.
        if (meetLimitFrequency(now)) {
            int errCode = checkAdSupport(4);
            if (errCode == 0) {
                statHelper.fetchAd(posId, getRequestParams(), this, TIMEOUT_MS);
                // The request time is recorded only once a fetch has actually started, so a
                // refused or unsupported call leaves the last request time unchanged.
                setLastReqAdTime(now);
                return;
            }
            // A non-zero code from checkAdSupport means no request is made, and the listener gets
            // that code with its message as a NativeAdError.
            getAdListener().onAdFailed(new NativeAdError(errCode, getErrorMessage(errCode)));
        } else {
            LogTool.warn(TAG, "you invoke loadAd method to often!!!please invoke after " + getReqAdInterval() + " millisecond!");
        }
    }

    public final synchronized void destroyAd() {
        LogTool.debug(TAG, "destroyAd");
        // Nothing is released here; the flag alone makes loadAd and onResult return early. A fetch
        // already under way still completes, but onResult drops its result.
        loaded = true;
    }

    /**
     * This can arrive on any thread; NativeResultRunnable handles it on the main thread.
     */
    @Override
    public final synchronized void onResult(int code, String msg, AdData ad) {
        LogTool.debug(TAG, "onResult adData=" + (ad != null ? ad.toString() : "null"));
        if (loaded) {
            LogTool.warn(TAG, "ad has destroyed,do nothing!!!");
            return;
        }
        // Posting through a Handler on the main looper runs the result on the main thread,
        // whatever thread onResult was called on.
        new Handler(Looper.getMainLooper()).post(new NativeResultRunnable(this, code, ad, msg));
    }

    /**
     * The fetched items, as INativeAdListener.onAdSuccess takes them.
     */
    final List<AdItemData> buildNativeAd(AdData adData) {
        // adData must not be null, or this throws NullPointerException.
        return adData.getAdItemList();
    }
}
