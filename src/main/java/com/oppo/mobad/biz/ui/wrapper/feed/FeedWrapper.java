/*
 * Feed ads here are shown by an InterstitialWidget created with this wrapper as its callback.
 * Show, destroy and visibility calls go straight to the widget. Item and back-key events are
 * forwarded to the FeedListener as onAd* and onBackKeyDown calls when a listener is set.
 */
package com.oppo.mobad.biz.ui.wrapper.feed;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.oppo.mobad.biz.ui.listener.FeedListener;
import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.biz.ui.interstitial.InterstitialWidget;

final public class FeedWrapper extends FeedWrapperBase implements FeedCallback {
	public FeedWrapper(Activity activity, FeedListener listener) {
		super(activity, listener);
		this.widget = new InterstitialWidget(activity, this);
	}

	@Override
	public void destroy() {
		widget.destroy();
	}

	@Override
	public void handleKeyEvent(KeyEvent event, AdItemData aData) {
		if (this.listener != null) {
			// The ad item is passed on unchanged together with the key event.
			this.listener.onBackKeyDown(event, aData);
		}
	}

	@Override
	public void onItemShow(View view, AdItemData adItemData) {
		if (listener != null) {
			listener.onAdShow(view, adItemData);
		}
	}

	@Override
	public void onItemClick(View view, int[] position, AdItemData adItemData) {
		if (listener != null) {
			listener.onAdClick(view, position, adItemData);
		}
	}

	@Override
	public void showAd(AdData adData) {
		widget.show(adData);
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onItemClickEnd(View view, int[] position, AdItemData adItemData) {
		if (listener != null) {
			listener.onAdClose(view, position, adItemData);
		}
	}

	@Override
	public void onResume() {
	}

	@Override
	public boolean isShowing() {
		return widget.isShowing();
	}
}
