/*
 * Sits between BannerController and the BannerCallback held by its base class. Display requests
 * (showAd, isShowing, destroy, getView) go down to a controller it creates with itself as
 * listener. View and key events from the controller go up to the callback, and each is skipped
 * when the callback is null.
 */
package com.oppo.mobad.biz.ui.impl.banner;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.biz.ui.wrapper.banner.BannerCallback;

final public class BannerPresenter extends BannerWidgetBase
		implements BannerWidget {
	private static final String TAG = "BannerWidget";
	private BannerController controller;

	public BannerPresenter(Activity activity, BannerCallback callback) {
		super(activity, callback);
		// Passing this makes the controller and its three banner views report key and item events
		// back through the methods below.
		this.controller = new BannerController(activity, this);
	}

	@Override
	public void handleKeyEvent(KeyEvent event) {
		if (this.callback != null) {
			this.callback.handleKeyEvent(event);
		}
	}

	@Override
	public void onItemShow(View view, AdItemData adItemData) {
		if (this.callback != null) {
			this.callback.onItemShow(view, adItemData);
		}
	}

	@Override
	public void onItemClick(View view, int[] position, AdItemData adItemData) {
		if (this.callback != null) {
			this.callback.onItemClick(view, position, adItemData);
		}
	}

	@Override
	public void showAd(AdData adData) {
		this.controller.showAd(adData);
	}

	@Override
	public boolean isShowing() {
		return this.controller.isShowing();
	}

	@Override
	public void destroy() {
		this.controller.destroy();
	}

	@Override
	public void onItemClickEnd(View view, int[] position, AdItemData adItemData) {
		if (this.callback != null) {
			this.callback.onItemClickEnd(view, position, adItemData);
		}
	}

	@Override
	public View getView() {
		return this.controller.getView();
	}
}
