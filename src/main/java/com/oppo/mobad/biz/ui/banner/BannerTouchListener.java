package com.oppo.mobad.biz.ui.banner;

import android.view.MotionEvent;
import android.view.View;

/**
 * 为banner添加触摸坐标获取处理
 *
 */
final class BannerTouchListener implements View.OnTouchListener {

    final BannerCreative owner;

    BannerTouchListener(BannerCreative owner) {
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
        // MOVE and CANCEL are ignored, so a cancelled gesture keeps the previous up coordinates.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Coordinates are relative to the touched view and truncated to int.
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
        // Returning false leaves the event unconsumed, so the view still performs its click.
        return false;
    }
}
