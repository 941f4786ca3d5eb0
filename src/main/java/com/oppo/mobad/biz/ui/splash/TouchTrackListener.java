/*
 * Records the down and up touch points on the skip button into touchPoints, writing the same slots
 * as the ad-area listener, so both share one record of the latest touch.
 */
package com.oppo.mobad.biz.ui.splash;

import android.view.MotionEvent;
import android.view.View;

final class TouchTrackListener implements View.OnTouchListener {
    final BaseSplashCreative outer;

    TouchTrackListener(BaseSplashCreative outer) {
        this.outer = outer;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || 
                MotionEvent.ACTION_UP == event.getAction()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    outer.touchPoints[0] = (int)event.getX();
                    outer.touchPoints[1] = (int)event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    outer.touchPoints[2] = (int)event.getX();
                    outer.touchPoints[3] = (int)event.getY();
                    break;
            }
        }
        // The event is not consumed, so the skip click listener still receives the click.
        return false;
    }
}
