package com.oppo.mobad.biz.ui.interstitial;

import android.view.MotionEvent;
import android.view.View;

/**
 * Set on the dialog's whole layout. It only gets touches that no part of the creative took (the
 * translucent area around it) and consumes them while the ad is shown, so they neither click nor
 * close the ad.
 */
final class InterstitialTouchListener implements View.OnTouchListener {
    final InterstitialWidgetImpl owner;

    InterstitialTouchListener(InterstitialWidgetImpl owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Returning true consumes the touch. Once the ad is no longer shown, touches fall through
        // to the default handling.
        return owner.isShowing();
    }
}
