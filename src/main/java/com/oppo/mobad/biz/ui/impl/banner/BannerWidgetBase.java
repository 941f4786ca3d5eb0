package com.oppo.mobad.biz.ui.impl.banner;

import android.app.Activity;

import com.oppo.mobad.biz.ui.wrapper.banner.BannerCallback;

/**
 * Holds the wrapper callback that banner view events are passed to; the activity is the one the
 * subclass builds its controller on.
 */
public abstract class BannerWidgetBase {
	protected BannerCallback callback;

	/**
	 * Only the callback is stored. A subclass that needs the activity uses the constructor
	 * argument itself.
	 */
	public BannerWidgetBase(Activity activity, BannerCallback callback) {
		this.callback = callback;
	}
}
