/*
 * Outermost layer of the banner chain. It builds a BannerPresenter with itself as callback and
 * forwards show, refresh, visibility and view requests down to it. Key and item events coming back
 * up are passed to the BannerListener when one is set.
 */
package com.oppo.mobad.biz.ui.wrapper.banner;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.oppo.mobad.biz.ui.listener.BannerListener;
import com.oppo.mobad.biz.ui.data.AdData;
import com.oppo.mobad.biz.ui.data.AdItemData;
import com.oppo.mobad.biz.ui.impl.banner.BannerPresenter;

final public class BannerWrapper extends BannerWrapperBase
		implements BannerCallback {

	public BannerWrapper(Activity activity, BannerListener listener) {
		super(activity, listener);
		this.presenter = new BannerPresenter(activity, this);
	}

	@Override
	public void destroy() {
		this.presenter.destroy();
	}

	@Override
	public void handleKeyEvent(KeyEvent event) {
		if (this.listener != null) {
			this.listener.handleKeyEvent(event);
		}
	}

	@Override
	public void onItemShow(View view, AdItemData adItemData) {
		if (this.listener != null) {
			this.listener.onItemShow(view, adItemData);
		}
	}

	@Override
	public void onItemClick(View view, int[] position, AdItemData adItemData) {
		if (this.listener != null) {
			this.listener.onItemClick(view, position, adItemData);
		}
	}

	@Override
	public void showAd(AdData adData) {
		this.presenter.showAd(adData);
	}

	@Override
	public View getView() {
		return this.presenter.getView();
	}

	@Override
	public void onItemClickEnd(View view, int[] position, AdItemData adItemData) {
		// The presenter is destroyed before the listener hears of the click end, so the banner
		// views are already recycled and the container hidden when onItemClickEnd runs.
		this.presenter.destroy();
		if (this.listener != null) {
			this.listener.onItemClickEnd(view, position, adItemData);
		}
	}

	@Override
	public void refreshAd(AdData adData) {
		// Refreshing is the same call as showing: the controller releases the current banner and
		// binds the new data.
		this.presenter.showAd(adData);
	}

	@Override
	public boolean isShowing() {
		return this.presenter.isShowing();
	}
}
