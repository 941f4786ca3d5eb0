package com.oppo.mobad.biz.ui.wrapper.banner;

import android.app.Activity;

import com.oppo.mobad.biz.ui.impl.banner.BannerPresenter;
import com.oppo.mobad.biz.ui.listener.BannerListener;

/**
 * Holds what a banner wrapper works with: the activity, the listener and the presenter the
 * subclass creates.
 */
public abstract class BannerWrapperBase {
	protected Activity activity;
	protected BannerListener listener;
	/**
	 * Not set by this constructor. The subclass must assign it before any call that uses it.
	 */
	protected BannerPresenter presenter;

	public BannerWrapperBase(Activity activity, BannerListener listener) {
		this.activity = activity;
		this.listener = listener;
	}
}
