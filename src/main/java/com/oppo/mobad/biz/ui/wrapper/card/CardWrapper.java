/*
 * Adapts CardCallback to a CardListener for card ads drawn by a SplashWidget, which is created
 * with this wrapper as its callback. Display calls go to the widget. Item events are renamed for
 * the listener, such as onItemShow to onAdShow and onItemClickEnd to onAdClose, and are dropped
 * when no listener is set.
 */
package com.oppo.mobad.biz.ui.wrapper.card;

import android.app.Activity;
import android.view.View;

import com.oppo.mobad.biz.ui.listener.CardListener;
import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.biz.ui.data.AdExtraData;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.biz.ui.splash2.SplashWidget;

final public class CardWrapper extends CardWrapperBase implements CardCallback {
	public CardWrapper(Activity context, CardListener listener) {
		super(context, listener);
		this.widget = new SplashWidget(this.activity, this);
	}

	@Override
	public void destroy() {
		this.widget.destroy();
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
		this.widget.show(adData);
	}

	/**
	 * The item's dismissal goes to the listener, while material display goes to the widget.
	 */
	@Override
	public void onItemDismissed(AdItemData adItemData) {
		if (listener != null) {
			listener.onAdDismissed(adItemData);
		}
	}

	@Override
	public void showMaterial(AdExtraData adExtraData) {
		this.widget.onAdLoaded(adExtraData);
	}

	@Override
	public void onItemClickEnd(View view, int[] position, AdItemData adItemData) {
		// Unlike BannerWrapper, a click end here only notifies the listener; the widget is not
		// destroyed.
		if (listener != null) {
			listener.onAdClose(view, position, adItemData);
		}
	}

	@Override
	public boolean isShowing() {
		return this.widget.isShowing();
	}
}
