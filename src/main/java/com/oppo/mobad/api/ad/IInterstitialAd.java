/*
 * Interstitial ad handle: load, show normally or as a popup window, close the popup, set the
 * listener, destroy.
 */
package com.oppo.mobad.api.ad;

import com.oppo.mobad.api.listener.IInterstitialAdListener;

public interface IInterstitialAd {
    void loadAd();

    void showAd();

    void setAdListener(IInterstitialAdListener listener);

    void destroyAd();

    void closeAdPopupWindow();

    void showAdAsPopupWindow();
}
