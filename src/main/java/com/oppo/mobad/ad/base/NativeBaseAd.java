/*
 * Base for native ads, which need only a Context. The listener is fixed at construction and has no
 * setter, and getAdListener substitutes INativeAdListener.NONE when it was null.
 */
package com.oppo.mobad.ad.base;

import android.content.Context;

import com.oppo.mobad.api.listener.INativeAdListener;

public abstract class NativeBaseAd extends InterBaseAd {

    private INativeAdListener adListener;

    public NativeBaseAd(int type, Context act, String posId, INativeAdListener listener) {
        super(type, act, posId);
        adListener = listener;
    }

    public final INativeAdListener getAdListener() {
        return adListener != null ? adListener : INativeAdListener.NONE;
    }
}
