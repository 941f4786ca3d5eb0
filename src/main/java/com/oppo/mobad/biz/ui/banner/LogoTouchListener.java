package com.oppo.mobad.biz.ui.banner;

import android.view.MotionEvent;
import android.view.View;

/**
 * 为banner添加触摸坐标获取处理
 *
 */
final class LogoTouchListener implements View.OnTouchListener {

    final BannerCreative owner;

    LogoTouchListener(BannerCreative owner) {
        this.owner = owner;
    }

    /**
     * Called when a touch event is dispatched to a view. This allows listeners to
     * get a chance to respond before the target view.
     *
     * @param view  The view the touch event has been dispatched to.
     * @param event The MotionEvent object containing full information about
     *              the event.
     * @return True if the listener has consumed the event, false otherwise.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // This writes into the same array as BannerTouchListener, so whichever view was touched
        // last supplies the points.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                owner.touchPoints[0] = (int) event.getX();
                owner.touchPoints[1] = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                owner.touchPoints[2] = (int) event.getX();
                owner.touchPoints[3] = (int) event.getY();
                break;
            default:
                break;
        }
        // Returning false keeps the event unconsumed, so the logo's click listener still fires.
        return false;
    }
}
